/*
 * Keeps a process-wide map from assembly project to the details of its last hot-deployable launch:
 * bundle id, simulator id, SDK base folder, build directory, build mode and deploy name. update
 * adds or refreshes an entry only while hot deploy is enabled and the project is accessible, and
 * it drops the entry otherwise. getDeployedTarget and disableHotDeploy read and prune the same
 * map, and all map access is synchronized on the map itself. Static helpers decide whether hot
 * deploy applies, by requiring a MAF version of at least 2.1.0.
 */
package oracle.eclipse.tools.adf.mobile.launch;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileProject;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.launch.model.ApplicationInfo;
import oracle.eclipse.tools.adf.mobile.launch.model.RuntimesInfo;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.util.MafUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;
import oracle.eclipse.tools.common.services.Activator;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.osgi.framework.Version;

/**
 * Stores the deployed target details in a map. This options is available if the
 * <code>hot deploy</code> is enabled in the assembly project. If the
 * <code>hot deploy</code> is disabled, the application project is removed from
 * the map if it exists.
 */
public class DeployedTargetStore {

	/**
	 * Each entry's fields are guarded by the entry's own monitor. Their setters are private, so
	 * only the store's update changes them, apart from notHotDeployable.
	 */
	public static class DeployedTarget {
		private String deployedBundleId;
		private String simulatorId;

	private File sdkBase;

		private String targetBuildDir;
		private String buildMode;
		private String appDeployName;
		/**
		 * This is the only publicly settable flag, and update resets it to false on every
		 * successful refresh.
		 */
		private boolean notHotDeployable = false;

		public synchronized String getDeployedBundleId() {
			return deployedBundleId;
		}

	public synchronized File getSdkBase() {
		return sdkBase;
	}

	private synchronized void setSdkBase(File sdkBase) {
		this.sdkBase=sdkBase;
	}

		private synchronized void setDeployedBundleId(String deployedBundleId) {
			this.deployedBundleId = deployedBundleId;
		}

		public synchronized String getSimulatorId() {
			return simulatorId;
		}

		private synchronized void setSimulatorId(String simulatorId) {
			this.simulatorId = simulatorId;
		}

		public synchronized String getTargetBuildDir() {
			return targetBuildDir;
		}

		private synchronized void setTargetBuildDir(String targetBuildDir) {
			this.targetBuildDir = targetBuildDir;
		}

		public synchronized String getBuildMode() {
			return buildMode;
		}

		private synchronized void setBuildMode(String buildMode) {
			this.buildMode = buildMode;
		}

		public synchronized String getAppDeployName() {
			return appDeployName;
		}

		private synchronized void setAppDeployName(String appDeployName) {
			this.appDeployName = appDeployName;
		}

		public synchronized boolean isNotHotDeployable() {
			return notHotDeployable;
		}

		public synchronized void setNotHotDeployable(boolean notHotDeployable) {
			this.notHotDeployable = notHotDeployable;
		}

		/**
		 * Used for the info log written by update. sdkBase is shown as its absolute path, or null.
		 */
		@Override
		public String toString() {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(String.format("appDeployName=%s", appDeployName));
			stringBuilder.append(String.format(", buildMode=%s", buildMode));
			stringBuilder.append(String.format(", deployBundleId=%s", deployedBundleId));
			stringBuilder.append(String.format(", notHotDeployable=%s", Boolean.toString(notHotDeployable)));
			stringBuilder.append(String.format(", simulatorId=%s", simulatorId));
			stringBuilder.append(String.format(", targetBuildDir=%s", targetBuildDir));
			stringBuilder.append(String.format(", sdkBase=%s", sdkBase == null ? null : sdkBase.getAbsolutePath()));
			return stringBuilder.toString();
		}
	}

  /**
   * Follows the chain from mobile project metadata to the assembly project to that project's MAF
   * application version. It returns false as soon as any link is missing or the assembly project
   * is not accessible.
   */
  public static boolean isHotDeployedAvailable(IProject project) {
    IMobileProject mobileProject = OEPEMetadataUtil.getMobileProject(project);
    if (mobileProject==null){
      return false;
    }
    
    IProject assemblyProject=mobileProject.getAssemblyProject();
    if (assemblyProject==null||!assemblyProject.isAccessible()){
      return false;
    }
    Version version=MafUtil.getMafApplicationVersion(assemblyProject);
    return DeployedTargetStore.isVersionCompatibleWithHotDeploy(version);
  }
	
    /**
     * A version of 2.0.3 compares below 2.1.0 and returns false, while 2.1.0 or any later version
     * returns true. A null version returns false.
     */
    public static boolean isVersionCompatibleWithHotDeploy(Version version) {
		
		if (version==null||version.compareTo(new Version(2, 1, 0))<0){
			return false;
		}
		
		return true;
	}

	/**
	 * Applies the same version threshold to the target's runtime configuration. A null target or a
	 * null configuration counts as unavailable.
	 */
	public static boolean isHotDeployAvailable(Target target) {
		if (target==null||target.getMafRuntimeConfiguration()==null){
			return false;
		}

		if (!isVersionCompatibleWithHotDeploy(target
				.getMafRuntimeConfiguration().getVersion())) {
			return false;
		}

		return true;
	}

	public static DeployedTargetStore getInstance() {
		return INSTANCE;
	}

	/**
	 * Created eagerly when the class loads.
	 */
	private static final DeployedTargetStore INSTANCE = new DeployedTargetStore();
	/**
	 * Every read and write of this map happens inside synchronized(store).
	 */
	private Map<IProject, DeployedTarget> store = new HashMap<IProject, DeployedTargetStore.DeployedTarget>();

	/**
	 * Removing a project that has no entry does nothing.
	 */
	public void disableHotDeploy(IProject assemblyProject) {
		synchronized (store) {
			store.remove(assemblyProject);
		}
	}

	/**
	 * Updates the deployed target stored for the given project. The entry is
	 * removed if hot deploy is disabled or the project isn't accessible.
	 * 
	 * @param key the assembly project
	 * @param appInfo the application info
	 * @param runtimeInfo the runtime info
	 * @param mode the build mode
	 */
	public void update(IProject key, ApplicationInfo appInfo,
			RuntimesInfo runtimeInfo,
		    String mode) {
		synchronized (store) {

			DeployedTarget deployedTarget = store.get(key);

			// An entry is created only for an accessible project with hot deploy enabled. An
			// existing entry is removed as soon as either condition fails.
			if (deployedTarget == null) {
				if (!runtimeInfo.isHotDeployEnabled() || !key.isAccessible()) {
					return;
				}
				deployedTarget = new DeployedTarget();
				store.put(key, deployedTarget);
			} else {
				if (!runtimeInfo.isHotDeployEnabled()) {
					store.remove(key); // no hot deploy
					return;
				}
				if (!key.isAccessible()) {
					store.remove(key);
					return;
				}
			}

			assert (deployedTarget != null);

			// The bundle id and simulator id are refreshed on every call, even when no target is
			// selected.
			deployedTarget.setDeployedBundleId(appInfo.getDeployBundleId());
			deployedTarget.setSimulatorId(runtimeInfo.getIosSimulatorInfo()
					.getId());
			// When no target is selected, sdkBase, the build directory, the mode, the name and the
			// flag all keep their previous values.
			Target selectedTarget = runtimeInfo.getSelectedTarget();
			if (selectedTarget != null) {
				SDK sdk = selectedTarget.getSdk();
				if (sdk != null) {
					URI location = sdk.getLocation();
					File sdkBase = new File(location);
					deployedTarget.setSdkBase(sdkBase);
				}

				// If the staging folder cannot be resolved, the CoreException is logged and the
				// build directory, mode, name and flag keep their earlier values.
				try {
					IFolder stagingFolder = TargetsModelUtil.getStagingFolder(key,
							selectedTarget);
					// The build directory is the filesystem location of the "build" subfolder of
					// the target's staging folder.
					deployedTarget.setTargetBuildDir(stagingFolder.getFolder(
							"build").getLocation().toString());
					deployedTarget.setBuildMode(mode);

					deployedTarget.setAppDeployName(key.getName());
					deployedTarget.setNotHotDeployable(false);

				} catch (CoreException e) {
					Activator.log(e);
				}

				if (deployedTarget != null) {
					Activator.logInfo(deployedTarget.toString());
				}
			}
		}
	}

	/**
	 * Also drops the entry of a project that is no longer accessible, so stale entries are pruned
	 * on lookup. A project with no entry returns null.
	 */
	public DeployedTarget getDeployedTarget(IProject project) {
		synchronized (store) {
			if (project.isAccessible()) {
				return store.get(project);
			}
			if (store.containsKey(project)) {
				store.remove(project);
			}
			return null;
		}
	}

}
