/*
 * Builds a folder laid out like an Xcode.app, with tools copied from stubs/xcode and a text file
 * holding a device listing, points a target's SDK at it, and checks what MafHelperUtil reports.
 * One test expects the devices grouped by their runtime heading, with unavailable ones left out.
 * The other copies only xcrun and expects no simctl location, the xcrun path, and a null result
 * from the listing.
 */
package oracle.eclipse.tools.adf.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * In the workbench (the process helpers need the platform): the simulators of a target's Xcode,
 * listed through the simctl stand-in (stubs/xcode) in a fake Xcode.app.
 */
public class MafHelperUtilHostTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Two available runtimes with three usable devices, one device marked unavailable under iOS
	 * 10.0, and a whole unavailable runtime section; only the three usable devices are expected
	 * back.
	 */
	private static final String DEVICES = "== Devices ==\n"
			+ "-- iOS 9.2 --\n"
			+ "    iPhone 6 (0D2C3A6B-9E4A-4B55-8E1B-6C4F1A2B3C4D) (Shutdown)\n"
			+ "    iPad Air (7F1E2D3C-4B5A-6978-8695-A4B3C2D1E0F9) (Booted)\n"
			+ "-- iOS 10.0 --\n"
			+ "    iPhone 7 (11111111-2222-3333-4444-555555555555) (Shutdown)\n"
			+ "    iPhone 5 (AAAAAAAA-BBBB-CCCC-DDDD-EEEEEEEEEEEE) (Shutdown) (unavailable, runtime profile not found)\n"
			+ "-- Unavailable: com.apple.CoreSimulator.SimRuntime.iOS-8-1 --\n"
			+ "    iPhone 4s (99999999-8888-7777-6666-555555555555) (Shutdown) (unavailable, runtime profile not found)\n";

	/** An Xcode.app whose Contents/Developer/usr/bin holds the given stand-in tools */
	private Target targetWithXcode(String... tools) throws Exception {
		// newFolder fails when the folder already exists, so each test can call this only once.
		File xcode = tmp.newFolder("Xcode.app");
		File bin = new File(xcode, "Contents/Developer/usr/bin");
		bin.mkdirs();
		for (String tool : tools) {
			File copy = new File(bin, tool);
			// Tools are copied from stubs/xcode beside the folder named by the basedir system
			// property, or a relative default; COPY_ATTRIBUTES carries file attributes such as
			// permissions over to the copies.
			Files.copy(new File(System.getProperty("basedir", "oracle.eclipse.tools.adf.mobile"), "../stubs/xcode/" + tool).toPath(), copy.toPath(),
					StandardCopyOption.COPY_ATTRIBUTES);
		}
		// The listing is written into bin next to the copied tools.
		Files.write(new File(bin, "simctl-devices.txt").toPath(), DEVICES.getBytes(StandardCharsets.UTF_8));
		SDK sdk = AdfmfTargetsFactory.eINSTANCE.createSDK();
		// The SDK location is the Xcode.app folder as a file URI; the target needs nothing but
		// this SDK.
		sdk.setLocation(xcode.toURI());
		Target target = AdfmfTargetsFactory.eINSTANCE.createTarget();
		target.setSdk(sdk);
		return target;
	}

	private static List<String> devices(MafHelperUtil.IosDeviceSupportInfo info) {
		List<String> result = new ArrayList<String>();
		for (MafHelperUtil.SimulatorDevice device : info.getDevices()) {
			// Each device becomes id|name with runtime|runtime, so one string comparison covers
			// all three fields.
			result.add(device.deviceId + "|" + device.nameWithDetail + "|" + device.runtime);
		}
		return result;
	}

	@Test
	public void simulatorsOfTheTargetsXcodeAreListedByRuntimeWithoutUnavailableOnes() throws Exception {
		Target target = targetWithXcode("simctl", "xcrun");
		// Order follows the listing; iPhone 5 and iPhone 4s are absent because they are marked
		// unavailable.
		assertEquals("[0D2C3A6B-9E4A-4B55-8E1B-6C4F1A2B3C4D|iPhone 6 (iOS 9.2)|iOS 9.2, "
				+ "7F1E2D3C-4B5A-6978-8695-A4B3C2D1E0F9|iPad Air (iOS 9.2)|iOS 9.2, "
				+ "11111111-2222-3333-4444-555555555555|iPhone 7 (iOS 10.0)|iOS 10.0]",
				devices(MafHelperUtil.getSupportInfo(target)).toString());
	}

	@Test
	public void withoutAStandaloneSimctlXcrunRunsItAndAFailedListingGivesNoList() throws Exception {
		Target target = targetWithXcode("xcrun");
		File xcode = new File(tmp.getRoot(), "Xcode.app");
		// With simctl not copied its lookup gives null, while xcrun is found at its absolute path
		// under Contents/Developer/usr/bin.
		assertNull(MafHelperUtil.getSimctlLocation(xcode));
		assertEquals(new File(xcode, "Contents/Developer/usr/bin/xcrun").getAbsolutePath(), MafHelperUtil.getXcrunLocation(xcode));
		// this xcrun finds no simctl: the listing fails
		assertNull(MafHelperUtil.getSupportInfo(target));
	}
}
