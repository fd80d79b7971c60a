/*
 * Builds a mobile application in the workspace the way the new-application wizard does and keeps
 * its assembly project and Android target for launch tests. addAndroidSdk writes a small SDK
 * folder, describes it as an SDK model object and hands it to addSdk, which stores a copy through
 * the SDK manager's working copy. removeSdk undoes that by name. create reads the SDKs back from
 * the preferences, so an Android SDK must be added before create for androidTarget to be set.
 * spinUntil lets tests wait while UI events keep being handled.
 */
package oracle.eclipse.tools.adf.mobile.launch;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.ConfigureProjectHandler;
import oracle.eclipse.tools.adf.mobile.project.creation.CreateMobileApplicationOperation;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetUtil;
import oracle.eclipse.tools.adf.mobile.util.MobileSDKUtil;
import oracle.eclipse.tools.adf.mobile.util.SDKManager;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.framework.Version;

/**
 * An application made as the new-application wizard makes it (its operation, then the default
 * targets handed to the project configuration command), with an Android SDK folder in the
 * preferences.
 */
public class MafAndroidApp {
	/**
	 * Used both as the runtime version of the created projects and as the version the default
	 * targets are built for.
	 */
	public static final String RUNTIME_VERSION = "2.3.3"; //$NON-NLS-1$

	public final IProject assembly;
	/**
	 * Null when no saved target has an SDK of type GOOGLE_ADT.
	 */
	public final Target androidTarget;

	private MafAndroidApp(IProject assembly, Target androidTarget) {
		this.assembly = assembly;
		this.androidTarget = androidTarget;
	}

	/** Puts an Android SDK folder (tools/android, platforms/android-23) into the preferences */
	public static SDK addAndroidSdk(String name, File dir) throws Exception {
		new File(dir, "tools").mkdirs(); //$NON-NLS-1$
		Files.write(new File(dir, "tools/android").toPath(), new byte[0]); //$NON-NLS-1$
		new File(dir, "platforms/android-23").mkdirs(); //$NON-NLS-1$
		Files.write(new File(dir, "platforms/android-23/source.properties").toPath(), //$NON-NLS-1$
				"AndroidVersion.ApiLevel=23\n".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		// calcPlatforms runs last, once name, type, location, version and configuration are all
		// set; type and version are worked out from the folder just written.
		SDK sdk = AdfmfTargetsFactory.eINSTANCE.createSDK();
		sdk.setName(name);
		sdk.setType(MobileSDKUtil.determineSDKType(dir));
		sdk.setLocation(dir.toURI());
		sdk.setVersion(MobileSDKUtil.determineVersion(dir, sdk.getType()));
		sdk.setConfiguration(AdfmfTargetsFactory.eINSTANCE.createAndroidSdkConfiguration());
		TargetsModelUtil.calcPlatforms(sdk);
		// Returns the copy that addSdk stored, not the object built here.
		return addSdk(sdk);
	}

	/** Adds (a copy of) the SDK to the preferences as the SDK preference page does */
	public static SDK addSdk(SDK sdk) throws Exception {
		SDKManager manager = Activator.getDefault().getSDKManager();
		SDKs workingCopy = manager.getWorkingCopy(SDKType.GOOGLE_ADT);
		// Only a copy goes into the working copy, so the caller's object is not the one held in
		// the preference model.
		SDK copy = EcoreUtil.copy(sdk);
		workingCopy.getSdk().add(copy);
		// The working copy is merged into the manager before it is released; removeSdk uses the
		// same two steps.
		manager.mergeWorkingCopy(workingCopy, SDKType.GOOGLE_ADT);
		manager.releaseAndMaybeCommit(workingCopy, SDKType.GOOGLE_ADT);
		return copy;
	}

	/** Removes the SDK of that name from the preferences as the SDK preference page does */
	public static void removeSdk(String name) throws Exception {
		SDKManager manager = Activator.getDefault().getSDKManager();
		SDKs workingCopy = manager.getWorkingCopy(SDKType.GOOGLE_ADT);
		for (SDK sdk : workingCopy.getSdk()) {
			if (name.equals(sdk.getName())) {
				workingCopy.getSdk().remove(sdk);
				// Only the first SDK of that name is removed, and the loop stops at once so the
				// list is not iterated after a removal; with no match the unchanged working copy
				// is still merged and released.
				break;
			}
		}
		manager.mergeWorkingCopy(workingCopy, SDKType.GOOGLE_ADT);
		manager.releaseAndMaybeCommit(workingCopy, SDKType.GOOGLE_ADT);
	}

	public static MafAndroidApp create(String name) throws Exception {
		IProject[] projects = new CreateMobileApplicationOperation(name, name, "com.example", "com.example." + name, //$NON-NLS-1$ //$NON-NLS-2$
				name + "Application", "com.example.application", new String[] { name + "View" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				new String[] { "com.example.view" }, RUNTIME_VERSION).execute(); //$NON-NLS-1$
		// The first project the operation returns is taken as the assembly; the other projects get
		// the name with Application and View appended.
		IProject assembly = projects[0];
		// SDKs come from the preferences, so they include any SDK added by addAndroidSdk before
		// this call.
		SDKs sdks = TargetsModelUtil.getOrCreateSDKFromPrefs(TargetsModelUtil.createTargetResourceSet());
		Targets targets = AdfmfTargetUtil.createDefaultTargetsData(sdks, new Version(RUNTIME_VERSION));
		// The targets are saved into the assembly before the command runs and are also passed to
		// it as a context variable.
		TargetsModelUtil.saveTargets(assembly, targets);

		// as the wizard's finish runs the project configuration command
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Command command = window.getService(ICommandService.class).getCommand(ConfigureProjectHandler.PROJECT_CONFIGURATION_COMMAND_ID);
		IHandlerService handlerService = window.getService(IHandlerService.class);
		// The snapshot lets the selection and target configuration variables be set for this one
		// execution.
		IEvaluationContext context = handlerService.createContextSnapshot(true);
		context.addVariable("selection", new StructuredSelection(assembly)); //$NON-NLS-1$
		context.addVariable(ConfigureProjectHandler.VARIABLE_NAME_TARGET_CONFIGURATION, targets);
		handlerService.executeCommandInContext(new ParameterizedCommand(command, null), null, context);

		// Targets are reloaded from the assembly after the command; if several have a GOOGLE_ADT
		// SDK, the last one wins.
		Target android = null;
		for (Target target : TargetsModelUtil.loadTargets(assembly).getTarget()) {
			if (target.getSdk() != null && target.getSdk().getType() == SDKType.GOOGLE_ADT) {
				android = target;
			}
		}
		return new MafAndroidApp(assembly, android);
	}

	/** Deletes the projects the wizard made for the application of that name */
	public static void delete(String name) throws Exception {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// The same three names create gives its projects; each is deleted with its contents,
		// forced.
		for (String project : new String[] { name, name + "Application", name + "View" }) { //$NON-NLS-1$ //$NON-NLS-2$
			root.getProject(project).delete(true, true, null);
		}
	}

	/** Runs the UI event loop until the condition holds or the time is up; returns the condition */
	public static boolean spinUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		// Display.getCurrent is null off the UI thread; then, and whenever no event was waiting,
		// the loop sleeps 20 ms instead of busy-spinning. The condition is tested before the
		// deadline, so with millis 0 a condition that already holds still returns true.
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			if (display == null || !display.readAndDispatch()) {
				Thread.sleep(20);
			}
		}
		return true;
	}
}
