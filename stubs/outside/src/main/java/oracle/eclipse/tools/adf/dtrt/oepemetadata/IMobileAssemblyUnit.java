// Stand-in for oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssemblyUnit (outside plug-in, not
// served by any reachable registry): oepe:mobileAssembly/oepe:assemblyUnit.
package oracle.eclipse.tools.adf.dtrt.oepemetadata;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.EList;

public interface IMobileAssemblyUnit {

    String getId();

    void setId(String id);

    /**
     * The live list of the oepe:project entries.
     */
    EList<IProject> getProjects();
}
