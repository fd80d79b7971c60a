// Stand-in for oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileApplicationController (outside
// plug-in, not served by any reachable registry): oepe:mobileAssembly/oepe:applicationController.
package oracle.eclipse.tools.adf.dtrt.oepemetadata;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.EList;

public interface IMobileApplicationController {

    /**
     * The live list of the oepe:project entries.
     */
    EList<IProject> getProjects();
}
