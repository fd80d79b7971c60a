/*
 * Imports a MAF application archive into the workspace as projects. performFinish runs
 * importArchive inside the wizard container. importArchive reads maa-properties.xml, assigns every
 * archive entry to a project and a project-relative path, stops if any of those projects already
 * exists, and then writes the files. It then sets up the assembly project, gives each member
 * project facets, a classpath, metadata and builders, and records the controller and units in the
 * assembly's metadata. Last, it saves the targets from the targets page and runs the project
 * configuration command, which needs the workbench stored by init.
 */
package oracle.eclipse.tools.adf.mobile.ui.wizard;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileApplicationController;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssemblyUnit;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IOEPEMetadataFactory;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.AndroidTargetsConfigurationValidator;
import oracle.eclipse.tools.adf.mobile.project.ConfigureTargetsWizardPage;
import oracle.eclipse.tools.adf.mobile.project.classpath.MAFApplicationClasspathContainer;
import oracle.eclipse.tools.adf.mobile.project.classpath.MAFApplicationClasspathContainerInitializer;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetUtil;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;
import oracle.eclipse.tools.adf.mobile.util.CVMUtil;
import oracle.eclipse.tools.adf.mobile.util.ProjectSpecUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.osgi.framework.Version;
import org.w3c.dom.Element;

/**
 * Wizard to import the projects of a MAF Application Archive (MAA file) into the workspace. It
 * undoes the layout MAABuilder writes: adf, META-INF and resources (res, with security going back
 * to lib/security) make the assembly project; each Projects/&lt;name&gt; folder makes a project,
 * public_html going back to ViewContent, with the source folders and facets listed in
 * maa-properties.xml. The built classes (classlib) stay in each project, on its build path.
 */
public class MAAImportWizard extends Wizard implements IImportWizard {

    /**
     * The trailing slash matters: the project name is taken between this prefix and the next
     * slash, so a bare "Projects" entry never matches.
     */
    private static final String PROJECTS_FOLDER = "Projects/"; //$NON-NLS-1$

    private static final String VALIDATION_BUILDER = "org.eclipse.wst.validation.validationbuilder"; //$NON-NLS-1$

    private static final String MAF_BUILDER = "oracle.eclipse.tools.adf.mobile.builder.ID"; //$NON-NLS-1$

    /**
     * Set only by init; fireProjectConfigurationCommand dereferences it, so init must run before
     * the wizard finishes.
     */
    private IWorkbench workbench;

    private MAAImportWizardPageOne pageOne;

    private ConfigureTargetsWizardPage configureTargetsPage;

    /**
     * Creates the wizard with the archive page and a targets page, which the archive page seeds
     * with the default targets of the archive's runtime version.
     */
    public MAAImportWizard() {
        setWindowTitle(Resources.TITLE_WIZARD);
        setNeedsProgressMonitor(true);

        pageOne = new MAAImportWizardPageOne();
        addPage(pageOne);

        // When no SDKs come from the preferences, the page starts with an empty Targets instead of
        // the default targets of the default runtime version.
        SDKs sdks = TargetsModelUtil.getOrCreateSDKFromPrefs(TargetsModelUtil.createTargetResourceSet());
        Targets targets = AdfmfTargetsFactory.eINSTANCE.createTargets();
        if (sdks != null) {
            targets = AdfmfTargetUtil.createDefaultTargetsData(sdks, MAFRuntime.getDefaultVersion());
        }
        configureTargetsPage = new ConfigureTargetsWizardPage(sdks, targets, MAFRuntime.getDefaultVersion(),
                new AndroidTargetsConfigurationValidator());
        addPage(configureTargetsPage);
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench = workbench;
    }

    public ConfigureTargetsWizardPage getConfigureTargetsPage() {
        return configureTargetsPage;
    }

    /**
     * Imports the archive, then configures the targets of the assembly project. A failure is
     * logged and shown on the page the user is on, which stays open.
     */
    @Override
    public boolean performFinish() {
        final File maaFile = new File(pageOne.getMAAFilename());
        try {
            // Runs with fork and cancelable both false, so the import runs in the UI thread and
            // cannot be cancelled. Any exception is wrapped so that run rethrows it as an
            // InvocationTargetException.
            getContainer().run(false, false, monitor -> {
                try {
                    importArchive(maaFile, monitor);
                } catch (Exception e) {
                    throw new InvocationTargetException(e);
                }
            });
        } catch (InvocationTargetException | InterruptedException e) {
            // Unwraps the wrapped exception so that the log and the page show the real failure,
            // not the wrapper.
            Throwable cause = e instanceof InvocationTargetException ? ((InvocationTargetException) e).getTargetException() : e;
            Activator.logError(Resources.ERROR_IMPORTING_MAA, cause);
            ((DialogPage) getContainer().getCurrentPage()).setErrorMessage(Resources.ERROR_IMPORTING_MAA + ": " + cause.getMessage()); //$NON-NLS-1$
            // Returning false keeps the wizard open with the error on the current page. Projects
            // created before the failure are left in the workspace.
            return false;
        }
        return true;
    }

    /**
     * Creates the projects of the archive and configures the assembly's targets.
     *
     * @return the assembly project
     */
    private IProject importArchive(File maaFile, IProgressMonitor monitor) throws Exception {
        try (ZipFile zip = new ZipFile(maaFile)) {
            Properties properties = new Properties();
            // The archive must contain maa-properties.xml at its root; it is read in the XML
            // properties format, not as key=value lines.
            try (InputStream in = zip.getInputStream(zip.getEntry("maa-properties.xml"))) { //$NON-NLS-1$
                properties.loadFromXML(in);
            }
            String assemblyName = properties.getProperty("assembly.project.name"); //$NON-NLS-1$
            // An archive without a runtime version is treated as version 2.0.0.
            Version version = new Version(properties.getProperty("assembly.runtime.version", "2.0.0")); //$NON-NLS-1$ //$NON-NLS-2$

            // Project name -> project-relative path -> archive entry; the assembly comes first.
            Map<String, Map<String, ZipEntry>> projectFiles = new LinkedHashMap<String, Map<String, ZipEntry>>();
            // The assembly is put in first so that it is created before every member project and
            // heads the name order used by the later loops.
            projectFiles.put(assemblyName, new LinkedHashMap<String, ZipEntry>());
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String name = entry.getName();
                // An entry is skipped if any segment of its name, split on either kind of slash,
                // is "..", so no file is written outside its project.
                if (Arrays.asList(name.split("[/\\\\]")).contains("..")) { //$NON-NLS-1$ //$NON-NLS-2$
                    continue;
                }
                String projectName = assemblyName;
                String path = name;
                if (name.startsWith(PROJECTS_FOLDER)) {
                    int slash = name.indexOf('/', PROJECTS_FOLDER.length());
                    // Skips names with no slash after the prefix, such as "Projects/" or
                    // "Projects/X", because they name no project folder.
                    if (slash < 0) {
                        continue;
                    }
                    // For example, "Projects/ViewController/public_html/index.amx" gives project
                    // "ViewController", path "public_html/index.amx" and project folder
                    // "Projects/ViewController/".
                    projectName = name.substring(PROJECTS_FOLDER.length(), slash);
                    path = name.substring(slash + 1);
                    String projectFolder = name.substring(0, slash + 1);
                    // The project's META-INF/adfm.xml is dropped when the same project also has
                    // adfmsrc/META-INF/adfm.xml, so only the adfmsrc copy is imported.
                    if (path.equals("META-INF/adfm.xml") //$NON-NLS-1$
                            && zip.getEntry(projectFolder + "adfmsrc/META-INF/adfm.xml") != null) { //$NON-NLS-1$
                        continue;
                    }
                    if (path.startsWith("public_html/")) { //$NON-NLS-1$
                        // Continuing the example, the path becomes "ViewContent/index.amx".
                        path = "ViewContent/" + path.substring("public_html/".length()); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else if (name.startsWith("resources/security/")) { //$NON-NLS-1$
                    // Checked before the general resources case, so "resources/security/x" goes to
                    // the assembly's "lib/security/x" and not to "res/security/x".
                    path = "lib/security/" + name.substring("resources/security/".length()); //$NON-NLS-1$ //$NON-NLS-2$
                } else if (name.startsWith("resources/")) { //$NON-NLS-1$
                    path = "res/" + name.substring("resources/".length()); //$NON-NLS-1$ //$NON-NLS-2$
                } else if (name.equals("maa-properties.xml")) { //$NON-NLS-1$
                    // The properties file is only read and is not copied into any project. All
                    // other names outside Projects/ keep their archive path in the assembly.
                    continue;
                }
                if (!projectFiles.containsKey(projectName)) {
                    projectFiles.put(projectName, new LinkedHashMap<String, ZipEntry>());
                }
                // A project's own folder entry, such as "Projects/X/", leaves an empty path. The
                // project is registered, so it is still created, but no resource is created for
                // that entry.
                if (path.length() > 0) {
                    projectFiles.get(projectName).put(path, entry);
                }
            }

            IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
            for (String projectName : projectFiles.keySet()) {
                // Every name is checked before anything is created, so an existing project fails
                // the import before any new project exists.
                if (root.getProject(projectName).exists()) {
                    throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", //$NON-NLS-1$
                            NLS.bind(Resources.ERROR_PROJECT_EXISTS, projectName)));
                }
            }

            // Create the projects with the archive's files
            for (Map.Entry<String, Map<String, ZipEntry>> projectEntry : projectFiles.entrySet()) {
                IProject project = root.getProject(projectEntry.getKey());
                project.create(monitor);
                project.open(monitor);
                for (Map.Entry<String, ZipEntry> file : projectEntry.getValue().entrySet()) {
                    // A directory entry becomes a folder, with any missing ancestors. For a file,
                    // the parent folders are made first because IFile.create needs them.
                    if (file.getValue().isDirectory()) {
                        createFolders(project.getFolder(file.getKey()), monitor);
                    } else {
                        IFile target = project.getFile(file.getKey());
                        createFolders(target.getParent(), monitor);
                        try (InputStream in = zip.getInputStream(file.getValue())) {
                            // Created with force true, from the archive entry's stream.
                            target.create(in, true, monitor);
                        }
                    }
                }
            }

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // These three features stop the parser from loading external entities or an external
            // DTD when it reads maf-application.xml.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
            Element application = factory.newDocumentBuilder()
                    .parse(zip.getInputStream(zip.getEntry("adf/META-INF/maf-application.xml"))).getDocumentElement(); //$NON-NLS-1$
            // Names the member project that becomes the application controller. If the attribute
            // is absent, DOM returns an empty string, which matches no project.
            String controllerName = application.getAttribute("appControllerFolder"); //$NON-NLS-1$

            // The assembly project and its metadata
            IProject assemblyProject = root.getProject(assemblyName);
            // Asks for the metadata with true here. Later, after the member projects are saved, it
            // is fetched again with false.
            IMetadata metadata = OEPEMetadataUtil.getMetadata(assemblyProject, true);
            OEPEMetadataUtil.createMobileAssembly(metadata, version.toString());
            metadata.eResource().save(null);
            addBuilders(assemblyProject);

            // The member projects: facets, classpath, metadata and builders
            IClasspathEntry mafContainerEntry = ProjectSpecUtil.getClasspathContainer(version);
            List<IProject> units = new ArrayList<IProject>();
            IProject controllerProject = null;
            for (String projectName : projectFiles.keySet()) {
                if (projectName.equals(assemblyName)) {
                    continue;
                }
                IProject project = root.getProject(projectName);
                // Only the project whose name equals appControllerFolder is the controller. All
                // other member projects become assembly units, in archive order.
                boolean isController = projectName.equals(controllerName);
                if (isController) {
                    controllerProject = project;
                } else {
                    units.add(project);
                }

                installFacets(project, properties);
                // The controller gets null instead of the application container, which
                // setClasspath skips, so only units get MAFApplicationClasspathContainer.PATH.
                setClasspath(project, properties, version,
                        isController ? null : JavaCore.newContainerEntry(MAFApplicationClasspathContainer.PATH), mafContainerEntry);

                IMetadata projectMetadata = OEPEMetadataUtil.getMetadata(project, true);
                OEPEMetadataUtil.createMobileProject(projectMetadata, assemblyProject);
                projectMetadata.eResource().save(null);
                addBuilders(project);
            }

            // The assembly's application controller and assembly units
            metadata = OEPEMetadataUtil.getMetadata(assemblyProject, false);
            IMobileAssembly mobileAssembly = metadata.getMobileAssembly();
            // With no matching controller project, the assembly is saved without a controller, and
            // only units are listed.
            if (controllerProject != null) {
                IMobileApplicationController controller = IOEPEMetadataFactory.eINSTANCE.createMobileApplicationController();
                mobileAssembly.setApplicationController(controller);
                OEPEMetadataUtil.setProject(controller, controllerProject);
            }
            for (IProject unitProject : units) {
                IMobileAssemblyUnit unit = IOEPEMetadataFactory.eINSTANCE.createMobileAssemblyUnit();
                mobileAssembly.getAssemblyUnits().add(unit);
                OEPEMetadataUtil.setProject(unit, unitProject);
                // Each unit's id is its project name.
                unit.setId(unitProject.getName());
            }
            metadata.eResource().save(null);
            // the units' application containers were bound before the assembly named its controller
            for (IProject unitProject : units) {
                // Runs the initializer again for each unit now that the saved metadata names the
                // controller.
                new MAFApplicationClasspathContainerInitializer().initialize(MAFApplicationClasspathContainer.PATH, JavaCore.create(unitProject));
            }

            // The application id comes from the root element's id attribute. A missing attribute
            // yields an empty string, which fireProjectConfigurationCommand leaves out.
            fireProjectConfigurationCommand(assemblyProject, application.getAttribute("id")); //$NON-NLS-1$
            return assemblyProject;
        }
    }

    /**
     * Recurses up to the first container that exists or is not a folder, such as the project, and
     * then creates the folders from the top down. For "a/b/c", with only "a" present, it creates
     * "b" and then "c".
     */
    private static void createFolders(IContainer container, IProgressMonitor monitor) throws CoreException {
        if (container instanceof IFolder && !container.exists()) {
            createFolders(container.getParent(), monitor);
            ((IFolder) container).create(true, true, monitor);
        }
    }

    /**
     * Both builder commands are added to the assembly and to every member project.
     */
    private static void addBuilders(IProject project) throws CoreException {
        ProjectSpecUtil.addBuilderCommand(project, VALIDATION_BUILDER);
        ProjectSpecUtil.addBuilderCommand(project, MAF_BUILDER);
    }

    /**
     * Installs the facets listed as &lt;project&gt;.facet.N=facet:version, those this Eclipse
     * knows.
     */
    private static void installFacets(IProject project, Properties properties) throws CoreException {
        // Makes the project faceted first. Keys are read from index 0 upward and stop at the first
        // missing index, so with X.facet.0 and X.facet.2 but no X.facet.1, only the first is read.
        IFacetedProject facetedProject = ProjectFacetsManager.create(project, true, null);
        for (int i = 0; properties.containsKey(project.getName() + ".facet." + i); i++) { //$NON-NLS-1$
            String[] facet = properties.getProperty(project.getName() + ".facet." + i).split(":"); //$NON-NLS-1$ //$NON-NLS-2$
            // A value that does not split into exactly one name and one version, or that names a
            // facet unknown to this installation, is skipped silently.
            if (facet.length == 2 && ProjectFacetsManager.isProjectFacetDefined(facet[0])) {
                facetedProject.installProjectFacet(ProjectFacetsManager.getProjectFacet(facet[0]).getVersion(facet[1]), null, null);
            }
        }
    }

    /**
     * Makes the project a Java project whose source folders are those listed as
     * &lt;project&gt;.src.N, keeping its other entries (a JRE by default), with the CVM of the
     * version as its JRE (as when the projects are created), then adding the given containers and
     * the jars of its classlib folder, exported so that the projects depending on it see them.
     */
    private static void setClasspath(IProject project, Properties properties, Version version, IClasspathEntry... containers)
            throws CoreException {
        if (!project.hasNature(JavaCore.NATURE_ID)) {
            IProjectDescription description = project.getDescription();
            String[] natures = description.getNatureIds();
            // Appends the Java nature to the existing natures, in a copy one element longer, and
            // keeps the other natures in their order.
            String[] newNatures = new String[natures.length + 1];
            System.arraycopy(natures, 0, newNatures, 0, natures.length);
            newNatures[natures.length] = JavaCore.NATURE_ID;
            description.setNatureIds(newNatures);
            project.setDescription(description, null);
        }
        IJavaProject javaProject = JavaCore.create(project);
        List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>();
        // Source entries come first, in the order of the .src.N keys, and stop at the first
        // missing index as with the facets. A project with no such keys gets no source folder.
        for (int i = 0; properties.containsKey(project.getName() + ".src." + i); i++) { //$NON-NLS-1$
            entries.add(JavaCore.newSourceEntry(project.getFullPath().append(properties.getProperty(project.getName() + ".src." + i)))); //$NON-NLS-1$
        }
        boolean hasContainer = false;
        for (IClasspathEntry entry : javaProject.getRawClasspath()) {
            // Keeps every existing non-source entry and notes whether any of them is a container.
            if (entry.getEntryKind() != IClasspathEntry.CPE_SOURCE) {
                entries.add(entry);
                hasContainer |= entry.getEntryKind() == IClasspathEntry.CPE_CONTAINER;
            }
        }
        if (!hasContainer) {
            // With no container on the classpath, the default VM's JRE container is added so the
            // CVM step has a JRE entry to work with.
            entries.add(JavaCore.newContainerEntry(JavaRuntime.newJREContainerPath(JavaRuntime.getDefaultVMInstall())));
        }
        javaProject.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]), null);
        CVMUtil.makeCVMTheProjectJRE(project, version);
        // The classpath is read again after the CVM step, so whatever that step set becomes the
        // base for the additions below.
        entries = new ArrayList<IClasspathEntry>(Arrays.asList(javaProject.getRawClasspath()));
        for (IClasspathEntry container : containers) {
            // Null containers, such as the controller's missing application container, are
            // skipped.
            if (container != null) {
                entries.add(container);
            }
        }
        IFolder classlib = project.getFolder("classlib"); //$NON-NLS-1$
        if (classlib.exists()) {
            for (IResource member : classlib.members()) {
                // Only jars directly inside classlib are added, not those in subfolders. The last
                // argument marks each jar as exported, so dependent projects see it.
                if ("jar".equals(member.getFileExtension())) { //$NON-NLS-1$
                    entries.add(JavaCore.newLibraryEntry(member.getFullPath(), null, null, true));
                }
            }
        }
        javaProject.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]), null);
    }

    /**
     * Saves the targets of the targets page to the assembly project and runs the project
     * configuration command on it with those targets and the application id.
     */
    private void fireProjectConfigurationCommand(IProject project, String appId) throws Exception {
        Targets targets = configureTargetsPage.getTargets();
        // With no targets from the page, an empty Targets is saved and passed to the command.
        if (targets == null) {
            targets = AdfmfTargetsFactory.eINSTANCE.createTargets();
        }
        TargetsModelUtil.saveTargets(project, targets);

        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
        ICommandService commandService = window.getService(ICommandService.class);
        // The command runs with a snapshot of the current context. The assembly project is added
        // as the selection and the targets as TargetConfiguration.
        Command command = commandService.getCommand("oracle.eclipse.tools.adf.mobile.projectConfigure"); //$NON-NLS-1$
        IHandlerService handlerService = window.getService(IHandlerService.class);
        IEvaluationContext evaluationContext = handlerService.createContextSnapshot(true);
        evaluationContext.addVariable("selection", new StructuredSelection(project)); //$NON-NLS-1$
        evaluationContext.addVariable("TargetConfiguration", targets); //$NON-NLS-1$
        // AppId is added only when the id has some non-blank text. An absent attribute gives an
        // empty string, which is left out.
        if (appId != null && !appId.trim().isEmpty()) {
            evaluationContext.addVariable("AppId", appId); //$NON-NLS-1$
        }
        handlerService.executeCommandInContext(new ParameterizedCommand(command, null), null, evaluationContext);
    }

    private static class Resources extends NLS {
        static {
            // Fills the static fields below from the message bundle named after this wizard's
            // class, matched by field name.
            initializeMessages(MAAImportWizard.class.getName(), Resources.class);
        }

        public static String TITLE_WIZARD;
        public static String ERROR_IMPORTING_MAA;
        /**
         * Used as an NLS.bind pattern with the existing project's name as its argument.
         */
        public static String ERROR_PROJECT_EXISTS;
    }

}
