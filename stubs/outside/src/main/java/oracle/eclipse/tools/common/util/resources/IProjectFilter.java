// Stand-in for oracle.eclipse.tools.common.util.resources.IProjectFilter: decides which projects a
// project chooser offers.
package oracle.eclipse.tools.common.util.resources;

import org.eclipse.core.resources.IProject;

public interface IProjectFilter {

    /**
     * @return true when the project is accepted
     */
    boolean check(IProject project);
}
