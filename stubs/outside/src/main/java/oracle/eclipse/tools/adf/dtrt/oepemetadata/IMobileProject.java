// Stand-in for oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileProject (outside plug-in, not
// served by any reachable registry): the oepe:mobileProject element of a member project's .oepe file.
package oracle.eclipse.tools.adf.dtrt.oepemetadata;

import org.eclipse.core.resources.IProject;

public interface IMobileProject {

    /**
     * The project named by the assemblyProject attribute (a handle), or null.
     */
    IProject getAssemblyProject();

    void setAssemblyProject(IProject assemblyProject);

    String getDefaultPackage();

    void setDefaultPackage(String defaultPackage);
}
