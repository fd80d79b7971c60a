package oracle.eclipse.tools.adf.mobile.device.android.adb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import oracle.eclipse.tools.adf.mobile.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Implementation for tracking devices and their state
 */
public class DeviceTrackingAdbClient extends CommonAdbClient {

	public DeviceTrackingAdbClient(InputStream in, OutputStream out){
		super(in, out);
	}
	
	/**
	 * Hook up a monitor to adb
	 * @param onChangeHandler
	 * @param shouldContinue Asynch stop monitoring if set to false
	 * @return {@link IStatus}
	 */
	@Override
	public IStatus monitorDevices(AdbResponseHandler onChangeHandler, AtomicBoolean shouldContinue) {
		try {
			// NB: by not sending a length, I can only ask track-jdwp or track-devices or host.
			// I have to go to a device or host:transport then...
			send(getOut(), "host:track-devices");
			
			// After OKAY, adb sends a length header and a device list each time the set of devices
			// changes. A negative header ends the loop. The stop flag is checked only after a
			// header is read, so a stop takes effect when the next message arrives or the stream
			// fails.
			if(receiveOKAY(getIn())){
				int receiveHeader = -1;
				while((receiveHeader = receiveHeader(getIn())) > -1 && shouldContinue.get()){
					try {
						byte[] receive = receive(getIn(), receiveHeader);
						String fullMessage = new String(receive, StandardCharsets.UTF_8);
						IStatus call = onChangeHandler.handle(fullMessage);
						// An error from the handler ends tracking and is returned to the caller.
						// Other severities keep the loop going.
						if(call.getSeverity() == IStatus.ERROR){
							return call;
						}
					} catch (Exception e) {
						return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Error handling adb device tracking", e);
					}
				}
				
				// The loop ends when adb stops sending or monitoring is stopped
				return new Status(IStatus.INFO, "oracle.eclipse.tools.adf.mobile", "");
			}
			else {
				return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Didn't get expected Okay response from adb in response to track-devices request");
			}
		} catch (IOException e) {
			Activator.logWithSeverity(e.getLocalizedMessage(), IStatus.WARNING, e);
			return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Error handling adb device tracking", e);
		}
	}
	
	/**
	 * Receives each complete adb message as one string. Returning an ERROR status stops
	 * monitoring.
	 */
	public static abstract class AdbResponseHandler {
		/**
		 * @param message - A string representation of what comes back from adb
		 * @return
		 */
		abstract public IStatus handle(String message);
	}

}
