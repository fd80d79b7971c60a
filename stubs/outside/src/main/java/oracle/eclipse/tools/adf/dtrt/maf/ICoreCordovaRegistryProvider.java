// Stand-in for oracle.eclipse.tools.adf.dtrt.maf.ICoreCordovaRegistryProvider (outside plug-in, not
// served by any reachable registry): implemented by the plug-in to give the core Cordova plug-in
// registry of a runtime version.
package oracle.eclipse.tools.adf.dtrt.maf;

import org.osgi.framework.Version;

public interface ICoreCordovaRegistryProvider {

    ICoreCordovaPluginRegistry create(Version version);
}
