/*
 * Builds a fake Xcode developer folder in a temporary directory and checks how
 * IosSimControl.getSimulatorVersion finds the simulator version. The short version in the platform
 * Info.plist picks the iPhoneSimulator<version>.sdk folder, and that SDK's SystemVersion.plist
 * gives the answer.
 */
package oracle.eclipse.tools.adf.mobile.device.ios.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The simulator version read from the plists of an Xcode developer folder (a fake one here).
 */
public class IosSimControlTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a minimal plist that holds one string key, creating the parent folders first.
	 */
	private static void plist(File file, String key, String value) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict><key>" + key
				+ "</key><string>" + value + "</string></dict></plist>\n").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void versionComesFromTheSdkOfThePlatformsShortVersion() throws Exception {
		File developer = tmp.newFolder("Developer");
		plist(new File(developer, "Platforms/iPhoneSimulator.platform/Info.plist"), "CFBundleShortVersionString", "9.2");
		plist(new File(developer, "Platforms/iPhoneSimulator.platform/Developer/SDKs/iPhoneSimulator9.2.sdk/System/Library/CoreServices/SystemVersion.plist"),
				"ProductVersion", "9.2.1");
		// Short version 9.2 selects iPhoneSimulator9.2.sdk, so the result is its ProductVersion
		// 9.2.1, not the 9.2 from the platform plist.
		assertEquals("9.2.1", IosSimControl.getSimulatorVersion(developer.getPath()));
	}

	@Test
	public void noSdkFolderForThatVersionGivesNoVersion() throws Exception {
		File developer = tmp.newFolder("Developer");
		plist(new File(developer, "Platforms/iPhoneSimulator.platform/Info.plist"), "CFBundleShortVersionString", "10.0");
		plist(new File(developer, "Platforms/iPhoneSimulator.platform/Developer/SDKs/iPhoneSimulator9.2.sdk/System/Library/CoreServices/SystemVersion.plist"),
				"ProductVersion", "9.2.1");
		// Short version 10.0 would need iPhoneSimulator10.0.sdk; only the 9.2 SDK folder exists,
		// so no version is returned even though an SDK plist is present.
		assertNull(IosSimControl.getSimulatorVersion(developer.getPath()));
	}
}
