// Stand-in for oracle.eclipse.tools.adf.dtrt.util.DTRTApplicationProjectType (outside plug-in, not
// served by any reachable registry): the role a project has in a mobile application, read from the
// .oepe metadata.
package oracle.eclipse.tools.adf.dtrt.util;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileApplicationController;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;

import org.eclipse.core.resources.IProject;

public enum DTRTApplicationProjectType {
    MOBILE_ASSEMBLY,
    MOBILE_APPLICATION_CONTROLLER,
    MOBILE_VIEW_CONTROLLER,
    MOBILE_SHARED_PROJECT;

    public boolean isAssembly() {
        return this == MOBILE_ASSEMBLY;
    }

    /**
     * An assembly project; a mobile project that its assembly's application controller lists
     * (otherwise a view controller); a Cordova project (shared); or null for any other project.
     */
    public static DTRTApplicationProjectType getApplicationProjectType(IProject project) {
        IMetadata metadata = OEPEMetadataUtil.loadMetadata(project);
        if (metadata != null && metadata.getMobileAssembly() != null) {
            return MOBILE_ASSEMBLY;
        }
        if (metadata != null && metadata.getMobileProject() != null) {
            IMobileAssembly assembly = OEPEMetadataUtil.findMobileAssembly(metadata.getMobileProject());
            IMobileApplicationController controller = assembly == null ? null : assembly.getApplicationController();
            return controller != null && controller.getProjects().contains(project)
                ? MOBILE_APPLICATION_CONTROLLER : MOBILE_VIEW_CONTROLLER;
        }
        return OEPEMetadataUtil.isCordovaMobileProject(project) ? MOBILE_SHARED_PROJECT : null;
    }
}
