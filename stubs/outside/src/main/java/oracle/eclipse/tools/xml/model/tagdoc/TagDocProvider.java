// Stand-in for oracle.eclipse.tools.xml.model.tagdoc.TagDocProvider (outside code not served here):
// finds tag documentation. Providers are contributed at the extension point
// oracle.eclipse.tools.xml.model.tagdoc.tagDocProviders (element provider, attribute class).
package oracle.eclipse.tools.xml.model.tagdoc;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public abstract class TagDocProvider {

    private static final String EXTENSION_POINT = "oracle.eclipse.tools.xml.model.tagdoc.tagDocProviders"; //$NON-NLS-1$

    /**
     * Returns the documentation of the tag, or null if this provider has none.
     */
    public abstract TagDoc getTagDoc(TagInfo taginfo);

    /**
     * Asks the contributed providers in turn; returns the first documentation found, or null.
     */
    public static TagDoc findTagDoc(final TagInfo taginfo) {
        for (final IConfigurationElement element : Platform.getExtensionRegistry()
                .getConfigurationElementsFor(EXTENSION_POINT)) {
            try {
                final TagDoc doc = ((TagDocProvider) element.createExecutableExtension("class")) //$NON-NLS-1$
                        .getTagDoc(taginfo);
                if (doc != null) {
                    return doc;
                }
            } catch (final CoreException e) {
                Platform.getLog(TagDocProvider.class).log(e.getStatus());
            }
        }
        return null;
    }
}
