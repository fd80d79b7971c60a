// Stand-in for oracle.eclipse.tools.xml.model.tagdoc.TagDoc (outside code not served here): the help
// page of one tag.
package oracle.eclipse.tools.xml.model.tagdoc;

public class TagDoc {

    private final String _name;
    private final String _href;

    /**
     * @param name the tag name
     * @param href the help href of its page
     */
    public TagDoc(final String name, final String href) {
        _name = name;
        _href = href;
    }

    public String getName() {
        return _name;
    }

    public String getHref() {
        return _href;
    }
}
