// Stand-in for oracle.eclipse.tools.adf.dtrt.maf.ICordovaPluginMetadataProvider (outside plug-in, not
// served by any reachable registry): implemented by the plug-in to give Cordova plug-in metadata per
// runtime version.
package oracle.eclipse.tools.adf.dtrt.maf;

import java.beans.IntrospectionException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

import org.osgi.framework.Version;

public interface ICordovaPluginMetadataProvider {

    /** Thrown for a plug-in URI the provider cannot read. */
    class UnsupportedURIException extends Exception {
        private static final long serialVersionUID = 1L;
    }

    ICordovaPlugin loadMetadata(URI uri, Version version) throws IOException, UnsupportedURIException;

    boolean supports(Version version);

    List<ICordovaPluginInstance> loadMafPluginMetadata(InputStream is, Version version) throws IOException;

    List<ValidationMarker> validate(InputStream is, Version version) throws FileNotFoundException, IntrospectionException;

    List<ICordovaPlugin.Platform> getSupportedCordovaPlatforms(Version corePluginVersion);

    String getSupportedCordovaVersion(ICordovaPlugin.Platform platform, Version version);
}
