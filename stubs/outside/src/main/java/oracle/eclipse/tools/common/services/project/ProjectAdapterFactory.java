// Stand-in part for oracle.eclipse.tools.common.services.project: adapts an IProject to its Project
// (registered in the stand-in bundle's plugin.xml).
package oracle.eclipse.tools.common.services.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdapterFactory;

public class ProjectAdapterFactory implements IAdapterFactory {

    @Override
    public <T> T getAdapter(final Object adaptableObject, final Class<T> adapterType) {
        if (adapterType == Project.class && adaptableObject instanceof IProject) {
            return adapterType.cast(new Project((IProject) adaptableObject));
        }
        return null;
    }

    @Override
    public Class<?>[] getAdapterList() {
        return new Class<?>[] { Project.class };
    }
}
