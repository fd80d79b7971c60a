/*
 * Supplies the core Cordova plugin registry of the MAF runtime registered for a version, found
 * through the shared MafRuntimeExtensionManager.
 */
package oracle.eclipse.tools.adf.mobile.runtime.corepluginmetadata;

import oracle.eclipse.tools.adf.dtrt.maf.ICoreCordovaPluginRegistry;
import oracle.eclipse.tools.adf.dtrt.maf.ICoreCordovaRegistryProvider;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;

import org.osgi.framework.Version;

public class PrimaryCoreCordovaRegistryProvider implements ICoreCordovaRegistryProvider
{
    public PrimaryCoreCordovaRegistryProvider()
    {
    }
    
    @Override
    public ICoreCordovaPluginRegistry create(Version version)
    {
        // Each call asks the matching factory to create a runtime.
        IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE.getRuntime(version);
        if (runtime != null)
        {
            return runtime.getCorePluginRegistry();
        }
        // Null means no factory matched the version, after 1.3 is mapped to 2.0.0.
        return null;
    }

}
