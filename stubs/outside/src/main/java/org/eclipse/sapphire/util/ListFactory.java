// Stand-in for Sapphire's org.eclipse.sapphire.util.ListFactory (not served here): builds an unmodifiable
// list, skipping null elements.
package org.eclipse.sapphire.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFactory<E> {

    private final List<E> _elements = new ArrayList<E>();

    public static <E> ListFactory<E> start() {
        return new ListFactory<E>();
    }

    public ListFactory<E> add(final E element) {
        if (element != null) {
            _elements.add(element);
        }
        return this;
    }

    /**
     * The list of the added elements; the element type is the one the caller's list expects (from
     * start() in a call chain it can only be inferred as Object).
     */
    @SuppressWarnings("unchecked")
    public <T extends E> List<T> result() {
        return (List<T>) Collections.unmodifiableList(new ArrayList<E>(_elements));
    }

    private ListFactory() {
    }
}
