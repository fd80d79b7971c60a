package oracle.eclipse.tools.adf.mobile.doc;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.weblogic.j2eelib.LibraryModule;
import oracle.eclipse.tools.weblogic.j2eelib.Version;
import oracle.eclipse.tools.xml.model.tagdoc.TagDocBook;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.sapphire.util.ListFactory;
import org.osgi.framework.Bundle;

/**
 * Represents the OSGi bundle that contains documentation for a version of the ADF Mobile Framework.
 */
public final class MafDocBundle {

    /**
     * Returns all available ADF Mobile Framework documentation bundles.
     * 
     * @return the bundles
     */
    public static List<MafDocBundle> find() {
        // The list is built once and then reused for the life of the class. Only versions 2.0 and
        // 2.1 are probed.
        if (_bundles == null) {
            _bundles = ListFactory.start()
                            .add(load("2.0"))
                            .add(load("2.1"))
                            .result();
        }

        return _bundles;
    }

    private static MafDocBundle load(final String version) {
        // For "2.1" this gives "oracle.eclipse.tools.maf.doc.v21".
        final String bundleId = "oracle.eclipse.tools.maf.doc.v" + version.replace(".", "");
        final Bundle bundle = Platform.getBundle(bundleId);

        if (bundle != null) {
            return new MafDocBundle(bundle, version);
        }

        // Null means the documentation bundle for this version is not installed.
        return null;
    }

    /**
     * Returns the documentation bundle that is compatible with the ADF Mobile Framework version
     * that is represented by the same version of the specified library module.
     * 
     * @param library
     *            the mobile framework library that represents a version of the framework
     * @return the compatible bundle
     */
    public static MafDocBundle findByLibraryModule(final LibraryModule library) {
        final Version version = library.getImplementationVersion();

        if (version == null) {
            return null;
        }

        final StringBuilder vstrBuilder = new StringBuilder();

        // major and minor, as in the bundle versions "2.0" and "2.1"
        for (int i = 0; i < 2 && i < version.getParts().length; i++) {
            vstrBuilder.append(version.getParts()[i]);
        }

        final String vstr = vstrBuilder.toString();

        for (final MafDocBundle bundle : find()) {
            if (bundle.getVersion().replace(".", "").equals(vstr)) {
                return bundle;
            }
        }

        return null;
    }

    /**
     * Returns the documentation bundle that matches the specified version.
     * 
     * @param version
     *            the documentation bundle version id
     * @return the documentation bundle
     */
    public static MafDocBundle findByVersion(final String version) {
        for (final MafDocBundle bundle : find()) {
            // This compares against the dotted form, for example "2.1", which is the first segment
            // of help hrefs.
            if (bundle.getVersion().equals(version)) {
                return bundle;
            }
        }

        return null;
    }

    /**
     * Returns the documentation bundle that matches the specified OSGi bundle symbolic name.
     * 
     * @param name
     *            the symbolic name
     * @return the documentation bundle
     */
    public static MafDocBundle findByBundleSymbolicName(final String name) {
        for (final MafDocBundle bundle : find()) {
            if (bundle.getSymbolicName().equals(name)) {
                return bundle;
            }
        }

        return null;
    }

    private static List<MafDocBundle> _bundles;

    private final Bundle _bundle;
    private final String _version;
    private final List<TagDocBook> _tagDoc;

    private MafDocBundle(final Bundle bundle, final String version) {
        _bundle = bundle;
        _version = version;
        // Every bundle holds exactly one book, the MAF tag library documentation.
        _tagDoc = ListFactory.start().add(new AdfmfTagDocBook(this)).result();
    }

    public String getSymbolicName() {
        return _bundle.getSymbolicName();
    }

    public String getVersion() {
        return _version;
    }

    public List<TagDocBook> getTagDoc() {
        return _tagDoc;
    }

    public URL getResource(final String path) {
        URL url = FileLocator.find(this._bundle, new Path(path), null);

        try {
            if (url != null) {
                // Resolving turns the bundle-internal URL into a platform URL. If resolving fails,
                // the error is logged and the unresolved URL is returned.
                url = FileLocator.resolve(url);
            }
        } catch (IOException e) {
            final String msg = e.getMessage() + "";
            Activator.log(new Status(Status.ERROR, "oracle.eclipse.tools.adf.mobile", 0, msg, e));
        }

        return url;
    }

    public File getResourceFile(final String path) {
        final URL url = getResource(path);

        if (url != null) {
            // Only the URL's path part is used, so this is a file-system path only when resolve
            // produced a file URL.
            return new File(url.getFile());
        }

        return null;
    }

}
