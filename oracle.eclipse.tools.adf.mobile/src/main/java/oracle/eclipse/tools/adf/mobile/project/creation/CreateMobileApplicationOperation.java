/*
 * Creates the whole mobile application in the workspace: an assembly project, a controller project
 * and zero or more assembly unit projects, which it then links together. execute schedules a
 * workspace job and blocks until the job ends. The job runs createProjects, setMetadata,
 * setClasspaths and setLifeCycleListenerReference in that order, and each step reads the project
 * fields that earlier steps filled. A CoreException in any step skips the remaining steps and is
 * rethrown from execute. Projects are returned as assembly first, then controller, then the units
 * in the order their names were given.
 */
package oracle.eclipse.tools.adf.mobile.project.creation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileApplicationController;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssemblyUnit;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IOEPEMetadataFactory;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.project.classpath.MAFApplicationClasspathContainer;
import oracle.eclipse.tools.adf.mobile.util.MafUtil;
import oracle.eclipse.tools.adf.mobile.util.ProjectSpecUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.osgi.framework.Version;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An operation to create the base objects required to implement a mobile application: 
 * a mobile assembly project, a controller project, and any assembly unit projects. 
 */
public class CreateMobileApplicationOperation {

	/**
	 * Folder in the controller project that becomes a source entry; setClasspaths fails if it is
	 * not there.
	 */
	private static final String FOLDER_ADFMSRC = "adfmsrc";
	
	/**
	 * Constructor inputs, stored as given; projectName names the assembly project.
	 */
	private String applicationName;
    private String projectName;
    private String basePackage;
    private String id;
    private String applicationControllerProjectName;
    private String applicationControllerDefaultPackage;
    /**
     * Parallel arrays where name i pairs with package i; units are created only when there are at
     * least as many packages as names.
     */
    private String[] assemblyUnitProjectNames;
    private String[] assemblyUnitDefaultPackages;
	private String runtimeVersion;

	/**
	 * Outputs filled inside the job by createProjects; execute reads them only after join has
	 * returned.
	 */
	private IProject mobileAssemblyProject = null;
	private IProject applicationControllerProject = null;
	/**
	 * Created empty up front so that execute can size its result even when no unit projects are
	 * requested.
	 */
	private List<IProject> assemblyUnitProjects = new ArrayList<IProject>();
	
	/**
	 * Does no validation: null or mismatched unit arrays are handled later by createProjects and
	 * setClasspaths.
	 */
	public CreateMobileApplicationOperation (String applicationName, String projectName, String basePackage, String id, String applicationControllerProjectName,
			String applicationControllerDefaultPackage, String[] assemblyUnitProjectNames, String[] assemblyUnitDefaultPackages, String runtimeVersion)
	{
		this.applicationName = applicationName;
		this.projectName = projectName;
		this.basePackage = basePackage;
		this.id = id;
		this.applicationControllerProjectName = applicationControllerProjectName;
		this.applicationControllerDefaultPackage = applicationControllerDefaultPackage;
		this.assemblyUnitProjectNames = assemblyUnitProjectNames;
		this.assemblyUnitDefaultPackages = assemblyUnitDefaultPackages;
		this.runtimeVersion = runtimeVersion;
	}
	
	 /**
     * Create the projects in a workspace job and wait for it to finish
     * 
     * @return The mobile assembly project, the application controller project and the assembly unit projects 
     */
    public IProject[] execute() throws CoreException
    {
    	//run the actual work in a workspace job
    	CreateMobileApplicationJob createMobileApplicationJob = new CreateMobileApplicationJob();
    	// The job runs asynchronously; join below is what makes execute synchronous for its
    	// caller.
    	createMobileApplicationJob.schedule();
    	try
		{
			// Fields are read only after join returns. A CoreException thrown inside the job
			// becomes the job's result status, which is rethrown here.
			createMobileApplicationJob.join();
		}
		catch (InterruptedException iEx)
		{
			// The job may still be running when the wait is interrupted, so the project fields are
			// not read on this path.
			throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
					CreationResources.ERROR_CREATION_JOB_JOIN_INTERRUPTED, iEx));
		}
		IStatus result = createMobileApplicationJob.getResult();
		// A null result is treated as success; only a non-OK status aborts.
		if (result != null && !result.isOK())
		{
			throw new CoreException(result);
		}
    	        
        // Example: two unit projects give an array of length 4, holding [assembly, controller,
        // unit0, unit1].
        IProject[] projects = new IProject[2 + assemblyUnitProjects.size()];
    	projects[0] = mobileAssemblyProject;
    	projects[1] = applicationControllerProject;
    	int len = assemblyUnitProjects.size();
    	for (int i = 0; i < len; i++)
    	{
    		projects[i + 2] = assemblyUnitProjects.get(i);
    	}
        
    	return projects;
    }
	
	/**
	 * The assembly project must be created first, because the controller and unit operations take
	 * it as a parameter.
	 */
	private void createProjects() throws CoreException
	{
		if (assemblyUnitProjects == null) {
			assemblyUnitProjects = new ArrayList<IProject>();
		}
		
		mobileAssemblyProject = new CreateMobileAssemblyProjectOperation(
				applicationName, projectName, basePackage, id, applicationControllerProjectName, runtimeVersion).execute();
				
		applicationControllerProject = new CreateApplicationControllerProjectOperation(
				mobileAssemblyProject, applicationControllerProjectName, applicationControllerDefaultPackage, runtimeVersion).execute();
		
		// If either array is null or there are more names than packages, no unit projects are
		// created and no error is raised. For example, 3 names with 2 packages create none, while
		// 2 names with 3 packages ignore the extra package.
		if (assemblyUnitProjectNames != null && assemblyUnitDefaultPackages != null &&
				assemblyUnitProjectNames.length <= assemblyUnitDefaultPackages.length)
		{
			for (int i=0; i<assemblyUnitProjectNames.length; i++)
			{
				String assemblyUnitProjectName = assemblyUnitProjectNames[i];
				String assemblyUnitDefaultPackage = assemblyUnitDefaultPackages[i];
				IProject assemblyUnitProject =
						new CreateAssemblyUnitProjectOperation(mobileAssemblyProject, assemblyUnitProjectName, assemblyUnitDefaultPackage, runtimeVersion).execute();
				assemblyUnitProjects.add(assemblyUnitProject);
			}
		}
	}
	
	/**
	 * Loads the assembly's metadata model and attaches a new controller element bound to the
	 * controller project. It also adds one unit element per unit project, using the project name
	 * as its id, and then saves the model. Both projects must exist and be accessible, or the step
	 * fails.
	 */
	private void setMetadata() throws CoreException
	{
		if (mobileAssemblyProject != null && mobileAssemblyProject.isAccessible() &&
				applicationControllerProject != null && applicationControllerProject.isAccessible() &&
				assemblyUnitProjects != null)
		{
			try
			{
				IMetadata metadata = OEPEMetadataUtil.getMetadata(mobileAssemblyProject, false);
				
				IMobileAssembly mobileAssembly = metadata.getMobileAssembly();
				
				IMobileApplicationController mobileApplicationController = IOEPEMetadataFactory.eINSTANCE.createMobileApplicationController();
				mobileAssembly.setApplicationController(mobileApplicationController);
				
				OEPEMetadataUtil.setProject(mobileApplicationController, applicationControllerProject);

				for (IProject assemblyUnitProject : assemblyUnitProjects)
				{
					IMobileAssemblyUnit mobileAssemblyUnit = IOEPEMetadataFactory.eINSTANCE.createMobileAssemblyUnit();
					mobileAssembly.getAssemblyUnits().add(mobileAssemblyUnit);
					
					OEPEMetadataUtil.setProject(mobileAssemblyUnit, assemblyUnitProject);
					mobileAssemblyUnit.setId(assemblyUnitProject.getName());
				}
				
				// Saving with null options uses the resource defaults; an IOException is wrapped
				// in the metadata error.
				metadata.eResource().save(null);
			}
			
			catch(IOException ioEx)
			{
				throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
						CreationResources.ERROR_SETTING_METADATA, ioEx));
			}	
		}
		else {
			throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
					CreationResources.ERROR_SETTING_METADATA));
		}
	}
	
	/**
	 * The controller gets a source entry for adfmsrc, and each unit gets the application
	 * container. Both also get the MAF API container when one is found for the assembly's version.
	 * If adfmsrc is missing, the method throws before any unit classpath is touched.
	 */
	private void setClasspaths() throws CoreException 
	{
		//Add the adf mobile container if it exists
		Version version = MafUtil.getMafApplicationVersion(mobileAssemblyProject);		
		// May be null; then only the project-specific entries are appended.
		IClasspathEntry adfMobileContainerEntry = ProjectSpecUtil.getClasspathContainer(version);
		
	    //add the adfmsrc directory in the application controller to the project's classpath
		if (applicationControllerProject != null)
		{
	        IResource resAdfmsrc = applicationControllerProject.findMember(FOLDER_ADFMSRC);
	        if (resAdfmsrc != null && resAdfmsrc.exists())
	        {
	        	IPath resAdfmsrcPath = resAdfmsrc.getFullPath();
	        
		        //create a source entry for the adfmsrc folder
		        IClasspathEntry AdfmsrcCPEntry = JavaCore.newSourceEntry(resAdfmsrcPath);
		        IClasspathEntry cpEntries[] = new IClasspathEntry[] {AdfmsrcCPEntry} ;
		        
		        //add the entries to the Java project
		        if (adfMobileContainerEntry != null) // Add the MAF API container entry
		        	cpEntries = new IClasspathEntry[] {AdfmsrcCPEntry, adfMobileContainerEntry};
		        	
		        // The package is created before the entries are appended, so it lands in a source
		        // root already on the classpath, not in adfmsrc.
		        addDefaultPackageFragment(applicationControllerProject, applicationControllerDefaultPackage);
				addClasspathEntries(applicationControllerProject, cpEntries);
	        }
	        else
	        {
				throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
						CreationResources.ERROR_SETTING_CLASSPATHS));
	        }
		}
		else
		{
			throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
					CreationResources.ERROR_SETTING_CLASSPATHS));
		}
		
		//Add the mobile application classpath container to each assembly unit project and add the default package to each project
		if (assemblyUnitProjects != null && assemblyUnitProjects.size() > 0)
		{
			// One shared entry array is appended to every unit project.
			IClasspathEntry mafAppContainerEntry = JavaCore.newContainerEntry(
					MAFApplicationClasspathContainer.PATH);
			IClasspathEntry cpEntries[] = new IClasspathEntry[] {mafAppContainerEntry} ;
			if (adfMobileContainerEntry != null) // Add the MAF API  container entry
	        	cpEntries = new IClasspathEntry[] {mafAppContainerEntry, adfMobileContainerEntry};
			for (int i=0; i<assemblyUnitProjects.size(); i++)
			{
				IProject assemblyUnitProject = assemblyUnitProjects.get(i);
				// The bounds check keeps a short package array from throwing; a unit without a
				// matching package only gets classpath entries.
				if (assemblyUnitDefaultPackages != null && assemblyUnitDefaultPackages.length > i)
				{
					addDefaultPackageFragment(assemblyUnitProject, assemblyUnitDefaultPackages[i]);
				}
				addClasspathEntries(assemblyUnitProject, cpEntries);
			}			
		}
	}
    
	/**
	 * Rewrites the assembly's maf-application.xml so that the root element's listener-class names
	 * the controller package plus ".LifeCycleListenerImpl". For example, "com.example.app" becomes
	 * "com.example.app.LifeCycleListenerImpl". success is set only after the file is written and
	 * refreshed. Any null along the chain therefore ends in the generic error, and any exception
	 * ends in the wrapped error.
	 */
	private void setLifeCycleListenerReference() throws CoreException
	{
		boolean success = false;
		
		if (mobileAssemblyProject != null && mobileAssemblyProject.exists())
		{
			IResource mafAppRes = mobileAssemblyProject.findMember("adf/META-INF/maf-application.xml");
		
			if (mafAppRes != null && mafAppRes.getType() == IResource.FILE)
			{
				DocumentBuilderFactory bFactory = DocumentBuilderFactory.newInstance();
				if (bFactory != null)
				{
					try
					{
						// do not resolve external entities or DTDs
						bFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						bFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						bFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
						bFactory.setExpandEntityReferences(false);
						DocumentBuilder builder = bFactory.newDocumentBuilder();
						if (builder != null)
						{
							// getLocation is null when the file has no local file system location,
							// which leaves success false.
							IPath path = ((IFile) mafAppRes).getLocation();
							if (path != null)
							{
								File file = path.toFile();
								if (file != null)
								{
									Document document = builder.parse(file);
									if (document != null)
									{
										Element docElem = document.getDocumentElement();
										if (docElem != null)
										{
											String listenerStringValue =
												applicationControllerDefaultPackage.concat(".LifeCycleListenerImpl");
											docElem.setAttribute("listener-class", listenerStringValue);

											TransformerFactory tFactory = TransformerFactory.newInstance();
											if (tFactory != null)
											{
												Transformer transformer = tFactory.newTransformer();
												// The whole document is serialized back over the
												// same file, with indentation turned on.
												transformer.setOutputProperty(OutputKeys.INDENT, "yes");
												DOMSource domSrc = new DOMSource(document);
												StreamResult streamResult = new StreamResult(file);
												transformer.transform(domSrc, streamResult);
												// The file was written through java.io, outside the
												// workspace, so this refresh keeps the workspace in
												// sync with the disk.
												mafAppRes.refreshLocal(IResource.DEPTH_ZERO, null);
												success = true;
											}
										}
									}
								}
							}
						}
					}
					catch (Exception ex)
					{
						throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
								CreationResources.ERROR_SETTING_LIFECYCLELISTENER_REFERENCE, ex));
					}
				}
			}
		}
		if (!success)
		{
			throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
					CreationResources.ERROR_SETTING_LIFECYCLELISTENER_REFERENCE));
		}
	}
	
	/**
	 * Appends the entries after the existing raw classpath, keeping both orders, and does not
	 * check for duplicates. For example, 3 existing entries plus 2 new ones give a length of 5,
	 * with the new entries at indexes 3 and 4. A null project or an empty array does nothing.
	 */
	private static void addClasspathEntries(IProject project, IClasspathEntry[] cpEntries) throws CoreException
	{
		if (project != null && cpEntries != null && cpEntries.length > 0)
		{
			IJavaProject javaProject = JavaCore.create(project);
			if (javaProject != null)
			{
				IClasspathEntry[] originalClasspath = javaProject.getRawClasspath();
				// copyOfRange pads the added slots with nulls, and the loop below fills them.
				IClasspathEntry[] newClasspath = Arrays.copyOfRange(originalClasspath, 0, originalClasspath.length + cpEntries.length, IClasspathEntry[].class);
				for (int i=0; i<cpEntries.length; i++)
				{
					newClasspath[originalClasspath.length + i] = cpEntries[i]; //append cpEntries to classpath
				}
				javaProject.setRawClasspath(newClasspath, null);
			}
		}
	}
	
	/**
	 * Creates the package only in the first source root found; later roots are skipped because of
	 * the break. A null or empty package name does nothing. The true flag forces the creation.
	 */
	private static void addDefaultPackageFragment(IProject project, String defaultPackage) throws CoreException
	{
		if (project != null && defaultPackage != null && defaultPackage.length() > 0)
		{
			IJavaProject javaProject = JavaCore.create(project);
			if (javaProject != null)
			{
				IPackageFragmentRoot[] packageFragmentRoots = javaProject.getAllPackageFragmentRoots();
				if (packageFragmentRoots != null)
				{
					for (IPackageFragmentRoot packageFragmentRoot : packageFragmentRoots)
					{
						if (packageFragmentRoot.getKind() == IPackageFragmentRoot.K_SOURCE)
						{
							packageFragmentRoot.createPackageFragment(defaultPackage, true, null);
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * A non-static inner class, so its steps write the outer operation's fields that execute reads
	 * after join.
	 */
	class CreateMobileApplicationJob extends WorkspaceJob {
        public CreateMobileApplicationJob() {
            super("CreateMobileApplicationOperation#CreateMobileApplicationJob");
        }

        public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException 
        {
        	JavaRuntime.getVMInstallTypes();
        	// The order below is required, because each step uses the projects created by
        	// createProjects and the metadata depends on both core projects.
        	createProjects();
        	setMetadata();
        	setClasspaths();
        	setLifeCycleListenerReference();
        	return Status.OK_STATUS;
        }
    }
}
