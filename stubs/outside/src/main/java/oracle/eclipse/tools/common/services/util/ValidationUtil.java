// Stand-in for oracle.eclipse.tools.common.services.util.ValidationUtil: whether a file's project
// carries a technology extension.
package oracle.eclipse.tools.common.services.util;

import oracle.eclipse.tools.common.services.project.Project;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

public final class ValidationUtil {

    public static boolean hasTechExt(final IFile file, final String techExtId) {
        final IProject project = file.getProject();
        if (project == null) {
            return false;
        }
        final Project p = project.getAdapter(Project.class);
        return p != null && p.getTechnologyExtensions().contains(techExtId);
    }

    private ValidationUtil() {
    }
}
