/*
 * Answers the "isCordovaProject" property test: Util.convertProjectReceiver turns the receiver
 * into a project, and OEPEMetadataUtil decides the result.
 */
package oracle.eclipse.tools.adf.mobile.project.meta;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;

public class CordovaProjectTester extends PropertyTester {
    public CordovaProjectTester() {
        super();
    }

    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        IProject project = Util.convertProjectReceiver(receiver);
        if (project != null && "isCordovaProject".equals(property)) {
            return OEPEMetadataUtil.isCordovaMobileProject(project);
        }
        // Unknown properties and receivers that yield no project give false; args and
        // expectedValue are never read.
        return false;
    }
}
