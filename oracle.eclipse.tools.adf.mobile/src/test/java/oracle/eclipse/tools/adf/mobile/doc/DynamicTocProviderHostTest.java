package oracle.eclipse.tools.adf.mobile.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import oracle.eclipse.tools.xml.model.tagdoc.TagDocProvider;
import oracle.eclipse.tools.xml.model.tagdoc.TagInfo;

import org.eclipse.core.runtime.Platform;
import org.eclipse.help.ITopic;
import org.eclipse.help.IUAElement;
import org.eclipse.help.internal.HelpPlugin;
import org.eclipse.help.internal.util.ResourceLocator;
import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * The help system shows the tag reference of the installed documentation bundle (the 2.1 stand-in)
 * and serves its tag pages through the content producer.
 */
public class DynamicTocProviderHostTest {

    private static final String DOC = "oracle.eclipse.tools.maf.doc.v21";
    private static final String TAG_PAGE = "/" + DOC + "/2.1/adfmf/tags/amx/outputText.html";

    @Test
    public void helpShowsTheTagReferenceAndServesATagPage() throws Exception {
        ITopic reference = null;
        for (IUAElement toc : HelpPlugin.getTocManager().getTocs(Platform.getNL())) {
            // The first table of contents with a topic labelled Tag Reference wins; once one is
            // found, the remaining tables are not searched.
            reference = reference != null ? reference : find(toc, "Tag Reference");
        }
        assertNotNull(reference);
        assertEquals("/" + DOC + "/2.1/adfmf/toc.htm", reference.getHref());
        ITopic tag = find(reference, "outputText");
        assertEquals(TAG_PAGE, tag.getHref());

        Bundle bundle = Platform.getBundle(DOC);
        String page;
        try (InputStream in = ResourceLocator.openFromProducer(bundle,
                TAG_PAGE.substring(DOC.length() + 2), Platform.getNL())) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("Shows a text."));
        assertTrue(page.contains("href=\"../../style.css\""));
        assertTrue(page.contains("href=\"../../cpyr.html\""));
        assertFalse(page.contains("original footer"));
    }

    @Test
    public void tagDocProviderFindsTheTagPageOfItsVersion() {
        assertEquals(TAG_PAGE, TagDocProvider.findTagDoc(
            new TagInfo("http://xmlns.oracle.com/adf/mf/amx", "2.1", "outputText")).getHref());
        // The same tag at version 2.0 finds no page, so the lookup depends on the version and not
        // only on the namespace and tag name.
        assertEquals(null, TagDocProvider.findTagDoc(
            new TagInfo("http://xmlns.oracle.com/adf/mf/amx", "2.0", "outputText")));
    }

    /**
     * Pre-order depth-first search: each child is tested, then its subtree, before the next
     * sibling; null when no topic has the label.
     */
    private static ITopic find(IUAElement element, String label) {
        for (IUAElement child : element.getChildren()) {
            if (child instanceof ITopic && label.equals(((ITopic) child).getLabel())) {
                return (ITopic) child;
            }
            ITopic found = find(child, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
