package oracle.eclipse.tools.adf.mobile.ui.wizard;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.common.util.resources.IProjectFilter;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Helper class for various project-related operations
 */
public class MAAUtils
{

    /**
     * A simple filter that only accepts projects containing a valid MAA source
     */
    static class MAASourceProjectFilter implements IProjectFilter
    {
        public boolean check(IProject project)
        {
            return isValidMAASourceProject(project);
        }
    }

    /**
     * Gets the selected project.
     *
     * @param selection the structured selection
     * @return the selected project
     */
    public static IProject getProject(IStructuredSelection selection)
    {
        // Only the first selected element counts. A file or folder yields its enclosing project,
        // and a non-resource yields null.
        IProject project = null;

        if (selection != null)
        {
            // Get the first element of the selection
            Object element = selection.getFirstElement();

            // Test if it is an IResource
            if (element instanceof IResource)
            {
                // Get the project of a project or a file
                project = ((IResource)element).getProject();
            }
        }

        return project;
    }

    public static boolean isValidMAASourceProject( IProject project )
    {
        boolean isValid = false;
        
        // A closed or missing project is never valid. The path is resolved relative to the project
        // root.
        if (project != null && project.isAccessible()) {
            // Project should contain an existing adf/META-INF/maf-application.xml
            IResource applicationXmlResource = project.findMember("adf/META-INF/maf-application.xml"); //$NON-NLS-1$
            isValid = (applicationXmlResource != null && applicationXmlResource.exists());       
        }
        
        return isValid;
    }

    /**
     * Gets or creates a project.
     *
     * @param name the project name
     * @param monitor the progress monitor
     * @exception CoreException 
     * @return the project
     */
    public static IProject getOrCreateProject(String name, IProgressMonitor monitor) throws CoreException
    {
        // Creates or opens the project with no natures or facets added.
        return  getOrCreateProject(name, null, null, monitor);
    }

    /**
     * Gets or creates a project, the natures will be appended to the given project.
     *
     * @param name the project name
     * @param natureIds the array of nature Ids
     * @param monitor the progress monitor
     * @exception CoreException 
     * @return the project
     */
    public static IProject getOrCreateProject(String name, String[] natureIds, IProgressMonitor monitor) throws CoreException
    {
        // Same as the full overload, without facets.
        return getOrCreateProject(name, natureIds, null, monitor);
    }

    /**
     * Gets or creates a project with the given list of facets.  Each facet string can specify
     * a version after a colon.  For example, 'prop.java:1.6' would install the java facet with
     * version 1.6.
     *
     * @param name the project name
     * @param natureIds the array of nature Ids
     * @param facetVersionStrings the list of facets who will be used to create the project.
     * @param monitor the progress monitor
     * @exception CoreException 
     * @return the project
     */
    public static IProject getOrCreateProject(String name, String[] natureIds, String[] facetVersionStrings, 
                                              IProgressMonitor monitor) throws CoreException
    {
        // We need a project name
        assert(name != null);

        // Get or create the project
        IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = workspaceRoot.getProject(name);
        
        // An existing project is reused as is. Opening it next also covers a project that exists
        // but is closed.
        if (project.exists() == false) {
            // Create the project
            project.create(monitor);
        }
        
        // Open the project if necessary
        project.open(monitor);
        
        // Add natures
        if (natureIds != null)
        {
            IProjectDescription description = project.getDescription();
            List<String> newNatureIds = new ArrayList<String>(Arrays.asList(description
                    .getNatureIds()));

            // Existing natures are kept and new ones are appended after them. Natures the project
            // already has are skipped.
            for (String natureId : natureIds)
            {
                if (project.hasNature(natureId) == false)
                {
                    newNatureIds.add(natureId);
                }
            }

            description.setNatureIds(newNatureIds.toArray(new String[newNatureIds.size()]));

            // The nature list only takes effect once the description is written back.
            project.setDescription(description, monitor);
        }

        // Add facets
        if (facetVersionStrings != null)
        {
            IProjectFacetVersion[] facetVersions = getProjectFacetVersions(facetVersionStrings);
            if (facetVersions != null && facetVersions.length > 0)
            {
                // Create a new Faceted Project from the current project with all facets
                IFacetedProject fproj = ProjectFacetsManager.create(project, true, monitor);
                if (fproj != null)
                {
                    // Configure each facet
                    Set<IFacetedProject.Action> actions = new HashSet<IFacetedProject.Action>();
                    for (IProjectFacetVersion facetVersion : facetVersions)
                    {
                        // Add an action for the facet
                        actions.add(new IFacetedProject.Action(
                                IFacetedProject.Action.Type.INSTALL, facetVersion, null));
                    }

                    // Apply the facet actions
                    fproj.modify(actions, monitor);
                }
            }
        }

        // Done
        return project;
    }

    private static IProjectFacetVersion[] getProjectFacetVersions( String[] facetVersionStrings )
    {
        assert(facetVersionStrings != null);
        
        List<IProjectFacetVersion> projectFacetVersions = new ArrayList<IProjectFacetVersion>();
        for (String facetVersionString : facetVersionStrings)
        {
            // Parse the facet and version strings
            String facet = null;
            String version = null;
            int colonPos = facetVersionString.indexOf(':');
            // Uses colonPos > 0, so a leading colon does not split the string. "jst.java:1.6"
            // gives facet "jst.java" and version "1.6". ":1.6" is taken whole as the facet name,
            // and "jst.java" alone uses the facet's default version.
            if (colonPos > 0)
            {
                facet = facetVersionString.substring(0, colonPos);
                version = facetVersionString.substring(colonPos + 1);
            } else
            {
                facet = facetVersionString;
            }

            // Get the project facet version to be configured
            IProjectFacet projectFacet = ProjectFacetsManager.getProjectFacet(facet);
            IProjectFacetVersion projectFacetVersion;
            if (version != null)
            {
                projectFacetVersion = projectFacet.getVersion(version);
            } else
            {
                projectFacetVersion = projectFacet.getDefaultVersion();
            }
            // Facet versions that resolve to null are dropped, so the result can be shorter than
            // the input.
            if (projectFacetVersion != null)
            {
                projectFacetVersions.add(projectFacetVersion);
            }
        }

        // Never null. The result is an empty array when nothing resolved, and the caller then
        // skips facet installation.
        return projectFacetVersions.toArray(new IProjectFacetVersion[projectFacetVersions.size()]);
    }

    /**
     * Gets or creates a folder at the specified path.
     *
     * @param container the parent folder
     * @param name the folder path
     * @param monitor the progress monitor
     * @exception CoreException 
     * @return the folder
     */
    public static IFolder getOrCreateFolder(IContainer container, String name, IProgressMonitor monitor) throws CoreException
    {
        assert(container != null && name != null);
        
        // The name is resolved relative to the container and may span several segments.
        IFolder folder = container.getFolder(new Path(name));

        if (folder.exists() == false)
        {
            // Create the folder
            folder.create(true, true, monitor);
        }

        return folder;
    }

    /**
     * Creates a new file with binary contents.
     *
     * @param container the parent folder
     * @param name the file path
     * @param bytes the file content
     * @param monitor the progress monitor
     * @exception CoreException 
     * @return the file
     */
    public static IFile createFile(IContainer container, String name, byte[] bytes, IProgressMonitor monitor) throws CoreException
    {
        assert(container != null && name != null && bytes != null);
        
        // Get or create the file
        IFile file = container.getFile(new Path(name));

        // An existing file is force-deleted and recreated rather than having its contents
        // replaced.
        if (file.exists())
        {
            // Delete the current file
            file.delete(true, monitor);
        }

        // Set the file contents
        ByteArrayInputStream bytesIn = new ByteArrayInputStream(bytes);
        try
        {
            // Create the file
            file.create(bytesIn, true, monitor);
        }
        finally
        {
            // Clean up
            if (bytesIn != null)
            {
                try
                {
                    bytesIn.close();
                }
                catch (IOException e)
                {
                    // ignore
                }
            }
        }

        return file;
    }
}
