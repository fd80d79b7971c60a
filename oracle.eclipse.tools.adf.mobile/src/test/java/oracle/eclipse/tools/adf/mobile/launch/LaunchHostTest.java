package oracle.eclipse.tools.adf.mobile.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.device.android.adb.AdbStandIn;
import oracle.eclipse.tools.adf.mobile.util.SecurityUtil;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.TextConsole;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * In the workbench, on an application made by the new-application wizard with an Android target
 * and a release keystore (made with keytool, kept as the keystore preference page keeps it): the
 * launch shortcut runs the target's staging build.xml (from the stand-in runtime) through Ant with
 * the delegate's properties, and the device log console shows the adb stand-in's logcat.
 */
public class LaunchHostTest {

	private static final String APP = "LaunchApp"; //$NON-NLS-1$

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private AdbStandIn adb;
	private File keystore;
	private MafAndroidApp app;
	private ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();

	@Before
	public void createApp() throws Exception {
		// launches that earlier tests left (an archive export's Ant launch) are not this test's
		launchManager.removeLaunches(launchManager.getLaunches());
		adb = new AdbStandIn("emulator-5554 device product:sdk_phone model:Pixel_2\n"); //$NON-NLS-1$
		adb.setLogcat("I/ActivityManager: Start proc com.example.LaunchApp\nD/MAF: hello from the app\n"); //$NON-NLS-1$
		MafAndroidApp.addAndroidSdk("adt", tmp.newFolder("adt")); //$NON-NLS-1$ //$NON-NLS-2$
		app = MafAndroidApp.create(APP);

		keystore = new File(tmp.getRoot(), "release.keystore"); //$NON-NLS-1$
		Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-keystore", keystore.getPath(), "-storepass", "storepass", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				"-keypass", "keypass", "-alias", "release", "-dname", "CN=Test", "-keyalg", "RSA", "-validity", "1") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
				.redirectErrorStream(true).start();
		assertEquals(new String(keytool.getInputStream().readAllBytes()), 0, keytool.waitFor());
		ISecurePreferences node = SecurePreferencesFactory.getDefault().node(SecurityUtil.OEPE_ANDROID_KEY_STORE_PREFERENCE_ROOT_PATH)
				.node(SecurityUtil.calcKsLocPrefKey(keystore.toURI()));
		node.put(SecurityUtil.OEPE_ANDROID_KEY_STORE_PREFERENCE_FILE_LOCATION, keystore.toURI().toString(), false);
		node.put(SecurityUtil.OEPE_ANDROID_KEY_STORE_PREFERENCE_KS_PASSWORD, "storepass", true); //$NON-NLS-1$
		node.put(SecurityUtil.calcAliasPrefKey("release"), "keypass", true); //$NON-NLS-1$ //$NON-NLS-2$
		node.flush();
	}

	@After
	public void deleteApp() throws Exception {
		for (ILaunch launch : launchManager.getLaunches()) {
			launch.terminate();
			launchManager.removeLaunch(launch);
		}
		for (ILaunchConfiguration config : launchManager.getLaunchConfigurations()) {
			config.delete();
		}
		for (IConsole console : ConsolePlugin.getDefault().getConsoleManager().getConsoles()) {
			if (console instanceof DeviceSystemLogConsole) {
				ConsolePlugin.getDefault().getConsoleManager().removeConsoles(new IConsole[] { console });
			}
		}
		MafAndroidApp.delete(APP);
		MafAndroidApp.removeSdk("adt"); //$NON-NLS-1$
		SecurePreferencesFactory.getDefault().node(SecurityUtil.OEPE_ANDROID_KEY_STORE_PREFERENCE_ROOT_PATH).removeNode();
		SecurePreferencesFactory.getDefault().flush();
		adb.stop();
	}

	/** The text of the launch's process console, where the Ant build's output goes */
	private static String output(ILaunch launch) {
		IConsole console = DebugUITools.getConsole(launch.getProcesses()[0]);
		return console instanceof TextConsole ? ((TextConsole) console).getDocument().get() : ""; //$NON-NLS-1$
	}

	@Test
	public void shortcutRunsTheStagingBuildThroughAntAndTheConsoleShowsTheDevicesLog() throws Exception {
		assertTrue("the device monitor sees the adb stand-in's device", MafAndroidApp.spinUntil( //$NON-NLS-1$
				() -> Activator.getDefault().getDeviceMonitor().getKnownDevices().getDevices().containsKey("emulator-5554"), 30000)); //$NON-NLS-1$
		ILaunchConfigurationWorkingCopy wc = launchManager
				.getLaunchConfigurationType("oracle.eclipse.tools.adf.mobile.launchConfigurationType").newInstance(null, APP); //$NON-NLS-1$
		wc.setAttribute("assemblyProject", APP); //$NON-NLS-1$
		wc.setAttribute("selectedRuntimeId", app.androidTarget.getId()); //$NON-NLS-1$
		wc.setAttribute("androidDeviceTarget", "emulator-5554"); //$NON-NLS-1$ //$NON-NLS-2$
		wc.setAttribute("deployBundleId", "com.example.LaunchApp"); //$NON-NLS-1$ //$NON-NLS-2$
		wc.setAttribute("androidKeyStore", keystore.toURI().toString()); //$NON-NLS-1$
		wc.setAttribute("androidKeyAlias", "release"); //$NON-NLS-1$ //$NON-NLS-2$
		// as the Android options dialog saves a minimum SDK other than the runtime's default (21)
		wc.setAttribute("oepe.maf.android.minSdkVersion", 22); //$NON-NLS-1$
		wc.doSave();

		new LaunchShortcut().launch(new StructuredSelection(app.assembly), ILaunchManager.RUN_MODE);

		assertTrue("an Ant launch ran and ended", MafAndroidApp.spinUntil(() -> Arrays.stream(launchManager.getLaunches()) //$NON-NLS-1$
				.anyMatch(l -> l.getProcesses().length > 0 && l.isTerminated()), 120000));
		ILaunch antLaunch = Arrays.stream(launchManager.getLaunches()).filter(l -> l.getProcesses().length > 0).findFirst().get();
		assertEquals("build,deploy", antLaunch.getLaunchConfiguration().getAttribute("org.eclipse.ui.externaltools.ATTR_ANT_TARGETS", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		MafAndroidApp.spinUntil(() -> output(antLaunch).contains("BUILD "), 10000); //$NON-NLS-1$
		String output = output(antLaunch);
		assertTrue(output, output.contains("build: oepe.adfmf.build.mode=release adf.deploy.assembly.project.name=LaunchApp")); //$NON-NLS-1$
		assertTrue(output, output.contains("deploy: adf.deploy.bundle.identifier=com.example.LaunchApp")); //$NON-NLS-1$
		assertTrue(output, output.contains("BUILD SUCCESSFUL")); //$NON-NLS-1$
		String commandLine = antLaunch.getProcesses()[0].getAttribute(IProcess.ATTR_CMDLINE);
		assertTrue(commandLine, commandLine.contains(" -Dmaf.deploy.device.id=emulator-5554 ")); //$NON-NLS-1$
		assertTrue(commandLine, commandLine.contains(" -Doepe.maf.android.minSdkVersion=22 ")); //$NON-NLS-1$
		assertTrue(commandLine, commandLine.contains(" -Dkey.alias=release ")); //$NON-NLS-1$
		// the passwords reach Ant in property files, not on the command line
		assertFalse(commandLine, commandLine.contains("storepass") || commandLine.contains("keypass")); //$NON-NLS-1$ //$NON-NLS-2$
		Properties signing = new Properties();
		Matcher propertyFile = Pattern.compile("-propertyfile (\\S+)").matcher(commandLine); //$NON-NLS-1$
		while (propertyFile.find()) {
			try (InputStream in = new FileInputStream(propertyFile.group(1))) {
				signing.load(in);
			}
		}
		assertEquals("storepass", signing.getProperty("key.store.password")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("keypass", signing.getProperty("key.alias.password")); //$NON-NLS-1$ //$NON-NLS-2$

		DeviceSystemLogConsole[] console = new DeviceSystemLogConsole[1];
		assertTrue("the device log console shows the logcat lines", MafAndroidApp.spinUntil(() -> { //$NON-NLS-1$
			for (IConsole c : ConsolePlugin.getDefault().getConsoleManager().getConsoles()) {
				if (c instanceof DeviceSystemLogConsole && "emulator-5554".equals(c.getName())) { //$NON-NLS-1$
					console[0] = (DeviceSystemLogConsole) c;
				}
			}
			return console[0] != null && console[0].getDocument().get().contains("D/MAF: hello from the app"); //$NON-NLS-1$
		}, 30000));
		assertTrue(console[0].getDocument().get().startsWith("I/ActivityManager: Start proc com.example.LaunchApp\n")); //$NON-NLS-1$
	}
}
