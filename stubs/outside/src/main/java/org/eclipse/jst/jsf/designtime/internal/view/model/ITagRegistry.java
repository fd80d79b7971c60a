// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.designtime.internal.view.model.ITagRegistry
// (not served here): the tag libraries known to a project.
package org.eclipse.jst.jsf.designtime.internal.view.model;

import java.util.Collection;

import org.eclipse.jst.jsf.common.internal.managedobject.IManagedObject;
import org.eclipse.jst.jsf.common.runtime.internal.view.model.common.Namespace;

public interface ITagRegistry extends IManagedObject {

    /** All tag libraries of the registry. */
    Collection<? extends Namespace> getAllTagLibraries();

    /** The tag library with the given namespace URI, or null. */
    Namespace getTagLibrary(String uri);

    /** Reloads the libraries in a job; runs afterRefresh when done. */
    void refresh(Runnable afterRefresh, boolean flushCaches);
}
