package oracle.eclipse.tools.adf.mobile.launch;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.device.android.adb.Device;
import oracle.eclipse.tools.adf.mobile.launch.model.AdvancedOptionsInfo;
import oracle.eclipse.tools.adf.mobile.launch.model.ApplicationInfo;
import oracle.eclipse.tools.adf.mobile.launch.model.LaunchConfigurationAdapter;
import oracle.eclipse.tools.adf.mobile.launch.model.RuntimesInfo;
import oracle.eclipse.tools.adf.mobile.preferences.AndroidKeystorePreferencePage;
import oracle.eclipse.tools.adf.mobile.preferences.OMSSInstallInfo;
import oracle.eclipse.tools.adf.mobile.preferences.serializable.IOSMobileProvision;
import oracle.eclipse.tools.adf.mobile.preferences.serializable.IOSMobileProvisions;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.IOSSdkConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetUtil;
import oracle.eclipse.tools.adf.mobile.runtime.IMafBuildConfigurator;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;
import oracle.eclipse.tools.adf.mobile.util.BytesToSubprocessStreamWriter;
import oracle.eclipse.tools.adf.mobile.util.EncryptionUtils;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.LaunchUtil;
import oracle.eclipse.tools.adf.mobile.util.MafUtil;
import oracle.eclipse.tools.adf.mobile.util.SecurityUtil;
import oracle.eclipse.tools.adf.mobile.util.WindowsUtils;
import oracle.eclipse.tools.common.util.StringUtil;

import org.eclipse.ant.internal.launching.AntLaunch;
import org.eclipse.ant.internal.launching.launchConfigurations.AntLaunchDelegate;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;
import org.eclipse.debug.core.model.RuntimeProcess;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.IConsoleView;
import org.eclipse.ui.console.IOConsole;
import org.osgi.framework.Version;

/**
 * The run tab delegate for MAF. Gets the run configuration in eclipse and runs it against
 * the build.xml targets
 */
public class LaunchConfigurationDelegate1 extends LaunchConfigurationDelegate {

    /**
     * 
     * @see org.eclipse.debug.core.model.LaunchConfigurationDelegate#launch(org.eclipse.debug.core.ILaunchConfiguration, java.lang.String, org.eclipse.debug.core.ILaunch, org.eclipse.core.runtime.IProgressMonitor)
     */
    @SuppressWarnings("deprecation")
    public void launch(final ILaunchConfiguration aConfiguration, String aLaunchMode, ILaunch aLaunch, IProgressMonitor aMonitor)
        throws CoreException {

        LaunchConfigurationAdapter adapter = new LaunchConfigurationAdapter(aConfiguration, SecurityUtil.loadKeyStores());

        final ApplicationInfo applicationInfo = new ApplicationInfo();
        adapter.initializeFrom(applicationInfo);

        final RuntimesInfo runtimeInfo = new RuntimesInfo();
        adapter.initializeFrom(runtimeInfo);

        long timeStamp = System.currentTimeMillis();
        String idStamp = Long.toString(timeStamp);

        IProject assemblyProject = applicationInfo.getAssemblyProject();
        Target selectedTarget = runtimeInfo.getSelectedTarget();

        if (assemblyProject == null) {
            throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Could not get the assembly project"));
        }
        if (selectedTarget == null) {
            throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Could not get the target"));
        }

        IFolder stagingFolder = getStagingFolder(assemblyProject, selectedTarget);

        if (!stagingFolder.isAccessible()) {
            throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                                               String.format("The path %s to the target script directory no longer exists.  Perhaps the target's build scripts have been deleted or need to be synchronized from SCM?",
                                                             stagingFolder.getLocation().toOSString())));
        }

        AntLaunchDelegate antLaunchDelegate = new AntLaunchDelegate();

        ILaunchConfigurationWorkingCopy workingCopy = aConfiguration.getWorkingCopy();

        workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, "separateVM");

        IFile buildXmlFile = stagingFolder.getFile("build.xml");

        if (!buildXmlFile.isAccessible()) {
            throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
                                               String.format("The path %s to the target build script no longer exists.  Perhaps the target's build scripts have been deleted or need to be synchronized from SCM?",
                                                             buildXmlFile.getLocation().toOSString())));
        }
        workingCopy.setAttribute("org.eclipse.ui.externaltools.ATTR_LOCATION", buildXmlFile.getLocation().toOSString());

        workingCopy.setAttribute("org.eclipse.ui.externaltools.ATTR_WORKING_DIRECTORY", stagingFolder.getLocation().toOSString());

        workingCopy.setAttribute("org.eclipse.ui.externaltools.ATTR_ANT_TARGETS", createAntTargets(runtimeInfo));

        workingCopy.setAttribute("process_factory_id", "org.eclipse.ant.ui.remoteAntProcessFactory");

        IVMInstall jdk = LaunchUtil.getVMPreference();

        if (jdk != null) {
            workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_INSTALL_NAME, jdk.getName());
            workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_INSTALL_TYPE, jdk.getVMInstallType().getId());
        }

        String[] createArguments = createArguments(applicationInfo, runtimeInfo, idStamp, stagingFolder, aLaunchMode, selectedTarget);

        String args = StringUtil.join(Arrays.asList(createArguments), ' ');
        workingCopy.setAttribute("org.eclipse.ui.externaltools.ATTR_TOOL_ARGUMENTS", args);


        workingCopy.setAttribute("org.eclipse.ant.uiSET_INPUTHANDLER", true);
        workingCopy.setAttribute("org.eclipse.debug.ui.ATTR_CONSOLE_ENCODING", "UTF-8");

        AntLaunch antLaunch = new AntLaunch(workingCopy, aLaunchMode,  aLaunch.getSourceLocator());

        DebugPlugin.getDefault().getLaunchManager().addLaunch(antLaunch);

        // The ant launch replaces the original launch, which is terminated and removed.
        aLaunch.terminate();

        DebugPlugin.getDefault().getLaunchManager().removeLaunch(aLaunch);

        antLaunchDelegate.launch(workingCopy, aLaunchMode, antLaunch, aMonitor);

        // Only iOS simulator launches keep deployed target info
        if (runtimeInfo.getSelectedTarget().getPlatform().getType() == PlatformType.IOS_SIMULATOR &&
            runtimeInfo.getIosDeployTarget() == RuntimesInfo.IOSDeployTargets.SIMULATOR) {
            updateDeployedTargetInfo(applicationInfo, runtimeInfo, aLaunchMode);
        } else {
            // e.g. a debug launch to the ios simulator followed by a debug launch to an ios device:
            // hot deploy must be disabled for the assembly project then
            ensureDeployedTargetIsDisabled(applicationInfo);
        }

        if ( runtimeInfo.getSelectedTarget().getPlatform().getType() == PlatformType.UWP ) {
            passPasswordToProcessInput(antLaunch);
        }

        // Create the Console on a background thread, show it on the UI thread.
        Runnable r = new Runnable() {
            public void run() {
                showConsole(runtimeInfo, antLaunch);
            }
             
            private void showConsole(final RuntimesInfo runtimeInfo, final AntLaunch antLaunch) {
                // Gotta do this on the UI thread
                Display.getDefault().asyncExec(new Runnable() {
                    public void run() {
                        final IConsole console = findOrConsole(aConfiguration, runtimeInfo, antLaunch);
                        final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                        if (window == null || console == null ) {
                            return;
                        }
                        IWorkbenchPage page = window.getActivePage();
                        if ( page == null ) {
                            return;
                        }
                        IViewPart consoleView =  page.findView("org.eclipse.ui.console.ConsoleView");
                        if ( consoleView == null ) {
                            try {
                                consoleView = page.showView("org.eclipse.ui.console.ConsoleView");
                            } catch (PartInitException e) {
                                Activator.log(e);
                            }
                        }
                        if ( consoleView instanceof IConsoleView) {
                            console.createPage((IConsoleView)consoleView);
                            ((IOConsole)console).activate();
                            ((IConsoleView)consoleView).display(console);
                        }
                    }
                });
            }

            private IConsole findOrConsole(
                                ILaunchConfiguration configuration,
                                RuntimesInfo runtimeInfo,
                                AntLaunch antLaunch) {
                                
                try {
                    final String consoleName = getConsoleName(runtimeInfo);
                    final IConsoleManager cm = ConsolePlugin.getDefault().getConsoleManager();
    
                    IConsole logConsole = null;
                    for (IConsole console : cm.getConsoles()) {
                        if (console instanceof DeviceSystemLogConsole) {
                            if (consoleName.equals(((DeviceSystemLogConsole)console).getIdentifier())) {
                                logConsole = console;
                                break;
                            }
                        }
                    }

                    // if we found an existing console, we'll remove and re-add so that a new page will be created.
                    if (logConsole != null) {
                        cm.removeConsoles(new IConsole[] { logConsole });
                    }
                    
                    if (runtimeInfo.getSelectedTarget().getPlatform().getType() == PlatformType.IOS_SIMULATOR) {
                        String attribute = configuration.getAttribute("pathToLog", (String)null);
                        if (attribute != null) {
                            File file = new File(attribute);
                            DeviceSystemLogConsole console = 
                                    new DeviceSystemLogConsole(consoleName, null, 
                                                               runtimeInfo, applicationInfo, file,
                                                               null /* check ios simulator */);
                            console.setIdentifier(consoleName);
                            console.clearConsole();
                            cm.addConsoles(new IConsole[] { console });
                            return console;
                        } else {
                            return null;
                        }
                    }
                    
                    DeviceSystemLogConsole console = new DeviceSystemLogConsole(consoleName, null, runtimeInfo, applicationInfo, null, antLaunch);
                    console.setIdentifier(consoleName);
                    console.clearConsole();
                    cm.addConsoles(new IConsole[] { console });
                    return console;
                    
                } catch (CoreException ce) {
                    Activator.log(ce);
                    return null;
                }
                    
            }

            private String getConsoleName(RuntimesInfo runtimeInfo) {
                String name = "iOS Console";
                if (runtimeInfo.getSelectedTarget().getPlatform().getType() == PlatformType.ANDROID) {
                    if (runtimeInfo.getAndroidDeviceTarget() != null) {
                        name = runtimeInfo.getAndroidDeviceTarget().getId();
                    } else {
                        name = "Android Console";
                    }
                }
                else if (runtimeInfo.getSelectedTarget().getPlatform().getType() == PlatformType.UWP)
                    name = "Windows Console";
                return name;
            }
        };
        Thread background = new Thread(r);
        background.setDaemon(true);
        background.start();

        // Complete launch configuration work on worked
        aMonitor.worked(1);
    }

    /**
     * Pass the password to stdin if needed by the underlying process 
     * @param antLaunch
     */
    private void passPasswordToProcessInput(AntLaunch antLaunch) {
        byte [] bytes = null;
        char [] chars = null;
        String pw = WindowsUtils.getCertificatePassword();
        if ( pw != null ) {
            chars = pw.toCharArray();
            
            for (IProcess process : antLaunch.getProcesses()) {
                if (process instanceof RuntimeProcess) {
                    try {
                        Method method = RuntimeProcess.class.getDeclaredMethod("getSystemProcess");
                        method.setAccessible(true); 
                        Process systemProcess = (Process) method.invoke(process);    
                        
                        // systemProcess might be null at this point; the password is then not
                        // passed to the process.
                        if (systemProcess == null) {
                            System.out.println("systemProcess is null for " + process);
                        }
                        else {
                            CharBuffer charBuffer = CharBuffer.wrap(chars);
                            Charset utf8Charset = Charset.forName("UTF-8");
                            ByteBuffer byteBuffer = utf8Charset.encode(charBuffer);
                            
                            BytesToSubprocessStreamWriter processStreamWriter = new BytesToSubprocessStreamWriter();
                            // copy only the encoded bytes, then wipe the intermediate buffers
                            bytes = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit());
                            Arrays.fill(charBuffer.array(), '\u0000');
                            EncryptionUtils.zeroByteBuffer(byteBuffer.array());
                            try {
                                processStreamWriter.write(systemProcess, bytes);
                            } finally {
                                EncryptionUtils.zeroByteBuffer(bytes);
                                EncryptionUtils.zeroCharBuffer(chars);
                            }
                        }
                    } catch (Exception e) {
                        Activator.log(e);
                    }
                }
            }             
        }
    }

    private IFolder getStagingFolder(IProject assemblyProject, Target selectedTarget) {
        // we have special downloaded uwp target location for windows platform
        if (selectedTarget.getPlatform().getType() == PlatformType.UWP) {
            return assemblyProject.getFolder( new Path ( selectedTarget.getStagingDir() ).append ("bin/scripts/UWP"));
        }
        
        return assemblyProject.getFolder( new Path ( selectedTarget.getStagingDir() ).append ("bin"));
    }

    private String createAntTargets(RuntimesInfo runtimeInfo) {
        if (runtimeInfo.getSelectedTarget().getPlatform().getType() == PlatformType.ANDROID) {
            if (runtimeInfo.isEnablePackageDeployOnly()) {
                return "build,dist";    
            }
        } else if(runtimeInfo.getSelectedTarget().getPlatform().getType() == PlatformType.UWP ) {
            return "clean,init,build";
        }
        return "build,deploy";
    }

    private void ensureDeployedTargetIsDisabled(ApplicationInfo applicationInfo) {
        IProject assemblyProject = applicationInfo.getAssemblyProject();
        DeployedTargetStore.getInstance().disableHotDeploy(assemblyProject);
    }

    private void updateDeployedTargetInfo(ApplicationInfo applicationInfo, RuntimesInfo runtimeInfo, String aLaunchMode) {
        IProject assemblyProject = applicationInfo.getAssemblyProject();
        DeployedTargetStore.getInstance().update(assemblyProject, applicationInfo, runtimeInfo, aLaunchMode);
    }

    private String[] createArguments(ApplicationInfo applicationInfo, RuntimesInfo runtimeInfo,
                                     String idStamp, IFolder stagingFolder, 
                                     String launchMode, Target selectedTarget) throws CoreException {

        List<IProject> projects = applicationInfo.getProjects();

        List<String> arguments = new ArrayList<String>();

        arguments.add("\"-Dbasedir=" + stagingFolder.getLocation().toOSString() + "\"");

        arguments.add("-Dorg.eclipse.ant.core.ANT_PROCESS_ID=" + idStamp);

        for (int i = 0; i < projects.size(); i++) {
            String projectPath = projects.get(i).getLocation().toOSString();
            arguments.add("\"-Doepe.adfmf.assembly.project.dir." + Integer.toString(i+1) + "=" + projectPath + "\"");
        }

        addJarReferences(applicationInfo, arguments);
        
        String adfmfMode = "-Doepe.adfmf.build.mode=";
        String mode;
        if ("run".equals(launchMode)) {
            adfmfMode += "release";
            mode = "release";
        } else if ("debug".equals(launchMode)) {
            adfmfMode += "debug";
            mode = "debug";
        } else {
            throw new IllegalArgumentException(String.format("Mode %s is not supported for MAF runtime launch", 
                                                             launchMode));
        }
        
        arguments.add(adfmfMode);
        arguments.add("-Doepe.adfmf.compile.far.java=false");
        arguments.add("-Doepe.user.config.override.profile=ide");
        
        arguments.add("\"-Dadf.deploy.bundle.identifier=" + applicationInfo.getDeployBundleId() + "\"");
        arguments.add("\"-Dadf.deploy.assembly.project.name=" + applicationInfo.getAssemblyProject().getName() + "\"");
        createCordovaPluginToolsDir(runtimeInfo, selectedTarget, arguments);

        if (selectedTarget.getPlatform().getType() == PlatformType.IOS_SIMULATOR) {
            createIosArguments(runtimeInfo, launchMode, selectedTarget, arguments);
        }

        if (selectedTarget.getPlatform().getType() == PlatformType.ANDROID) {
            createAndroidArguments(runtimeInfo, launchMode, selectedTarget, arguments);
        }

        if (selectedTarget.getPlatform().getType() == PlatformType.UWP) {

            IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE.getRuntime(selectedTarget);
            IMafBuildConfigurator adapter = runtime.getAdapter(IMafBuildConfigurator.class);
            if (adapter == null) {
                throw new CoreException( 
                   new Status( IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Could not recreate windows target") );
            }
            
            Properties props = new Properties();
            props.put("buildMode", mode);
            props.put("bundleId", applicationInfo.getDeployBundleId());
            StringWriter strWriter = new StringWriter();
            PrintWriter propsWriter = new PrintWriter(strWriter);
            for (String name : props.stringPropertyNames()) {
                propsWriter.println(name + "=" + props.getProperty(name));
            }
            propsWriter.flush();
            // recreate Windows Target folder
            adapter.createTarget(applicationInfo.getAssemblyProject(), selectedTarget, strWriter.getBuffer().toString());

            // Windows Runtime specific build arguments
            createWindowsArguments(runtimeInfo, applicationInfo, selectedTarget, arguments);
        }
        
        if (runtimeInfo.isEnablePackageDeployOnly()) {
            arguments.add(String.format("-Doepe.package.deploy.only=true"));
        }
        
        if (runtimeInfo.isEnableOmss()) {
            arguments.add(String.format("-Doepe.omss.enabled=true"));
        }
        
        OMSSInstallInfo omssInstallInfo = SecurityUtil.loadOMSSInstallInfoFromPrefs();
        if ( omssInstallInfo != null ) {
            String installDir = omssInstallInfo.getOmssInstallDir();
            if ( installDir != null ) {
                if ( !installDir.endsWith("/") ) {
                    installDir = installDir + "/";
                }
                arguments.add(String.format("\"-Dc14n.exe=%sbin/c14n\"",installDir));
            }
        }

        return arguments.toArray(new String[0]);
    }

    private void createWindowsArguments(RuntimesInfo runtimeInfo, 
                                        ApplicationInfo applicationInfo,
                                        Target aSelectedTarget,
                                        List<String> aArguments) {
        
        IProject assemblyProject = applicationInfo.getAssemblyProject();
        // Path to build propertie file
        IFile buildPropertieIFile = 
            assemblyProject.getFile( 
                                    ( new Path ( aSelectedTarget.getStagingDir() )
                                        .append ("profile/ide/build.properties") ) );
        
        aArguments.add("\"-Dbuild.properties="+  FileUtil.getPortableAbsPath(buildPropertieIFile.getLocation().toFile()) + "\"");
        
        // Deploy as a package, or else to the local machine
        if ( runtimeInfo.isEnableWinPackageDeployOnly() ) {
            aArguments.add("\"-Dbuild.options.deploy.target=Package\"");
            aArguments.add("\"-Doepe.options.output.package.dir=" + 
                FileUtil.getPortableAbsPath(new File( runtimeInfo.getWindowsPackageOutputDir() )) + "\"");
        }
        else {
            aArguments.add("\"-Dbuild.options.deploy.target=Local Machine\"");
        }
    }
    
    private void createCordovaPluginToolsDir(RuntimesInfo runtimeInfo, Target selectedTarget, List<String> arguments) {
        IPath stateLocation = Activator.getDefault().getStateLocation();

        // this is the location for all deployed artifacts
        File deployCacheDir = stateLocation.append("d").toFile();
        deployCacheDir.mkdirs();
        
        // under this we'll make a per-runtime-version cache, so that when the
        // runtime version is updated, any stale artifacts are ignored
        Version version = selectedTarget.getMafRuntimeConfiguration().getVersion();
        File cordovaPluginToolsDir = new File(deployCacheDir, String.format("c_%d.%d.%d", version.getMajor(), version.getMinor(), version.getMicro()));
        cordovaPluginToolsDir.mkdirs();
        
        arguments.add(createQuotedArgument("oepe.cordova.tools.root", cordovaPluginToolsDir.getAbsolutePath()));
    }

    private static void addJarReferences(ApplicationInfo appinfo, List<String> arguments) {
        IMobileAssembly mobileAssembly = appinfo.getMobileAssembly();
        Map<String, List<String>> userLibBuildProperties = MafUtil.getAllProjectsUserLibs(mobileAssembly);
        List<String> userLibPropertiesAsStr = MafUtil.getUserLibProperties(userLibBuildProperties);
        int nNumJars;
        nNumJars = userLibPropertiesAsStr.size();
        String neededJar;
        
        for ( int index = 0; index < nNumJars; index++) {
            neededJar = userLibPropertiesAsStr.get(index);
            
            neededJar = "\"-D"+neededJar + "\"";
            arguments.add(neededJar);
        }
    }

    @Override
    protected IProject[] getBuildOrder(ILaunchConfiguration configuration, String mode) throws CoreException {
        LaunchConfigurationAdapter adapter = new LaunchConfigurationAdapter(configuration, null);
        ApplicationInfo applicationInfo = new ApplicationInfo();
        adapter.initializeFrom(applicationInfo);
        return applicationInfo.getProjects().toArray(new IProject[0]);
    }
    
    @Override
    protected IProject[] getProjectsForProblemSearch(ILaunchConfiguration configuration, String mode) throws CoreException {
        return getBuildOrder(configuration, mode);
    }

    private void createAndroidArguments(RuntimesInfo runtimeInfo, String launchMode, Target selectedTarget, List<String> arguments) throws CoreException {

        if (runtimeInfo.getAndroidPackageOutputDir() != null && !runtimeInfo.getAndroidPackageOutputDir().trim().isEmpty()) {
            arguments.add("\"-Dandroid.deploy.distribution.package.outputdir=" + runtimeInfo.getAndroidPackageOutputDir() + "\"");
        }
        
        createSDKDerivedArguments(runtimeInfo, launchMode, selectedTarget, arguments);
        createMafRuntimeDerivedArguments(runtimeInfo, launchMode, selectedTarget, arguments);
        createAndroidSigningArgs(runtimeInfo, launchMode, selectedTarget, arguments);
        createDeviceTargetArgument(runtimeInfo,  arguments);
        createAndroidAdvancedOptionsArguments(runtimeInfo, arguments);
    }

    private void createAndroidAdvancedOptionsArguments(RuntimesInfo runtimeInfo, List<String> arguments) {
        AdvancedOptionsInfo advancedOptionsInfo = runtimeInfo.getAdvancedOptionsInfo();
        arguments.add(createQuotedArgument("oepe.maf.android.minSdkVersion", advancedOptionsInfo.getMinSdkVersion() + "" ));
        arguments.add(createQuotedArgument("oepe.maf.android.targetSdkVersion", advancedOptionsInfo.getTargetSdkVersion() + "" ));
        arguments.add(createQuotedArgument("oepe.maf.android.versionCode", advancedOptionsInfo.getVersionCode() + "" ));
         
        arguments.add(createQuotedArgument("java.source", getVersion(advancedOptionsInfo.getSourceFiles())));
        arguments.add(createQuotedArgument("java.target", getVersion(advancedOptionsInfo.getClassFiles())));
        arguments.add(createQuotedArgument("oepe.maf.android.zipAlignment", advancedOptionsInfo.getZipAlignmentNumber()));
        arguments.add(createQuotedArgument("oepe.maf.android.preferredStorage", advancedOptionsInfo.getPreferredStorage()));
    }

    private String getVersion(String selection) {
        if (selection == null)
            return "1.6";
        if (selection.equals("Default"))
            return "1.6";
        else
            return selection;
    }

    private void createMafRuntimeDerivedArguments(RuntimesInfo runtimeInfo, String launchMode, Target selectedTarget, List<String> arguments) {
        IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE.getRuntime(selectedTarget);
        if (runtime == null) {
           throw new IllegalStateException("Target: " + selectedTarget.getMafRuntimeConfiguration().toString());
        }
        try {
            String rtZipRootPath = runtime.getRtZipRootPath();
            if (rtZipRootPath != null) {
                arguments.add(createQuotedArgument("adf.rt.zip.root", rtZipRootPath));    
            }
            String rtRuntimeRoot = runtime.getRtRuntimeRoot();
            if (rtRuntimeRoot != null) {
                arguments.add(createQuotedArgument("adf.rt.runtime.root", rtRuntimeRoot));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void createSDKDerivedArguments(RuntimesInfo runtimeInfo, String launchMode, Target selectedTarget, List<String> arguments) {
        Platform platform = selectedTarget.getPlatform();
        if ( platform != null ){
            if ( platform.getType() == PlatformType.ANDROID ) {
                arguments.add(String.format("-Dtarget=%s", AdfmfTargetUtil.calcUnqualifiedId(platform, true)));    
            }
            
            EObject eContainer = platform.eContainer();
            if ( eContainer instanceof SDK ) {
                SDK sdk = (SDK)eContainer;
                java.net.URI location = sdk.getLocation();
                File sdkLocation = FileUtil.uri2File(location);
                if ( sdkLocation == null || !sdkLocation.exists()) {
                    throw new IllegalStateException((sdkLocation == null ? String.valueOf(location) : sdkLocation.getAbsolutePath()) + " does not exists.");
                }
                arguments.add(createQuotedArgument("sdk.dir", sdkLocation.getAbsolutePath()));
            }
        }
    }

    private void createDeviceTargetArgument(RuntimesInfo runtimeInfo, List<String> arguments) {
        Device androidDeviceTarget = runtimeInfo.getAndroidDeviceTarget();
        if (androidDeviceTarget != null) {
            String id = androidDeviceTarget.getId();
            if (id != null) {
                arguments.add(String.format("\"-Dmaf.deploy.device.id=%s\"", id));
            }
        }
    }

    private void createAndroidSigningArgs(RuntimesInfo runtimeInfo, String launchMode, Target selectedTarget, List<String> arguments) throws CoreException {
        String keyStore = null;
        String keyAlias = null;
        String keyStorePassword = null;
        String keyAliasPassword = null;
        List<String> signingArgs = null;
        try {
            AndroidKeystorePreferencePage.AndroidKeyStore androidKeyStore = runtimeInfo.getAndroidKeyStore();
            if ( androidKeyStore == null) {
                throw new CoreException( 
                   new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "No runtime keystore") );
            }
            File keyStoreFile = FileUtil.uri2File(androidKeyStore.getKeyStoreLocation());
            if ( keyStoreFile == null || !keyStoreFile.isFile()) {
                throw new CoreException( 
                    new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
                               "Key store " + androidKeyStore.getKeyStoreLocation().toString() +  " doesn't exist or isn't a file") );
            }
            keyStore = keyStoreFile.getAbsolutePath();

            keyStorePassword = androidKeyStore.getKeyStorePassword();

            keyAlias = runtimeInfo.getAndroidKeyAlias();

            if (keyAlias == null) {
                throw new CoreException( 
                    new Status( IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Key alias is missing") );
            }

            keyAliasPassword = androidKeyStore.getAliasAndPassword().get(keyAlias);

            signingArgs = addKeyStoreArgs(keyStore, keyStorePassword, keyAlias, keyAliasPassword);

        } catch (CoreException ce) {
            if (!"debug".equals(launchMode)) {
               throw ce;
            }
            signingArgs = createDebugKeystoreInfo(selectedTarget);
        }

        if (signingArgs == null) {
           throw new CoreException( 
               new Status(
                   IStatus.ERROR, 
                   "oracle.eclipse.tools.adf.mobile", 
                   "Couldn't find signing alias for android bundle") );
        }

        arguments.addAll(signingArgs);
    }

    private void createIosArguments(RuntimesInfo runtimeInfo, String launchMode, Target selectedTarget, List<String> arguments) {
        RuntimesInfo.IOSDeployTargets iosDeployTarget = runtimeInfo.getIosDeployTarget();
        if (iosDeployTarget == null) {
            iosDeployTarget = RuntimesInfo.IOSDeployTargets.SIMULATOR;
        }

        AdvancedOptionsInfo advancedOptionsInfo = runtimeInfo.getAdvancedOptionsInfo();
        if (advancedOptionsInfo != null) {
            arguments.add(createQuotedArgument("oepe.ios.min.target.version", advancedOptionsInfo.getMinIosVersion() + "" ));
        }
        switch (iosDeployTarget) {
        case SIMULATOR:
            arguments.add("-Dadf.deploy.target.name=iphonesimulator");
            
            String userName = System.getProperty("user.name");
            arguments.add(createQuotedArgument("ios.sim.root", String.format("/Users/%s/Library/Application Support/iPhone Simulator", userName)));
            
            if (runtimeInfo.getIosSimulatorInfo() != null) {
                arguments.add(String.format("\"-Doepe.ios.sim.version=%s\"", runtimeInfo.getIosSimulatorInfo().getVersion()));
                arguments.add(String.format("\"-Doepe.ios.sim.id=%s\"", runtimeInfo.getIosSimulatorInfo().getId()));
            }
            
            break;
        case ITUNES:
        case IOS_DISTRIBUTION_PACKAGE:
            arguments.add("-Dadf.deploy.target.name=iphoneos");
            IOSMobileProvisions iosMobileProvisions = SecurityUtil.loadIosMobileProvisions();
            if (iosMobileProvisions == null) {
                throw new IllegalArgumentException("A mobile provision must be configured to deploy to iTunes");
            }
            IOSMobileProvision mobileProvision = iosMobileProvisions.find(runtimeInfo.getIosMobileProvision());
            if (mobileProvision == null) {
                throw new IllegalArgumentException("A mobile provision must be configured to deploy to iTunes");
            }
            arguments.add("\"-Dadf.deploy.code.sign.identity=" + mobileProvision.getCertificateAlias() + "\"");
            arguments.add("\"-Dadf.deploy.code.sign.profile.name=" + mobileProvision.getProvisionProfileName() + "\"");
            arguments.add("\"-Dadf.deploy.team.identifier=" + mobileProvision.getTeam() + "\"");
            
            File mpFile = FileUtil.uri2File(mobileProvision.getLocation());
            if (mpFile != null){
                arguments.add("\"-Dadf.deploy.mobileprovision.path=" + mpFile.getAbsolutePath() + "\"");
            }
            if ( iosDeployTarget == RuntimesInfo.IOSDeployTargets.ITUNES) {
                String itunesDeployPath = ((IOSSdkConfiguration) selectedTarget.getSdk().getConfiguration()).getItunesDeployPath();
                if (itunesDeployPath == null || !(new File(itunesDeployPath)).isDirectory()) {
                    throw new IllegalStateException("Invalid iTunes Auto-deploy Directory Path: " + itunesDeployPath);
                }

                arguments.add("\"-Dios.deploy.itunes.target.dir=" + itunesDeployPath + "\"");    
            }
            //package path
            if (runtimeInfo.getIosPackageOutputDir() != null && !runtimeInfo.getIosPackageOutputDir().trim().isEmpty()) {
                arguments.add("\"-Dios.deploy.distribution.package.outputdir=" + runtimeInfo.getIosPackageOutputDir() + "\"");
            }
            break;

        default:
            break;
        }
        createxCodeLocationAgruments(runtimeInfo, arguments);
        createSimulatorArguments(runtimeInfo, arguments);
        createDeviceOrientationArguments(runtimeInfo, arguments);
        createSDKDerivedArguments(runtimeInfo, launchMode, selectedTarget, arguments);
        createMafRuntimeDerivedArguments(runtimeInfo, launchMode, selectedTarget, arguments);
    }

    private void createxCodeLocationAgruments(RuntimesInfo runtimeInfo, List<String> arguments) {
        java.net.URI location = runtimeInfo.getSelectedTarget().getSdk().getLocation();
        File xcodebuildFile = new File(FileUtil.uri2File(location), "Contents/Developer/usr/bin/xcodebuild");
        File xcrunFile = new File(FileUtil.uri2File(location), "Contents/Developer/usr/bin/xcrun");
        File simctlFile = new File(FileUtil.uri2File(location), "Contents/Developer/usr/bin/simctl");
        File instrumentsFile = new File(FileUtil.uri2File(location), "Contents/Developer/usr/bin/instruments"); 
        File simFile = null;
        // the simulator location depends on the MAF runtime version
        if (runtimeInfo.getSelectedTarget().getMafRuntimeConfiguration().getVersion().compareTo(new Version("2.0.1")) <= 0) {
            simFile = new File(FileUtil.uri2File(location), "Contents/Developer/Platforms/iPhoneSimulator.platform/Developer/Applications/iPhone Simulator.app/Contents/MacOS/iPhone Simulator");
        } else if (runtimeInfo.getSelectedTarget().getMafRuntimeConfiguration().getVersion().compareTo(new Version("2.3.0")) < 0 ) {
            simFile = new File(FileUtil.uri2File(location), "Contents/Developer/Applications/iOS Simulator.app");
        } else {
            simFile = new File(FileUtil.uri2File(location), "Contents/Developer/Applications/Simulator.app");
        }
        if (xcodebuildFile != null && xcodebuildFile.exists()) {
            arguments.add("\"-Dxcodebuild.exe=" + xcodebuildFile.getAbsolutePath() + "\"");
        }
        if (xcrunFile != null && xcrunFile.exists()) {
            arguments.add("\"-Dxcrun.exe=" + xcrunFile.getAbsolutePath() + "\"");
        }
        if (simFile != null) {
            arguments.add("\"-Dios.sdk.simulator.exe=" + simFile.getAbsolutePath() + "\"");
        }
        if (simctlFile != null && simctlFile.exists()) {
            arguments.add("\"-Dsimctl.exe=" + simctlFile.getAbsolutePath() + "\"");
        }
        if (instrumentsFile != null && instrumentsFile.exists()) {
            arguments.add("\"-Dinstruments.exe=" + instrumentsFile.getAbsolutePath() + "\"");
        }
    }

    private void createSimulatorArguments(RuntimesInfo runtimeInfo, List<String> arguments) {
        AdvancedOptionsInfo optionsInfo = runtimeInfo.getAdvancedOptionsInfo();
        if (optionsInfo.getTargetFamily()!= null) {
            arguments.add("\"-Dios.device.targetFamily=" + optionsInfo.getTargetFamilyNumbers() + "\"");
        }
        if (optionsInfo.getXcodeBuildOptions()!= null && !optionsInfo.getXcodeBuildOptions().trim().equals("")) {
            arguments.add("\"-Doepe.ios.xcodebuild.additional.options=" + optionsInfo.getXcodeBuildOptions() + "\"");
        }
        if (optionsInfo.isDisableAts()) {
            arguments.add("\"-Doepe.ios.disable.ats=" + optionsInfo.isDisableAts() + "\"");
        }
    }

    private void createDeviceOrientationArguments(RuntimesInfo runtimeInfo, List<String> arguments) {
        AdvancedOptionsInfo optionsInfo = runtimeInfo.getAdvancedOptionsInfo();
        if(optionsInfo.isIpadLandscapeLeftSelected()){
            arguments.add("\"-Dios.device.orientation.IpadLandscapeLeft=true\"");
        }
        if(optionsInfo.isIpadLandscapeRightSelected()){
            arguments.add("\"-Dios.device.orientation.IpadLandscapeRight=true\"");
        }
        if(optionsInfo.isIpadPortraitSelected()){
            arguments.add("\"-Dios.device.orientation.IpadPortrait=true\"");
        }
        if(optionsInfo.isIpadPortraitUpsideDownSelected()){
            arguments.add("\"-Dios.device.orientation.IpadPortraitUpsideDown=true\"");
        }
        if(optionsInfo.isIphoneLandscapeLeftSelected()){
            arguments.add("\"-Dios.device.orientation.IphoneLandscapeLeft=true\"");
        }
        if(optionsInfo.isIphoneLandscapeRightSelected()){
            arguments.add("\"-Dios.device.orientation.IphoneLandscapeRight=true\"");
        }
        if(optionsInfo.isIphonePortraitSelected()){
            arguments.add("\"-Dios.device.orientation.IphonePortrait=true\"");
        }
        if(optionsInfo.isIphonePortraitUpsideDownSelected()){
            arguments.add("\"-Dios.device.orientation.IphonePortraitUpsideDown=true\"");
        }
    }

    private List<String> addKeyStoreArgs(String keyStore, String keyStorePassword, String keyAlias, String keyAliasPassword) {
        List<String> arguments = new ArrayList<String>();
        arguments.add(createKeyStoreArgument(keyStore));
        if (keyStorePassword != null) {
            arguments.add(createKeyStorePasswordArgument(keyStorePassword));
        }
        arguments.add(createKeyAliasArgument(keyAlias));
        if (keyAliasPassword != null) {
            arguments.add(createKeyAliasPasswordArgument(keyAliasPassword));
        }
        return arguments;
    }

    private String createKeyAliasPasswordArgument(String keyAliasPassword) {
        return createPropertyFileArgument("key.alias.password", keyAliasPassword);
    }

    private String createKeyAliasArgument(String keyAlias) {
        return String.format("\"-D%s=%s\"", "key.alias", keyAlias);
    }

    private String createKeyStorePasswordArgument(String keyStorePassword) {
        return createPropertyFileArgument("key.store.password", keyStorePassword);
    }

    private String createKeyStoreArgument(String keyStore) {
        return String.format("\"-D%s=%s\"", "key.store", keyStore);
    }
   
    /**
     * A password goes to Ant in a property file that only the user can read, and not on the build
     * process's command line, where other local users could read it.
     */
    private String createPropertyFileArgument(String aKey, String aValue) {
        try {
            File file = Files.createTempFile("maf-build", ".properties").toFile();
            file.deleteOnExit();
            Properties props = new Properties();
            props.setProperty(aKey, aValue);
            try (OutputStream out = Files.newOutputStream(file.toPath())) {
                props.store(out, null);
            }
            return String.format("-propertyfile \"%s\"", file.getAbsolutePath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String createQuotedArgument(String aKey, String aValue) {
        return String.format("\"-D%s=%s\"", aKey, aValue);
    }

    /**
     * 
     * @param selectedTarget
     * @return signing related arguments for use by ant build, null means missing alias
     */
    private List<String> createDebugKeystoreInfo(Target selectedTarget) {

        SDK sdk = selectedTarget.getSdk();
        if (sdk != null) {

            List<String> signingArgs = new ArrayList<String>(4);



            SDKConfiguration configuration = sdk.getConfiguration();
            if (configuration instanceof AndroidSdkConfiguration) {
                java.net.URI keyStoreLocation = ((AndroidSdkConfiguration)configuration).getKeyStoreLocation();
                if (keyStoreLocation != null) {
                    File keyStore = FileUtil.uri2File(keyStoreLocation);
                    if (keyStore != null && keyStore.isFile()) {
                        signingArgs.add(createKeyStoreArgument(keyStore.getAbsolutePath()));

                        String keyStorePassword = ((AndroidSdkConfiguration) configuration).getKeyStorePassword();
                        if (keyStorePassword != null)
                            signingArgs.add(createKeyStorePasswordArgument(keyStorePassword));

                        String keyAlias = ((AndroidSdkConfiguration) configuration).getKeyAlias();
                        if (keyAlias == null) {
                            // can't sign
                            return null;
                        }
                        signingArgs.add(createKeyAliasArgument(keyAlias));

                        String keyAliasPassword = ((AndroidSdkConfiguration) configuration).getKeyAliasPassword();
                        if (keyAliasPassword != null)
                            signingArgs.add(createKeyAliasPasswordArgument(keyAliasPassword));

                        return signingArgs;
                    }
                }
            }
        }
        List<String> signingArgs = new ArrayList<String>(1);
        signingArgs.add("\"-Doepe.adfmf.build.autogen.keystore=true\"");
        return signingArgs;
    }
}
