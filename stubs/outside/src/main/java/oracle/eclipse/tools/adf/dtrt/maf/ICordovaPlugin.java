// Stand-in for oracle.eclipse.tools.adf.dtrt.maf.ICordovaPlugin (outside plug-in, not served by any
// reachable registry): the metadata of a Cordova plug-in, as runtimes give it.
package oracle.eclipse.tools.adf.dtrt.maf;

public interface ICordovaPlugin {

    /** The platforms a Cordova plug-in can be built for. */
    enum Platform {
        ANDROID, IOS, WINDOWS
    }
}
