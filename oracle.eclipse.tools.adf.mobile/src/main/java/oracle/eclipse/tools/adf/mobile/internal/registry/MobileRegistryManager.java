/*
 * Hands out one MobileTagRegistry per project through the nested TagRegistryFactory. The factory
 * methods share one lazily built manager, created from the workspace of the first project
 * requested. The inherited project-keyed manager builds a registry through createNewInstance when
 * it holds none for the project.
 */
package oracle.eclipse.tools.adf.mobile.internal.registry;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.jst.jsf.common.internal.managedobject.ObjectManager;
import org.eclipse.jst.jsf.common.internal.resource.ResourceSingletonObjectManager;
import org.eclipse.jst.jsf.designtime.internal.view.model.ITagRegistry;
import org.eclipse.jst.jsf.designtime.internal.view.model.TagRegistryFactory;

public class MobileRegistryManager extends ResourceSingletonObjectManager<MobileTagRegistry, IProject> {

    static public class MyRegistryFactory extends TagRegistryFactory
    {
        /**
         * The factory create method.
         */
        public ITagRegistry createTagRegistry(IProject project)
                throws TagRegistryFactoryException {
            try
            {
                // Whichever workspace comes first fixes the manager; this call's workspace is
                // ignored once INSTANCE exists.
                MobileRegistryManager manager = getGlobalManager(project.getWorkspace());
                return (ITagRegistry)manager.getInstance(project);
            }
            catch (ObjectManager.ManagedObjectException e)
            {
                // Turns the manager's ManagedObjectException into the factory's declared
                // exception.
                throw new TagRegistryFactoryException(e);
            }
        }

        public boolean isInstance(IProject context) {
            MobileRegistryManager manager = getGlobalManager(context.getWorkspace());
            return manager.isInstance(context);
        }

        public String getDisplayName() {
            return "Mobile Registry Factory";
        }

        public boolean projectIsValid(IProject project) {
            // Null and inaccessible projects, such as closed ones, get false.
            if(project != null && project.isAccessible())
            {
                return true;
            }
            return false;
        }
    }

    
    private static MobileRegistryManager INSTANCE = null;
    
    private static MobileRegistryManager getGlobalManager(IWorkspace workspace)
    {
        // The class lock keeps concurrent first calls from each creating a manager.
        synchronized(MobileRegistryManager.class)
        {
            if(INSTANCE == null)
            {
                INSTANCE = new MobileRegistryManager(workspace);
            }
            return INSTANCE;
        }
    }
    
    /**
     * Construction via factory only
     * 
     * @param workspace
     */
    private MobileRegistryManager(IWorkspace workspace)
    {
       super(workspace);
    }
    
    /**
     * Constructs a new registry for the project; no tag libraries load until they are first
     * requested.
     */
    @Override
    protected MobileTagRegistry createNewInstance(IProject resourceKey) {
        return new MobileTagRegistry(resourceKey);
    }

}
