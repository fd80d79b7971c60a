// Stand-in for EMF's org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider (emf.edit.ui is
// not served here): elements and children from the structured/tree item content provider adapters of
// emf.edit's item providers; the viewer is refreshed when they report a change.
package org.eclipse.emf.edit.ui.provider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.IChangeNotifier;
import org.eclipse.emf.edit.provider.INotifyChangedListener;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;

public class AdapterFactoryContentProvider implements ITreeContentProvider, INotifyChangedListener {

    protected AdapterFactory adapterFactory;
    protected Viewer viewer;

    public AdapterFactoryContentProvider(final AdapterFactory adapterFactory) {
        this.adapterFactory = adapterFactory;
        if (adapterFactory instanceof IChangeNotifier) {
            ((IChangeNotifier) adapterFactory).addListener(this);
        }
    }

    public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
        this.viewer = viewer;
    }

    public Object[] getElements(final Object object) {
        final IStructuredItemContentProvider provider = (IStructuredItemContentProvider) adapterFactory.adapt(object,
                IStructuredItemContentProvider.class);
        return provider != null ? provider.getElements(object).toArray() : new Object[0];
    }

    public Object[] getChildren(final Object object) {
        final ITreeItemContentProvider provider = (ITreeItemContentProvider) adapterFactory.adapt(object,
                ITreeItemContentProvider.class);
        return provider != null ? provider.getChildren(object).toArray() : new Object[0];
    }

    public boolean hasChildren(final Object object) {
        final ITreeItemContentProvider provider = (ITreeItemContentProvider) adapterFactory.adapt(object,
                ITreeItemContentProvider.class);
        return provider != null && provider.hasChildren(object);
    }

    public Object getParent(final Object object) {
        final ITreeItemContentProvider provider = (ITreeItemContentProvider) adapterFactory.adapt(object,
                ITreeItemContentProvider.class);
        return provider != null ? provider.getParent(object) : null;
    }

    /**
     * Each reported change refreshes the whole viewer later on the UI thread, whereas EMF's
     * provider refreshes or updates only the elements that the notification concerns.
     */
    public void notifyChanged(final Notification notification) {
        final Viewer current = viewer;
        final Control control = current == null ? null : current.getControl();
        if (control != null && !control.isDisposed()) {
            control.getDisplay().asyncExec(new Runnable() {
                public void run() {
                    if (!control.isDisposed()) {
                        if (current instanceof StructuredViewer) {
                            ((StructuredViewer) current).refresh();
                        } else {
                            current.refresh();
                        }
                    }
                }
            });
        }
    }

    public void dispose() {
        if (adapterFactory instanceof IChangeNotifier) {
            ((IChangeNotifier) adapterFactory).removeListener(this);
        }
        viewer = null;
    }
}
