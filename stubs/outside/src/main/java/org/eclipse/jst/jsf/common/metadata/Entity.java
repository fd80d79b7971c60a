// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.common.metadata.Entity (not served here): a node of
// a tag library metadata model (a tag, or an attribute of a tag) with its traits.
package org.eclipse.jst.jsf.common.metadata;

import java.util.ArrayList;
import java.util.List;

public class Entity {

    private final String _id;
    private final Entity _parent;
    private final List<Entity> _childEntities = new ArrayList<Entity>();
    private final List<Trait> _traits = new ArrayList<Trait>();

    public Entity(final String id, final Entity parent) {
        _id = id;
        _parent = parent;
        if (parent != null) {
            parent._childEntities.add(this);
        }
    }

    public String getId() {
        return _id;
    }

    /** The entity this one belongs to; null for a model. */
    public Entity getParent() {
        return _parent;
    }

    public List<Entity> getChildEntities() {
        return _childEntities;
    }

    public List<Trait> getTraits() {
        return _traits;
    }
}
