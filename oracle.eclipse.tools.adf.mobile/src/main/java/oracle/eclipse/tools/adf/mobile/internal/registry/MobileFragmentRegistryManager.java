/*
 * Hands out one MobileFragmentTagRegistry per project through the nested TagRegistryFactory. Both
 * the create and isInstance paths go through getGlobalManager, which lazily builds a single
 * manager from the workspace of whichever project is asked first. The inherited project-keyed
 * manager calls createNewInstance when it holds no registry for a project. Manager failures reach
 * factory callers as TagRegistryFactoryException.
 */
package oracle.eclipse.tools.adf.mobile.internal.registry;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.jst.jsf.common.internal.managedobject.ObjectManager;
import org.eclipse.jst.jsf.common.internal.resource.ResourceSingletonObjectManager;
import org.eclipse.jst.jsf.designtime.internal.view.model.ITagRegistry;
import org.eclipse.jst.jsf.designtime.internal.view.model.TagRegistryFactory;

/**
 * Manages one mobile fragment tag registry per project
 */
public class MobileFragmentRegistryManager extends ResourceSingletonObjectManager<MobileFragmentTagRegistry, IProject> 
{
    /**
     * Stays null until the first getGlobalManager call and is never replaced after that.
     */
    static private MobileFragmentRegistryManager INSTANCE = null;
    
    static public class MyRegistryFactory extends TagRegistryFactory
    {
        /**
         * The factory create method.
         */
        public ITagRegistry createTagRegistry(IProject project)
                throws TagRegistryFactoryException 
        {
            try
            {
                // Only the first caller's workspace is used to build the manager; later projects
                // get the same instance whatever their workspace.
                MobileFragmentRegistryManager manager = getGlobalManager(project.getWorkspace());
                return (ITagRegistry)manager.getInstance(project);
            }
            catch (ObjectManager.ManagedObjectException e)
            {
                // Rewraps the manager's failure in the exception type this factory method
                // declares.
                throw new TagRegistryFactoryException(e);
            }
        }

        public boolean isInstance(IProject context) 
        {
            MobileFragmentRegistryManager manager = getGlobalManager(context.getWorkspace());
            return manager.isInstance(context);
        }

        public String getDisplayName() 
        {
            return "Mobile Fragment Registry Factory";
        }

        public boolean projectIsValid(IProject project) 
        {
            // A null project, or one that is not accessible such as a closed project, is rejected.
            if(project != null && project.isAccessible())
            {
                return true;
            }
            return false;
        }
    }

    private static MobileFragmentRegistryManager getGlobalManager(IWorkspace workspace)
    {
        // Holding the class lock makes the null check and creation one step, so two concurrent
        // first calls cannot build two managers.
        synchronized(MobileFragmentRegistryManager.class)
        {
            if(INSTANCE == null)
            {
                INSTANCE = new MobileFragmentRegistryManager(workspace);
            }
            return INSTANCE;
        }
    }
    
    /**
     * Construction via factory only
     * @param workspace
     */
    private MobileFragmentRegistryManager(IWorkspace workspace)
    {
       super(workspace);
    }
    
    /**
     * Builds a fresh registry, which creates its metadata query from this project at construction.
     */
    @Override
    protected MobileFragmentTagRegistry createNewInstance(
            IProject resourceKey) 
    {
        return new MobileFragmentTagRegistry(resourceKey);
    }

}
