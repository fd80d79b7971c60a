// Stands in for the IMafRuntime of an installed MAF runtime plug-in: it reads its metadata
// properties from this bundle and adapts to the build configurator; the rest is unused here.
package oracle.eclipse.tools.adf.mobile.stubs.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.adf.dtrt.maf.ICordovaPlugin;
import oracle.eclipse.tools.adf.dtrt.maf.ICordovaPluginInstance;
import oracle.eclipse.tools.adf.dtrt.maf.ICoreCordovaPluginRegistry;
import oracle.eclipse.tools.adf.dtrt.maf.ValidationMarker;
import oracle.eclipse.tools.adf.mobile.runtime.IMafBuildConfigurator;
import oracle.eclipse.tools.adf.mobile.runtime.IMafExportBuildConfigurator;
import oracle.eclipse.tools.adf.mobile.runtime.MafRuntimePomMetadata;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Version;

/**
 * Identity, version and metadata path come from the factory, and the CVM classpath segment starts
 * as the factory's value until it is set. Each adapter call builds a new configurator, for the two
 * configurator types only; any other type gives null. Validity only checks that the metadata entry
 * exists in this bundle, and installation validation always returns OK. The Cordova registry,
 * plugin metadata, plugin list and target validation give null or empty results.
 */
public class StandInRuntime implements IMafRuntime {

    private final StandInRuntimeFactory factory;
    private final Bundle bundle = FrameworkUtil.getBundle(StandInRuntime.class);
    private String cvmPath;
    private String cvmAbsolutePath;
    private String cvmClasspathSegment;

    StandInRuntime(StandInRuntimeFactory factory) {
        this.factory = factory;
        this.cvmClasspathSegment = factory.getCVMClasspathSegment();
    }

    public <T> T getAdapter(Class<T> adapterType) {
        if (adapterType == IMafBuildConfigurator.class) {
            return adapterType.cast(new StandInBuildConfigurator());
        }
        if (adapterType == IMafExportBuildConfigurator.class) {
            return adapterType.cast(new StandInExportBuildConfigurator());
        }
        return null;
    }

    public boolean supports(Class<?> adapterType) {
        return adapterType == IMafBuildConfigurator.class || adapterType == IMafExportBuildConfigurator.class;
    }

    public String getId() {
        return factory.getId();
    }

    public String getName() {
        return factory.getName();
    }

    public String getDescription() {
        return factory.getDescription();
    }

    public Version getVersion() {
        return factory.getVersion();
    }

    public boolean isFragment() {
        return factory.isFragment();
    }

    /** The installed runtime's root: this bundle's file or folder */
    public String getRtZipRootPath() throws IOException {
        return FileLocator.getBundleFile(bundle).getAbsolutePath();
    }

    public String getRtZipRootRelativePath() throws IOException {
        return "";
    }

    /** The folder of the runtime within its root, the one holding rt/runtime.properties */
    public String getRtRuntimeRoot() {
        return "/rt"; //$NON-NLS-1$
    }

    public String getRtBundleId() {
        return bundle.getSymbolicName();
    }

    public IStatus validateRuntimeInstalled(MafRuntimePomMetadata mafRuntimePom) {
        return Status.OK_STATUS;
    }

    public String getCVMPath() {
        return cvmPath;
    }

    public String getCVMAbsolutePath() {
        return cvmAbsolutePath;
    }

    public String getCVMClasspathSegment() {
        return cvmClasspathSegment;
    }

    public void setCVMPath(String cvmPath) {
        this.cvmPath = cvmPath;
    }

    public void setCVMAbsolutePath(String absolutePath) {
        this.cvmAbsolutePath = absolutePath;
    }

    public void setCVMClasspathSegment(String cvmClasspathSegment) {
        this.cvmClasspathSegment = cvmClasspathSegment;
    }

    public String getRtMetadata() {
        return factory.getRtMetadata();
    }

    public MafRuntimePomMetadata getRuntimePomMetadata() throws CoreException {
        URL entry = bundle.getEntry(getRtMetadata());
        if (entry == null) {
            throw new CoreException(new Status(IStatus.ERROR, bundle.getSymbolicName(), "Missing " + getRtMetadata()));
        }
        try (InputStream in = entry.openStream()) {
            return new MafRuntimePomMetadata(in);
        } catch (IOException e) {
            throw new CoreException(new Status(IStatus.ERROR, bundle.getSymbolicName(), e.getMessage(), e));
        }
    }

    public IStatus getValidationStatus() {
        return isValid() ? Status.OK_STATUS : new Status(IStatus.ERROR, bundle.getSymbolicName(), "Missing " + getRtMetadata());
    }

    public boolean isValid() {
        return bundle.getEntry(getRtMetadata()) != null;
    }

    public ICoreCordovaPluginRegistry getCorePluginRegistry() {
        return null;
    }

    public ICordovaPlugin getCordovaPluginMetadata(URI coreCordovaId) {
        return null;
    }

    public List<ICordovaPluginInstance> getPluginsFromMafPlugins(InputStream is) throws IOException {
        return Collections.emptyList();
    }

    public List<ValidationMarker> validate(InputStream adfTargetsXMLStream) {
        return Collections.emptyList();
    }
}
