// Stand-in for oracle.eclipse.tools.util.ProjectUtil: adds and removes natures and builders in a
// project's description.
package oracle.eclipse.tools.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;

public final class ProjectUtil {

    public static void addNature(final IProject project, final String natureId) throws CoreException {
        final IProjectDescription description = project.getDescription();
        if (!description.hasNature(natureId)) {
            final List<String> natures = new ArrayList<String>(Arrays.asList(description.getNatureIds()));
            natures.add(natureId);
            description.setNatureIds(natures.toArray(new String[natures.size()]));
            project.setDescription(description, null);
        }
    }

    public static void removeNature(final IProject project, final String natureId) throws CoreException {
        final IProjectDescription description = project.getDescription();
        if (description.hasNature(natureId)) {
            final List<String> natures = new ArrayList<String>(Arrays.asList(description.getNatureIds()));
            natures.remove(natureId);
            description.setNatureIds(natures.toArray(new String[natures.size()]));
            project.setDescription(description, null);
        }
    }

    public static void addBuilder(final IProject project, final String builderId) throws CoreException {
        final IProjectDescription description = project.getDescription();
        final List<ICommand> commands = new ArrayList<ICommand>(Arrays.asList(description.getBuildSpec()));
        for (final ICommand command : commands) {
            if (builderId.equals(command.getBuilderName())) {
                return;
            }
        }
        final ICommand command = description.newCommand();
        command.setBuilderName(builderId);
        commands.add(command);
        description.setBuildSpec(commands.toArray(new ICommand[commands.size()]));
        project.setDescription(description, null);
    }

    private ProjectUtil() {
    }
}
