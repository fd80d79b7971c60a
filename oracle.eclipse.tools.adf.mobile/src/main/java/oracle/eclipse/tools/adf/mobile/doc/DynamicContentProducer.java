package oracle.eclipse.tools.adf.mobile.doc;

import java.io.InputStream;
import java.util.Locale;

import oracle.eclipse.tools.xml.model.tagdoc.TagDocBook;

import org.eclipse.help.IHelpContentProducer;

/**
 * IHelpContentProducer implementation that provides tag library documentation content from the
 * embedded JAR files. The content is specific to the ADF Mobile Framework version that was adopted
 * by the Eclipse project.
 */
public class DynamicContentProducer implements IHelpContentProducer {

    @Override
    public InputStream getInputStream(final String pluginID, String href, final Locale locale) {
        // The href must begin with a version segment and a slash. For "2.1/adfmf/toc.htm", the
        // version is "2.1" and hrefRel is "adfmf/toc.htm".
        final int firstSlash = href.indexOf('/');
        final String version = href.substring(0, firstSlash);
        final String hrefRel = href.substring(firstSlash + 1);

        final MafDocBundle bundle = MafDocBundle.findByVersion(version);

        // Paths under "resources/" are not served here. Books serve their standard resources
        // through their own context root.
        if (bundle != null && !hrefRel.startsWith("resources/")) {
            // look for a tag-doc book from this bundle whose doc context root matches the start of
            // the href
            for (final TagDocBook book : bundle.getTagDoc()) {
                final String contextRoot = book.getLibraryDocContextRoot();

                // The context root includes the version, for example "2.1/adfmf", so the full href
                // is matched.
                if (href.startsWith(contextRoot + "/")) {
                    // ok, this is a URL for a resource that may be hosted by the book
                    final String localHref;

                    // strip any query string from the href
                    if(!href.contains("?")){
                        localHref = href.substring(contextRoot.length() + 1);
                    } else {
                      // For example, "2.1/adfmf/toc.htm?x=1" becomes "toc.htm".
                      localHref = href.substring(contextRoot.length() + 1, href.indexOf("?"));
                    }

                    return book.getContent(localHref);
                }
            }
        }

        // Null tells the help system this producer has no content for the href.
        return null;
    }
}
