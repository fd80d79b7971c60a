// Stand-in for oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly (outside plug-in, not
// served by any reachable registry): the oepe:mobileAssembly element of an assembly's .oepe file.
package oracle.eclipse.tools.adf.dtrt.oepemetadata;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.EList;

public interface IMobileAssembly {

    String getRuntimeVersion();

    void setRuntimeVersion(String runtimeVersion);

    IMobileApplicationController getApplicationController();

    void setApplicationController(IMobileApplicationController applicationController);

    /**
     * The live list of the assembly units.
     */
    EList<IMobileAssemblyUnit> getAssemblyUnits();

    /**
     * A new list of the projects the assembly references: the application controller's, then those
     * of the assembly units, each once. The assembly project itself is not in it.
     */
    EList<IProject> getProjects();
}
