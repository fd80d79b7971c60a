package oracle.eclipse.tools.adf.mobile.doc;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.xml.model.tagdoc.HelpTopic;
import oracle.eclipse.tools.xml.model.tagdoc.TagDoc;
import oracle.eclipse.tools.xml.model.tagdoc.TagDocBook;
import oracle.eclipse.tools.xml.model.tagdoc.ZipEntryInputStream;

import org.eclipse.help.ITopic;

/**
 * Represents the documentation for a tag library, embedded in doc jar file.
 * <p>
 * The following metadata must be provided:
 * <ul>
 * <li>library name (name)</li>
 * <li>library version (version)</li>
 * <li>library namespace (uri)</li>
 * <li>library namespace prefix (prefix)</li>
 * <li>library documentation file name (doc)</li>
 * </ul>
 * </p>
 * 
 */
public abstract class MobileTagDocBook extends TagDocBook {

    private final MafDocBundle _bundle;

    private String libraryDocFileName;
    private File libraryDocFile;

    private String footer;

    /**
     * Constructs the tag documentation.
     * 
     * @param bundle
     *            the bundle to which this tag documentation belongs
     */

    public MobileTagDocBook(final MafDocBundle bundle) {
        _bundle = bundle;
        setLibraryDocPlugin(bundle.getSymbolicName());
    }

    @Override
    public String getLibraryDocContextRoot() {
        // For version "2.1" and prefix "adfmf" the root is "2.1/adfmf". DynamicContentProducer
        // matches hrefs against this.
        return _bundle.getVersion() + "/" + getLibraryNamespacePrefix();
    }

    /**
     * Returns the name of the library documentation file name within the documentation resources.
     * 
     * @return the name of the library documentation file name within the documentation resources
     */

    public final String getLibraryDocFileName() {
        return this.libraryDocFileName;
    }

    /**
     * Sets the name of the library documentation file name within the documentation resources.
     * 
     * @param libraryDocFileName
     *            the name of the library documentation file name within the documentation resources
     */

    protected final void setLibraryDocFileName(final String libraryDocFileName) {
        this.libraryDocFileName = libraryDocFileName;
    }

    @Override
    protected void initializeInternal() {
        // The shared footer replaces the footer of each page served from the documentation jar.
        this.footer = getTextContent(MobileTagDocBook.class.getResourceAsStream("footer.txt"));
        
        // Null when the bundle has no such resource. Content lookups from the jar then fail and
        // are only logged.
        this.libraryDocFile = _bundle.getResourceFile(getLibraryDocFileName());
    }

    /**
     * Returns the root node in the assist resource.
     * <p>
     * This gives a ToC hierarchy like this:
     *
     * <ul>
     * <li>(maf toc)</li>
     * <ul>
     * <li>(tag doc topic)</li>
     * <ul>
     * <li>(category topic)</li>
     * <ul>
     * <li>(tag topic)</li>
     * </ul>
     * </ul>
     * </ul>
     * </ul>
     *
     * @return the root toc node
     */

    @Override
    public ITopic getTocContributions() {
        // Initialization has to run before the categories and tag docs are read below.
        initialize();

        // top level node is just the name of the library
        final HelpTopic root = new HelpTopic();
        root.setLabel(getLibraryTocTopicName());

        // the second-level node opens the main TOC file

        final HelpTopic tagDocTopic = new HelpTopic();
        tagDocTopic.setLabel("Tag Reference");
        tagDocTopic.setResourceRef(getContentRef("toc.htm"));
        root.addSubtopic(tagDocTopic);

        // the third-level nodes show the list of categories in this tag library

        for (final String category : getCategories()) {
            final HelpTopic tagCategoryTopic = new HelpTopic();
            tagCategoryTopic.setLabel(category);
            tagCategoryTopic.setResourceRef(getContentRef("summary/" + category + ".html"));
            tagDocTopic.addSubtopic(tagCategoryTopic);

            // fourth-level nodes are tags within a category

            for (final TagDoc tagdoc : getTagDocs(category)) {
                final HelpTopic tagTopic = new HelpTopic();
                tagTopic.setLabel(tagdoc.getName());
                tagTopic.setResourceRef(tagdoc.getHref());
                tagCategoryTopic.addSubtopic(tagTopic);
            }
        }

        return root;
    }

    /**
     * Returns the content for the given href: either a standard resource (style sheet, Oracle
     * logo image, copyright page) or a page from the documentation jar.
     *
     * @param href
     *            the href
     * @return the content stream, or null if it is not available
     */
    @Override
    protected InputStream getContentInternal(final String href) {
        InputStream stream = null;

        // These three files come from the bundle's resources folder, not from the documentation
        // jar.
        if (href.equals("style.css") || href.equals("oracle.gif") || href.equals("cpyr.html")) {
            final URL url = _bundle.getResource("resources/" + href);

            try {
                stream = url.openStream();
            } catch (final IOException e) {
                Activator.log(e);
            }
        } else {
            try {
                // A new ZipFile is opened on every request, and the returned ZipEntryInputStream
                // is handed that zip together with the entry.
                final ZipFile zip = new ZipFile(this.libraryDocFile);
                final ZipEntry entry = zip.getEntry(href);

                if (entry != null) {
                    stream = new ZipEntryInputStream(zip, entry);
                } else {
                    zip.close();
                }
            } catch (final Exception e) {
                Activator.log(e);
            }

            // Only HTML pages are rewritten. All other jar entries are returned as raw streams.
            if (stream != null && (href.endsWith(".htm") || href.endsWith(".html"))) {
                String text = getTextContent(stream);

                // Yank out the document body.

                final int bodyTag = text.indexOf("<body>");
                final int footerStart = text.indexOf("<!-- Start Footer -->");

                // A page is rewrapped only when it has both a literal "<body>" tag and the footer
                // marker. Otherwise its text is passed through unchanged.
                if (bodyTag != -1 && footerStart != -1) {
                    // keep the body content up to the original footer and
                    // append the shared footer at the bottom

                    final StringBuilder buf = new StringBuilder();
                    buf.append("<html>\n");
                    buf.append("<head>\n");
                    buf.append("<link href=\"##resources##style.css\" rel=\"stylesheet\" type=\"text/css\"/>\n");
                    buf.append("</head>\n");
                    // The substring keeps the opening body tag and ends just before the page's own
                    // footer marker.
                    buf.append(text.substring(bodyTag, footerStart));
                    buf.append(this.footer);
                    buf.append("</body>\n");
                    buf.append("</html>\n");
                    text = buf.toString();

                    // The replace runs after the footer is appended, so placeholders inside
                    // footer.txt are rewritten too.
                    text = text.replace("##resources##", getResourcesRelPath(href));
                }

                // Every HTML page read from the jar is re-encoded as UTF-8, even when its text was
                // left unchanged.
                final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                stream = new ByteArrayInputStream(bytes);
            }
        }

        return stream;
    }

    protected String getFooter() {
        return this.footer;
    }

}
