// Stand-in for oracle.eclipse.tools.weblogic.j2eelib.LibraryModule: a shared library archive (or
// exploded folder) whose manifest gives its Implementation-Version.
package oracle.eclipse.tools.weblogic.j2eelib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class LibraryModule {

    private final File _location;

    public LibraryModule(final File location) {
        _location = location;
    }

    /**
     * @return the manifest's Implementation-Version, or null when there is none
     */
    public Version getImplementationVersion() {
        final Manifest manifest = readManifest();
        final String value = manifest == null ? null
                : manifest.getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_VERSION);
        return value == null || value.trim().isEmpty() ? null : new Version(value);
    }

    private Manifest readManifest() {
        try {
            if (_location.isDirectory()) {
                final File file = new File(_location, JarFile.MANIFEST_NAME);
                if (!file.isFile()) {
                    return null;
                }
                try (InputStream in = new FileInputStream(file)) {
                    return new Manifest(in);
                }
            }
            try (JarFile jar = new JarFile(_location)) {
                return jar.getManifest();
            }
        } catch (final IOException e) {
            oracle.eclipse.tools.common.services.Activator.log(e);
            return null;
        }
    }
}
