/*
 * Migrates a mobile application's projects to runtime 2.0.1 through a one-page wizard. When the
 * wizard opens, it finds the assembly project behind the chosen project and that project's
 * referenced projects, and passes both to the page for display. On finish it schedules background
 * jobs. One job rewrites the runtime version in the assembly project's metadata. One job per
 * application-controller or view-controller project swaps the old library and Java-CDC classpath
 * containers for the 2.0.1 ones. One job per referenced project asks it for its technology
 * extensions. Every job locks the workspace root, so they never run at the same time, and the
 * wizard closes without waiting for them.
 */
package oracle.eclipse.tools.adf.mobile.ui.wizard;

import java.io.IOException;
import java.util.Collection;

import oracle.eclipse.tools.adf.dtrt.context.typed.IMobileApplicationContext;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.dtrt.util.DTRTApplicationProjectType;
import oracle.eclipse.tools.adf.dtrt.util.DTRTApplicationUtil;
import oracle.eclipse.tools.adf.dtrt.util.DTRTUtil;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.util.ProjectSpecUtil;
import oracle.eclipse.tools.common.services.project.Project;
import oracle.eclipse.tools.common.util.ValidateEditUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;
import org.osgi.framework.Version;

public class MAMigrationWizard extends Wizard implements IWorkbenchWizard {

    /**
     * Runtime version written into the metadata and used to look up the replacement library
     * container.
     */
    private static final String VERSION_2_0_1 = "2.0.1";

    /**
     * Java-CDC container added for 2.0.1; the next two CDC paths and the two library paths are the
     * entries removed before it is added.
     */
    private static final IPath V201_JAVA_CDC_PATH = new Path(
            "/org.eclipse.jdt.launching.JRE_CONTAINER/oracle.eclipse.tools.maf.JVMType-V201/Java-CDC");

    private static final IPath V20_JAVA_CDC_PATH = new Path(
            "/org.eclipse.jdt.launching.JRE_CONTAINER/oracle.eclipse.tools.maf.JVMType-V20/Java-CDC");

    private static final IPath JAVA_CDC_PATH = new Path(
            "/org.eclipse.jdt.launching.JRE_CONTAINER/oracle.eclipse.tools.maf.JVMType/Java-CDC");

    private static final IPath V20_PATH = new Path(
            "oracle.eclipse.tools.maf.libraries/oracle.eclipse.tools.maf.project.classpath.v20");

    private static final IPath V13_PATH = new Path(
            "oracle.eclipse.tools.adfmobile.libraries/oracle.eclipse.tools.adf.mobile.project.classpath.v13");

    private MAMigrationWizardPageOne pageOne;
    /**
     * Project taken from the workbench selection or given through setProject; performFinish
     * resolves the assembly project from it again.
     */
    private IProject project;

    /**
     * Creates the single page, which holds no project data until init or setProject supplies it.
     */
    public MAMigrationWizard() {
        super();
        setWindowTitle(Resources.TITLE_WIZARD);
        this.pageOne = new MAMigrationWizardPageOne();
        addPage(pageOne);
    }

    /**
     * A CoreException raised while resolving projects or scheduling jobs is logged, and true is
     * still returned, so the wizard always closes; failures inside the jobs show up later through
     * each job's returned status.
     */
    @Override
    public boolean performFinish() {
        try {
            IProject assemblyProject = getAssemblyProject(project);

            setMetadata(assemblyProject);

            // The metadata job has only been scheduled at this point, so these projects are read
            // while it may still be pending.
            Collection<? extends IProject> relatedProjects = getReferencedProjects(assemblyProject);
            // The loop variable is each referenced project and shadows the field; only controller
            // projects get their classpath rewritten.
            for (IProject project : relatedProjects) {
                if (isApplicationController(project) || isViewController(project)) {
                    setClasspath(project);
                }
            }

            // Technology refresh is scheduled for every referenced project, controller or not,
            // after all classpath jobs have been scheduled.
            for (IProject project : relatedProjects) {
                refreshTechnologies(project);
            }

        } catch (CoreException cEx) {
            Activator.logError(Resources.ERROR_CONFIGURING_PROJECT, cEx);
        }

        return true;
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        // The page is filled here so it already has its projects when its control is created.
        project = MAAUtils.getProject(selection);

        initializeProject(project);
    }

    /**
     * Any exception is logged and leaves the page without the projects that createControl reads.
     */
    private void initializeProject(IProject project) {
        try {
            IProject assemblyProject = getAssemblyProject(project);
            Collection<? extends IProject> relatedProjects = getReferencedProjects(assemblyProject);

            pageOne.setAssemblyProject(assemblyProject);
            pageOne.setRelatedProjects(relatedProjects);

        } catch (Exception cEx) {
            Activator.logError(Resources.ERROR_READING_MOBILE_APPLICATION, cEx);
        }
    }

    /**
     * For callers that already hold a project instead of a selection; it must run before the page
     * control is created.
     */
    public void setProject(IProject project) {
        this.project = project;

        initializeProject(project);
    }

    /**
     * Null or closed projects are skipped. Inside the job the old containers are removed first,
     * then the 2.0.1 library container and the CDC container are appended, each only if not
     * already present. Any exception is wrapped in an error CoreException, so the job fails with
     * that status.
     */
    private void setClasspath(final IProject project) {
        if (project != null && project.isAccessible()) {
            new WorkspaceRootJob("[MAMigrationWizard] Setting Classpath: " + project.getName()) {
                @Override
                public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
                    try {
                        IJavaProject javaProject = JavaCore.create(project);

                        if (javaProject != null) {
                            /*
                             * Remove the existing classpath container
                             */
                            removeClasspathEntries(javaProject);

                            /* Add the new classpath container */
                            IClasspathEntry classpathContainer = ProjectSpecUtil.getClasspathContainer(new Version(VERSION_2_0_1));
                            // ProjectSpecUtil may return no container for this version; then only
                            // the CDC container is added.
                            if (classpathContainer != null) {
                                addToClasspath(javaProject, classpathContainer);
                            }

                            addToClasspath(javaProject, V201_JAVA_CDC_PATH);
                        }
                    } catch (Exception ex) {
                        throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                                Resources.ERROR_SETTING_CLASSPATH, ex));
                    }
                    return Status.OK_STATUS;
                }
            }.schedule();
        }
    }

    /**
     * The job resolves the assembly project again from the one given; if none is found or it is
     * closed, the job changes nothing and reports OK.
     */
    private void setMetadata(final IProject project) throws CoreException {

        new WorkspaceRootJob("[MAMigrationWizard] Setting OEPE Metadata") {
            @Override
            public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
                try {
                    IProject assemblyProject = getAssemblyProject(project);
                    if ((assemblyProject != null) && assemblyProject.isAccessible()) {
                        final IMetadata metadata = OEPEMetadataUtil.getMetadata(assemblyProject, false);
                        IMobileAssembly mdAssembly = metadata.getMobileAssembly();
                        IFile file = DTRTUtil.getFile(metadata);
                        // validateEdit asks the team provider to make the metadata file editable;
                        // if it refuses, the change is abandoned with CANCEL_STATUS rather than an
                        // error.
                        IStatus status = ValidateEditUtil.validateEdit(new IFile[] { file });
                        if (!status.isOK()) {
                            LoggingService.logError("oracle.eclipse.tools.adf.mobile", status.getMessage());
                            return Status.CANCEL_STATUS;
                        }

                        mdAssembly.setRuntimeVersion(VERSION_2_0_1);
                        // Saving the EMF resource writes the new version to the metadata file; an
                        // IOException from the save becomes an error CoreException.
                        metadata.eResource().save(null);
                    }
                } catch (IOException ioEx) {
                    throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                            Resources.ERROR_CREATING_METADATA, ioEx));
                }
                return Status.OK_STATUS;
            }
        }.schedule();
    }

    /**
     * getTechnologyExtensions is called only for its effect on the adapted Project and its result
     * is dropped; projects that do not adapt to Project are left alone.
     */
    private void refreshTechnologies(final IProject project) {
        if (project != null && project.isAccessible()) {
            new WorkspaceRootJob("[MAAImportWizard] Refreshing Technologies: " + project.getName()) {
                @Override
                public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
                    Object objProject = project.getAdapter(Project.class);
                    if (objProject instanceof Project) {
                        Project adfMobileProject = (Project) objProject;
                        adfMobileProject.getTechnologyExtensions();
                    }
                    return Status.OK_STATUS;
                }
            }.schedule();
        }
    }

    /**
     * Using the workspace root as scheduling rule makes each job of this wizard conflict with
     * every other one and with any workspace-wide operation, so they run one at a time.
     */
    private static abstract class WorkspaceRootJob extends WorkspaceJob {
        public WorkspaceRootJob(String name) {
            super(name);
            setRule(ResourcesPlugin.getWorkspace().getRoot());
        }
    }

    /**
     * Initializes the new context on the assembly project when one is found, and otherwise on the
     * given project itself.
     */
    public IMobileApplicationContext getMobileContext(IProject project) throws InterruptedException, CoreException {
        IMobileApplicationContext context =
            (IMobileApplicationContext)DTRTUtil.createContext(project, IMobileApplicationContext.class);

        IProject assemblyProject = DTRTApplicationUtil.getAssemblyProject(project);
        if (assemblyProject != null) {
            context.initialize(assemblyProject, null);
        } else {
            context.initialize(project, null);
        }

        return context;
    }

    public IProject getAssemblyProject(IProject project) {
        return DTRTApplicationUtil.getAssemblyProject(project);
    }

    public Collection<? extends IProject> getReferencedProjects(IProject assemblyProject) {
        return DTRTApplicationUtil.getAssemblyReferencedProjects(assemblyProject);
    }

    /**
     * True only for the mobile view-controller type; every other type, including application
     * controllers, gives false.
     */
    public boolean isViewController(IProject project) {
        DTRTApplicationProjectType applicationProjectType = DTRTApplicationProjectType.getApplicationProjectType(project);
        if (applicationProjectType == DTRTApplicationProjectType.MOBILE_VIEW_CONTROLLER) {
            return true;
        }
        return false;
    }

    public boolean isApplicationController(IProject project) {
        DTRTApplicationProjectType applicationProjectType = DTRTApplicationProjectType.getApplicationProjectType(project);
        if (applicationProjectType == DTRTApplicationProjectType.MOBILE_APPLICATION_CONTROLLER) {
            return true;
        }
        return false;
    }

    /**
     * Each call removes at most one matching entry, and a path that is absent leaves the classpath
     * unchanged.
     */
    private void removeClasspathEntries(IJavaProject jProject) throws CoreException {
        removeFromClasspath(jProject, V20_PATH);
        removeFromClasspath(jProject, V13_PATH);
        removeFromClasspath(jProject, JAVA_CDC_PATH);
        removeFromClasspath(jProject, V20_JAVA_CDC_PATH);
    }

    /**
     * Presence is checked by path alone, so an existing entry with the same path but other
     * attributes is kept as it is; a new entry goes at the end.
     */
    private void addToClasspath(IJavaProject javaProject, final IClasspathEntry entry) throws CoreException {
        if (!isOnClasspath(javaProject, entry.getPath())) {
            IClasspathEntry[] current = javaProject.getRawClasspath();
            IClasspathEntry[] updated = new IClasspathEntry[current.length + 1];
            System.arraycopy(current, 0, updated, 0, current.length);
            updated[current.length] = entry;

            javaProject.setRawClasspath(updated, null);
        }
    }

    private boolean isOnClasspath(IJavaProject project, IPath containerPath) throws CoreException {
        IClasspathEntry[] cp = project.getRawClasspath();
        for (IClasspathEntry cpe : cp) {
            if (isClasspathEqual(cpe, containerPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works like the entry overload, but builds a container entry from the path.
     */
    private void addToClasspath(IJavaProject javaProject, IPath containerPath) throws CoreException {
        if (!isOnClasspath(javaProject, containerPath)) {
            IClasspathEntry[] oldcp = javaProject.getRawClasspath();
            IClasspathEntry[] newcp = new IClasspathEntry[oldcp.length + 1];

            System.arraycopy(oldcp, 0, newcp, 0, oldcp.length);
            newcp[newcp.length - 1] = JavaCore.newContainerEntry(containerPath);

            javaProject.setRawClasspath(newcp, null);
        }
    }

    /**
     * Only the first match is removed before the loop stops. Example: with five entries and a
     * match at index 2, entries 0 and 1 are copied, then the two entries from index 3 fill
     * positions 2 and 3, giving four entries.
     */
    private void removeFromClasspath(IJavaProject project, IPath containerPath) throws CoreException {
        IClasspathEntry[] oldcp = project.getRawClasspath();

        for (int i = 0; i < oldcp.length; i++) {
            if (isClasspathEqual(oldcp[i], containerPath)) {
                IClasspathEntry[] newcp = new IClasspathEntry[oldcp.length - 1];

                System.arraycopy(oldcp, 0, newcp, 0, i);

                System.arraycopy(oldcp, i + 1, newcp, i, oldcp.length - i - 1);

                project.setRawClasspath(newcp, null);
                break;
            }
        }
    }

    /**
     * Returns <code>true</code> if the classpath entry specifies a container path that matches the given path.
     */
    public static boolean isClasspathEqual(IClasspathEntry cpe, IPath containerPath) {
        // The entry kind is not checked, so a library or project entry with this path also
        // matches.
        IPath path = cpe.getPath();
        return path.equals(containerPath);
    }

    /**
     * The fields are filled from the message bundle named after the wizard class, so each field
     * needs a key of the same name there.
     */
    private static class Resources extends NLS {
        public static String TITLE_WIZARD;

        public static String ERROR_READING_MOBILE_APPLICATION;

        public static String ERROR_CREATING_METADATA;

        public static String ERROR_CONFIGURING_PROJECT;

        public static String ERROR_SETTING_CLASSPATH;

        static {
            NLS.initializeMessages(MAMigrationWizard.class.getName(), Resources.class);
        }
    }
}
