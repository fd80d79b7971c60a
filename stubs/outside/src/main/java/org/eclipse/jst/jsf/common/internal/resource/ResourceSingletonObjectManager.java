// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.common.internal.resource.ResourceSingletonObjectManager
// (not served here): one managed object per workspace resource, disposed when the resource is closed
// or deleted.
package org.eclipse.jst.jsf.common.internal.resource;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.jst.jsf.common.internal.managedobject.IManagedObject;
import org.eclipse.jst.jsf.common.internal.managedobject.ObjectManager;

public abstract class ResourceSingletonObjectManager<T extends IManagedObject, R extends IResource>
        extends ObjectManager<T, R> {

    private final Map<R, T> _instances = new HashMap<R, T>();

    public ResourceSingletonObjectManager(final IWorkspace workspace) {
        workspace.addResourceChangeListener(new IResourceChangeListener() {
            public void resourceChanged(final IResourceChangeEvent event) {
                if (event.getResource() != null) {
                    removeInstance(event.getResource());
                }
            }
        }, IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE);
    }

    /**
     * Creates the object for a resource that has none yet.
     */
    protected abstract T createNewInstance(R resource);

    @Override
    public synchronized T getInstance(final R resource) throws ManagedObjectException {
        T instance = _instances.get(resource);
        if (instance == null) {
            try {
                instance = createNewInstance(resource);
            } catch (final RuntimeException e) {
                throw new ManagedObjectException("Cannot create the object for " + resource, e); //$NON-NLS-1$
            }
            _instances.put(resource, instance);
        }
        return instance;
    }

    @Override
    public synchronized boolean isInstance(final R resource) {
        return _instances.containsKey(resource);
    }

    private void removeInstance(final IResource resource) {
        final T instance;
        synchronized (this) {
            instance = _instances.remove(resource);
        }
        if (instance != null) {
            instance.dispose();
        }
    }
}
