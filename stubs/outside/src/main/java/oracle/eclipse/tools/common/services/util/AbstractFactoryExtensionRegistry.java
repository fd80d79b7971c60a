// Stand-in for oracle.eclipse.tools.common.services.util.AbstractFactoryExtensionRegistry: reads one
// extension point from the platform's extension registry, creates an executable extension from the
// given attribute of each given element, lets the subclass decorate it, and keeps them sorted by the
// given comparator.
package oracle.eclipse.tools.common.services.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.eclipse.tools.common.services.Activator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public abstract class AbstractFactoryExtensionRegistry<T> {

    /**
     * An extension object, as the comparator sees it.
     */
    public static class SortableExecutableExtension<T> {
        private final T _extensionObject;

        public SortableExecutableExtension(final T extensionObject) {
            _extensionObject = extensionObject;
        }

        public T getExtensionObject() {
            return _extensionObject;
        }
    }

    private final String _pluginId;
    private final String _extensionPointId;
    private final String _elementName;
    private final String _attributeName;
    private final Comparator<SortableExecutableExtension<T>> _comparator;
    private List<T> _extensions;

    protected AbstractFactoryExtensionRegistry(final String pluginId, final String extensionPointId,
            final String elementName, final String attributeName,
            final Comparator<SortableExecutableExtension<T>> comparator) {
        _pluginId = pluginId;
        _extensionPointId = extensionPointId;
        _elementName = elementName;
        _attributeName = attributeName;
        _comparator = comparator;
    }

    /**
     * Returns the extension objects, loaded on first use, in comparator order (registry order
     * without a comparator).
     */
    public synchronized List<T> getExtensions() {
        if (_extensions == null) {
            _extensions = Collections.unmodifiableList(load());
        }
        return _extensions;
    }

    @SuppressWarnings("unchecked")
    private List<T> load() {
        final List<SortableExecutableExtension<T>> loaded = new ArrayList<SortableExecutableExtension<T>>();
        if (Platform.getExtensionRegistry() != null) {
            for (final IConfigurationElement element : Platform.getExtensionRegistry()
                    .getConfigurationElementsFor(_pluginId, _extensionPointId)) {
                if (!_elementName.equals(element.getName())) {
                    continue;
                }
                try {
                    final T obj = (T) element.createExecutableExtension(_attributeName);
                    decorate(obj, element);
                    loaded.add(new SortableExecutableExtension<T>(obj));
                } catch (final CoreException ce) {
                    handleLoadFailure(ce);
                }
            }
        }
        if (_comparator != null) {
            Collections.sort(loaded, _comparator);
        }
        final List<T> result = new ArrayList<T>(loaded.size());
        for (final SortableExecutableExtension<T> ext : loaded) {
            result.add(ext.getExtensionObject());
        }
        return result;
    }

    /**
     * Fills the new extension object from its configuration element.
     */
    protected abstract void decorate(T obj, IConfigurationElement element);

    /**
     * Called for each extension that could not be created; it is left out.
     */
    protected void handleLoadFailure(final CoreException ce) {
        Activator.log(ce);
    }
}
