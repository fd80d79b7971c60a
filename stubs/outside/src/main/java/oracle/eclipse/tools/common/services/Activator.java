// Stand-in for the common services plug-in's oracle.eclipse.tools.common.services.Activator: its static
// logging helpers, which write to the log of the bundle that holds them (here the stand-in bundle).
package oracle.eclipse.tools.common.services;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.FrameworkUtil;

public final class Activator {

    public static final String PLUGIN_ID = "oracle.eclipse.tools.common.services"; //$NON-NLS-1$

    public static void log(final Throwable e) {
        log(e.getMessage() != null ? e.getMessage() : e.toString(), e);
    }

    public static void log(final String message, final Throwable e) {
        log(new Status(IStatus.ERROR, PLUGIN_ID, message, e));
    }

    public static void logInfo(final String message) {
        log(new Status(IStatus.INFO, PLUGIN_ID, message));
    }

    private static void log(final IStatus status) {
        if (Platform.isRunning() && FrameworkUtil.getBundle(Activator.class) != null) {
            final ILog log = Platform.getLog(FrameworkUtil.getBundle(Activator.class));
            log.log(status);
        } else {
            System.err.println(status);
            if (status.getException() != null) {
                status.getException().printStackTrace();
            }
        }
    }

    private Activator() {
    }
}
