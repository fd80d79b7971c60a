// Stand-in for Sapphire's org.eclipse.sapphire.ObservableList (not served here): the plug-in uses it
// only as a plain modifiable list.
package org.eclipse.sapphire;

import java.util.ArrayList;

public class ObservableList<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;
}
