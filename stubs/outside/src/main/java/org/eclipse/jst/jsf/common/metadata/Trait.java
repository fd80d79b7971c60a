// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.common.metadata.Trait (not served here): a named
// value attached to a metadata entity (display-label, description, required, ...).
package org.eclipse.jst.jsf.common.metadata;

public class Trait {

    private final String _id;
    private final String _value;

    public Trait(final String id, final String value, final Entity owner) {
        _id = id;
        _value = value;
        owner.getTraits().add(this);
    }

    public String getId() {
        return _id;
    }

    public String getValue() {
        return _value;
    }
}
