// Stand-in for EMF's org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider (emf.edit.ui is not
// served here): labels from the IItemLabelProvider adapters of emf.edit's item providers, per column from
// their ITableItemLabelProvider adapters, refreshed when they report a change.
package org.eclipse.emf.edit.ui.provider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.edit.provider.ComposedImage;
import org.eclipse.emf.edit.provider.IChangeNotifier;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.INotifyChangedListener;
import org.eclipse.emf.edit.provider.ITableItemLabelProvider;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class AdapterFactoryLabelProvider extends BaseLabelProvider implements ILabelProvider, ITableLabelProvider, INotifyChangedListener {

    protected AdapterFactory adapterFactory;
    private final Map<Object, Image> _images = new HashMap<Object, Image>();

    public AdapterFactoryLabelProvider(final AdapterFactory adapterFactory) {
        this.adapterFactory = adapterFactory;
        if (adapterFactory instanceof IChangeNotifier) {
            ((IChangeNotifier) adapterFactory).addListener(this);
        }
    }

    public String getText(final Object object) {
        final IItemLabelProvider labelProvider = (IItemLabelProvider) adapterFactory.adapt(object, IItemLabelProvider.class);
        return labelProvider != null ? labelProvider.getText(object) : object == null ? "" : object.toString(); //$NON-NLS-1$
    }

    public Image getImage(final Object object) {
        final IItemLabelProvider labelProvider = (IItemLabelProvider) adapterFactory.adapt(object, IItemLabelProvider.class);
        return labelProvider != null ? toImage(labelProvider.getImage(object)) : null;
    }

    public String getColumnText(final Object object, final int columnIndex) {
        final ITableItemLabelProvider labelProvider = (ITableItemLabelProvider) adapterFactory.adapt(object, ITableItemLabelProvider.class);
        return labelProvider != null ? labelProvider.getColumnText(object, columnIndex) : getText(object);
    }

    public Image getColumnImage(final Object object, final int columnIndex) {
        final ITableItemLabelProvider labelProvider = (ITableItemLabelProvider) adapterFactory.adapt(object, ITableItemLabelProvider.class);
        return labelProvider != null ? toImage(labelProvider.getColumnImage(object, columnIndex)) : getImage(object);
    }

    /**
     * Turns what an item provider gives as its image (an image, a URL, an image descriptor or a
     * composed image, of which the first part is shown) into an image owned by this provider.
     */
    private Image toImage(final Object image) {
        if (image instanceof Image || image == null) {
            return (Image) image;
        }
        // Only the first part of a composed image is shown here, whereas EMF's provider draws all
        // of its parts overlaid into one image.
        if (image instanceof ComposedImage) {
            final List<Object> images = ((ComposedImage) image).getImages();
            return images.isEmpty() ? null : toImage(images.get(0));
        }
        Image result = _images.get(image);
        if (result == null) {
            ImageDescriptor descriptor = null;
            if (image instanceof URL) {
                descriptor = ImageDescriptor.createFromURL((URL) image);
            } else if (image instanceof URI) {
                // reflective item providers name the object's class in the URI's fragment: the file is without it
                try {
                    descriptor = ImageDescriptor.createFromURL(new URL(((URI) image).trimFragment().toString()));
                } catch (final MalformedURLException e) {
                    descriptor = null;
                }
            } else if (image instanceof ImageDescriptor) {
                descriptor = (ImageDescriptor) image;
            }
            if (descriptor != null) {
                result = descriptor.createImage(false);
                if (result != null) {
                    _images.put(image, result);
                }
            }
        }
        return result;
    }

    public void notifyChanged(final Notification notification) {
        final Display display = Display.getDefault();
        final Object element = notification.getNotifier();
        display.asyncExec(new Runnable() {
            public void run() {
                fireLabelProviderChanged(new LabelProviderChangedEvent(AdapterFactoryLabelProvider.this, element));
            }
        });
    }

    @Override
    public void dispose() {
        if (adapterFactory instanceof IChangeNotifier) {
            ((IChangeNotifier) adapterFactory).removeListener(this);
        }
        // Each provider here owns the images it created and disposes them. EMF's provider takes
        // them from the shared ExtendedImageRegistry and disposes none of them.
        for (final Image image : _images.values()) {
            image.dispose();
        }
        _images.clear();
        super.dispose();
    }
}
