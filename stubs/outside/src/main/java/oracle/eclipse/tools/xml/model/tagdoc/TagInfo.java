// Stand-in for oracle.eclipse.tools.xml.model.tagdoc.TagInfo (outside code not served here): names a
// tag whose documentation is wanted.
package oracle.eclipse.tools.xml.model.tagdoc;

public class TagInfo {

    private final String _namespace;
    private final String _version;
    private final String _name;

    /**
     * @param namespace the namespace URI of the tag library
     * @param version the version of the tag library
     * @param name the local name of the tag
     */
    public TagInfo(final String namespace, final String version, final String name) {
        _namespace = namespace;
        _version = version;
        _name = name;
    }

    public String getNamespace() {
        return _namespace;
    }

    public String getVersion() {
        return _version;
    }

    public String getName() {
        return _name;
    }
}
