/*
 * Eclipse project builder for mobile application projects that validates them and pushes quick
 * updates to an iOS simulator. A full or clean build validates every accessible assembly project
 * in the workspace: it replaces this builder's markers with markers made from the runtime, target
 * and application validators. An incremental or auto build validates the assembly project only
 * when relevant settings changed, then sorts the resource delta into a hot-deploy action. Content
 * changes are handed to IosSimulatorHotDeployer, which may lead to a debounced simctl
 * install-and-launch on a single background thread; removals turn off quick deploy and warn the
 * user once. clean empties each target's build/debug and build/release staging folders.
 */
package oracle.eclipse.tools.adf.mobile.builder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileProject;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.builder.IosSimulatorHotDeployer.HotDeployerActionType;
import oracle.eclipse.tools.adf.mobile.launch.DeployedTargetStore;
import oracle.eclipse.tools.adf.mobile.launch.DeployedTargetStore.DeployedTarget;
import oracle.eclipse.tools.adf.mobile.preferences.LaunchPreferences;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.runtime.extension.AbstractRuntimeFactory;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.LaunchUtil;
import oracle.eclipse.tools.adf.mobile.util.MafHelperUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Version;

public class MobileBuilder extends IncrementalProjectBuilder {
	/**
	 * Fallback delay in seconds, used by getDelay when the preference is not an integer.
	 */
	private static final int DEFAULT_HOT_DEPLOY_DELAY_S = 6;
	public  static final String BUILD_MARKER_TYPE = Messages.MobileBuilder_0;
	public static final String DESTINATION_ROOT = "Destination_Root";

	public static final String APP_PATH_TEMPLATE= "%s/%s/%s/Applications/%s.app";
	/**
	 * Any buildMode other than exactly "debug", including null, becomes "release"; for example
	 * ("/t", "debug", "App") gives "/t/debug/Destination_Root/Applications/App.app".
	 */
	public static String createAppPathString(final String targetBuildDir,
			final String buildMode, final String appDeployName) {
		return String.format(APP_PATH_TEMPLATE,
				targetBuildDir, 
				"debug".equals(buildMode) ? "debug" : "release",
				DESTINATION_ROOT,
				appDeployName);
	}

	/**
	 * A single thread runs the delayed restarts one at a time, off the build thread.
	 */
	private final ScheduledExecutorService sch = Executors.newSingleThreadScheduledExecutor();

	
	/**
	 * The most recently scheduled restart; it is read and replaced only inside the synchronized
	 * scheduleAppRestart.
	 */
	private ScheduledFuture<?> deferredFuture;
	
	@Override
	protected IProject[] build(final int kind, final Map<String, String> args,
			final IProgressMonitor monitor)
			throws CoreException {
		if ((kind == IncrementalProjectBuilder.CLEAN_BUILD)
				|| (kind == IncrementalProjectBuilder.FULL_BUILD)) {
			doFullBuild(args, monitor);
		} else if((kind == IncrementalProjectBuilder.INCREMENTAL_BUILD)
				|| (kind == IncrementalProjectBuilder.AUTO_BUILD)) {
			// The delta is null when the builder has no earlier state, and the check below treats
			// null as a change that matters.
			IResourceDelta delta = getDelta(getProject());
			if (OEPEMetadataUtil.isMobileAssemblyProject(getProject()) 
					&& (delta == null || changesMatter(getProject(), delta))) {
				// Validate the assembly project if asked
				validate(getProject(), monitor);
			}
			
			// Only UPDATE_RESTART and CANT_UPDATE_REDEPLOY act; a project with errors, or an
			// unrelated change, leaves the simulator alone.
			final HotDeployerActionType changesMatterForHotDeploy =
				changesMatterForHotDeploy(getProject(), delta);
			switch(changesMatterForHotDeploy) {
			case UPDATE_RESTART:
				maybeHotDeploy(getProject(), delta, monitor);
				break;
			case CANT_UPDATE_REDEPLOY:
				maybeDisplayNoDeployWarning(getProject());
				break;
			case CANT_UPDATE_PROJECT_ERROR:
			case DO_NOTHING:
			}
			
		}

		// Returning the referenced projects lets the next build call getDelta for them, which
		// isOpenProject relies on; for any other project getDelta returns null.
		if (OEPEMetadataUtil.isMobileAssemblyProject(getProject())) {
			return OEPEMetadataUtil.getReferencedProjects(getProject()).
				toArray(new IProject[0]);
		} else {
			return null;
		}
	}
	
	/**
	 * Resolves the owning assembly project, then warns at most once per deployed target by setting
	 * its not-hot-deployable flag before the dialog is queued.
	 */
	private void maybeDisplayNoDeployWarning(final IProject project) {
		IProject assemblyProject = project;
		if (!OEPEMetadataUtil.isMobileAssemblyProject(assemblyProject)) {
			// This isn't an assembly project, look for its association
			IMobileProject mobileProject = 
				OEPEMetadataUtil.getMobileProject(assemblyProject);
			if (mobileProject != null)
				assemblyProject = mobileProject.getAssemblyProject();
		}
		if (assemblyProject == null || !assemblyProject.isAccessible())
			// Got caught in a race during deletion or something similar
			return;
		final DeployedTargetStore instance = DeployedTargetStore.getInstance();
		final DeployedTarget deployedTarget = instance.getDeployedTarget(assemblyProject);
		if (deployedTarget == null) 
			// It was never deployed
			return;

		if (deployedTarget.isNotHotDeployable()) 
			// We've already told the user
			return;

		// by setting this here, a subsequent delta doesn't show the warning again.
		deployedTarget.setNotHotDeployable(true);
		
		final String assemblyProjectName = assemblyProject.getName();
		Activator.logWarning(String.format(
				"Quick deploy failed for %s", assemblyProjectName),
				null);
		// A build runs off the UI thread, so the dialog is queued with asyncExec onto the display
		// thread rather than opened here.
		if (Display.getDefault() != null)  Display.getDefault().asyncExec(
				new Runnable() {

					@Override
					public void run() {
						MessageDialog.openWarning(
								PlatformUI.getWorkbench().getDisplay().getActiveShell(),
								"Quick deploy failed.",
								String.format("A change has occurred in application %s" +
										" that could not be quick deployed. You need to" +
										" manually redeploy this application before " +
										"quick deploy can be re-enabled.", assemblyProjectName)
				);
					}});
		
	}

	/**
	 * Revalidation is needed when the targets file or .oepe changes, or when this project or a
	 * referenced one has no delta or was opened or closed; a referenced project with no delta
	 * therefore always counts as a change.
	 */
	private boolean changesMatter(final IProject project, 
			final IResourceDelta delta) 
	{
		final IResourceDelta deltaOfInterest =
			delta.findMember(new Path(".settings/.adfmf.targets"));
		if (isFileChange(deltaOfInterest) != -1)
			return true;

		final IResourceDelta oepeDelta =
			delta.findMember(new Path(".oepe"));
		if (isFileChange(oepeDelta) != -1)
			return true;

		if  (isOpenProject(project))  return true;

		for (IProject checkProj : OEPEMetadataUtil.getReferencedProjects(project) ) {
			if (isOpenProject(checkProj)) return true;			
		}
		return false;
	}

	/**
	 * Returns false only when a delta exists and lacks the OPEN flag; a missing delta means the
	 * state is unknown, so it counts as open.
	 */
	private boolean isOpenProject(final IProject proj) {
		final IResourceDelta projectDelta = getDelta(proj);
		if (projectDelta != null && (projectDelta.getFlags() & IResourceDelta.OPEN) == 0) {
			return false;
		}
		return true;

	}


	/**
	 * Checks run in a fixed order and the first hit wins: not on a Mac, missing delta, project
	 * errors, then ViewContent, the assembly META-INF, then each source entry's output folder.
	 */
	private HotDeployerActionType changesMatterForHotDeploy(
			final IProject project, 
			final IResourceDelta delta) 
	{
		/*
		 * A quick out if we're not able to do hot deployments
		 */
		if (!FileUtil.isMac())
			return HotDeployerActionType.DO_NOTHING;

		/*
		 * Without delta information we'd better redeploy
		 */
		if (delta == null)
			return HotDeployerActionType.CANT_UPDATE_REDEPLOY;

		/*
		 *  If the project has errors, there's no point hot deploying it.
		 */
		try {
			// Looks at markers of every type on all members, including markers this builder
			// created. If the lookup fails, the failure is logged and the checks go on.
			final int maxSeverity =
				project.findMaxProblemSeverity(null, true, IResource.DEPTH_INFINITE);
			if (maxSeverity == IMarker.SEVERITY_ERROR) 
				return HotDeployerActionType.CANT_UPDATE_PROJECT_ERROR;
		} catch (CoreException e) {
			Activator.log(e);
		}

		/*
		 * Changes in ViewContent can be hot deployed.
		 */
		IResourceDelta deltaOfInterest = delta.findMember(new Path("/ViewContent"));
		int childFileChanged = isChildFileChanged(deltaOfInterest);
		
		if (childFileChanged != IResourceDelta.NO_CHANGE)
			return convertResourceDeltaToAction(deltaOfInterest, childFileChanged);

		/*
		 * Changes in the assembly project META-INF, e.g. feature files.
		 */
		if (OEPEMetadataUtil.isMobileAssemblyProject(project)) {
			deltaOfInterest = delta.findMember(new Path("/adf/META-INF"));
			childFileChanged = isChildFileChanged(deltaOfInterest);

			if (childFileChanged != IResourceDelta.NO_CHANGE) 
				return convertResourceDeltaToAction(deltaOfInterest, childFileChanged);
		}

		/*
		 * Changes in the output folders of the Java source entries.
		 */
		try {
			final IJavaProject javaProj = JavaCore.create(project);
			if (javaProj != null && javaProj.exists()) {
				for (IClasspathEntry entry : javaProj.getRawClasspath()) {
					if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE) {
						IPath output = entry.getOutputLocation();
						if (output == null) 
							output = javaProj.getOutputLocation();
						// Output locations are workspace-absolute, such as "/MyApp/bin/classes";
						// dropping the first segment gives "bin/classes", relative to this
						// project's delta.
						deltaOfInterest = delta.findMember(output.removeFirstSegments(1));
						childFileChanged = isChildFileChanged(deltaOfInterest);
						if (childFileChanged != IResourceDelta.NO_CHANGE) 
							return convertResourceDeltaToAction(deltaOfInterest, childFileChanged);
					}
				}
			} 
		} catch (JavaModelException jme) {
			Activator.log(jme);
		}
		/*
		 * Changes to other component
		 */
		return HotDeployerActionType.DO_NOTHING;
	}

	/**
	 * An added or changed file can be pushed in place, but a removed file needs a full redeploy;
	 * any other kind means no action.
	 */
	private HotDeployerActionType convertResourceDeltaToAction(
			final IResourceDelta deltaOfInterest,
			final int childFileChanged) {
		switch(childFileChanged) {
		case IResourceDelta.ADDED: 
		case IResourceDelta.CHANGED:
			return HotDeployerActionType.UPDATE_RESTART; 
		case IResourceDelta.REMOVED:
			return HotDeployerActionType.CANT_UPDATE_REDEPLOY;
		default:
			return HotDeployerActionType.DO_NOTHING;
		} 
	}


	/**
	 * Walks an accessible folder's delta and returns the kind of the first file change found, or
	 * NO_CHANGE. A folder that no longer exists is not accessible, so it yields NO_CHANGE. The
	 * one-element array holds the result because the anonymous visitor cannot assign a local
	 * variable.
	 */
	private int isChildFileChanged(final IResourceDelta deltaOfInterest) {
		if (deltaOfInterest == null)
			return IResourceDelta.NO_CHANGE;
		final IResource resource = deltaOfInterest.getResource();
		if (resource != null 
				&& resource.getType() == IResource.FOLDER 
				&& resource.isAccessible()) 
		{
			final int[] isOfInterest = new int[1];
			try {
				deltaOfInterest.accept(new IResourceDeltaVisitor() {
					@Override
					public boolean visit(IResourceDelta delta) throws CoreException {
						// Once a change is recorded, returning false stops the visitor from
						// walking further down.
						if (isOfInterest[0] != IResourceDelta.NO_CHANGE) 
							return false;
						int fileChange = isFileChange(delta);
						if (fileChange != -1) {
							isOfInterest[0] = fileChange;
							return false;
						} else {
							return true;
						}
					}
				});
				return isOfInterest[0];
			} catch (CoreException e) {
				Activator.log(e);
			}
		} 
		return IResourceDelta.NO_CHANGE;

	}

	// Returns the delta kind of a relevant file change, or -1 if there is none
	private int isFileChange(IResourceDelta delta) {
		int result = -1;
		if (delta == null)
			return result;
		// ADDED, REMOVED and CHANGED are nonzero bit constants, so they never clash with the -1
		// "none" value or with NO_CHANGE (0).
		switch(delta.getKind()) {
		case IResourceDelta.ADDED:
		case IResourceDelta.REMOVED:
			result = delta.getKind();
			break;
		case IResourceDelta.CHANGED:
			// it has to be content change, not marker or sync
			if ((delta.getFlags() & (IResourceDelta.CONTENT | IResourceDelta.REPLACED))
					!= 0)
				result = IResourceDelta.CHANGED;
			break;
		case IResourceDelta.NO_CHANGE:
		}
		return result;
	}

	/**
	 * Validates every project in the workspace, not only the one being built; validate skips those
	 * that are closed or are not assembly projects. Cancellation is checked between projects, and
	 * done() runs in the finally block even after an early return.
	 */
	private void doFullBuild(final Map<String, String> args, final IProgressMonitor monitor) {
		monitor.subTask(Messages.MobileBuilder_RebuildingMAFArtifacts);
		try {
			IWorkspace ws = ResourcesPlugin.getWorkspace();
			IWorkspaceRoot root = ws.getRoot();
			IProject[] projects = root.getProjects();
			for(IProject proj : projects) {
				if (monitor.isCanceled()) 
					return;
				validate(proj, monitor);
			}
		} finally {
			monitor.done();
		}
	}
	
	/**
	 * Hot deploys only to an assembly project that was deployed earlier and is still marked
	 * hot-deployable; otherwise it does nothing and shows no message.
	 */
	private void maybeHotDeploy(final IProject project,
			final IResourceDelta delta,
			final IProgressMonitor monitor) {
		IProject assemblyProject = null;
		if (OEPEMetadataUtil.isMobileAssemblyProject(project)) 
			assemblyProject = project;
		else {
			IMobileProject mobileProject =
				OEPEMetadataUtil.getMobileProject(project);
			if (mobileProject != null) 
				assemblyProject = mobileProject.getAssemblyProject();
		}
		if ((assemblyProject == null) || !assemblyProject.isAccessible()) 
			return;
		
		DeployedTarget deployedTarget =
			DeployedTargetStore.getInstance().getDeployedTarget(assemblyProject);
		if (deployedTarget == null) {
			// If there was no deployment, don't try to hot deploy.
		} else if (deployedTarget.isNotHotDeployable()) {
			// We've already warned the user
		} else {
			
			
			final String targetBuildDir = deployedTarget.getTargetBuildDir();
			final String buildMode = deployedTarget.getBuildMode();
			final String appDeployName = deployedTarget.getAppDeployName();
			// The app bundle path is rebuilt from the values stored at deploy time, so it points
			// at the staged .app that was deployed.
			final String appPath = createAppPathString(targetBuildDir, buildMode, appDeployName);

			IosSimulatorHotDeployer iosSimulatorHotDeployer = 
					new IosSimulatorHotDeployer(assemblyProject,appPath, monitor);
			iosSimulatorHotDeployer.deploy(delta);
			// A restart is scheduled only when the deployer reports that the pushed change needs
			// the runtime restarted.
			if (iosSimulatorHotDeployer.needsRtRestart()) {
				scheduleAppRestart(deployedTarget, appPath);
			}

		}
	}

	/**
	 * Debounces restarts: a pending one that has not finished is cancelled without interrupting
	 * it, and a new one is scheduled. Builds arriving 2 s apart with a 6 s delay therefore restart
	 * once, 6 s after the last.
	 */
	private synchronized void scheduleAppRestart(
			final DeployedTarget deployedTarget, final String appPath) 
	{
		final Runnable call = new Runnable() {
			@Override
			public void run() {
				MobileBuilder.this.call(deployedTarget, appPath);
			}};


		final int delay = getDelay();
		if (deferredFuture != null 
				&& !deferredFuture.isDone()) {
			deferredFuture.cancel(false);
			deferredFuture = sch.schedule(call, delay, TimeUnit.SECONDS);
		}
		else
			deferredFuture = sch.schedule(call, delay, TimeUnit.SECONDS);
	}

	
	/**
	 * Reads the preference as a whole number of seconds: "10" gives 10, while "abc" or null throws
	 * NumberFormatException and gives 6. A negative value is passed on, and the scheduler treats
	 * it as a request to run at once.
	 */
	private int getDelay() {
		final LaunchPreferences launchPreferences = LaunchUtil.getLaunchPreferences();
		final String numSecondsBetweenHotDeploys = launchPreferences.getNumSecondsBetweenHotDeploys();
		try {
			return Integer.valueOf(numSecondsBetweenHotDeploys);
		} catch (NumberFormatException e) {
		}
		return DEFAULT_HOT_DEPLOY_DELAY_S;
	}

	/**
	 * Runs "<simctl> install <simulatorId> <appPath>" and then "<simctl> launch <simulatorId>
	 * <bundleId>", waiting for each in turn. A nonzero exit is only logged as a warning, and
	 * launch is still tried; the output of both processes goes to this process's own output.
	 */
	private void call(final DeployedTarget deployedTarget, final String appPath) {
		final List<String> installCommand = getSimCtlInstallCommand(deployedTarget);
		installCommand.add(deployedTarget.getSimulatorId());
		installCommand.add(appPath);

		ProcessBuilder pbuilder = new ProcessBuilder(installCommand);
		try {
			pbuilder.redirectErrorStream(true);
			pbuilder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
			Activator.logInfo(pbuilder.command()!=null?(pbuilder.command().toString()): "empty command");
			Process quitProc;

			quitProc = pbuilder.start();

			int waitFor = quitProc.waitFor();
			if (waitFor != 0)
				Activator.logWithSeverity("simctl returned "+waitFor, IStatus.WARNING, null);

			final List<String> launchCommand = 
					getSimctlLaunchCommand(deployedTarget);
			launchCommand.add(deployedTarget.getSimulatorId());
			launchCommand.add(deployedTarget.getDeployedBundleId());

			pbuilder = new ProcessBuilder(launchCommand);
			pbuilder.redirectErrorStream(true);
			pbuilder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
			Activator.logInfo(pbuilder.command()!=null?(pbuilder.command().toString()): "empty command");
			Process launchProc;

			launchProc = pbuilder.start();
			waitFor = launchProc.waitFor();
			if (waitFor != 0)
				Activator.logWithSeverity("simctl launch returned "+waitFor, IStatus.WARNING, null);

		} catch (IOException e) {
			Activator.log(e);
		} catch (InterruptedException e) {
			Activator.log(e);
		}

	}
	/**
	 * Prefers a simctl found directly under the target's SDK base; otherwise it runs "xcrun simctl
	 * install". A null target gives an empty list.
	 */
	private List<String> getSimCtlInstallCommand(final DeployedTarget target) {
		final List<String> icommand = new ArrayList<String>();

		if (target == null) 
			return icommand;

		final String commandPath = MafHelperUtil.getSimctlLocation(target.getSdkBase());
		if (commandPath != null) {
			icommand.add(commandPath);
			icommand.add("install");
			return icommand;
		} else {
			// No simctl found directly, run it through xcrun
			final String xcrunPath = MafHelperUtil.getXcrunLocation(target.getSdkBase());
			icommand.add(xcrunPath);
			icommand.add("simctl");
			icommand.add("install");
			return icommand;
		}
	}

	/**
	 * Builds the launch prefix the same way as the install command, but a null target gives null
	 * instead of an empty list.
	 */
	private List<String> getSimctlLaunchCommand(final DeployedTarget target) {
		final List<String> lcommand = new ArrayList<String>();

		if (target == null) 
			return null;

		final String commandPath = MafHelperUtil.getSimctlLocation(target.getSdkBase());
		if (commandPath != null) {
			lcommand.add(commandPath);
			lcommand.add("launch");
			return lcommand;
		} else {
			// No simctl found directly, run it through xcrun
			final String xcrunPath = MafHelperUtil.getXcrunLocation(target.getSdkBase());
			lcommand.add(xcrunPath);
			lcommand.add("simctl");
			lcommand.add("launch");
			return lcommand;
		}
	}
	/**
	 * Markers are cleared first, so after this runs only the current findings remain. Runtime,
	 * target and application checks then each add their own markers, and progress advances by 5
	 * after the runtime and target checks.
	 */
	private void validate(IProject project, IProgressMonitor monitor) {
		if (project == null || !project.isAccessible())   return;
		if (!OEPEMetadataUtil.isMobileAssemblyProject(project)) 
			return;

		try {
			clearAllMarkers(project);
			MultiStatus result = validateInstalledRuntimes(project);
			updateStatus(project, result);
			Targets targets = TargetsModelUtil.loadTargets(project);
			monitor.worked(5);
			result = new TargetValidator().validate(project, targets);
			updateStatus(project, result);
			monitor.worked(5);
			result = new ApplicationProjectValidator().validate(project);
			updateStatus(project, result);
		} catch (CoreException e) {
			Activator.log(e);
		}
	}

	/**
	 * Each child of a non-OK result becomes one project-level marker; an OK result adds nothing.
	 */
	private void updateStatus(IProject project, MultiStatus result)
			throws CoreException {
		if (!result.isOK())  {
			for(IStatus status : result.getChildren()) {
				createProjectMarker(project, status);
			}

		}
	}
	/**
	 * Builds a status that is an error when no factory matches the project's runtime version, or
	 * when the runtime it creates is missing or invalid. With no version recorded, the status
	 * stays OK and empty; a version string that fails to parse is logged and yields no marker.
	 */
	private MultiStatus validateInstalledRuntimes(IProject project) {
		MultiStatus multiStatus = new MultiStatus("oracle.eclipse.tools.adf.mobile", 
				IStatus.OK, Messages.MobileBuilder_Multistatus, null);

		String mobileRuntimeVersion = OEPEMetadataUtil.getMobileRuntimeVersion(project);
		if (mobileRuntimeVersion != null) {
			try {
				Version version = new Version(mobileRuntimeVersion);

				AbstractRuntimeFactory factory = MafRuntimeExtensionManager.INSTANCE
						.findFactory(null, version);
				if (factory == null) {
					multiStatus
					.add(new Status(
									IStatus.ERROR,
									"oracle.eclipse.tools.adf.mobile",
											String.format(
													Messages.MobileBuilder_ProjectApplicationVersionDoesNotHaveTheCorrespondingRuntimeInstalled,
													version.toString())));
				} else {
					IMafRuntime runtime = factory.create();
					if (runtime == null) {
						multiStatus
						.add(new Status(
										IStatus.ERROR,
										"oracle.eclipse.tools.adf.mobile",
												String.format(
														Messages.MobileBuilder_MAFRuntimeForVersionIsMissingOrCorrupt,
														version.toString())));
					} else if (runtime.getValidationStatus() != null && !runtime.getValidationStatus().isOK()) {
						multiStatus.add(runtime.getValidationStatus());
					}
				}
			} catch (IllegalArgumentException e) {
				Activator.log(e);
			}
		}
		return multiStatus;
	}

	private void createProjectMarker(IProject project, IStatus status)
			throws CoreException {
		// Markers are placed on the project itself, so they carry a fixed location label and no
		// file or line.
		IMarker marker = project.createMarker(BUILD_MARKER_TYPE);
		marker.setAttribute(IMarker.SEVERITY,
				convert(status.getSeverity()));
		marker.setAttribute(IMarker.MESSAGE, 
				status.getMessage());
		marker.setAttribute(IMarker.LOCATION, 
				Messages.MobileBuilder_MAFApplication);		
	}

	/**
	 * includeSubtypes is false, so only markers of exactly this builder's type are removed, on the
	 * project and all its members.
	 */
	private void clearAllMarkers(IProject project)
			throws CoreException {
		if (project != null && project.isAccessible())
			project.deleteMarkers(BUILD_MARKER_TYPE, false,
					IResource.DEPTH_INFINITE);
	}

	/**
	 * Maps status severities to marker severities; other values, such as OK or CANCEL, trip the
	 * assertion or return -1.
	 */
	private int convert(int severity) {
		switch (severity) {
		case IStatus.INFO:
			return IMarker.SEVERITY_INFO;
		case IStatus.WARNING:
			return IMarker.SEVERITY_WARNING;
		case IStatus.ERROR:
			return IMarker.SEVERITY_ERROR;
		}
		assert false;
		return -1;
	}

	/**
	 * For each target, the staging build/debug and build/release folders are emptied and
	 * recreated. They are created when build or either of them is missing.
	 */
	@Override
	protected void clean(IProgressMonitor monitor) throws CoreException {
		final IProject project = getProject();
		if (OEPEMetadataUtil.isMobileAssemblyProject(project)) {
			clearAllMarkers(project);
			Targets loadTargets = TargetsModelUtil.loadTargets(project);
			if (loadTargets == null)
				return;

			for (Target target: loadTargets.getTarget()) {
				IFolder stagingFolder = TargetsModelUtil.getStagingFolder(
						project, target);
				// The staging folders are changed through java.io.File, outside the workspace API.
				File file = new File(stagingFolder.getLocationURI());
				File buildDir = new File(file, "build");
				if (buildDir.exists()) {
					File dir = new File(buildDir, "debug");
					if (dir.exists()) {
						FileUtil.safeDelete(dir);
					}
					// The folder is (re)created empty so that the refresh and setDerived below
					// find it.
					dir.mkdir();
					dir = new File(buildDir, "release");
					if (dir.exists()) {
						FileUtil.safeDelete(dir);
					}
					dir.mkdir();
				} else {
					buildDir.mkdir();
					new File(buildDir, "debug").mkdir();
					new File(buildDir, "release").mkdir();
				}
				// The refresh makes the workspace see the folders created above; marking them
				// derived lets Eclipse treat them as generated build output.
				stagingFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
				stagingFolder.getFolder(new Path("build/debug")).setDerived(true, null);
				stagingFolder.getFolder(new Path("build/release")).setDerived(true, null);
			}
		}
	}

}
