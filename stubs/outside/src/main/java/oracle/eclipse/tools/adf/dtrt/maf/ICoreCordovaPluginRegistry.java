// Stand-in for oracle.eclipse.tools.adf.dtrt.maf.ICoreCordovaPluginRegistry (outside plug-in, not
// served by any reachable registry): a runtime's registry of core Cordova plug-ins.
package oracle.eclipse.tools.adf.dtrt.maf;

public interface ICoreCordovaPluginRegistry {
}
