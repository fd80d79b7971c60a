// Stand-in for oracle.eclipse.tools.xml.model.tagdoc.ZipEntryInputStream (outside code not served
// here): reads one entry of a zip file and closes the zip file when closed.
package oracle.eclipse.tools.xml.model.tagdoc;

import java.io.FilterInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipEntryInputStream extends FilterInputStream {

    private final ZipFile _zip;

    public ZipEntryInputStream(final ZipFile zip, final ZipEntry entry) throws IOException {
        super(zip.getInputStream(entry));
        _zip = zip;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            _zip.close();
        }
    }
}
