// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.common.internal.managedobject.ObjectManager
// (not served here): hands out one managed object per key.
package org.eclipse.jst.jsf.common.internal.managedobject;

public abstract class ObjectManager<T extends IManagedObject, KEY> {

    /**
     * Returns the object for the key, creating it on first use.
     */
    public abstract T getInstance(KEY key) throws ManagedObjectException;

    /**
     * Whether an object exists for the key.
     */
    public abstract boolean isInstance(KEY key);

    /** Thrown when an object can't be had for a key. */
    public static class ManagedObjectException extends Exception {

        private static final long serialVersionUID = 1L;

        public ManagedObjectException(final String message, final Throwable cause) {
            super(message, cause);
        }
    }
}
