package oracle.eclipse.tools.adf.mobile.device.android.adb;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts stubs/adb/adb-server.py on 127.0.0.1:5037 (the port the plug-in uses) with a devices file
 * and a logcat file in a temporary folder. Builds running side by side take turns on the port
 * through a lock file. The script is found from the module folder (Maven's basedir) or, in the
 * host, from the repository root the tests are started in.
 */
public class AdbStandIn {
	public final File devices;
	public final File logcat;
	private final FileLock portLock;
	private final Process process;

	public AdbStandIn(String deviceLines) throws IOException, InterruptedException {
		File dir = Files.createTempDirectory("adb-stand-in").toFile();
		devices = new File(dir, "devices.txt");
		logcat = new File(dir, "logcat.txt");
		setDevices(deviceLines);
		portLock = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "adb-stand-in-5037.lock"), "rw").getChannel().lock();
		File script = new File(System.getProperty("basedir", "oracle.eclipse.tools.adf.mobile"), "../stubs/adb/adb-server.py");
		process = new ProcessBuilder("python3", script.getPath(), "--devices", devices.getPath(), "--logcat", logcat.getPath())
				.redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
		if (line == null || !line.contains("listening")) {
			stop();
			throw new IOException("adb stand-in did not start: " + line);
		}
	}

	public void setDevices(String deviceLines) throws IOException {
		Files.write(devices.toPath(), deviceLines.getBytes(StandardCharsets.UTF_8));
	}

	public void setLogcat(String lines) throws IOException {
		Files.write(logcat.toPath(), lines.getBytes(StandardCharsets.UTF_8));
	}

	public void stop() throws IOException, InterruptedException {
		process.destroy();
		process.waitFor();
		portLock.release();
		portLock.channel().close();
	}
}
