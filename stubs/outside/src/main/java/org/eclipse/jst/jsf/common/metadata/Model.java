// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.common.metadata.Model (not served here): the
// metadata model of one tag library; its id is the library's namespace URI, its children the tags.
package org.eclipse.jst.jsf.common.metadata;

public class Model extends Entity {

    public Model(final String uri) {
        super(uri, null);
    }
}
