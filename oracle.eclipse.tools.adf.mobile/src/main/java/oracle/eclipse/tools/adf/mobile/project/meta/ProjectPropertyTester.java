/*
 * Answers four project property tests by name once Util.convertProjectReceiver has mapped the
 * receiver to a project. Each check is handed to OEPEMetadataUtil, and args and expectedValue are
 * not read.
 */
package oracle.eclipse.tools.adf.mobile.project.meta;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;

@SuppressWarnings("restriction")
public class ProjectPropertyTester extends PropertyTester {
    public ProjectPropertyTester() {
        super();
    }

    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        IProject project = Util.convertProjectReceiver(receiver);
        if (project != null) {
            if ("isMobileProject".equals(property)) {
                return OEPEMetadataUtil.isMobileProject(project);
            } else if ("isAssemblyProject".equals(property)) {
                return OEPEMetadataUtil.isMobileAssemblyProject(project);
            } else if ("isMAFProject".equals(property)) {
                // isMAFProject is true when the project is an assembly project or a mobile
                // project; the assembly check runs first and short-circuits the mobile one.
                if (OEPEMetadataUtil.isMobileAssemblyProject(project) ||
                    OEPEMetadataUtil.isMobileProject(project)) {
                    return true;
                }
                return false;
            } else if ("isCordovaProject".equals(property)) {
                return OEPEMetadataUtil.isCordovaMobileProject(project);
            }
        }
        // Reached for a null project or a property name that matches none of the four branches.
        return false;
    }
}
