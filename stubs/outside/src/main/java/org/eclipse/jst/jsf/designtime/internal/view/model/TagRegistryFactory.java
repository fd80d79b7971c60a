// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.designtime.internal.view.model.TagRegistryFactory
// (not served here): makes the tag registry of a project; contributed at the extension point
// org.eclipse.jst.jsf.core.tagregistry and found through CompositeTagRegistryFactory.
package org.eclipse.jst.jsf.designtime.internal.view.model;

import org.eclipse.core.resources.IProject;

public abstract class TagRegistryFactory {

    /** Returns the registry of the project, creating it on first use. */
    public abstract ITagRegistry createTagRegistry(IProject project) throws TagRegistryFactoryException;

    /** Whether a registry exists already for the project. */
    public abstract boolean isInstance(IProject project);

    public abstract String getDisplayName();

    /** Whether the factory can make a registry for the project. */
    public abstract boolean projectIsValid(IProject project);

    /** Thrown when a registry can't be made. */
    public static class TagRegistryFactoryException extends Exception {

        private static final long serialVersionUID = 1L;

        public TagRegistryFactoryException(final Throwable cause) {
            super(cause);
        }
    }
}
