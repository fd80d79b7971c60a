/*
 * Watches a local adb server on port 5037 from a background thread and keeps a shared map of
 * devices and whether each is connected, reporting changes to two sets of listeners.
 * monitorDevices starts a thread that probes the port and then holds a track-devices stream open
 * through DeviceTrackingAdbClient. Each update marks the listed ids connected and every other id
 * disconnected under the devices lock, bumps a sequence counter and starts an AdbQuery thread. The
 * AdbQuery fetches the detailed device list on its own socket, fills a copy, and merges it back
 * and notifies device listeners only if no newer update has arrived. dispose ends the loop by
 * clearing the flag, closing the socket and interrupting the thread.
 */
package oracle.eclipse.tools.adf.mobile.device.android.adb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.TraceOptions;
import oracle.eclipse.tools.adf.mobile.util.ObjectUtil;

import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.core.runtime.Status;

/**
 * ADB
 * Routines to access an externally running adb daemon
 */

public class DeviceMonitor {
	
	/** Plugin id assigned to this product **/
	private static final String PLUGIN_ID = "oracle.eclipse.tools.adf.mobile";
	
	/** Means we are actively communicating with adb */
	protected static final IStatus ADB_CONNECTED_WAITING_FOR_STATUS = new Status(IStatus.WARNING, PLUGIN_ID, "ADB is connected.  Waiting for device status."); 
	/** adb had a problem, no available information */
	protected static final IStatus ADB_ERROR_MONITORING_DEVICES = new Status(IStatus.ERROR, PLUGIN_ID, "A problem occurred while querying adb.  Device information may not be correct.");

	/** If we can't talk to adb at all, provide this status to the callers */
	private static IStatus ADB_NOT_REACHABLE = new Status(IStatus.ERROR, PLUGIN_ID, "ADB cannot be reached on configured socket");
	
	/** What we know about the world of devices connected to this host */
	private KnownDevices devices = new KnownDevices();
	/**
	 * Incremented once per track-devices update. Each AdbQuery records the value when it is built
	 * and drops its work once the counter has moved past it. Example: updates 1 and 2 arrive close
	 * together, so the query built at 1 sees 2 and returns without merging.
	 */
	private AtomicInteger sequenceNum = new AtomicInteger();
	/**
	 * Last value given to setAdbStatus, read and written under the monitor lock; null until the
	 * monitor thread first runs.
	 */
	private IStatus adbStatus;
	
	/** Hold the active thread that is interacting with adb */
	private Thread monitorDevicesThread;
	/**
	 * A fresh flag is made on each monitorDevices call; dispose clears the current one, which both
	 * the run loop and the track-devices read loop check.
	 */
	private AtomicBoolean shouldContinue = new AtomicBoolean(true); // shared with our mixin response handler
	/**
	 * Socket of the current track-devices connection, kept so dispose can close it and unblock a
	 * read that is waiting on adb.
	 */
	private Socket clientSocket;
	
	/** What listens to updates on device presence */
	private CopyOnWriteArrayList<KnownDeviceChangeListener> listeners = new CopyOnWriteArrayList<>();
	/** What listens to the adb status updates */
	private CopyOnWriteArrayList<AdbStatusChangeListener> adbListener = new CopyOnWriteArrayList<>();
	
	/**
	 * Add a listener for updates on device presence
	 * @param listener
	 */
	public void addDeviceChangeListener(KnownDeviceChangeListener listener){
		listeners.addIfAbsent(listener);
	}
	
	/**
	 * Remove a listener from device presence updates
	 * @param listener
	 */
	public void removeDeviceChangeListener(KnownDeviceChangeListener listener){
		listeners.remove(listener);
	}
	
	/**
	 * add a listener for updates to the status of the associated adb socket
	 * @param listener
	 */
	public void addAdbStatusChangeListener(AdbStatusChangeListener listener){
		adbListener.addIfAbsent(listener);
	}
	
	/**
	 * Remove a listener from updates to the status of the associated adb socket
	 * @param listener
	 */
	public void removeAdbStatusChangeListener(AdbStatusChangeListener listener){
		adbListener.remove(listener);
	}
	
	/**
	 * An existing thread is disposed first, which waits at most one second for it, and then a new
	 * thread loops until its own flag is cleared. The method holds the monitor lock, so concurrent
	 * calls cannot start two threads at once.
	 */
	public synchronized void monitorDevices() throws SocketException, IOException {
		if(monitorDevicesThread != null){
			dispose();
			monitorDevicesThread = null;
		}
		// A new flag, so a thread that outlived the join in dispose still sees its own flag false.
		final AtomicBoolean running = shouldContinue = new AtomicBoolean(true);
		
		monitorDevicesThread = new Thread(new Runnable(){
			
			@Override
			public void run(){
				// Listeners start from "not reachable" before the first probe is made.
				setAdbStatus(ADB_NOT_REACHABLE);
				while(running.get()){
					
					// Each failed probe takes about five seconds, either as the connect timeout or
					// as the sleep after a refusal, so the loop does not spin while adb is down.
					boolean isRunning = waitForAdb();
					if(isRunning){
						setAdbStatus(ADB_CONNECTED_WAITING_FOR_STATUS);
						try {
							// Returns when the stream ends, monitoring stops or the handler
							// reports an error; the loop then probes again, which reconnects after
							// adb restarts.
							waitForAdbUpdates(running);
						} catch (SocketException e) {
							Activator.logWithSeverity(e.getLocalizedMessage(), IStatus.WARNING, e);
						} catch (IOException e) {
							Activator.logWithSeverity(e.getLocalizedMessage(), IStatus.WARNING, e);
						}
					}
					else if(getAdbStatus() != ADB_NOT_REACHABLE){
						setAdbStatus(ADB_NOT_REACHABLE);
					}
				}
			}
		});
		monitorDevicesThread.start();
	}
	
	public synchronized void dispose(){
		// The flag is cleared first so the loops exit once closing the socket unblocks their read.
		// The interrupt cuts short the sleep in waitForAdb. The join gives up after one second, so
		// the thread may still be running when dispose returns.
		shouldContinue.set(false);
		if(clientSocket != null){
			try {
				clientSocket.close();
			} catch (IOException e) {
				Activator.logWithSeverity(e.getLocalizedMessage(), IStatus.WARNING, e);
			}
		}
		
		if(monitorDevicesThread != null){
			monitorDevicesThread.interrupt();
			try {
				monitorDevicesThread.join(1000);
			} catch (InterruptedException e) {
				// ignored
			}
		}
	}
	
	/**
	 * Returns true only if a TCP connect to the adb port succeeds within 5000 ms, and the probe
	 * socket is closed in every case. A refused connection sleeps five seconds before returning
	 * false. A timeout returns false at once, because the wait has already taken five seconds.
	 */
	private boolean waitForAdb(){
		Socket checkSocket = new Socket();
		boolean result;
		try {
			checkSocket.connect(new InetSocketAddress("localhost", 5037), 5000);
			result = true;
		} catch (ConnectException e) {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e1) {
				//TODO: what to do when interrupted?
			}
			result = false;
		} catch (SocketTimeoutException e){
			result = false;
			if(TraceOptions.MOBILE_ADB_STATUS_LOG){
				System.out.println("==> Timed out waiting for adb");
			}
		} catch (IOException e) {
			Activator.logWithSeverity(e.getLocalizedMessage(), IStatus.WARNING, e);
			result = false;
		} finally {
			try {
				checkSocket.close();
			} catch (IOException e) {
				Activator.logWithSeverity(e.getLocalizedMessage(), IStatus.WARNING, e);
			}
		}
		
		return result;
	}
	
	/** @return a deep copy of the available devices */
	public synchronized KnownDevices getKnownDevices() {
		// KnownDevices.deepCopy also drops disconnected entries from the live map, so callers see
		// only connected devices.
		return devices.deepCopy();
	}
	
	public synchronized IStatus getAdbStatus() {
		return adbStatus;
	}
	
	/**
	 * The status is swapped under the lock, but listeners are called outside it on the caller's
	 * thread. They are notified even when the value is unchanged.
	 */
	private void setAdbStatus(IStatus newValue){
		IStatus oldValue = null;
		
		synchronized(this){
			oldValue = adbStatus;
			adbStatus = newValue;
		}
		
		fireAdbStatusChanged(oldValue, newValue);
	}
	
	private void fireAdbStatusChanged(IStatus oldValue, IStatus newValue){
		// Iterates a snapshot of the listener list. Unlike device listeners, an exception thrown
		// here is not caught and reaches the caller of setAdbStatus.
		for(AdbStatusChangeListener listener : adbListener){
			listener.changed(newValue);
		}
	}
	
	/**
	 * Blocks inside client.monitorDevices for as long as the track-devices stream lasts; the
	 * finally block closes the socket whatever the outcome.
	 */
	private void waitForAdbUpdates(AtomicBoolean running) throws SocketException, IOException{
		clientSocket = new Socket();
		try {
		clientSocket.setKeepAlive(true);
		clientSocket.connect(new InetSocketAddress("localhost", 5037), 5000);
		OutputStream out = clientSocket.getOutputStream();
		InputStream in = clientSocket.getInputStream();
		final DeviceTrackingAdbClient client = new DeviceTrackingAdbClient(in, out);

		client.monitorDevices(new DeviceTrackingAdbClient.AdbResponseHandler(){

			@Override
			public IStatus handle(String message) {
				try {
					// Each message is taken as the full current list, one "id<TAB>state" per line.
					// Example: the map holds A and B and the message is only "A\tdevice", so A
					// stays connected with type "device" and B is marked disconnected.
					StringReader reader = new StringReader(message);
					BufferedReader lineReader = new BufferedReader(reader);
					String readLine = null;

					Set<String> returnedIds = new HashSet<String>();

					// AdbQuery copies and merges under this same lock, so it never sees a
					// half-applied update.
					synchronized (devices) {
						while ((readLine = lineReader.readLine()) != null) {
							String[] split = readLine.split("\t");
							// A line without exactly one tab is reported on stderr and skipped. An
							// empty message yields no lines, so every known device is marked
							// disconnected.
							if (split.length == 2) {
								String id = split[0];
								String type = split[1];

								Device device = devices.getDevices().get(id);
								if (device == null) {
									out("New device discovered: %s[%s]", id, type);
									device = new Device(id);
									devices.add(device);
								}

								if(!device.isConnected()){
									out("Known device attached: %s[%s]", id, type);
								}

								device.setType(type);
								device.setConnected(true);
								returnedIds.add(id);
							}
							else {
								err("%s doesn't conform to expected device description", readLine);
							}
						}

						for (Map.Entry<String, Device> entry : devices.getDevices().entrySet()) {
							if (!returnedIds.contains(entry.getKey())) {
								out("Device disconnected: %s[%s]", entry.getValue().getId(), entry.getValue().getType());
								entry.getValue().setConnected(false);
							}
						}

						// The counter is incremented before the query is built, so the new query
						// records the newest number and any pending older queries become stale.
						sequenceNum.incrementAndGet();
						new Thread(new AdbQuery(sequenceNum, devices)).start();
					}
					// An OK status keeps the tracking read loop going, while the ERROR status
					// below ends it.
					IStatus status = new Status(IStatus.OK, PLUGIN_ID, "Ok");
					setAdbStatus(status);
					return status;
				} catch (Exception e) {
					setAdbStatus(ADB_ERROR_MONITORING_DEVICES);
					return new Status(IStatus.ERROR, PLUGIN_ID, "Error in adb monitoring", e);
				}
			}
		}, running);
		} finally {
			clientSocket.close();
		}
	}
	
	/**
	 * SafeRunner logs an exception thrown by one listener and still calls the rest. AdbQuery calls
	 * this while holding the knownDevices lock.
	 */
	public void fireKnownDevicesChanged(final KnownDevices knownDevices){
		for(final KnownDeviceChangeListener listener : listeners){
			SafeRunner.run(new ISafeRunnable(){
				@Override
				public void run() throws Exception {
					listener.changed(knownDevices);
				}
				
				@Override
				public void handleException(Throwable exception) {
					Activator.log(exception);
				}
			});
		}
	}
	
	/**
	 * Used when listening for changes in connected devices
	 */
	public interface KnownDeviceChangeListener {
		public void changed(KnownDevices devices);
	}
	
	public interface AdbStatusChangeListener {
		public void changed(IStatus status);
	}
	
	private class AdbQuery implements Runnable {
		private AtomicInteger sequenceNum;
		private int mySequenceNum;
		private KnownDevices knownDevices;
		
		public AdbQuery(AtomicInteger sequenceNum, KnownDevices knownDevices){
			this.sequenceNum = sequenceNum;
			// The sequence number is captured at construction, not when the thread runs.
			this.mySequenceNum = sequenceNum.get();
			this.knownDevices = knownDevices;
		}
		
		@Override
		public void run() {
			// Staleness is checked three times: before connecting, after copying, and under the
			// lock just before merging.
			if(isStale()){
				return;
			}
			
			Socket s = null;
			try {
				s = new Socket("localhost", 5037);
				
				KnownDevices copy = null;
				synchronized (knownDevices) {
					// Parsing works on a copy so the lock is not held during network reads.
					copy = knownDevices.deepCopy();
				}
				
				// recheck in case of a delay before this got to run
				if(isStale()){
					return;
				}
				
				// BUYER BEWARE: Not using the abstraction here for simplicity
				CommonAdbClient adbClient = new DeviceTrackingAdbClient(s.getInputStream(), s.getOutputStream());
				// The reply has one line per device: the id, the state, and then key:value fields
				// separated by whitespace.
				adbClient.send(s.getOutputStream(), "host:devices-l");

				if(adbClient.receiveOKAY(s.getInputStream())){
					int receiveHeader = adbClient.receiveHeader(s.getInputStream());
					if(receiveHeader > -1){
						byte[] receive = adbClient.receive(s.getInputStream(), receiveHeader);
						if(receive != null){
							String data = new String(receive, 0, receive.length, StandardCharsets.UTF_8);
							StringReader reader = new StringReader(data);
							BufferedReader lineReader = new BufferedReader(reader);
							String line = null;

							while((line = lineReader.readLine()) != null){
								if(TraceOptions.MOBILE_ADB_STATUS_LOG){
									TraceOptions.log(line);
								}
								// Example: "X1 device product:p model:m usb:1-2" gives id X1, type
								// "device", product p and model m. The dev path keeps the whole
								// token "usb:1-2", while the other fields store only the part
								// after the colon.
								String[] split = line.split("\\s+");
								String id = split[0];
								String type = split[1];
								Device device = copy.getDevices().get(id);
								if(device == null){
									device = new Device(id);
									copy.add(device);
								}
								
								device.setType(type);
								device.setConnected(true);
								
								for(int i = 2; i < split.length; ++i){
									String[] keyValue = split[i].split(":");
									if("usb".equals(keyValue[0])){
										device.setDevPath(split[i]);
									}
									else if("product".equals(keyValue[0])){
										device.setProduct(keyValue[1]);
									}
									else if ("model".equals(keyValue[0])){
										device.setModel(keyValue[1]);
									}
									else if ("device".equals(keyValue[0])){
										device.setDevice(keyValue[1]);
									}
								}
							}
						}
					}
				}
				
				// putAll replaces entries that share an id with the copy, and devices missing from
				// the copy stay in the map. Listeners receive the copy, not the live map.
				synchronized (knownDevices) {
					if(!isStale()){
						knownDevices.add(copy.getDevices());
						fireKnownDevicesChanged(copy);
						
						if(TraceOptions.MOBILE_ADB_STATUS_LOG){
							TraceOptions.log("id\tmodel\tproduct\ttype\tconnected");
						}
						for (Map.Entry<String, Device> entry: knownDevices.getDevices().entrySet()){
							Device d = entry.getValue();
							if(TraceOptions.MOBILE_ADB_STATUS_LOG){
								System.out.printf("%s\t%s\t%s\t%s\t%s\t%s%n", d.getId(), d.getModel(), d.getDevPath(), d.getProduct(), d.getType(), d.isConnected());
							}
						}
					}
				}
			} catch(IOException e){
				Activator.logWithSeverity(e.getLocalizedMessage(), IStatus.WARNING, e);
			} finally {
				if(s != null){
					try {
						s.close();
					} catch (IOException e) {
						Activator.logWithSeverity(e.getLocalizedMessage(), IStatus.WARNING, e);
					}
				}
			}
		}
		
		/**
		 * True once a newer update has incremented the shared counter past the value this query
		 * recorded.
		 */
		private boolean isStale() {
			if(mySequenceNum < sequenceNum.get()){
				// we're done, no need to process another request.  newer ones will come along soon
				return true;
			}
			return false;
		}
	}
	
	/**
	 * The message is always formatted but printed only when the trace flag is set.
	 */
	private static void out(String format, Object... args){
		String errOutput = String.format(format, args);
		if(TraceOptions.MOBILE_ADB_STATUS_LOG){
			System.out.println(errOutput);
		}
	}
	
	/**
	 * Always prints to stderr, whatever the trace setting.
	 */
	private static void err(String format, Object... args){
		String errOutput = String.format(format, args);
		System.err.println(errOutput);
	}

	public static class KnownDevices implements Serializable {
		/** Representation of KnownDevices at the time persisted */
		private static final long serialVersionUID = 1L;

		/** Access is synchronized in case multiple threads need to modify the set */
		private Map<String, Device> knownDevices = new HashMap<String, Device>();
		
		public synchronized Map<String, Device> getDevices(){ 
			// Returns a read-only view of the live map, not a snapshot; the monitor iterates it
			// while synchronized on this object, which is the same lock these methods use.
			return Collections.unmodifiableMap(knownDevices);
		}
		
		synchronized void add(Device device){
			knownDevices.put(device.getId(), device);
		}
		
		synchronized void add(Map<String, Device> copy){
			knownDevices.putAll(copy);
		}
		
		/**
		 * Mutates the map before copying: disconnected devices are removed from this instance too.
		 * Example: A is connected and B is not, so both the copy and this map end up holding only
		 * A.
		 */
		synchronized KnownDevices deepCopy(){
			Set<String> keys = knownDevices.keySet();
			Set<String> toBeRemoved = new HashSet<String>();
			for(String key: keys){
				Device device = knownDevices.get(key);
				if(!device.isConnected()){
					toBeRemoved.add(key);
				}
			}
			
			for(String key : toBeRemoved){
				knownDevices.remove(key);
			}
			
			return ObjectUtil.deepCopy(this);
		}
	}
}
