/*
 * Runs DeviceMonitor and the adb clients against an AdbStandIn server on port 5037, started afresh
 * for each test with one emulator line. What the server reports is steered by rewriting its
 * devices and logcat files. Device-set changes reach a queue through the listener and are matched
 * by sorted id list, so intermediate reports are skipped instead of failing the test. The protocol
 * tests open their own socket and drive the clients directly.
 */
package oracle.eclipse.tools.adf.mobile.device.android.adb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import oracle.eclipse.tools.adf.mobile.device.android.adb.DeviceMonitor.KnownDevices;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The adb host protocol as DeviceMonitor and LogcatAdbClient speak it, against the adb server
 * stand-in.
 */
public class DeviceMonitorTest {

	private AdbStandIn adb;

	@Before
	public void startAdb() throws Exception {
		// The line carries product, model, device and usb fields so that the first test can check
		// each detail parsed from it.
		adb = new AdbStandIn("emulator-5554 device product:sdk_phone model:Pixel_2 device:generic usb:1-1\n");
	}

	@After
	public void stopAdb() throws Exception {
		// Stopping releases the port lock, so another build can bind 5037.
		adb.stop();
	}

	/** The ids of the next reported device set that holds exactly the given ids, else null */
	private static KnownDevices awaitIds(BlockingQueue<KnownDevices> reports, String expectedIds) throws InterruptedException {
		// One 15-second deadline covers the whole wait: each poll waits only for the time left,
		// and poll returns null once that runs out, which ends the loop.
		long end = System.currentTimeMillis() + 15000;
		for (KnownDevices d; (d = reports.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
			// TreeSet sorts the ids, so map order does not matter; R58M comes before emulator-5554
			// because uppercase sorts before lowercase.
			if (new TreeSet<String>(d.getDevices().keySet()).toString().equals(expectedIds)) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void monitorFollowsAddedAndRemovedDevicesWithTheirDetailsAndStopsWhenDisposed() throws Exception {
		final BlockingQueue<KnownDevices> reports = new LinkedBlockingQueue<KnownDevices>();
		DeviceMonitor monitor = new DeviceMonitor();
		monitor.addDeviceChangeListener(new DeviceMonitor.KnownDeviceChangeListener() {
			@Override
			public void changed(KnownDevices devices) {
				reports.add(devices);
			}
		});
		// The listener is registered before monitoring starts, so it is in place for the first
		// report.
		monitor.monitorDevices();
		try {
			KnownDevices first = awaitIds(reports, "[emulator-5554]");
			Device emulator = first.getDevices().get("emulator-5554");
			assertEquals("device", emulator.getType());
			assertEquals("Pixel_2", emulator.getModel());
			assertEquals("sdk_phone", emulator.getProduct());
			assertEquals("generic", emulator.getDevice());
			assertEquals("usb:1-1", emulator.getDevPath());
			assertTrue(emulator.isConnected());

			// A second device listed with no details is expected under its id with the type
			// offline.
			adb.setDevices("emulator-5554 device product:sdk_phone model:Pixel_2\nR58M offline\n");
			assertEquals("offline", awaitIds(reports, "[R58M, emulator-5554]").getDevices().get("R58M").getType());

			adb.setDevices("R58M device model:SM_G\n");
			awaitIds(reports, "[R58M]");
			// Besides the listener reports, the monitor's own snapshot and its adb status must
			// agree once the emulator is gone.
			assertEquals("[R58M]", monitor.getKnownDevices().getDevices().keySet().toString());
			assertTrue(monitor.getAdbStatus().isOK());
		} finally {
			monitor.dispose();
		}

		// once disposed, the monitor no longer talks to adb
		reports.clear();
		adb.setDevices("emulator-5556 device\n");
		// Only a report that arrives within these two seconds fails the test.
		assertNull(reports.poll(2, TimeUnit.SECONDS));
	}

	@Test
	public void monitorDevicesCalledAgainKeepsFollowingTheDevices() throws Exception {
		final BlockingQueue<KnownDevices> reports = new LinkedBlockingQueue<KnownDevices>();
		DeviceMonitor monitor = new DeviceMonitor();
		monitor.addDeviceChangeListener(new DeviceMonitor.KnownDeviceChangeListener() {
			@Override
			public void changed(KnownDevices devices) {
				reports.add(devices);
			}
		});
		monitor.monitorDevices();
		try {
			awaitIds(reports, "[emulator-5554]");
			// A second call while monitoring is already running must leave tracking working, as
			// the later change shows.
			monitor.monitorDevices();
			adb.setDevices("R58M device model:SM_G\n");
			assertNotNull(awaitIds(reports, "[R58M]"));
		} finally {
			monitor.dispose();
		}
	}

	@Test
	public void logcatStreamsTheLinesOfTheSelectedDevice() throws Exception {
		adb.setLogcat("I/ActivityManager: Start proc\nD/MAF: hello\nD/MAF: bye\n");
		final List<String> lines = new ArrayList<String>();
		try (Socket socket = new Socket("localhost", 5037)) {
			IStatus status = new LogcatAdbClient(socket.getInputStream(), socket.getOutputStream(), "emulator-5554")
					.monitorDevices(new DeviceTrackingAdbClient.AdbResponseHandler() {
						@Override
						public IStatus handle(String message) {
							lines.add(message);
							// stop after the second line
							return new Status(lines.size() == 2 ? IStatus.ERROR : IStatus.OK, "test", message);
						}
					}, new AtomicBoolean(true));
			// Returning ERROR from the handler ends the stream, and that status, with the second
			// line as its message, is what monitorDevices returns; the third line is never
			// handled.
			assertEquals("D/MAF: hello", status.getMessage());
		}
		assertEquals("[I/ActivityManager: Start proc, D/MAF: hello]", lines.toString());
	}

	@Test
	public void aDeviceAdbDoesNotKnowGetsAnErrorInsteadOfALogcatStream() throws Exception {
		try (Socket socket = new Socket("localhost", 5037)) {
			// A null handler is passed because no log line is expected for an id that the server
			// does not list.
			IStatus status = new LogcatAdbClient(socket.getInputStream(), socket.getOutputStream(), "Android Console")
					.monitorDevices(null, new AtomicBoolean(true));
			assertEquals(IStatus.ERROR, status.getSeverity());
		}
	}

	@Test
	public void aRefusedRequestIsAnsweredFailWithAFramedReasonAndTheStreamEnds() throws Exception {
		// a FAIL answer: the stand-in refuses services it does not know, as adb does
		try (Socket socket = new Socket("localhost", 5037)) {
			CommonAdbClient client = new DeviceTrackingAdbClient(socket.getInputStream(), socket.getOutputStream());
			client.send(socket.getOutputStream(), "host:no-such-service");
			// receiveOKAY gives false for a FAIL answer; the reason follows as a length header and
			// then that many bytes.
			assertEquals(false, client.receiveOKAY(socket.getInputStream()));
			int length = client.receiveHeader(socket.getInputStream());
			assertTrue(new String(client.receive(socket.getInputStream(), length), "UTF-8").contains("no-such-service"));
			// -1 from receiveHeader marks the end of the stream after the reason.
			assertEquals(-1, client.receiveHeader(socket.getInputStream()));
		}
	}
}
