// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.common.runtime.internal.view.model.common.Namespace
// (not served here): a tag library of a view, keyed by its namespace URI.
package org.eclipse.jst.jsf.common.runtime.internal.view.model.common;

import java.io.Serializable;
import java.util.Collection;

public abstract class Namespace implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The namespace URI of the library. */
    public abstract String getNSUri();

    /** The tags of the library. */
    public abstract Collection<? extends ITagElement> getViewElements();

    /** Whether the library has tags. */
    public abstract boolean hasViewElements();

    /** The tag with the given local name, or null. */
    public abstract ITagElement getViewElement(String name);
}
