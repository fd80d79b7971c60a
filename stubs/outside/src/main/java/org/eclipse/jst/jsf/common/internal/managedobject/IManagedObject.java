// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.common.internal.managedobject.IManagedObject
// (not served here): an object whose life an object manager controls.
package org.eclipse.jst.jsf.common.internal.managedobject;

public interface IManagedObject {

    /** Releases what the object holds; it is not used afterwards. */
    void dispose();

    /** Saves state that must outlive the object. */
    void checkpoint();

    /** Disposes the object and drops its saved state. */
    void destroy();
}
