package oracle.eclipse.tools.adf.mobile.device.android.adb;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IStatus;

/**
 * The adb host protocol over one connection to the adb server: a request is its length as four
 * hex digits followed by its text; the server answers "OKAY" or "FAIL", and replies carry the same
 * four hex digit length in front of their data.
 */
public abstract class CommonAdbClient {
	private InputStream in;
	private OutputStream out;

	public CommonAdbClient(InputStream in, OutputStream out){
		this.in = in;
		this.out = out;
	}

	public InputStream getIn() {
		return in;
	}

	public OutputStream getOut() {
		return out;
	}

	/**
	 * Talk to adb on this connection until it stops, the handler returns an error or
	 * shouldContinue is false.
	 */
	public abstract IStatus monitorDevices(DeviceTrackingAdbClient.AdbResponseHandler onChangeHandler, AtomicBoolean shouldContinue);

	/** Writes the request preceded by its length as four hex digits */
	void send(OutputStream out, String request) throws IOException {
		byte[] bytes = request.getBytes(StandardCharsets.UTF_8);
		out.write(String.format("%04x", bytes.length).getBytes(StandardCharsets.US_ASCII));
		out.write(bytes);
		out.flush();
	}

	/**
	 * @return true on "OKAY", false on "FAIL" (or anything else); the failure message that follows a
	 *         FAIL is left unread
	 */
	boolean receiveOKAY(InputStream in) throws IOException {
		byte[] status = receive(in, 4);
		return "OKAY".equals(new String(status, StandardCharsets.US_ASCII));
	}

	/** @return the length read as four hex digits, or -1 when the stream ends */
	int receiveHeader(InputStream in) throws IOException {
		byte[] header = new byte[4];
		for(int read = 0; read < 4; ){
			int n = in.read(header, read, 4 - read);
			if(n < 0){
				return -1;
			}
			read += n;
		}
		try {
			return Integer.parseInt(new String(header, StandardCharsets.US_ASCII), 16);
		} catch (NumberFormatException e) {
			throw new IOException("Bad adb length header: " + new String(header, StandardCharsets.US_ASCII), e);
		}
	}

	/** Reads exactly length bytes */
	byte[] receive(InputStream in, int length) throws IOException {
		byte[] data = new byte[length];
		for(int read = 0; read < length; ){
			int n = in.read(data, read, length - read);
			if(n < 0){
				throw new EOFException("adb closed the connection");
			}
			read += n;
		}
		return data;
	}
}
