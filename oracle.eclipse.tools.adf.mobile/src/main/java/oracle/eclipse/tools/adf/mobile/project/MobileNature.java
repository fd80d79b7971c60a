package oracle.eclipse.tools.adf.mobile.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * The nature {@link MAFConstants#ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_NATURE_ID} of a MAF assembly project. The MAF
 * builder is added by whoever adds the nature (see ConfigureProjectHandler), so configure does nothing.
 */
public class MobileNature implements IProjectNature {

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
