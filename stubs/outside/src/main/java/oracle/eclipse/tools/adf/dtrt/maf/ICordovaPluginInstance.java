// Stand-in for oracle.eclipse.tools.adf.dtrt.maf.ICordovaPluginInstance (outside plug-in, not served
// by any reachable registry): a Cordova plug-in used by an application, as runtimes give it.
package oracle.eclipse.tools.adf.dtrt.maf;

public interface ICordovaPluginInstance {
}
