/*
 * Translates between Eclipse launch-configuration attributes and the ApplicationInfo and
 * RuntimesInfo models. apply copies model values into the configuration, and the two
 * initializeFrom methods read them back. Every write goes through a cast to
 * ILaunchConfigurationWorkingCopy and is skipped when the configuration is not a working copy.
 * Every read logs a CoreException and falls back to null, false or a model default. The selected
 * target's platform type decides which group of platform attributes apply writes. Attributes for
 * other platforms are left as they were.
 */
package oracle.eclipse.tools.adf.mobile.launch.model;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.device.android.adb.Device;
import oracle.eclipse.tools.adf.mobile.launch.model.ApplicationInfo.ApplicationAssemblyType;
import oracle.eclipse.tools.adf.mobile.launch.model.RuntimesInfo.IOSDeployTargets;
import oracle.eclipse.tools.adf.mobile.launch.model.RuntimesInfo.SimulatorInfo;
import oracle.eclipse.tools.adf.mobile.preferences.AndroidKeystorePreferencePage.AndroidKeyStore;
import oracle.eclipse.tools.adf.mobile.preferences.AndroidKeystorePreferencePage.AndroidKeyStores;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;
import oracle.eclipse.tools.adf.mobile.util.MobileSDKUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.osgi.framework.Version;

/**
 * Keeps no state of its own beyond the wrapped configuration, the keystore registry and one shared
 * SimulatorInfo, so the launch configuration is the only persistent store.
 */
public class LaunchConfigurationAdapter {

  /**
   * May be a read-only configuration or a working copy. Only a working copy accepts the writes
   * made by the setters.
   */
  private ILaunchConfiguration configuration;
  /**
   * Registry used to turn a stored keystore URI string back into an AndroidKeyStore in
   * getAndroidKeyStore.
   */
  private AndroidKeyStores androidKeyStores;
  /**
   * One mutable instance that getIosSimulatorInfo fills from stored attributes and returns, so
   * every caller of that getter receives this same object.
   */
  private SimulatorInfo defaultInfo;

  /**
   * Key of a boolean attribute, written by setEnableOmss and read by isEnableOmss.
   */
  private static final String ENABLE_OMSS="enable.omss";
  /**
   * Key of the Android package-deploy-only flag. The Windows flag uses its own key,
   * enableWinPackageDeployOnly.
   */
  private static final String ENABLE_PACKAGE_DEPLOY_ONLY="enablePackageDeployOnly";

  /**
   * Starts the shared simulator info at version "7.1" with no id. getIosSimulatorInfo reports that
   * version until a stored iosSimulatorInfoVersion replaces it.
   */
  public LaunchConfigurationAdapter(ILaunchConfiguration configuration, AndroidKeyStores androidKeyStores) {
    super();
    this.configuration = configuration;
    this.androidKeyStores = androidKeyStores;
    defaultInfo = new SimulatorInfo();
    defaultInfo.setVersion("7.1");
  }

  public ILaunchConfiguration getConfiguration() {
    return configuration;
  }

  /**
   * Returns OEPE_METADATA when no assemblyType attribute is stored. Returns null only when reading
   * the attribute fails.
   */
  public ApplicationAssemblyType getAssemblyType() {
    try {
      // The stored string is the enum constant's name(), as written by setAssemblyType, so valueOf
      // can parse it back.
      String name = configuration.getAttribute("assemblyType", ApplicationAssemblyType.OEPE_METADATA.name());
      return ApplicationAssemblyType.valueOf(name);
    } catch (CoreException e) {
      Activator.log(e);
    }
    return null;
  }

  /**
   * A null type is ignored rather than written, so any earlier stored type stays in place.
   */
  public void setAssemblyType(ApplicationAssemblyType assemblyType) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      if (assemblyType != null) {
        ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("assemblyType", assemblyType.name());
      }
    }
  }

  /**
   * A stored project name wins. Without one, the method falls back to the single mobile assembly
   * in the workspace.
   */
  public IProject getAssemblyProject() {
    try {
      // The workspace root returns a project handle for any name, so the result can name a project
      // that is closed or does not exist. Callers such as setSimulatorLocation check
      // isAccessible().
      String projectName = configuration.getAttribute("assemblyProject", (String)null);
      if (projectName != null) {
        return ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
      } else {
        // With zero or with two or more assemblies there is no unambiguous choice, so the method
        // returns null.
        Collection<? extends IMobileAssembly> mobiles = OEPEMetadataUtil.getMobileAssemblies();
        if (mobiles.size() == 1) {
          IMobileAssembly next = mobiles.iterator().next();
          return OEPEMetadataUtil.getProject(next);
        }
      }
    } catch (CoreException ce) {
      Activator.log(ce);
    }
    return null;
  }

  /**
   * Returns null when the project has no loadable metadata. Otherwise returns the metadata's
   * mobile assembly, which may itself be null.
   */
  public static IMobileAssembly getMobileAssembly(IProject project) {
    IMetadata metadata = OEPEMetadataUtil.loadMetadata(project);
    return metadata == null ? null : metadata.getMobileAssembly();
  }

  /**
   * Always a new empty list. initializeFrom passes it to initProjects, so no custom projects are
   * ever restored from the configuration.
   */
  public List<IProject> getCustomProjects() {
    return new ArrayList<IProject>();
  }

  /**
   * Resolves the stored selectedRuntimeId against the given targets. A stored id that matches no
   * target returns null instead of falling back to another target.
   */
  public Target getSelectedTarget(Targets targetsRoot) {
    try {
      String id = configuration.getAttribute("selectedRuntimeId", (String)null);
      if (id != null) {
        // With an id stored but no targets available, nothing can match.
        if (targetsRoot == null) {
          return null;
        }
        // Example: with targets whose ids are a and b and a stored id of b, the second target is
        // returned. A stored id of c returns null.
        for (Target next : targetsRoot.getTarget()) {
          if (next.getId().equals(id)) {
            return next;
          }
        }
      } else {
        // No target configured, check if there only one. If there is only one use it.
        if (targetsRoot != null
            && targetsRoot.getTarget().size() == 1) {
          return targetsRoot.getTarget().get(0);
        }
      }
    } catch (CoreException e) {
      Activator.log(e);
    }
    return null;
  }

  /**
   * Stores only the project name. getAssemblyProject resolves the name against the workspace again
   * on every call. A null project leaves the old name in place.
   */
  public void setAssemblyProject(IProject assemblyProject) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      if (assemblyProject != null) {
        ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("assemblyProject", assemblyProject.getName());
      }
    }
  }

  /**
   * Unlike most setters here, null is written through. This clears the stored id, so
   * getSelectedTarget falls back to auto-picking the only target.
   */
  public void setSelectedTarget(Target selectedTarget) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("selectedRuntimeId",
                                                                    selectedTarget != null ? selectedTarget.getId() : null);
    }
  }

  /**
   * Order matters: the assembly project is stored before the platform branch, because
   * setSimulatorLocation reads it back through getAssemblyProject to find build.properties.
   */
  public void apply(ApplicationInfo applicationInfo, RuntimesInfo runtimeInfo) {
    setAssemblyType(applicationInfo.getAssemblyType());
    setAssemblyProject(applicationInfo.getAssemblyProject());
    // Written on every apply, whether or not a target is selected.
    setDeployBundleId(applicationInfo);

    // Every platform-specific attribute depends on the selected target's platform type. Without a
    // target, only the target id is cleared.
    if (runtimeInfo.getSelectedTarget() != null) {
      setSelectedTarget(runtimeInfo.getSelectedTarget());
      setEnableOmss(runtimeInfo);

      // The iOS branch is entered only for the IOS_SIMULATOR platform type. Hot-deploy,
      // provisioning and output-dir values are saved only through this path.
      if (runtimeInfo.getSelectedTarget().getPlatform().getType() == PlatformType.IOS_SIMULATOR) {
        if (runtimeInfo.getIosSimulatorInfo() != null) {
            setIosSimulatorInfo(runtimeInfo.getIosSimulatorInfo());
        }
        setSimulatorLocation(runtimeInfo);
        setIosDeployTarget(runtimeInfo.getIosDeployTarget());

        setIosMobileProvision(runtimeInfo);
        setIosPackageOutputDir(runtimeInfo);
        setHotDeployEnabled(runtimeInfo);
      } else if (runtimeInfo.getSelectedTarget().getPlatform().getType() == PlatformType.ANDROID) {
        setAndroidKeyStore(runtimeInfo.getAndroidKeyStore());
        setAndroidKeyAlias(runtimeInfo.getAndroidKeyAlias());
        setAndroidDeviceTarget(runtimeInfo);
        setAndroidPackageOutputDir(runtimeInfo);
        setEnablePackageDeployOnly(runtimeInfo);
      } else if (runtimeInfo.getSelectedTarget().getPlatform().getType() == PlatformType.UWP) {
        setWindowsPackageOutputDir(runtimeInfo);
        setEnableWinPackageDeployOnly(runtimeInfo);
      }
    } else {
      // The branch for a missing target. Platform attributes from an earlier target stay in the
      // configuration.
      setSelectedTarget(null);
    }
  }

  /**
   * A null argument would throw, which is why apply checks for null before calling. A null version
   * or id leaves the earlier stored value untouched.
   */
  public void setIosSimulatorInfo(SimulatorInfo simulatorVersion) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      if (simulatorVersion.getVersion() != null) {
        ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("iosSimulatorInfoVersion",
                                                                      simulatorVersion.getVersion());
      }
      if (simulatorVersion.getId() != null) {
        ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("iosSimulatorInfoId",
                                                                      simulatorVersion.getId());
      }
    }
  }

  /**
   * Only devices currently in the device monitor's known map can be returned. A stored id for a
   * device that is not in that map gives whatever the map returns for an absent key.
   */
  private Device getAndroidDeviceTarget() {
    try {
      String deviceId = configuration.getAttribute("androidDeviceTarget", (String)null);
      // The lookup key is the id written by setAndroidDeviceTarget, so both sides must use
      // Device.getId().
      Device target = Activator.getDefault().getDeviceMonitor().getKnownDevices().getDevices().get(deviceId);
      return target;
    } catch (CoreException e) {
      Activator.log(e);
    }
    return null;
  }

  /**
   * A null device is written as null, which removes any earlier device id.
   */
  private void setAndroidDeviceTarget(RuntimesInfo runtimeInfo) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      Device deviceTarget = runtimeInfo.getAndroidDeviceTarget();
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("androidDeviceTarget",
                                                                    deviceTarget == null ? null : deviceTarget.getId());
    }
  }

  /**
   * The value is written as given, null included, so an empty model value replaces the stored
   * directory.
   */
  private void setIosPackageOutputDir(RuntimesInfo runtimeInfo) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("iosPackageOutputDir",
                                                                    runtimeInfo.getIosPackageOutputDir());
    }
  }

  private void setAndroidPackageOutputDir(RuntimesInfo runtimeInfo) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("androidPackageOutputDir",
                                                                    runtimeInfo.getAndroidPackageOutputDir());
    }
  }

  private void setWindowsPackageOutputDir(RuntimesInfo runtimeInfo) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      ((ILaunchConfigurationWorkingCopy)configuration)
        .setAttribute("windowsPackageOutputDir", runtimeInfo.getWindowsPackageOutputDir());
    }
  }

  /**
   * Stored under the shared constant so that isEnablePackageDeployOnly reads the same key back.
   */
  private void setEnablePackageDeployOnly(RuntimesInfo runtimeInfo) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute(ENABLE_PACKAGE_DEPLOY_ONLY,
                                                                    runtimeInfo.isEnablePackageDeployOnly());
    }
  }

  private void setEnableWinPackageDeployOnly(RuntimesInfo runtimeInfo) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      ((ILaunchConfigurationWorkingCopy)configuration)
        .setAttribute("enableWinPackageDeployOnly", runtimeInfo.isEnableWinPackageDeployOnly());
    }
  }

  private void setEnableOmss(RuntimesInfo runtimeInfo) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute(ENABLE_OMSS,runtimeInfo.isEnableOmss());
    }
  }

  /**
   * Written for every assembly type, and null is written through.
   */
  private void setDeployBundleId(ApplicationInfo appInfo) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("deployBundleId", appInfo.getDeployBundleId());
    }
  }

  /**
   * Stored as toString(). getIosDeployTarget parses it back with IOSDeployTargets.from, so the two
   * must produce and accept the same text.
   */
  public void setIosDeployTarget(IOSDeployTargets iosDeployTarget) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("iosDeployTarget", iosDeployTarget!=null?iosDeployTarget.toString():null);
    }
  }

  /**
   * The provision path is stored as given. getIosMobileProvision is the public reader.
   */
  private void setIosMobileProvision(RuntimesInfo runtimeInfo) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      String iosProvisionFile = runtimeInfo.getIosMobileProvision();
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("iosMobileProvision", iosProvisionFile);
    }
  }

  /**
   * Builds the log-file path for an iOS launch from the staging folder's
   * profile/ide/build.properties and the runtime version. It then stores selectedRuntimeId again
   * whenever the configuration is a working copy with a target, even when no path could be built.
   */
  private void setSimulatorLocation(RuntimesInfo runtimeInfo) {
    Target theTarget = runtimeInfo.getSelectedTarget();
    // The target is checked here as well as in apply because this method reads the target on its
    // own.
    if (configuration instanceof ILaunchConfigurationWorkingCopy && theTarget != null) {
      String targetDir = theTarget.getStagingDir();
      IProject assemblyProject = getAssemblyProject();
      // getAssemblyProject may return null or a handle to a missing or closed project. Either
      // case, or a target with no staging dir, skips the log path entirely.
      if (assemblyProject != null && assemblyProject.isAccessible() && targetDir != null) {
        // Example: a staging dir of stage gives the folder stage/profile/ide inside the assembly
        // project.
        IFolder profile = assemblyProject.getFolder(targetDir+"/profile/ide");
        if (profile.isAccessible()) {
          IFile buildProperties = profile.getFile("build.properties");
          if (buildProperties.isAccessible()) {
            try {
              // A fresh Properties object is loaded per call, so values never leak between
              // targets.
              Properties props = new Properties();
              InputStream contents = buildProperties.getContents();
              try {
                props.load(contents);
              } finally {
                // The stream is closed in finally, so a load failure does not leave the workspace
                // file open. The IOException still reaches the catch below.
                contents.close();
              }
              String localCacheLoc = props.getProperty("ios.sim.root");
              String applicationName = props.getProperty("adfmf.application.app.deploy.name");
              String simulatorVersion = props.getProperty("oepe.ios.sim.version");
              // All three properties are needed by at least one branch, so a missing one stops
              // path building for every runtime version.
              if (applicationName != null && localCacheLoc != null && simulatorVersion != null) {
                String pathToLog = null;
                // Version.compareTo: 2.1.0 compared to v greater than zero means v is below 2.1.0,
                // for example 2.0.5. The next test picks v above 2.1.3, for example 2.2.0.
                // Versions from 2.1.0 to 2.1.3 inclusive, such as 2.1.2, fall to the final branch.
                if (new Version(2,1,0).compareTo(theTarget.getMafRuntimeConfiguration().getVersion()) > 0) {
                  // Runtimes before 2.1.0 log into the simulator's application folder
                  pathToLog = String.format("%s/%s/Applications/%s/Documents/logs/application.log",
                                                      localCacheLoc, simulatorVersion, applicationName);
                } else if (new Version(2,1,3).compareTo(theTarget.getMafRuntimeConfiguration().getVersion()) < 0) {
                  // Runtimes after 2.1.3 log into the local build location
                  IFolder targetFolder = assemblyProject.getFolder(targetDir);
                  // The log file name is the deploy name from build.properties plus .log, under
                  // build/debug in the staging folder.
                  IFile logFile = targetFolder.getFile("build/debug/"+applicationName+".log");
                  // getRawLocation gives the file-system location without requiring the file to
                  // exist yet. toPortableString uses forward slashes on every OS.
                  pathToLog = logFile.getRawLocation().toPortableString();
                } else {
                  // Otherwise the simulator's system log is used
                  if (runtimeInfo.getIosSimulatorInfo()!= null && runtimeInfo.getIosSimulatorInfo().getId() != null) {
                    String simulatorDeviceId = runtimeInfo.getIosSimulatorInfo().getId();
                    // The path is rooted at the current user's home directory and keyed by the
                    // simulator device id, so it changes whenever a different simulator is chosen.
                    String userHome = System.getProperty("user.home");
                    pathToLog = String.format("%s/Library/Logs/CoreSimulator/%s/system.log",userHome, simulatorDeviceId);
                  }
                }
  
                // In the 2.1.0 to 2.1.3 range with no simulator info or id, no path is built and the old
                // pathToLog stays.
                if (pathToLog != null) {
                  ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("pathToLog", pathToLog);
                }
              }
            } catch (IOException e) {
              Activator.log(e);
            } catch (CoreException e) {
              Activator.log(e);
            }
          }
        }
      }
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("selectedRuntimeId", theTarget.getId());
    }
  }

  /**
   * Fills ApplicationInfo from the configuration. Project-related state is set only when an
   * assembly project resolves. Otherwise the model keeps its existing projects.
   */
  public void initializeFrom(ApplicationInfo applicationInfo) {
    ApplicationAssemblyType assemblyType = getAssemblyType();
    applicationInfo.setAssemblyType(assemblyType);

    IProject project = getAssemblyProject();
    if (project != null) {
      // The mobile assembly is loaded from the project's metadata at this point, so a project
      // without metadata passes null.
      applicationInfo.initProjects(project,getMobileAssembly(project), getCustomProjects());
    }

    // The bundle id is copied even when no project was found, and may be null.
    applicationInfo.setDeployBundleId(getDeployBundleId());
  }

  private String getDeployBundleId() {
    try {
      return configuration.getAttribute("deployBundleId", (String)null);
    } catch (CoreException e) {
      Activator.log(e);
    }
    return null;
  }

  /**
   * Restores RuntimesInfo from the configuration. The selected target must be set before
   * updateOptionsInfo runs, because that method derives runtime defaults from it.
   */
  public void initializeFrom(RuntimesInfo runtimeInfo) {
    // Runs first with the resolved project, which may be null. The targets root read on the next
    // line comes from runtimeInfo after this update.
    runtimeInfo.updateFolders(getAssemblyProject());
    // Uses the auto-pick rule of getSelectedTarget, so a single available target is selected even
    // if none was stored.
    runtimeInfo.setSelectedTarget(getSelectedTarget(runtimeInfo.getTargetsRoot()));
    runtimeInfo.setAndroidKeyStore(getAndroidKeyStore());
    runtimeInfo.setAndroidKeyAlias(getAndroidKeyAlias());
    runtimeInfo.setAndroidDeviceTarget(getAndroidDeviceTarget());
    runtimeInfo.setAndroidPackageOutputDir(getAndroidPackageOutputDir());

    runtimeInfo.setWindowsPackageOutputDir(getWindowsPackageOutputDir());
    runtimeInfo.setEnableWinPackageDeployOnly(isEnableWinPackageDeployOnly());

    runtimeInfo.setEnablePackageDeployOnly(isEnablePackageDeployOnly());
    runtimeInfo.setIosMobileProvision(getIosMobileProvision());
    runtimeInfo.setIosDeployTarget(getIosDeployTarget());
    runtimeInfo.setIosPackageOutputDir(getIosPackageOutputDir());
    runtimeInfo.setIosSimulatorInfo(getIosSimulatorInfo());
    runtimeInfo.setHotDeployEnabled(isHotDeployEnabled());
    runtimeInfo.setEnableOmss(isEnableOmss());

    // A fresh options object is installed before updateOptionsInfo, which reads it back through
    // getAdvancedOptionsInfo and fills it in place.
    AdvancedOptionsInfo options = new AdvancedOptionsInfo();
    runtimeInfo.setAdvancedOptionsInfo(options);
    //initialize advanced options from persistence
    updateOptionsInfo(runtimeInfo);
  }

  private boolean isHotDeployEnabled() {
    try{
      return configuration.getAttribute("hotDeployEnabled", false) ;
    }catch(CoreException ce){
      Activator.log(ce);
    }
    return false;
  }

  /**
   * For the ITUNES and IOS_DISTRIBUTION_PACKAGE deploy targets the flag is not written, so the
   * previously stored hot-deploy value survives.
   */
  private void setHotDeployEnabled(RuntimesInfo runtimeInfo) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      if (runtimeInfo.getIosDeployTarget() != IOSDeployTargets.ITUNES
          && runtimeInfo.getIosDeployTarget() != IOSDeployTargets.IOS_DISTRIBUTION_PACKAGE) {
        ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("hotDeployEnabled",
                                                                      runtimeInfo.isHotDeployEnabled());
      }
    }
  }

  /**
   * Returns the shared defaultInfo after overwriting it with any stored values. Missing attributes
   * keep whatever the instance already holds. Example: a fresh adapter with no attributes yields
   * version "7.1" and no id. After a read with version "9.0" stored, the shared instance holds
   * "9.0" for later calls too.
   */
  private SimulatorInfo getIosSimulatorInfo() {
    try{
      SimulatorInfo simVersion = getDefaultInfo();
      String strVersion = configuration.getAttribute("iosSimulatorInfoVersion", (String)null);
      if (strVersion != null) {
          simVersion.setVersion(strVersion);
      }
      String id = configuration.getAttribute("iosSimulatorInfoId", (String)null);
      if (id != null) {
          simVersion.setId(id);
      }
      return simVersion;
    } catch (CoreException ce) {
      Activator.log(ce);
    }
    return null;
  }

  private String getIosPackageOutputDir() {
    try{
      return configuration.getAttribute("iosPackageOutputDir", (String)null) ;
    }catch(CoreException ce){
      Activator.log(ce);
    }
    return null;
  }

  /**
   * Returns null when nothing is stored. Otherwise the result is whatever IOSDeployTargets.from
   * makes of the stored text.
   */
  private IOSDeployTargets getIosDeployTarget() {
    try {
      String deployTargetId = configuration.getAttribute("iosDeployTarget", (String)null);
      if (deployTargetId == null) {
        return null;
      } else {
        return IOSDeployTargets.from(deployTargetId);
      }
    } catch (CoreException ce) {
      Activator.log(ce);
    }
    return null;
  }

  private boolean isEnableOmss() {
    try{
      return configuration.getAttribute(ENABLE_OMSS, false) ;
    }catch(CoreException ce){
      Activator.log(ce);
    }
    return false;
  }

  private String getAndroidPackageOutputDir() {
    try{
      return configuration.getAttribute("androidPackageOutputDir", (String)null) ;
    }catch(CoreException ce){
      Activator.log(ce);
    }
    return null;
  }

  private String getWindowsPackageOutputDir() {
    try {
      return configuration.getAttribute("windowsPackageOutputDir", (String)null);
    } catch (CoreException ce) {
      Activator.log(ce);
    }
    return null;
  }

  private boolean isEnableWinPackageDeployOnly() {
    try {
      return configuration.getAttribute("enableWinPackageDeployOnly", false);
    } catch (CoreException ce) {
      Activator.log(ce);
    }
    return false;
  }

  private boolean isEnablePackageDeployOnly() {
    try{
      return configuration.getAttribute(ENABLE_PACKAGE_DEPLOY_ONLY, false) ;
    }catch(CoreException ce){
      Activator.log(ce);
    }
    return false;
  }

  /**
   * Public reader for the provision path. The matching setter is private and is used only from
   * apply's iOS branch.
   */
  public String getIosMobileProvision() {
    try{
      return configuration.getAttribute("iosMobileProvision", (String)null) ;
    }catch(CoreException ce){
      Activator.log(ce);
    }
    return null;
  }

  /**
   * Defaults to false when unset. This flag is not touched by apply or initializeFrom and is
   * managed only through its own getter and setter.
   */
  public boolean getStartAppAfterDeployment() {
    try {
      return configuration.getAttribute("startAppAfterDeployment", false);
    } catch (CoreException e) {
      Activator.log(e);
    }
    return false;
  }

  public void setStartAppAfterDeployment(boolean startAppAfterDeployment) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("startAppAfterDeployment", startAppAfterDeployment);
    }
  }

  /**
   * The keystore is persisted as its location URI string. A string that is not a valid URI is
   * logged, and null is returned.
   */
  public AndroidKeyStore getAndroidKeyStore() {
    try {
      String keystoreUri = configuration.getAttribute("androidKeyStore", (String)null);
      if (keystoreUri == null) {
        return null;
      }
      // Resolution depends on the current contents of the registry, so a keystore removed from the
      // registry can no longer be matched by its stored URI.
      return androidKeyStores.find(new URI(keystoreUri));
    } catch (CoreException e) {
      Activator.log(e);
    } catch (URISyntaxException e) {
      Activator.log(e);
    }
    return null;
  }

  /**
   * Null clears the attribute. Otherwise getKeyStoreLocation().toString() is stored, the same text
   * getAndroidKeyStore parses with new URI.
   */
  public void setAndroidKeyStore(AndroidKeyStore androidKeyStore) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      String attribute = null;
      if (androidKeyStore != null) {
        attribute = androidKeyStore.getKeyStoreLocation().toString();
      }
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("androidKeyStore", attribute);
    }
  }

  private String getAndroidKeyAlias() {
    try {
      return configuration.getAttribute("androidKeyAlias", (String)null);
    } catch (CoreException e) {
      Activator.log(e);
    }
    return null;
  }

  /**
   * The alias is stored as given, null included. Nothing here checks it against the chosen
   * keystore.
   */
  public void setAndroidKeyAlias(String androidKeyAlias) {
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("androidKeyAlias", androidKeyAlias);
    }
  }

  /**
   * Returns the shared instance itself, which getIosSimulatorInfo also mutates.
   */
  public SimulatorInfo getDefaultInfo() {
    return defaultInfo;
  }

  /**
   * Replacing the instance changes the starting values that later getIosSimulatorInfo calls build
   * on.
   */
  public void setDefaultInfo(SimulatorInfo defaultVersion) {
    this.defaultInfo = defaultVersion;
  }

  /**
   * Writes every advanced option under its oepe.* key, without checking platform. Android and iOS
   * options are both stored whatever target is selected.
   */
  public void setAdvancedOptionsInfo(AdvancedOptionsInfo options){
    if (configuration instanceof ILaunchConfigurationWorkingCopy) {
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.maf.android.minSdkVersion", options.getMinSdkVersion());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.maf.android.targetSdkVersion", options.getTargetSdkVersion());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.maf.android.versionCode", options.getVersionCode());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.maf.android.sourceFiles", options.getSourceFiles());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.maf.android.classFiles", options.getClassFiles());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.maf.android.zipAlignment", options.getZipAlignment());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.maf.android.preferredStorage", options.getPreferredStorage());

      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.maf.ios.targetFamily",options.getTargetFamily());
      // The Xcode options are written only when non-blank. Setting them to blank leaves the
      // earlier stored options in place rather than clearing them.
      if(options.getXcodeBuildOptions()!=null && !options.getXcodeBuildOptions().trim().equals(""))
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.ios.xcodebuild.additional.options",options.getXcodeBuildOptions());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.ios.disable.ats",options.isDisableAts());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.ios.apns",options.getApsEnvironment());

      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.ios.min.target.version", options.getMinIosVersion());

      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.ios.image.folder", options.getIosImageFolder());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.android.image.folder", options.getAndroidImageFolder());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.options.image.selection", options.getSelectionMap());

      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.options.orientation.IpadLandscapeLeftSelected", options.isIpadLandscapeLeftSelected());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.options.orientation.IpadLandscapeRightSelected", options.isIpadLandscapeRightSelected());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.options.orientation.IpadPortraitSelected", options.isIpadPortraitSelected());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.options.orientation.IpadPortraitUpsideDownSelected", options.isIpadPortraitUpsideDownSelected());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.options.orientation.IphoneLandscapeLeftSelected", options.isIphoneLandscapeLeftSelected());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.options.orientation.IphoneLandscapeRightSelected", options.isIphoneLandscapeRightSelected());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.options.orientation.IphonePortraitSelected", options.isIphonePortraitSelected());
      ((ILaunchConfigurationWorkingCopy)configuration).setAttribute("oepe.options.orientation.IphonePortraitUpsideDownSelected", options.isIphonePortraitUpsideDownSelected());
    }
  }

  /**
   * Fills the RuntimesInfo's existing AdvancedOptionsInfo in two layers: runtime-derived defaults
   * first, then stored attributes, which win whenever present.
   */
  public void updateOptionsInfo(RuntimesInfo runtimesInfo) {
    AdvancedOptionsInfo options = runtimesInfo.getAdvancedOptionsInfo();
    try {
      // With no selected target the runtime defaults are skipped, and the object's own initial
      // values act as fallbacks.
      Target selectedTarget = runtimesInfo.getSelectedTarget();
      if (selectedTarget != null) {
        IMafRuntime mafRuntime = MafRuntimeExtensionManager.INSTANCE.getRuntime(selectedTarget);
        // Example: if the runtime gives a minimum Android version of 21 and a target of 28, the
        // options hold 21 and 28 until stored attributes override them below.
        String minIosVersion = MobileSDKUtil.getDefaultMinIosSdkVersion(mafRuntime);
        options.setMinIosVersion(minIosVersion);
        String minAndroidVersion = MobileSDKUtil.getDefaultMinAndroidSdkVersion(mafRuntime);
        String targetVersion = MobileSDKUtil.getDefaultTargetAndroidSdkVersion(mafRuntime, minAndroidVersion);
        // The runtime helpers return strings, which are parsed to ints here because the options
        // store SDK levels as ints.
        options.setMinSdkVersion(Integer.parseInt(minAndroidVersion));
        options.setTargetSdkVersion(Integer.parseInt(targetVersion));
      }
      
      // Each getAttribute uses the current option value as its default. An unset attribute keeps
      // the runtime default, so a stored minSdkVersion of 24 replaces 21 while a missing one
      // leaves 21.
      int minSdk = configuration.getAttribute("oepe.maf.android.minSdkVersion", options.getMinSdkVersion());
      int targetSdk = configuration.getAttribute("oepe.maf.android.targetSdkVersion", options.getTargetSdkVersion());
      String minIos = configuration.getAttribute("oepe.ios.min.target.version", options.getMinIosVersion());
      String iosImageFolder = configuration.getAttribute("oepe.ios.image.folder", options.getIosImageFolder());
      String androidImageFolder = configuration.getAttribute("oepe.android.image.folder", options.getAndroidImageFolder());
      Map<String, String> selectionMap = configuration.getAttribute("oepe.options.image.selection", options.getSelectionMap());

      int versionCode = configuration.getAttribute("oepe.maf.android.versionCode", options.getVersionCode());
      String sourceFiles = configuration.getAttribute("oepe.maf.android.sourceFiles", options.getSourceFiles());
      String classFiles = configuration.getAttribute("oepe.maf.android.classFiles", options.getClassFiles());
      String zipAlignment = configuration.getAttribute("oepe.maf.android.zipAlignment", options.getZipAlignment());
      String preferredStorage = configuration.getAttribute("oepe.maf.android.preferredStorage", options.getPreferredStorage());
      // Values are applied as soon as they are read, so a CoreException later in the method leaves
      // these fields updated and the rest untouched.
      options.setVersionCode(versionCode);
      options.setSourceFiles(sourceFiles);
      options.setClassFiles(classFiles);
      options.setZipAlignment(zipAlignment);
      options.setPreferredStorage(preferredStorage);

      String targetFamily = configuration.getAttribute("oepe.maf.ios.targetFamily",options.getTargetFamily());
      options.setTargetFamily(targetFamily);
      String xcodeBuildOptions = configuration.getAttribute("oepe.ios.xcodebuild.additional.options", options.getXcodeBuildOptions());
      options.setXcodeBuildOptions(xcodeBuildOptions);
      boolean disableAts = configuration.getAttribute("oepe.ios.disable.ats", options.isDisableAts());
      options.setDisableAts(disableAts);
      String apsEnvironment = configuration.getAttribute("oepe.ios.apns", options.getApsEnvironment());
      options.setApsEnvironment(apsEnvironment);
      

      boolean selectionValue = configuration.getAttribute("oepe.options.orientation.IpadLandscapeLeftSelected", options.isIpadLandscapeLeftSelected());
      boolean selectionValue1 = configuration.getAttribute("oepe.options.orientation.IpadLandscapeRightSelected", options.isIpadLandscapeRightSelected());
      boolean selectionValue2 = configuration.getAttribute("oepe.options.orientation.IpadPortraitSelected", options.isIpadPortraitSelected());
      boolean selectionValue3 = configuration.getAttribute("oepe.options.orientation.IpadPortraitUpsideDownSelected", options.isIpadPortraitUpsideDownSelected());
      boolean selectionValue4 = configuration.getAttribute("oepe.options.orientation.IphoneLandscapeLeftSelected", options.isIphoneLandscapeLeftSelected());
      boolean selectionValue5 = configuration.getAttribute("oepe.options.orientation.IphoneLandscapeRightSelected", options.isIphoneLandscapeRightSelected());
      boolean selectionValue6 = configuration.getAttribute("oepe.options.orientation.IphonePortraitSelected", options.isIphonePortraitSelected());
      boolean selectionValue7 = configuration.getAttribute("oepe.options.orientation.IphonePortraitUpsideDownSelected",options.isIphonePortraitUpsideDownSelected());
      
      options.setIpadLandscapeLeftSelected(selectionValue);
      options.setIpadLandscapeRightSelected(selectionValue1);
      options.setIpadPortraitSelected(selectionValue2);
      options.setIpadPortraitUpsideDownSelected(selectionValue3);
      options.setIphoneLandscapeLeftSelected(selectionValue4);
      options.setIphoneLandscapeRightSelected(selectionValue5);
      options.setIphonePortraitSelected(selectionValue6);
      options.setIphonePortraitUpsideDownSelected(selectionValue7);

      // The SDK, iOS minimum, image folder and selection-map values are applied only here at the
      // end. A read failure before this point keeps the runtime defaults set above.
      options.setMinSdkVersion(minSdk);
      options.setTargetSdkVersion(targetSdk);
      options.setMinIosVersion(minIos);
      options.setAndroidImageFolder(androidImageFolder);
      options.setIosImageFolder(iosImageFolder);
      options.setSelectionMap(selectionMap);
    } catch (CoreException e) {
      // The failure is logged and not rethrown, so callers always get an options object, possibly
      // only partly loaded.
      Activator.log(e);
    }

  }
}
