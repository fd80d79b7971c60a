package oracle.eclipse.tools.adf.mobile.project.creation;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileProject;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.ProjectSpecUtil;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.common.project.facet.core.JavaFacet;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.osgi.framework.Version;

/**
 * Creates a mobile project.
 * 
 */
public abstract class AbstractCreateMobileProjectOperation {

	/**
	 * Selects which metadata createMetadata writes: an assembly with a version, or a project
	 * linked to an assembly.
	 */
	private enum MetadataType {
		MOBILE_ASSEMBLY, MOBILE_PROJECT
	};

	// Builder IDs
	private static final String VALIDATION_BUILDER = "org.eclipse.wst.validation.validationbuilder"; //$NON-NLS-1$
	private static final String ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_BUILDER_ID = "oracle.eclipse.tools.adf.mobile.builder.ID"; //$NON-NLS-1$

	protected String projectName;
	protected MetadataType metadataType;
	protected String metadataVersion;
	protected String defaultPackage;
	private IProject mobileAssemblyProject;

	/**
	 * Creates an assembly. Throws IllegalArgumentException if the name is not a valid project name
	 * or a project of that name already exists.
	 */
	public AbstractCreateMobileProjectOperation(String projectName, String metadataVersion) {
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		IStatus validateName = ws.validateName(projectName, IResource.PROJECT);
		if (!validateName.isOK()) {
			throw new IllegalArgumentException(validateName.getMessage());
		}
		
		IProject dstProj = ws.getRoot().getProject(projectName);
		if (dstProj.exists()) {
			throw new IllegalArgumentException(CreationResources.ERROR_PROJECT_EXISTS);
		}
		this.projectName = projectName;
		this.metadataType = MetadataType.MOBILE_ASSEMBLY;
		this.metadataVersion = metadataVersion;
		this.mobileAssemblyProject = null;
		
	}
	
	/**
	 * Creates a project that belongs to the given assembly. runtimeVersion is kept in
	 * metadataVersion and must parse as an OSGi version for the facet and template lookups. The
	 * same name checks as above apply.
	 */
	public AbstractCreateMobileProjectOperation(IProject mobileAssemblyProject, String projectName, String defaultPackage, String runtimeVersion) {
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		assert (mobileAssemblyProject != null);
		IStatus validateName = ws.validateName(projectName, IResource.PROJECT);
		if (!validateName.isOK()) {
			throw new IllegalArgumentException(validateName.getMessage());
		}
		
		IProject dstProj = ws.getRoot().getProject(projectName);
		if (dstProj.exists()) {
			throw new IllegalArgumentException(CreationResources.ERROR_PROJECT_EXISTS);
		}
		this.projectName = projectName;
		this.metadataType= MetadataType.MOBILE_PROJECT;
		this.metadataVersion = null;
		this.mobileAssemblyProject = mobileAssemblyProject;
		this.defaultPackage = defaultPackage;
		this.metadataVersion = runtimeVersion;
	}
		
	/*
	 * Main subclass methods and objects
	 */
	protected abstract IProjectFacetVersion[] getRequiredFacetVersions();
	protected abstract FileCopyOperation[] getFileCopyOperations();
	protected abstract FileTranslateOperation[] getFileTranslateOperations();
	
	/**
	 * Only 2.x releases with minor above zero get Java 1.8. For example 2.1.0 gives 1.8, while
	 * 2.0.3, 1.x and 3.0.0 all give 1.4.
	 */
	protected IProjectFacetVersion getJavaFacet(Version runtimeVersion) {
		if (runtimeVersion.getMajor() == 2 && runtimeVersion.getMinor() > 0) {
			return JavaFacet.VERSION_1_8;
		}
		else {
			return JavaFacet.VERSION_1_4;
		}
	}
	
	/**
	 * Executes the entire sequence of creation operations
	 */
	public IProject execute() throws CoreException {
		// Create the project
		IProject project = createProject();
		// Ancillary operations on the project
		copyFiles(project);
		// Must follow copyFiles: translation looks up the copied files in the project and rewrites
		// them in place.
		translateFiles(project);
		// Facets, metadata and builders are added only after the template files are in place.
		installRequiredFacetVersions(project);
		createMetadata(project);
		updateProjectSpec(project);
		// The refresh makes the workspace match what was written to disk before the project is
		// handed to subclasses.
		if (project != null && project.exists()) {
			// Update the project so subsequent operations work as expected
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
			return project;
		}
		return null;
	}


	
	protected IProject createProject() throws CoreException {
		IProject project = null;
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		project = ws.getRoot().getProject(projectName);
		// Checked again because a project of this name may have been created after the constructor
		// ran.
		if (project.exists()) {
			throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", CreationResources.ERROR_PROJECT_EXISTS)); //$NON-NLS-1$
		}
		project.create(null);
		if (project.exists()) {
			project.open(null);
		}
		// Null if the workspace did not create the project.
		return project.exists() ? project : null;
	}

	

	
	/**
	 * Installs the facet versions required by this mobile project.
	 * 
	 * @throws CoreException
	 */
	protected void installRequiredFacetVersions(IProject project) throws CoreException {
		if (project != null) {
			IProjectFacetVersion[] requiredFacets = this.getRequiredFacetVersions();
			// A null or empty list installs nothing and leaves the project unfaceted.
			if (requiredFacets != null && requiredFacets.length > 0) {
				// Get a faceted project neutral instance of the project
				IFacetedProject fProject = ProjectFacetsManager.create(project, true, null);
				if (fProject != null) {
					// Install the specific facets where needed
					Set<IFacetedProject.Action> actions = new HashSet<IFacetedProject.Action>();
					for (IProjectFacetVersion facet : requiredFacets) {
						actions.add(new IFacetedProject.Action(IFacetedProject.Action.Type.INSTALL, facet, null));
					}
					// All installs go through a single modify call rather than one call per facet.
					fProject.modify(actions, null);
				} else {
					throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", CreationResources.ERROR_INSTALLING_FACETS)); //$NON-NLS-1$
				}
			}

		}
	}

	/**
	 * Copies all files indicated by the subclass.
	 */
	protected void copyFiles(IProject project) throws CoreException {
		// A null or empty array copies nothing.
		FileCopyOperation[] fileCopyOperations = this.getFileCopyOperations();
		if (fileCopyOperations != null && fileCopyOperations.length > 0) {
			for (FileCopyOperation op : fileCopyOperations) {
				op.execute(project);
			}
		}
	}
	
	/**
	 * Translates files indicated by the subclass, based on variable substitutions.
	 * 
	 * @throws CoreException
	 */
	protected void translateFiles(IProject project) throws CoreException {
		// A null or empty array translates nothing.
		FileTranslateOperation[] fileTranslateOperations = this.getFileTranslateOperations();
		if (fileTranslateOperations != null && fileTranslateOperations.length > 0) {
			for (FileTranslateOperation op: fileTranslateOperations) {
				op.execute(project);
			}
		}
	}

	/**
	 * Creates the project metadata
	 */
	protected void createMetadata(IProject project) throws CoreException {
		if (this.metadataType != null) {
			try {
				IMetadata metadata = OEPEMetadataUtil.getMetadata(project, true);
				if (this.metadataType == MetadataType.MOBILE_ASSEMBLY) {
					OEPEMetadataUtil.createMobileAssembly(metadata, metadataVersion);
				} else if (this.metadataType == MetadataType.MOBILE_PROJECT) {
					// The default package is set only when a project entry was actually created.
					IMobileProject mobileProject = OEPEMetadataUtil.createMobileProject(metadata, mobileAssemblyProject);
					if (mobileProject != null) {
						mobileProject.setDefaultPackage(defaultPackage);
					}
				}
				// The metadata is saved whichever type was created. An IOException from the save
				// is rethrown as a CoreException.
				metadata.eResource().save(null);
			} catch (IOException ioEx) {
				throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", CreationResources.ERROR_CREATING_METADATA, ioEx)); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Updates the project descriptor (.project)
	 * 
	 * @throws CoreException
	 */
	protected void updateProjectSpec(IProject project) throws CoreException {
		// The validation builder is added first, then the mobile builder.
		if (project != null) {
			// 1. Add the validation builder
			ProjectSpecUtil.addBuilderCommand(project, VALIDATION_BUILDER);
			// 2. Add the oracle.eclipse.tools.adf.mobile.builder.ID
			ProjectSpecUtil.addBuilderCommand(project, ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_BUILDER_ID);
		}
	}
	

	// get template from bundle with new location keyed by metadata version:
	protected String getTemplateSourceDir(String subfolder) {
		// metadataVersion must parse as an OSGi version, or this throws IllegalArgumentException.
		// Returns null when no MAF runtime is known for that version.
		Version targetVersion = new Version(metadataVersion);
		Optional<MAFRuntime> mafRuntime = MAFRuntime.getRuntime(targetVersion);
		return mafRuntime.isPresent() ? mafRuntime.get().getTemplateSourceDirectoryName(subfolder) : null;
	}

	
	/**
	 * Not static because execute needs the enclosing operation's getTemplateSourceDir, which
	 * depends on its metadata version.
	 */
	class FileCopyOperation {

		// Source file folder and name from which to copy
		private String sourceFolder;
		private String sourceName;

		// Target file folder and name to which to copy
		private String targetFolder;
		private String targetName;

		/**
		 * This constructor copies a file to the target destination and renames
		 * it.
		 * 
		 * @param srcFolder
		 *            The source subfolder of templates holding the file
		 * @param srcName
		 *            The name of the source file within the subfolder
		 * @param targetFolder
		 *            The target subfolder
		 * @param targetName
		 *            The target name of the file
		 */
		public FileCopyOperation(String srcFolder, String srcName, String targetFolder, String targetName) {
			this.sourceFolder = srcFolder;
			this.sourceName = srcName;
			this.targetFolder = targetFolder;
			this.targetName = targetName;
		}

		/**
		 * This constructor copies a file from a source directory to an identical location and name in the 
		 * target as in the source
		 * @param srcFolder The source subfolder of templates holding the file
		 * @param srcName The name of file contained within the srcFolder
		 * @param targetFolder The target subfolder
		 */
		public FileCopyOperation(String srcFolder, String srcName, String targetFolder) {
			// The file keeps its source name in the target folder.
			this(srcFolder, srcName, targetFolder, srcName);
		}
		
		public void execute(IProject project) throws CoreException {
			File templateFolder = null;
			String templateSourceDir = getTemplateSourceDir(this.sourceFolder);
			if (templateSourceDir == null) {
				throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", CreationResources.ERROR_COPYING_FILES)); //$NON-NLS-1$
			}
			try {
				 templateFolder = FileUtil.getTemplateDirectory(Activator.getDefault().getBundle(), new Path(templateSourceDir));
			} catch ( IOException ioEx ){
				throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", CreationResources.ERROR_COPYING_FILES, ioEx)); //$NON-NLS-1$
			}
			// Creates each missing folder of the target path in turn. For example "src/META-INF"
			// creates "src", then "src/META-INF".
			IPath folderPath = new Path(targetFolder);
			IContainer container = project;
			for (int i = 0; i < folderPath.segmentCount(); i++) {
				container = FileUtil.getOrCreateFolder(container, new Path(folderPath.segment(i)));
			}

			// Files can only be copied into a folder
			if (container.getType() == IResource.FOLDER) {
				FileUtil.copy(templateFolder, sourceName, (IFolder) container, targetName, true /* replaceIfExists */);
			} else {
				throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", CreationResources.ERROR_COPYING_FILES)); //$NON-NLS-1$
			}
		}

	}

	
	/**
	 * Replaces each ${name} placeholder with its value in files already present in the project.
	 */
	static class FileTranslateOperation {

		// variable/key values used in file translation
		private Map<String, String> variables;

		// Filenames of files to be translated
		private String[] filenames;

		/**
		 * Constructor
		 * 
		 * @param variables
		 *            Variables to be substituted
		 * @param filenames
		 *            Locations of the files relative to project
		 *            Should include any folder or subfolder path
		 */
		public FileTranslateOperation(Map<String, String> variables, String[] filenames) {
			this.variables = variables;
			this.filenames = filenames;
		}

		public void execute(IProject project) throws CoreException {
			// With no variables or no file names this does nothing, even if the project is
			// inaccessible.
			if (this.variables != null && this.variables.size() > 0) {
				if (this.filenames != null && this.filenames.length > 0) {
					// Translate the variables of each file
					if (project != null && project.isAccessible()) {
						for (String filename : filenames) {
							IResource resource = project.findMember(filename);
							// Members that are not files are left untouched.
							if (resource.getType() == IResource.FILE) {
								IFile file = (IFile) resource;
								try {
								// Read the file contents as a string
								String s = oracle.eclipse.tools.common.util.fileio.FileUtil.readTextFile(file.getContents());
									// Find/replace the variables
									if ( s != null ){
										Set<String> allVars = variables.keySet();
										for ( String varName : allVars ){
											// For example, the key appCtrl.defaultPackage with
											// value com.example replaces every
											// "${appCtrl.defaultPackage}" with "com.example".
											String key = String.format("${%s}", varName); //$NON-NLS-1$
											s = s.replace(key, variables.get(varName));
										}
									// The text is written back as UTF-8. Contents are forced over
									// any out-of-sync state, and no local history is kept.
									file.setContents(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)), true,
											false, null);
									}
								}
								catch(IOException ioEx ){
									throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", CreationResources.ERROR_TRANSLATING_FILES, ioEx)); //$NON-NLS-1$
								}
	
							}
						}
					} else {
						throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", CreationResources.ERROR_TRANSLATING_FILES)); //$NON-NLS-1$
					}
				}

			}
		}

	}
	

}
