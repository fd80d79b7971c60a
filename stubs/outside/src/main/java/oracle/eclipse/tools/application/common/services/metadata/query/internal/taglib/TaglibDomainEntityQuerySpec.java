// Stand-in for oracle.eclipse.tools.application.common.services.metadata.query.internal.taglib.TaglibDomainEntityQuerySpec
// (outside code not served here): which tags of which tag library a metadata query asks for.
package oracle.eclipse.tools.application.common.services.metadata.query.internal.taglib;

public class TaglibDomainEntityQuerySpec {

    private final String _uri;
    private final String _tagRegex;

    /**
     * @param uri the namespace URI of the tag library
     * @param tagRegex a regular expression the tag names must match
     */
    public TaglibDomainEntityQuerySpec(final String uri, final String tagRegex) {
        _uri = uri;
        _tagRegex = tagRegex;
    }

    public String getUri() {
        return _uri;
    }

    public String getTagRegex() {
        return _tagRegex;
    }
}
