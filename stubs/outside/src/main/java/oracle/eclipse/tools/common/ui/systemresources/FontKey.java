// Stand-in for oracle.eclipse.tools.common.ui.systemresources.FontKey: a key for a shared font of the
// given font data, kept in JFace's font registry (which owns and disposes it; callers must not).
package oracle.eclipse.tools.common.ui.systemresources;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

public class FontKey {

    private final FontData _fontData;

    public FontKey(final FontData fontData) {
        _fontData = fontData;
    }

    public Font getFont() {
        final FontRegistry registry = JFaceResources.getFontRegistry();
        final String symbolicName = FontKey.class.getName() + ':' + _fontData;
        if (!registry.hasValueFor(symbolicName)) {
            registry.put(symbolicName, new FontData[] { _fontData });
        }
        return registry.get(symbolicName);
    }
}
