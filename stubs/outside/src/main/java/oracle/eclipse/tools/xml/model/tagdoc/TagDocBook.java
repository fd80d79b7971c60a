// Stand-in for oracle.eclipse.tools.xml.model.tagdoc.TagDocBook (outside code not served here): the
// documentation of one tag library, served to the help system under
// /<doc plug-in>/<context root>/<page>. Subclasses give the pages (getContentInternal); the book
// reads its index from them: the category pages are the "summary/<category>.html" links of
// "toc.htm", and the tags of a category are the links of its category page (label = tag name).
package oracle.eclipse.tools.xml.model.tagdoc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;
import org.eclipse.help.ITopic;

public abstract class TagDocBook {

    private static final Pattern LINK = Pattern.compile(
            "<a\\s[^>]*href=\"([^\"#?]+)[^\"]*\"[^>]*>(.*?)</a>", //$NON-NLS-1$
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final String SUMMARY = "summary/"; //$NON-NLS-1$

    private String _libraryName;
    private String _libraryNamespace;
    private String _libraryNamespacePrefix;
    private String _libraryVersion;
    private String _libraryTocTopicName;
    private String _libraryDocPlugin;

    private boolean _initialized;
    private final Map<String, List<TagDoc>> _categories = new LinkedHashMap<String, List<TagDoc>>();

    /** The help path, below the doc plug-in, under which the book's pages are served. */
    public abstract String getLibraryDocContextRoot();

    /** The root topic of the book in the help table of contents. */
    public abstract ITopic getTocContributions();

    /** Opens a page of the book, or returns null. */
    protected abstract InputStream getContentInternal(String href);

    /** Loads what the book's pages need; called once, before the index is read. */
    protected void initializeInternal() {
        // nothing by default
    }

    /**
     * Loads the book and reads its index, the first time only.
     */
    public final synchronized void initialize() {
        if (_initialized) {
            return;
        }
        _initialized = true;
        initializeInternal();
        final String toc = getTextContent(getContentInternal("toc.htm")); //$NON-NLS-1$
        for (final String[] category : links(toc, "")) { //$NON-NLS-1$
            if (category[0].startsWith(SUMMARY) && category[0].endsWith(".html")) { //$NON-NLS-1$
                final String name = category[0].substring(SUMMARY.length(), category[0].length() - 5);
                final List<TagDoc> tags = new ArrayList<TagDoc>();
                for (final String[] tag : links(getTextContent(getContentInternal(category[0])), SUMMARY)) {
                    tags.add(new TagDoc(tag[1], getContentRef(tag[0])));
                }
                _categories.put(name, tags);
            }
        }
    }

    /**
     * Returns the page, or null. Pages are read from the book, not through the help system.
     */
    public InputStream getContent(final String href) {
        initialize();
        return getContentInternal(href);
    }

    /** The help href of a page of the book. */
    public String getContentRef(final String href) {
        return "/" + _libraryDocPlugin + "/" + getLibraryDocContextRoot() + "/" + href; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /** The path from a page back to the book's context root ("" or "../" repeated). */
    public String getResourcesRelPath(final String href) {
        final StringBuilder path = new StringBuilder();
        for (int i = href.indexOf('/'); i != -1; i = href.indexOf('/', i + 1)) {
            path.append("../"); //$NON-NLS-1$
        }
        return path.toString();
    }

    public List<String> getCategories() {
        initialize();
        return new ArrayList<String>(_categories.keySet());
    }

    public List<TagDoc> getTagDocs(final String category) {
        initialize();
        final List<TagDoc> tags = _categories.get(category);
        return tags == null ? Collections.<TagDoc> emptyList() : tags;
    }

    /** The documentation of the tag with the name, or null. */
    public TagDoc getTagDoc(final String name) {
        for (final String category : getCategories()) {
            for (final TagDoc tag : getTagDocs(category)) {
                if (tag.getName().equals(name)) {
                    return tag;
                }
            }
        }
        return null;
    }

    /** Reads the stream as UTF-8 text and closes it; "" for null. */
    protected String getTextContent(final InputStream stream) {
        if (stream == null) {
            return ""; //$NON-NLS-1$
        }
        try (InputStream in = stream) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (final IOException e) {
            Platform.getLog(TagDocBook.class).error(e.getMessage(), e);
            return ""; //$NON-NLS-1$
        }
    }

    /** The links of a page as {resolved href, label}, hrefs taken relative to base. */
    private static List<String[]> links(final String page, final String base) {
        final List<String[]> links = new ArrayList<String[]>();
        final Matcher m = LINK.matcher(page);
        while (m.find()) {
            final String href = URI.create(base).resolve(m.group(1)).normalize().toString();
            links.add(new String[] { href, m.group(2).replaceAll("<[^>]*>", "").trim() }); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return links;
    }

    public String getLibraryName() {
        return _libraryName;
    }

    public void setLibraryName(final String libraryName) {
        _libraryName = libraryName;
    }

    /** The namespace URI of the library. */
    public String getLibraryNamespace() {
        return _libraryNamespace;
    }

    public void setLibraryNamespace(final String libraryNamespace) {
        _libraryNamespace = libraryNamespace;
    }

    public String getLibraryNamespacePrefix() {
        return _libraryNamespacePrefix;
    }

    public void setLibraryNamespacePrefix(final String libraryNamespacePrefix) {
        _libraryNamespacePrefix = libraryNamespacePrefix;
    }

    public String getLibraryVersion() {
        return _libraryVersion;
    }

    public void setLibraryVersion(final String libraryVersion) {
        _libraryVersion = libraryVersion;
    }

    public String getLibraryTocTopicName() {
        return _libraryTocTopicName;
    }

    public void setLibraryTocTopicName(final String libraryTocTopicName) {
        _libraryTocTopicName = libraryTocTopicName;
    }

    /** Sets the symbolic name of the plug-in under which the help system serves the pages. */
    public void setLibraryDocPlugin(final String libraryDocPlugin) {
        _libraryDocPlugin = libraryDocPlugin;
    }
}
