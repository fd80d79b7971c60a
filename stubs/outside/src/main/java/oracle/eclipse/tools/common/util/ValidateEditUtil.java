// Stand-in for oracle.eclipse.tools.common.util.ValidateEditUtil: the workspace's validateEdit for files.
package oracle.eclipse.tools.common.util;

import oracle.eclipse.tools.util.EclipseFileUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;

public final class ValidateEditUtil {

    public static IStatus validateEdit(final IFile[] files) {
        return EclipseFileUtil.validateEdit(files);
    }

    private ValidateEditUtil() {
    }
}
