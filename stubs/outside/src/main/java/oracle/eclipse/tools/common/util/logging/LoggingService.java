// Stand-in for oracle.eclipse.tools.common.util.logging.LoggingService: writes an error to the log of
// the named plug-in.
package oracle.eclipse.tools.common.util.logging;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

public final class LoggingService {

    public static void logError(final String pluginId, final String message) {
        final Bundle bundle = Platform.getBundle(pluginId);
        final IStatus status = new Status(IStatus.ERROR, pluginId, message);
        if (bundle != null) {
            Platform.getLog(bundle).log(status);
        } else {
            System.err.println(status);
        }
    }

    private LoggingService() {
    }
}
