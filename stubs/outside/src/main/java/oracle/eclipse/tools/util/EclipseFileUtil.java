// Stand-in for oracle.eclipse.tools.util.EclipseFileUtil: asks the workspace (and so the team provider
// or the read-only check) whether the files may be edited, prompting in the active shell when there is one.
package oracle.eclipse.tools.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Display;

public final class EclipseFileUtil {

    public static IStatus validateEdit(final IFile[] files) {
        Object context = IWorkspace.VALIDATE_PROMPT;
        final Display display = Display.getCurrent();
        if (display != null && display.getActiveShell() != null) {
            context = display.getActiveShell();
        }
        return ResourcesPlugin.getWorkspace().validateEdit(files, context);
    }

    private EclipseFileUtil() {
    }
}
