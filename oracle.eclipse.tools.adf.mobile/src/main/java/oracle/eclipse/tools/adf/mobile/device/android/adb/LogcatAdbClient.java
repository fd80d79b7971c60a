/*
 * Streams one device's logcat output from adb, line by line, to a handler. It asks adb to route
 * the connection to the device with the given id, then runs shell:logcat and passes each text line
 * to the handler. This continues until the stream ends, the flag is cleared, or the handler
 * returns an ERROR status.
 */
package oracle.eclipse.tools.adf.mobile.device.android.adb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import oracle.eclipse.tools.adf.mobile.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class LogcatAdbClient extends CommonAdbClient {
	/**
	 * Device serial used in the host:transport request.
	 */
	private String id;

	public LogcatAdbClient(InputStream in, OutputStream out, String id) {
		super(in, out);
		this.id = id;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public IStatus monitorDevices(DeviceTrackingAdbClient.AdbResponseHandler onChangeHandler,
			AtomicBoolean shouldContinue) {
		try {
			// Steps to route logcat:
			// 1.  host:transport:id
			send(getOut(), new StringBuilder("host:transport:").append(id).toString());
			// The transport request must be accepted first, because the following shell command
			// then travels on the same connection to the device.
			if(receiveOKAY(getIn())){
				// 2.  shell:logcat
				send(getOut(), "shell:logcat");
				if(receiveOKAY(getIn())){
					// is able to be treated as a line reader
					BufferedReader in = new BufferedReader(new InputStreamReader(getIn(), StandardCharsets.UTF_8));
					String line = null;
					// The flag is checked only after a line arrives, so a quiet device keeps this
					// blocked until more output comes or the socket closes.
					while((line = in.readLine()) != null && shouldContinue.get()){
						try {
							IStatus call = onChangeHandler.handle(line);
							if(call.getSeverity() == IStatus.ERROR){
								return call;
							}
						} catch (Exception e) {
							Activator.logWithSeverity(e.getLocalizedMessage(), IStatus.WARNING, e);
							return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Error handling adb device tracking", e);
						}
					}
					// The loop ends when the stream closes or monitoring is stopped
					return new Status(IStatus.INFO, "oracle.eclipse.tools.adf.mobile", "");
				}
				else {
					// A refused shell command returns INFO, not ERROR.
					return new Status(IStatus.INFO, "oracle.eclipse.tools.adf.mobile", "");
				}
			}
			else {
				return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Didn't get expected Okay response from adb in response to shell logcat request");
			}
		} catch (IOException e) {
			Activator.logWithSeverity(e.getLocalizedMessage(), IStatus.WARNING, e);
			return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Error handling adb device tracking", e);
		}
	}
}
