// Stands in for the CVM of an installed MAF runtime plug-in: the VM install type of one runtime version
// (org.eclipse.jdt.launching.vmInstallTypes, the version after the class name), with the id
// MAFRuntime.getJVMPath names; its install (org.eclipse.jdt.launching.vmInstalls, id = type id) is named
// Java-SE8-CP2 (2.1 and later) or Java-CDC, and its libraries are the jars of this bundle's mafVMExtension
// folder (vm/).
package oracle.eclipse.tools.adf.mobile.stubs.runtime;

import oracle.eclipse.tools.adf.mobile.project.classpath.ee.AbstractCVMInstallType;
import oracle.eclipse.tools.adf.mobile.util.CVMUtil;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.Version;

public class StandInCVMInstallType extends AbstractCVMInstallType {

    public StandInCVMInstallType() {
        super(null, null, null, null);
    }

    @Override
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
        super.setInitializationData(config, propertyName, data);
        version = new Version((String) data);
        id = config.getAttribute("id"); //$NON-NLS-1$
        type = id;
        name = version.getMajor() == 2 && version.getMinor() > 0 ? CVMUtil.JAVASE8_CP2_NAME : CVMUtil.JAVAME_CVC_NAME;
    }

    @Override
    public String getName() {
        return "MAF " + version + " CVM (stand-in)"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
