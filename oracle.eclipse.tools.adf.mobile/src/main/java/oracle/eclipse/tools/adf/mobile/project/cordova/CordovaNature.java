package oracle.eclipse.tools.adf.mobile.project.cordova;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * The nature <code>oracle.eclipse.tools.adf.mobile.cordovaNature</code> of a shared Cordova project. It only marks
 * the project, so configure does nothing.
 */
public class CordovaNature implements IProjectNature {

    private IProject project;

    public void configure() throws CoreException {
    }

    public void deconfigure() throws CoreException {
    }

    public IProject getProject() {
        return project;
    }

    public void setProject(IProject project) {
        this.project = project;
    }
}
