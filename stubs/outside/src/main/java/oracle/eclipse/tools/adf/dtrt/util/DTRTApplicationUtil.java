// Stand-in for oracle.eclipse.tools.adf.dtrt.util.DTRTApplicationUtil (outside plug-in, not served by
// any reachable registry): finds a mobile application's assembly project and its members from the
// .oepe metadata.
package oracle.eclipse.tools.adf.dtrt.util;

import java.util.Collection;
import java.util.Collections;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileProject;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;

import org.eclipse.core.resources.IProject;

public class DTRTApplicationUtil {

    /**
     * The project itself when it is an assembly project, the assembly project a mobile project
     * names, else null.
     */
    public static IProject getAssemblyProject(IProject project) {
        if (OEPEMetadataUtil.isMobileAssemblyProject(project)) {
            return project;
        }
        IMobileProject mobileProject = OEPEMetadataUtil.getMobileProject(project);
        return mobileProject == null ? null : mobileProject.getAssemblyProject();
    }

    /**
     * The projects referenced by the assembly of the project (see {@link #getAssemblyProject}).
     */
    public static Collection<? extends IProject> getAssemblyReferencedProjects(IProject project) {
        IProject assemblyProject = getAssemblyProject(project);
        if (assemblyProject == null) {
            return Collections.emptyList();
        }
        return OEPEMetadataUtil.getReferencedProjects(assemblyProject);
    }
}
