// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.designtime.internal.view.model.CompositeTagRegistryFactory
// (not served here): picks the tag registry for a file from the factories contributed at
// org.eclipse.jst.jsf.core.tagregistry (element tagRegistry, attribute class, child content-type with
// attribute contentTypeId), by the file's content type.
package org.eclipse.jst.jsf.designtime.internal.view.model;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jst.jsf.designtime.internal.view.model.TagRegistryFactory.TagRegistryFactoryException;

public final class CompositeTagRegistryFactory {

    private static final String EXTENSION_POINT = "org.eclipse.jst.jsf.core.tagregistry"; //$NON-NLS-1$

    private static final CompositeTagRegistryFactory INSTANCE = new CompositeTagRegistryFactory();

    public static CompositeTagRegistryFactory getInstance() {
        return INSTANCE;
    }

    private CompositeTagRegistryFactory() {
        // singleton
    }

    /**
     * Returns the registry of the first factory that serves the file's content type and accepts its
     * project, or null.
     */
    public ITagRegistry getRegistry(final IFile file) {
        final IContentType contentType = getContentType(file);
        if (contentType == null) {
            return null;
        }
        for (final IConfigurationElement element : Platform.getExtensionRegistry()
                .getConfigurationElementsFor(EXTENSION_POINT)) {
            if (!serves(element, contentType)) {
                continue;
            }
            try {
                final TagRegistryFactory factory = (TagRegistryFactory) element
                        .createExecutableExtension("class"); //$NON-NLS-1$
                if (factory.projectIsValid(file.getProject())) {
                    return factory.createTagRegistry(file.getProject());
                }
            } catch (final CoreException e) {
                Platform.getLog(CompositeTagRegistryFactory.class).log(e.getStatus());
            } catch (final TagRegistryFactoryException e) {
                Platform.getLog(CompositeTagRegistryFactory.class).error(e.getMessage(), e);
            }
        }
        return null;
    }

    private static boolean serves(final IConfigurationElement element, final IContentType contentType) {
        for (final IConfigurationElement child : element.getChildren("content-type")) { //$NON-NLS-1$
            final IContentType declared = Platform.getContentTypeManager()
                    .getContentType(child.getAttribute("contentTypeId")); //$NON-NLS-1$
            if (declared != null && contentType.isKindOf(declared)) {
                return true;
            }
        }
        return false;
    }

    private static IContentType getContentType(final IFile file) {
        try {
            final IContentDescription description = file.getContentDescription();
            if (description != null) {
                return description.getContentType();
            }
        } catch (final CoreException e) {
            // the file can't be read; fall back on its name
        }
        return Platform.getContentTypeManager().findContentTypeFor(file.getName());
    }
}
