// Stand-in for oracle.eclipse.tools.common.util.fileio.FileUtil: file name extension and text reading.
package oracle.eclipse.tools.common.util.fileio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtil {

    /**
     * @return the part of the file name after its last dot (without the dot), or null when it has none
     */
    public static String getExtension(final File file) {
        final String name = file.getName();
        final int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1);
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readTextFile(final InputStream in) throws IOException {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private FileUtil() {
    }
}
