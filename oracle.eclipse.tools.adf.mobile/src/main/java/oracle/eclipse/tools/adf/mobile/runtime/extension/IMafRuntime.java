package oracle.eclipse.tools.adf.mobile.runtime.extension;

import java.beans.IntrospectionException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

import oracle.eclipse.tools.adf.dtrt.maf.ICordovaPlugin;
import oracle.eclipse.tools.adf.dtrt.maf.ICordovaPluginInstance;
import oracle.eclipse.tools.adf.dtrt.maf.ICoreCordovaPluginRegistry;
import oracle.eclipse.tools.adf.dtrt.maf.ValidationMarker;
import oracle.eclipse.tools.adf.mobile.runtime.MafRuntimePomMetadata;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

/**
 * This interface is intended to be implemented by {@link IMafRuntime} providers.
 */
public interface IMafRuntime
{
    /**
     * Returns an adapter of the given {@code adapterType}.
     * 
     * @param adapterType
     *            Type of adapter to return
     * @return an adapter of the given {@code adapterType}
     */
    <T> T getAdapter(Class<T> adapterType);
    
    /**
     * @return {@code true} if the {@code IMafRuntime} can adapt to the specified {@code adapterType}. Otherwise it
     *         returns {@code false}
     */
    boolean supports(Class<?> adapterType);
    
    /**
     * @return a unique id of the runtime
     */
    String getId();

    /**
     * @return the name of the runtime
     */
    String getName();

    /**
     * @return the description of the runtime
     */
    String getDescription();

    /**
     * @return the MAF version supported by the runtime
     */
    Version getVersion();

    /**
     * Indicates whether the {@code IMafRuntime} is a fragment or not.
     * 
     * @return {@code true} if the {@code IMafRuntime} is a fragment. Otherwise it returns {@code false}
     */
    boolean isFragment();

    /**
     * Returns the path for the 'rt' root.
     * <p>
     * The behavior of this method changes depending on whether it is used when the runtime is being installed (the
     * bundle has been just installed) or when the runtime was already installed.
     * </p>
     * <p>
     * When the bundle is being installed, the method reads the 'rt.zip' file from the bundle root, so it takes the
     * first entry in the root folder and returns it.
     * </p>
     * <p>
     * When already installed, it takes the bundle and uses Platform to resolve the bundle root path to a
     * {@link java.io.File} and then it returns the File path as returned by {@link java.io.File#toString()}.
     * </p>
     * 
     * @return the rt folder name (when used from a bundle that is being installed) or the root path (absolute path) of
     *         an already installed rt zip.
     * @throws IOException
     */
    String getRtZipRootPath() throws IOException;

    /**
     * Returns the path for the 'rt' root relative to the folder of the runtime.
     * <p>
     * When the bundle is being installed, the method reads the 'rt.zip' file from the bundle root, so it takes the
     * first entry in the root folder and returns it.
     * </p>
     * <p>
     * When already installed, the method returns an empty string.
     * </p>
     * 
     * @return the rt folder name (when used from a bundle that is being installed) or an empty string when the runtime
     *         has already been installed.
     * @throws IOException
     */
    String getRtZipRootRelativePath() throws IOException;

    /**
     * Returns the <code>rt</code> runtime root. A line must be added to the framework.xml inside this folder, something
     * like: <code>
     *   &lt;property name="rtRuntimeRoot" description="The root of 'rt', in valid XML. For example: ${rtRuntimeRoot}/Api-Features/android/android-feature-1.3.1"&gt;/rt/v201_win7&lt;/property&gt;
     * </code>
     * 
     * @return the rt runtime root
     */
    String getRtRuntimeRoot();

    /**
     * Returns the bundle root 'bundle id.version'.
     * 
     * @return the rt bundle id
     */
    String getRtBundleId();

    /**
     * Validate the runtime and find java artifacts that belong to this Maf Runtime.
     * 
     * @param mafRuntimePom
     *            Parsed Maf Runtime meta
     * @return information about the status of the runtime
     */
    IStatus validateRuntimeInstalled(MafRuntimePomMetadata mafRuntimePom);

    /**
     * Returns the classpath variable that contains the java CVM, this value is injected in the IVM.
     * <p>
     * This path points out the 'vm/roots' folder and uses the classpath segment to select the right folder and create
     * the classpath variable path.
     * </p>
     * <p>
     * See {@link #getCVMClasspathSegment()}
     * </p>
     * 
     * <pre>
     * [runtime]/vm/roots/[classpathSegment-subfolder]/...
     * </pre>
     * 
     * @return the java CVM classpath variable path
     */
    String getCVMPath();

    /**
     * Returns the absolute path as specified in the maven properties of the runtime. It points out the rt root ('vm'
     * folder of the rt folder) with the lib/6x/cdc folder selected based on java version (CDC or Java SE). The value is
     * injected in the IVM. It looks like <code>
     *  cvmdir = [runtime]/vm/lib/6x/cdc
     * </code> Contrary to {@link #getCVMPath()} and the classpath variable (which is resolved by eclipse) this
     * variable is an absolute path, and it must resolve to a valid java home folder.
     * 
     * @return the absolute java CVM path
     */
    String getCVMAbsolutePath();

    /**
     * Returns the segment of the java cvm in the runtime, to be used by {@link #getCVMPath()}. It represents the path
     * 'vm/roots/xxxxx'' where this last segment 'xxxx' is versionDistro-platform so for example, in the maf runtime
     * 2.2.1, it is set to 6x_indigo_2010_08_03-win32-x86.
     * 
     * @return the segment of the runtime that targets the java cvm
     */
    String getCVMClasspathSegment();

    /**
     * Sets the {@link #getCVMPath()} classpath variable as well as its corresponding {@link #getCVMClasspathSegment()}
     * 
     * @param cvmPath
     *            Path to the java cvm variable. This variable contains the root of the java install, to be used by the
     *            IVM
     */
    void setCVMPath(String cvmPath);
    
    /**
     * Sets the absolute path 
     * @param absolutePath
     */
    void setCVMAbsolutePath(String absolutePath);
    
    /**
     * Sets the {@link #getCVMClasspathSegment()}.
     * @param cvmClasspathSegment - the segment of the runtime that targets the java cvm
     */
    void setCVMClasspathSegment(String cvmClasspathSegment);

    /**
     * Returns the file used to load metadata about the MAF runtime. For example for the Windows 2.3.0 runtime:
     * 
     * <pre>
     * rt_2.3.0_win32_win7.properties
     * </pre>
     * 
     * @return the runtime metadata file
     */
    String getRtMetadata();

    /**
     * Returns the maven properties of this maf runtime.
     * 
     * @return the maven properties of the runtime
     * @throws CoreException
     */
    MafRuntimePomMetadata getRuntimePomMetadata() throws CoreException;

    /**
     * Returns the status of the validation of the runtime.
     * 
     * @return the validation status
     */
    IStatus getValidationStatus();

    /**
     * Indicates if the {@code IMafRuntime} is valid or not. If it is invalid it means that it needs to be validated to
     * fix the errors.
     * 
     * @return {@code true} if the {@code IMafRuntime} is valid. Otherwise it returns {@code false}.
     */
    boolean isValid();

    /**
     * PrimaryCoreCordovaRegistryProvider returns this registry to its callers unchanged.
     */
    ICoreCordovaPluginRegistry getCorePluginRegistry();

    /**
     * PrimaryCordovaPluginMetadataProvider.loadMetadata returns this result as is, so a null here
     * reaches its callers.
     */
    ICordovaPlugin getCordovaPluginMetadata(URI coreCordovaId);

    /**
     * PrimaryCordovaPluginMetadataProvider passes the caller's stream straight to this method
     * without closing it.
     */
    List<ICordovaPluginInstance> getPluginsFromMafPlugins(InputStream is) throws IOException;

    /**
     * Receives the targets XML stream handed to PrimaryCordovaPluginMetadataProvider.validate, and
     * its markers are returned unchanged.
     */
    List<ValidationMarker> validate(InputStream adfTargetsXMLStream) throws FileNotFoundException, IntrospectionException;

    /**
     * Static helpers shared by runtime implementations.
     */
    public static class Util
    {
        /**
         * Platform.getBundle returns null when no bundle with this symbolic name is installed.
         */
        public static Bundle getBundle(String id)
        {
            return Platform.getBundle(id);
        }

        /**
         * Joins with a dot, so ("a.b", "c") gives "a.b.c". String.format turns a null argument
         * into the text "null".
         */
        public static String createBundleId(String groupId, String artifactId)
        {
            return String.format("%s.%s", groupId, artifactId);
        }
    }

}
