// Stand-in for oracle.eclipse.tools.util.ProgressMonitorUtil: progress calls that accept a null monitor.
package oracle.eclipse.tools.util;

import org.eclipse.core.runtime.IProgressMonitor;

public final class ProgressMonitorUtil {

    public static void beginTask(final IProgressMonitor monitor, final String name, final int totalWork) {
        if (monitor != null) {
            monitor.beginTask(name, totalWork);
        }
    }

    public static void worked(final IProgressMonitor monitor, final int work) {
        if (monitor != null) {
            monitor.worked(work);
        }
    }

    public static void done(final IProgressMonitor monitor) {
        if (monitor != null) {
            monitor.done();
        }
    }

    private ProgressMonitorUtil() {
    }
}
