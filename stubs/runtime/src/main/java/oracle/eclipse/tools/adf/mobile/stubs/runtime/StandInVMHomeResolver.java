// Stands in for the location of an installed MAF runtime plug-in's CVM: ${maf_vm_home:<version>}, used
// as the home of the VM installs in plugin.xml, is the mafVMExtension folder for that version.
package oracle.eclipse.tools.adf.mobile.stubs.runtime;

import oracle.eclipse.tools.adf.mobile.vm.extension.MafVMExtensionManager;

import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;
import org.osgi.framework.Version;

public class StandInVMHomeResolver implements IDynamicVariableResolver {

    public String resolveValue(IDynamicVariable variable, String argument) {
        return MafVMExtensionManager.INSTANCE.getAbsolutePathForVersion(new Version(argument));
    }
}
