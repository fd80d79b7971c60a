package oracle.eclipse.tools.adf.mobile.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.device.android.adb.AdbStandIn;
import oracle.eclipse.tools.adf.mobile.device.android.adb.DeviceMonitor;
import oracle.eclipse.tools.adf.mobile.launch.model.ApplicationInfo;
import oracle.eclipse.tools.adf.mobile.launch.model.LaunchConfigurationAdapter;
import oracle.eclipse.tools.adf.mobile.launch.model.RuntimesInfo;
import oracle.eclipse.tools.adf.mobile.launch.ui.DebugComposite;
import oracle.eclipse.tools.adf.mobile.util.SecurityUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationPresentationManager;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.ILaunchConfigurationTabGroup;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * In the workbench, the launch configuration's main tab on an application made by the
 * new-application wizard with an Android target.
 */
public class MainConfigurationTabHostTest {

	private static final String APP = "TabApp"; //$NON-NLS-1$

	/**
	 * Holds the SDK folder; it is removed after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private AdbStandIn adb;
	private MafAndroidApp app;
	private ILaunchConfigurationWorkingCopy config;
	private Shell shell;

	@Before
	public void createApp() throws Exception {
		// Starts by reporting one emulator, which the device test waits for the monitor to see.
		adb = new AdbStandIn("emulator-5554 device product:sdk_phone\n"); //$NON-NLS-1$
		MafAndroidApp.addAndroidSdk("adt", tmp.newFolder("adt")); //$NON-NLS-1$ //$NON-NLS-2$
		app = MafAndroidApp.create(APP);
		// A working copy with no container that is never saved; tests change its attributes
		// directly.
		config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("oracle.eclipse.tools.adf.mobile.launchConfigurationType").newInstance(null, APP); //$NON-NLS-1$
		config.setAttribute("assemblyProject", APP); //$NON-NLS-1$
	}

	@After
	public void deleteApp() throws Exception {
		if (shell != null) {
			shell.dispose();
		}
		MafAndroidApp.delete(APP);
		MafAndroidApp.removeSdk("adt"); //$NON-NLS-1$
		adb.stop();
	}

	/**
	 * Walks the widget tree depth first; the children of a Combo are not visited.
	 */
	private static void collectCombos(Control control, List<Combo> combos) {
		if (control instanceof Combo) {
			combos.add((Combo) control);
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collectCombos(child, combos);
			}
		}
	}

	/** The items of the combo that lists a device of the given label, or null */
	private String itemsOfDeviceCombo(String label) {
		List<Combo> combos = new ArrayList<Combo>();
		collectCombos(shell, combos);
		for (Combo combo : combos) {
			if (Arrays.asList(combo.getItems()).contains(label)) {
				return Arrays.asList(combo.getItems()).toString();
			}
		}
		return null;
	}

	@Test
	public void theDeviceListFollowsTheDevicesAdbAddsAndRemoves() throws Exception {
		assertTrue(MafAndroidApp.spinUntil(
				() -> Activator.getDefault().getDeviceMonitor().getKnownDevices().getDevices().containsKey("emulator-5554"), 30000)); //$NON-NLS-1$
		config.setAttribute("selectedRuntimeId", app.androidTarget.getId()); //$NON-NLS-1$
		// Taken before the tab exists, so the check after dispose shows that the tab's listener is
		// gone again.
		int listeners = deviceListeners().size();
		shell = new Shell();
		MainConfigurationTab tab = new MainConfigurationTab();
		tab.createControl(shell);
		tab.initializeFrom(config);
		// The emulator's label joins its serial and its product in brackets.
		assertEquals("[emulator-5554 [sdk_phone]]", itemsOfDeviceCombo("emulator-5554 [sdk_phone]")); //$NON-NLS-1$ //$NON-NLS-2$

		adb.setDevices("emulator-5554 device product:sdk_phone\nR58M device model:SM_G usb:1-2\n"); //$NON-NLS-1$
		// The combo is polled until the new list shows up, with the USB device labelled by model,
		// then serial and port in brackets.
		assertTrue(MafAndroidApp.spinUntil(() -> "[emulator-5554 [sdk_phone], SM_G[R58M on usb:1-2]]".equals( //$NON-NLS-1$
				itemsOfDeviceCombo("SM_G[R58M on usb:1-2]")), 15000)); //$NON-NLS-1$

		adb.setDevices("R58M device model:SM_G usb:1-2\n"); //$NON-NLS-1$
		assertTrue(MafAndroidApp.spinUntil(() -> "[SM_G[R58M on usb:1-2]]".equals( //$NON-NLS-1$
				itemsOfDeviceCombo("SM_G[R58M on usb:1-2]")), 15000)); //$NON-NLS-1$

		// once the tab is disposed, the device monitor no longer holds its section
		tab.dispose();
		assertEquals(listeners, deviceListeners().size());
	}

	/**
	 * Reads the monitor's private listeners field by reflection and returns that list itself, not
	 * a copy.
	 */
	private static List<?> deviceListeners() throws Exception {
		Field field = DeviceMonitor.class.getDeclaredField("listeners"); //$NON-NLS-1$
		field.setAccessible(true);
		return (List<?>) field.get(Activator.getDefault().getDeviceMonitor());
	}

	@Test
	public void aLaunchWithNoTargetSelectedShowsTheTabsError() throws Exception {
		config.setAttribute("selectedRuntimeId", "NoSuchTarget"); //$NON-NLS-1$ //$NON-NLS-2$
		// The adapter fills the application and runtime info from the configuration; validate is
		// then given both.
		LaunchConfigurationAdapter adapter = new LaunchConfigurationAdapter(config, SecurityUtil.loadKeyStores());
		ApplicationInfo appInfo = new ApplicationInfo();
		adapter.initializeFrom(appInfo);
		RuntimesInfo rtInfo = new RuntimesInfo();
		adapter.initializeFrom(rtInfo);
		shell = new Shell();
		MainConfigurationTab tab = new MainConfigurationTab();
		tab.createControl(shell);
		tab.initializeFrom(config);
		tab.validate(appInfo, rtInfo);
		assertEquals(Messages.MainConfigurationTab_YouMustSelectATarget, tab.getErrorMessage());

		config.setAttribute("selectedRuntimeId", app.androidTarget.getId()); //$NON-NLS-1$
		// A fresh RuntimesInfo is filled after the new target id is set, so validate sees that
		// target.
		rtInfo = new RuntimesInfo();
		adapter.initializeFrom(rtInfo);
		tab.validate(appInfo, rtInfo);
		// with the target selected, the check goes on to the Android device
		assertEquals(Messages.MainConfigurationTab_YouMustSelectADeviceTarget, tab.getErrorMessage());
	}

	@Test
	public void theLaunchDialogShowsTheMainTabBeforeTheGroupsTabs() throws Exception {
		ILaunchConfigurationTabGroup group = LaunchConfigurationPresentationManager.getDefault().getTabGroup(config.getType(),
				ILaunchManager.DEBUG_MODE);
		// Built without a launch dialog; the group is disposed once the class names are read.
		group.createTabs(null, ILaunchManager.DEBUG_MODE);
		List<String> tabs = new ArrayList<String>();
		for (ILaunchConfigurationTab tab : group.getTabs()) {
			tabs.add(tab.getClass().getSimpleName());
		}
		group.dispose();
		assertEquals("[MainConfigurationTab, DebugLaunchConfigurationTab, CommonTab]", tabs.toString()); //$NON-NLS-1$
	}

	/**
	 * ISO-8859-1 maps every byte to one char, so comparing the strings compares the file bytes
	 * whatever their encoding.
	 */
	private static String read(IFile file) throws Exception {
		try (InputStream in = file.getContents()) {
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
	}

	@Test
	public void theDebugTabOfAConfigurationWithoutAnAssemblyLeavesTheEarlierProjectsPropertiesAlone() throws Exception {
		shell = new Shell();
		DebugLaunchConfigurationTab tab = new DebugLaunchConfigurationTab();
		tab.createControl(shell);
		tab.initializeFrom(config);
		// The baseline is read after one apply with the configuration of the real assembly, so
		// only the second apply is being checked.
		tab.performApply(config);
		IFile props = app.assembly.getFile("META-INF/maf.properties"); //$NON-NLS-1$
		String before = read(props);

		ILaunchConfigurationWorkingCopy other = config.getType().newInstance(null, "Other"); //$NON-NLS-1$
		// Names a project that does not exist; turning on Java debugging and applying must still
		// leave the real assembly's file as it was.
		other.setAttribute("assemblyProject", "NoSuchProject"); //$NON-NLS-1$ //$NON-NLS-2$
		tab.initializeFrom(other);
		DebugComposite dc = (DebugComposite) tab.getControl();
		dc.setDebugJava(true);
		dc.updateUI();
		tab.performApply(other);
		assertEquals(before, read(props));
	}
}
