/*
 * Runs the plug-in's life cycle and gives other code one shared point for its services and for
 * logging. start records the shared instance, then starts the adb device monitor, an EMF plug-in
 * helper that serves as the resource locator, and the SDK manager, and only then calls the
 * superclass. stop clears the shared instance first and then tears these down. The static log
 * methods turn messages and exceptions into IStatus entries and send them to the plug-in log while
 * the platform runs, or to the console otherwise.
 */
package oracle.eclipse.tools.adf.mobile;

import oracle.eclipse.tools.adf.mobile.device.android.adb.DeviceMonitor;
import oracle.eclipse.tools.adf.mobile.util.SDKManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "oracle.eclipse.tools.adf.mobile"; //$NON-NLS-1$
	/**
	 * Shared instance, set in start and cleared at the very start of stop, so getDefault returns
	 * null outside that window.
	 */
	private static Activator plugin;
	private DeviceMonitor deviceMonitor;

	private EMFPlugin.EclipsePlugin emfPlugin;

	private SDKManager sdkManager;

	/**
	 * The constructor
	 */
	public Activator() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// Set before anything else so that getDefault and the logging methods work for the steps
		// below.
		plugin = this;

		// Initialize the adb device list
		try {
			deviceMonitor = new oracle.eclipse.tools.adf.mobile.device.android.adb.DeviceMonitor();
			deviceMonitor.monitorDevices();
		} catch (Exception e) {
			// A failure is only logged, so start goes on. If the constructor threw, deviceMonitor
			// stays null, which stop checks before disposing.
			logError("Problem initializing the adb device monitor", e);
		}

		emfPlugin = new EMFPlugin.EclipsePlugin() {

		};
		emfPlugin.start(context);

		sdkManager = new SDKManager();
		sdkManager.start();
		super.start(context);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared first, so any IStatus logged during the rest of stop goes to System.err instead
		// of the plug-in log.
		plugin = null;
		sdkManager.stop();
		emfPlugin.stop(context);
		super.stop(context);
		if (deviceMonitor != null) {
			deviceMonitor.dispose();
			deviceMonitor = null;
		}
	}

	/**
	 * Returns the adb device monitor
	 *
	 * @return the adb device monitor
	 */
	public DeviceMonitor getDeviceMonitor() {
		return deviceMonitor;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Log an internal error for exception t
	 */
	public static void log(Throwable t) {
		IStatus status = new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Exception caught", t);

		if (Platform.isRunning()) {
			if (getDefault() != null) {
				getDefault().getLog().log(status);
			}
		} else {
			// write to System.out when we don't have access to
			// the Log
			System.out.println(status.toString());
		}
	}

	public static void log(IStatus status) {
		if (status != null) {
			if (Platform.isRunning()) {
				// Falls back to System.err when there is no shared instance or log, such as once
				// stop has begun.
				if (getDefault() == null || getDefault().getLog() == null) {
					System.err.println(status.toString());
				} else {
					getDefault().getLog().log(status);
				}
			} else {
				// write to System.out when we don't have access to the Log
				System.out.println(status.toString());
			}
		}
	}

	public static void logError(String message, Throwable exception) {
		logWithSeverity(message, IStatus.ERROR, exception);
	}

	public static void logWarning(String message, Throwable exception) {
		logWithSeverity(message, IStatus.WARNING, exception);
	}

	public static void logInfo(String message) {
		logWithSeverity(message, IStatus.INFO, null);
	}

	public static void logWithSeverity(String message, int severity, Throwable exception) {
		IStatus status = null;
		// Without an exception the three-argument Status constructor is used, so no null throwable
		// is attached.
		if (exception != null) {
			status = new Status(severity, PLUGIN_ID, message, exception);
		} else {
			status = new Status(severity, PLUGIN_ID, message);
		}
		log(status);
	}

	public ResourceLocator getResourceLocator() {
		return emfPlugin;
	}

	public SDKManager getSDKManager() {
		return sdkManager;
	}

	/**
	 * Returns the instance-scope preference node named by the plug-in ID, the same node for every
	 * caller of this method.
	 */
	public static IEclipsePreferences getPreferenceNode() {
		IScopeContext workspaceScope = InstanceScope.INSTANCE;
		IEclipsePreferences node = workspaceScope.getNode(PLUGIN_ID);
		return node;
	}

}
