// Stand-in for oracle.eclipse.tools.common.ui.util.FontUtil: shared fonts from JFace's font registry
// (the registry owns and disposes them).
package oracle.eclipse.tools.common.ui.util;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;

public final class FontUtil {

    /**
     * The italic variant of the default font.
     */
    public static Font getItalic() {
        return JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT);
    }

    private FontUtil() {
    }
}
