package oracle.eclipse.tools.adf.mobile.util;

import java.util.Optional;

import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.osgi.framework.Version;

/**
 * This class consists exclusively of static utility methods related to the
 * Eclipse project workspace.
 */
public class ProjectSpecUtil {
    
    /**
     * Adds a command for the given builder to the start of the given project
     * build specs, unless the builder is already there.
     */
    public static void addBuilderCommand(IProject iProject, String builder) throws CoreException {
         IProjectDescription description = iProject.getDescription();
         ICommand[] buildSpec = description.getBuildSpec();

         // Builders are compared by name only, so repeated calls add at most one command.
         boolean hasBuilder = false;
         for (ICommand command : buildSpec) {
             if (builder.equals(command.getBuilderName())) {
                 hasBuilder = true;
                 break;
             }
         }

         if (!hasBuilder) {
             ICommand command = description.newCommand();
             command.setBuilderName(builder);

             // Insert the new builder at the front of the build spec
             ICommand[] nc = new ICommand[buildSpec.length + 1];
             // Existing commands shift right by one to free index 0. Builders run in spec order,
             // so the new one runs first.
             System.arraycopy(buildSpec, 0, nc, 1, buildSpec.length);
             nc[0] = command;
             description.setBuildSpec(nc);
             // The description is written only when a builder was actually added.
             iProject.setDescription(description, null);
         }
    }

    /**
     * Returns null for a null version or when no MAF runtime matches it. Otherwise returns a
     * container entry for that runtime's classpath container ID.
     */
    public static IClasspathEntry getClasspathContainer(Version version) {
        if(version!=null) {
            Optional<MAFRuntime> mafRuntime = MAFRuntime.getRuntime(version);
            if(mafRuntime.isPresent()) {
                return JavaCore.newContainerEntry(new Path(mafRuntime.get().getClasspathContainerId()));
            }
        }
        return null;
    }
    

    /**
     * This class is not meant to be instantiated.
     */
    private ProjectSpecUtil() {
        throw new UnsupportedOperationException("ProjectSpecUtil should not be instantiated!");
    }

}
