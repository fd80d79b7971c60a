package oracle.eclipse.tools.adf.mobile.ui.wizard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.runtime.IMafExportBuildConfigurator;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.MafRuntimeUtil;
import oracle.eclipse.tools.common.services.project.app.services.IWebRootResolver;
import oracle.eclipse.tools.common.util.StringUtil;
import oracle.eclipse.tools.common.util.resources.IProjectFilter;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.osgi.framework.Version;

/**
 * Utilities for Mobile Export FAR Builder \ FAR Export Wizard.
 */
public class FARUtils {
    
    /** Build output folder */
    public static final String BUILD_FOLDER = "build"; //$NON-NLS-1$

    /** Feature XML file, relative to a source folder */
    public static final String ADFMF_FEATURE_XML = "META-INF/maf-feature.xml"; //$NON-NLS-1$
    
    /** Template ID for FARs override configuration file. */
    public static final String FARS_OVERRIDE_TEMPLATE_ID = 
        "oracle.eclipse.tools.adf.mobile.template.android.configurefarsoverride"; //$NON-NLS-1$
    
    /**
     * Gets the first IProject contained in an IStructuredSelection containing IResources
     * @param selection
     * @return The first project found, or <code>null</code>
     */
    public static IProject getProject(IStructuredSelection selection) {
        // Only the first element is examined. If it is not an IResource, the result is null even
        // when later elements are resources.
        IProject project = null;
        if (selection != null) {
            Object firstElement = selection.getFirstElement();
            if (firstElement instanceof IResource) {
                project = ((IResource)firstElement).getProject();
            }
        }
        return project;
    }
    
    /**
     * Check if an IProject is a valid FAR source project, i.e. a Java project with a
     * source folder containing the feature XML file.
     * 
     * @param project The IProject to look for the feature XML file.
     * @return <code>true</code> if the specified IProject is a valid FAR source project.
     */
    public static boolean isValidFARSourceProject(IProject project) {
        // A CoreException from any resource or JDT query leaves isValid false, so such errors read
        // as "not a FAR source project".
        boolean isValid = false;
        if (project != null && project.isAccessible()) {
            try {
                if (project.hasNature(JavaCore.NATURE_ID)) {
                    IJavaProject javaProject = JavaCore.create(project);
                    if (javaProject != null && javaProject.exists()) {
                        IPackageFragmentRoot[] roots = javaProject.getPackageFragmentRoots();
                        if (roots != null) {
                            for (IPackageFragmentRoot root : roots) {
                                if (root.getKind() == IPackageFragmentRoot.K_SOURCE) {
                                    IResource resource = root.getUnderlyingResource();
                                    // A source root may be the project itself, so both folder and
                                    // project containers are searched for
                                    // META-INF/maf-feature.xml.
                                    if (resource.getType() == IResource.FOLDER || resource.getType() == IResource.PROJECT) {
                                        IContainer srcContainer = (IContainer) resource;

                                        // maf-feature.xml should be in META-INF on the root of this folder
                                        IResource ADFmfFeatureXML = srcContainer.findMember(ADFMF_FEATURE_XML);
                                        // finish validation when we have found a valid ADFmfFeatureXML
                                        isValid = (ADFmfFeatureXML != null && ADFmfFeatureXML.exists());
                                        // The first source root holding the feature XML settles
                                        // the result and later roots are not examined; a root
                                        // without it leaves isValid false for the next pass.
                                        if (isValid) {
                                            break;
                                        }    
                                    }
                                }
                            }
                        }
                    }                    
                }
             
            } catch (CoreException e) {
                // treated as not a valid project
            }
        }
        return isValid;
    }
    
    /**
     * Creates the build configuration files prerequisite to run the FAR builder,
     * using the export configurator of the project's runtime.
     * @param iProject - ADF Mobile application development project.
     * @throws IOException
     * @throws CoreException
     */
    public static void createExportScriptEnvironment(IProject iProject) throws IOException, CoreException {
        
        if (iProject != null && iProject.isAccessible()) {
            IMafRuntime runtime = MafRuntimeUtil.getMafRuntimeForVersion(iProject);
            if (runtime != null) {
                IMafExportBuildConfigurator configurator =
                    runtime.getAdapter(IMafExportBuildConfigurator.class);
                if (configurator != null) {
                    // The export configuration is written into the .export.far root folder, which
                    // getExportRootFolder creates if absent.
                    configurator.createTarget(iProject, getExportRootFolder(iProject));
                    return;
                }
            }
            // Reached when no runtime is found for the project or the runtime offers no export
            // configurator; both cases end in a CoreException.
            throwRuntimeConfigurationNotFound(iProject);
        } else {
            throw
                new CoreException(
                    new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", String.format("Project not accessible: %s",
                                                                                 iProject != null ? iProject.getName() : null)));
        }
    }

    private static void throwRuntimeConfigurationNotFound(IProject iProject) throws CoreException {
        throw
            new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                                         String.format("Could not find runtime configuration for export on %s",
                                                       iProject.getName())));
    }
    
    /**
     * Ant script build root folder
     * @param project
     * @return build-folder
     * @throws CoreException
     */
    public static IFolder getExportRootFolder(IProject project) throws CoreException {
        IFolder rootFolder = null;
        if (project != null) {
            // Every call creates ".export.far" if it is absent and marks it derived again. All the
            // folder getters below therefore create their folders as a side effect. Derived
            // marking keeps the generated output apart from sources for team and search tooling.
            rootFolder = FileUtil.getOrCreateFolder(project, new Path(".export.far")); //$NON-NLS-1$
            if (rootFolder != null) {
                rootFolder.setDerived(true, null);
            }
        }    
        return rootFolder;
    }

    /**
     * Ant script bin folder in the build root folder
     * @param project
     * @return bin-folder
     * @throws CoreException
     */
    public static IFolder getExportScriptsBinFolder(IProject project) throws CoreException {
        IFolder binFolder = null;
        // The getters build this layout: .export.far/bin, bin/js, bin/ovr, bin/ovr/default and
        // .export.far/build.
        IFolder rootFolder = getExportRootFolder(project);
        if (rootFolder != null) {
            binFolder = FileUtil.getOrCreateFolder(rootFolder, new Path("bin")); //$NON-NLS-1$
        }    
        return binFolder;
    }

    /**
     * Ant script bin JS files folder in the build root folder
     * @param project
     * @return bin-JS-folder
     * @throws CoreException
     */
    public static IFolder getExportScriptsBinJsFolder(IProject project) throws CoreException {
        IFolder binJsFolder = null;
        IFolder binFolder = getExportScriptsBinFolder(project);
        if (binFolder != null) {
            binJsFolder = FileUtil.getOrCreateFolder(binFolder, new Path("js")); //$NON-NLS-1$
        }    
        return binJsFolder;
    }

    /**
     * Ant script bin overrides files folder in the bin folder
     * @param project
     * @return bin-override-folder
     * @throws CoreException
     */
    public static IFolder getExportScriptsBinOverrideFolder(IProject project) throws CoreException {
        IFolder binOvrFolder = null;
        IFolder binFolder = getExportScriptsBinFolder(project);
        if (binFolder != null) {
            binOvrFolder = FileUtil.getOrCreateFolder(binFolder, new Path("ovr")); //$NON-NLS-1$
        }    
        return binOvrFolder;
    }

    /**
     * Ant script bin overrides files default folder in the overrides folder
     * @param project
     * @return bin-override-default-folder
     * @throws CoreException
     */
    public static IFolder getExportScriptsBinOverrideDefaultFolder(IProject project) throws CoreException {
        IFolder binOvrDefFolder = null;
        IFolder binOvrFolder = getExportScriptsBinOverrideFolder(project);
        if (binOvrFolder != null) {
            binOvrDefFolder = FileUtil.getOrCreateFolder(binOvrFolder, new Path("default")); //$NON-NLS-1$
        }    
        return binOvrDefFolder;
    }

    /**
     * Ant script build output folder
     * @param project
     * @return build-folder
     * @throws CoreException
     */
    public static IFolder getExportBuildFolder(IProject project) throws CoreException {
        IFolder buildFolder = null;
        IFolder rootFolder = getExportRootFolder(project);
        if (rootFolder != null) {
            buildFolder = FileUtil.getOrCreateFolder(rootFolder, new Path(BUILD_FOLDER));
        }    
        return buildFolder;
    }
   
    /**
     * Execute the Ant file "export-fars.xml", which is the default startup for FAR exports.
     * The Ant target "build" will be used to run the project FAR generation.
     * @param iProject
     * @param farFile the exported FAR file
     * @param includeConnectionDetails set to <code>true</code>, if connection details should be included
     * in the exported FAR; <code>false</code> otherwise
     * @throws IOException
     * @throws CoreException
     */
    public static void runExportScript(IProject iProject, File farFile,
                                       boolean includeConnectionDetails) throws IOException, CoreException {
        
        if (iProject != null) {
            IMafRuntime runtime = MafRuntimeUtil.getMafRuntimeForVersion(iProject);
            if (runtime == null) {
                // This call always throws, so runtime is non-null from here on.
                throwRuntimeConfigurationNotFound(iProject);
            }
            String rtZipRootPath = runtime.getRtZipRootPath();
            IFolder rootFolder = getExportRootFolder(iProject);
            IFolder binFolder = getExportScriptsBinFolder(iProject);
            IFolder binJsFolder = getExportScriptsBinJsFolder(iProject);
            // Each getter creates its folder, so this check fails only when a creation returned
            // null. In that case nothing is launched.
            if (rootFolder != null && binFolder != null && binJsFolder != null) {
                String rootFolderString = rootFolder.getLocation().toOSString();
                String binFolderString = binFolder.getLocation().toOSString();
                String binJsFolderString = binJsFolder.getLocation().toOSString();
                // file export-fars.xml is expected there 
                File buildFile = new File(new File(binFolderString), "export-fars.xml"); //$NON-NLS-1$
                // Without a readable export-fars.xml in the bin folder, the method returns with no
                // launch and no error.
                if (buildFile.canRead()) {
                    ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
                    // Use an external ant builder launch configuration
                    ILaunchConfigurationType lcType =
                        launchManager.getLaunchConfigurationType("org.eclipse.ant.AntBuilderLaunchConfigurationType"); //$NON-NLS-1$

                    String launchName = launchManager.generateLaunchConfigurationName("Run Ant");
                    // A null container keeps the configuration in workspace metadata. The working
                    // copy is launched directly and never saved.
                    ILaunchConfigurationWorkingCopy wc = lcType.newInstance(null,  launchName);
                    // Private launch configurations are hidden from the launch dialogs and
                    // history.
                    wc.setAttribute("org.eclipse.debug.ui.private", true);

                    // The path to the ant build script
                    wc.setAttribute("org.eclipse.ui.externaltools.ATTR_LOCATION", buildFile.getAbsolutePath());

                    // Set working directory with the bin folder under the project root folder
                    wc.setAttribute("org.eclipse.ui.externaltools.ATTR_WORKING_DIRECTORY", binFolderString);

                    // Ant target to run
                    wc.setAttribute("org.eclipse.ui.externaltools.ATTR_ANT_TARGETS", "build");

                    // Capture export settings: project source folder path, output FAR path and
                    // whether connection details should be included
                    List<String> userProps = new ArrayList<String>();

                    // Path values are wrapped in double quotes because all arguments are joined
                    // with single spaces below. An unquoted path containing a space would split
                    // into two arguments.
                    userProps.add("-Dbasedir=\"" + binFolderString + "\"");

                    // Set the build script file explicitly.
                    userProps.add("-Dant.file=\"" + buildFile.getAbsolutePath() + "\"");
                    userProps.add("-Doepe.adfmf.far.project.path=\"" + iProject.getLocation().toOSString() + "\"");
                    userProps.add("-Doepe.adfmf.far.export.path=\"" + farFile.getAbsolutePath() + "\"");
                    // The boolean needs no quotes: the value is always "true" or "false".
                    userProps.add("-Doepe.adfmf.far.export.include.connection.details=" +
                                  String.valueOf(includeConnectionDetails));
                    userProps.add("-Doepe.bin.js.dir=\"" + binJsFolderString + "\"");
                    userProps.add("-Dadf.build.root.dir=\"" + rootFolderString + "\"");
                    userProps.add("-Doepe.adfmf.staging.relpath.fars=" + BUILD_FOLDER);
                    userProps.add("-Doepe.adfmf.applicationsrc.folder.name=\" \"");

                    if (rtZipRootPath != null) {
                        userProps.add("-Dadf.rt.zip.root=\"" + runtime.getRtZipRootPath() + "\"");
                    }

                    // Get the PublicHTML folder name from the resolver
                    String publicHtml = "ViewContent";
                    // "ViewContent" is kept unless the web root resolver returns a folder. A null
                    // root, or the project itself as root, keeps the default.
                    IResource root = IWebRootResolver.Util.getRoot(iProject);
                    if (root != null && root.getType() == IResource.FOLDER) {
                        publicHtml = root.getName();
                    }
                       
                    userProps.add("-Doepe.adfmf.publichtml.folder.name=" + publicHtml);
                    
                    List<String> libRefStrings  = getLibraryReferenceStrings(iProject);
                    int i = 0;
                    for (String libRefString : libRefStrings) {
                        // Libraries become numbered properties counted from 0 in list order, e.g.
                        // oepe.adfmf.library.0, oepe.adfmf.library.1.
                        userProps.add("-Doepe.adfmf.library." + String.valueOf(i++) + "=\"" + libRefString + "\"");
                    }
                    
                    Version platformVersion =
                        Platform.getBundle("org.eclipse.platform").getVersion();
                    if (platformVersion == null) {
                        platformVersion = new Version(0, 0, 0);
                    }
                    Version baseVersion = new Version(4, 4, 0);
                    // Platforms older than 4.4.0 get build.compiler=javac1.7. For example, 4.3.2
                    // adds it, while 4.4.0 and later do not. A null version counts as 0.0.0 and
                    // also adds it.
                    if (platformVersion.compareTo(baseVersion) < 0) {
                        userProps.add("-Dbuild.compiler=javac1.7");
                    }

                    // Use spaces to separate properties
                    String args = StringUtil.join(userProps, ' ');

                    wc.setAttribute("org.eclipse.ui.externaltools.ATTR_TOOL_ARGUMENTS", args);

                    wc.launch(ILaunchManager.RUN_MODE, null);          
                    
                    // refresh the build folder
                    getExportBuildFolder(iProject).refreshLocal(IResource.DEPTH_INFINITE, null);
                }
            }
        }
    }
    
    /**
     * 
     * @param iProject
     * @returns the list of libraries referenced directly or via user libraries on the project's classpath,
     *       never <code>null</code>
     * @throws CoreException
     */
    public static List<String> getLibraryReferenceStrings(IProject iProject) throws CoreException {
        // The result is never null. A null project, a non-Java project or one without library
        // entries yields an empty list.
        List<String> libRefStrings = new ArrayList<String>();
        if (iProject != null && iProject.hasNature(JavaCore.NATURE_ID)) {
            IJavaProject javaProject = JavaCore.create(iProject);
            if (javaProject != null) {
                IClasspathEntry[] cpEntries = javaProject.getRawClasspath();
                if (cpEntries != null) {
                    for (IClasspathEntry cpEntry : cpEntries) {
                        if (cpEntry.getEntryKind() == IClasspathEntry.CPE_LIBRARY) {
                            String libRefString = getLibraryReferenceString(iProject, cpEntry.getPath());
                            if (libRefString != null) {
                                libRefStrings.add(libRefString);
                            }
                        } else if (cpEntry.getEntryKind() == IClasspathEntry.CPE_CONTAINER) {
                            IPath containerPath = cpEntry.getPath();
                            // Handle only the USER_LIBRARY type
                            if (containerPath != null && containerPath.segmentCount() == 2 &&
                                "org.eclipse.jdt.USER_LIBRARY".equals(containerPath.segment(0))) {
                                IClasspathContainer cpContainer =
                                    JavaCore.getClasspathContainer(containerPath, javaProject);
                                if (cpContainer != null) {
                                    IClasspathEntry[] userLibCPEntries = cpContainer.getClasspathEntries();
                                    if (userLibCPEntries != null) {
                                        // Only the library entries of a user library are kept.
                                        // They are appended at the container's position in raw
                                        // classpath order.
                                        for (IClasspathEntry userLibCPEntry : userLibCPEntries) {
                                            if (userLibCPEntry.getEntryKind() == IClasspathEntry.CPE_LIBRARY) {
                                                String libRefString =
                                                    getLibraryReferenceString(iProject, userLibCPEntry.getPath());
                                                if (libRefString != null) {
                                                    libRefStrings.add(libRefString);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return libRefStrings;
    }
    
    private static String getLibraryReferenceString(IProject iProject, IPath path) {
        String libRefString = null;
        if (iProject != null && path != null) {
            String projectPath = iProject.getLocation().toOSString();
            String libPath = path.toOSString();
            // The project location is paired with the entry path as written, not resolved against
            // the project. For example, a project at /ws/App with entry /App/lib/a.jar gives
            // "/ws/App|/App/lib/a.jar" on Unix-like systems.
            libRefString = projectPath + "|" + libPath;
        }
        
        return libRefString;
    }

    /**
     * A project filter that accepts only valid FAR source projects
     *
     */
    static class FARSourceProjectFilter implements IProjectFilter {
        /**
         * Accepts exactly the projects that isValidFARSourceProject accepts.
         */
        public boolean check(IProject project) {
            return isValidFARSourceProject(project);
        }
    }
    
}
