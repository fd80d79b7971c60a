/*
 * Answers Cordova plugin metadata queries by looking up the MAF runtime for the requested version
 * through the shared MafRuntimeExtensionManager and delegating to it. Every method except
 * getSupportedCordovaPlatforms repeats that lookup, which asks the matching factory to create a
 * runtime. These methods return null when no factory matches the version. The platform list
 * depends only on the version number, and Cordova versions come from properties in the runtime's
 * POM metadata.
 */
package oracle.eclipse.tools.adf.mobile.runtime.corepluginmetadata;

import java.beans.IntrospectionException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import oracle.eclipse.tools.adf.dtrt.maf.ICordovaPlugin;
import oracle.eclipse.tools.adf.dtrt.maf.ICordovaPlugin.Platform;
import oracle.eclipse.tools.adf.dtrt.maf.ICordovaPluginInstance;
import oracle.eclipse.tools.adf.dtrt.maf.ICordovaPluginMetadataProvider;
import oracle.eclipse.tools.adf.dtrt.maf.ValidationMarker;
import oracle.eclipse.tools.adf.dtrt.util.DTRTUtil;
import oracle.eclipse.tools.adf.mobile.runtime.MafRuntimePomMetadata;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;

import org.osgi.framework.Version;

public class PrimaryCordovaPluginMetadataProvider implements ICordovaPluginMetadataProvider
{
    public PrimaryCordovaPluginMetadataProvider()
    {
    }

    @Override
    public ICordovaPlugin loadMetadata(URI uri, Version version) throws IOException, ICordovaPluginMetadataProvider.UnsupportedURIException
    {
        // The lookup maps any 1.3 version to 2.0.0 and requires a factory whose version matches on
        // major, minor and micro.
        IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE.getRuntime(version);
        if (runtime != null)
        {
            return runtime.getCordovaPluginMetadata(uri);
        }
        // A null result means no runtime matches the version, which callers must tell apart from a
        // runtime that returned null itself.
        return null;
    }

    @Override
    public boolean supports(Version version)
    {
        // The method reports true exactly when the other methods would find a runtime, and it
        // creates one just to answer.
        IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE.getRuntime(version);
        if (runtime != null)
        {
            return true;
        }
        return false;
    }

    @Override
    public List<ICordovaPluginInstance> loadMafPluginMetadata(InputStream is, Version version) throws IOException
    {
        IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE.getRuntime(version);
        if (runtime != null)
        {
            return runtime.getPluginsFromMafPlugins(is);
        }
        return null;
    }

    @Override
    public List<ValidationMarker> validate(InputStream is, Version version) throws FileNotFoundException, IntrospectionException
    {
        IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE.getRuntime(version);
        if (runtime != null)
        {
            return runtime.validate(is);
        }
        return null;
    }

    @Override
    public List<Platform> getSupportedCordovaPlatforms(Version corePluginVersion)
    {
        // The comparison includes the qualifier; 2.3.0 and above add Windows, while 2.2.1, for
        // example, gets only Android and iOS.
        if(corePluginVersion.compareTo(new Version("2.3.0")) >= 0){
        	return Arrays.asList(Platform.ANDROID, Platform.IOS, Platform.WINDOWS); 
        }
        return Arrays.asList(Platform.ANDROID, Platform.IOS);
    }

    @Override
    public String getSupportedCordovaVersion(Platform platform, Version version)
    {
        IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE.getRuntime(version);
        String cordovaVersion = null;
        if (runtime != null)
        {
            try
            {
                MafRuntimePomMetadata runtimePomMetadata = runtime.getRuntimePomMetadata();
                if (runtimePomMetadata != null)
                {
                    // Each platform reads its own POM property, and a platform outside these three
                    // leaves the value null.
                    if (platform == Platform.IOS)
                    {
                        cordovaVersion = runtimePomMetadata.getProperty("cordovaIosVersion");
                    }
                    else if (platform == Platform.ANDROID)
                    {
                        cordovaVersion = runtimePomMetadata.getProperty("cordovaAndroidVersion");
                    }
                    else if (platform == Platform.WINDOWS)
                    {
                        cordovaVersion = runtimePomMetadata.getProperty("cordovaWindowsVersion");
                    }
                }
            } catch (Exception e)
            {
                // Unreadable runtime metadata yields no version.
            }
        }

        // An empty property value is returned as null, so callers see either a usable version
        // string or null.
        return !DTRTUtil.isEmpty(cordovaVersion) ? cordovaVersion : null;
    }
}
