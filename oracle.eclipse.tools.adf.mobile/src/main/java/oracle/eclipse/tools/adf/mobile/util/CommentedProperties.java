package oracle.eclipse.tools.adf.mobile.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * A properties file that keeps its comments, blank lines and order. Only the keys given at
 * construction are rewritten by {@link #store(OutputStream, String)}; every other line is written
 * back as it was read. Edited keys that the file did not hold are appended at its end, and an
 * edited key that no longer has a value loses its line.
 */
public class CommentedProperties extends Properties {
    private static final long serialVersionUID = 1L;

    private final Set<String> keysToEdit;
    /** The logical lines of the loaded file, continuation lines joined with their line breaks */
    private final List<String> lines = new ArrayList<String>();

    public CommentedProperties(Set<String> keysToEdit) {
        this.keysToEdit = keysToEdit;
    }

    @Override
    public synchronized void load(InputStream inStream) throws IOException {
        byte[] bytes = inStream.readAllBytes();
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        StringBuilder logical = null;
        for (String line : text.split("\r\n|\r|\n", -1)) {
            if (logical != null) {
                logical.append('\n').append(line);
            } else {
                logical = new StringBuilder(line);
                if (isComment(line)) {
                    lines.add(line);
                    logical = null;
                    continue;
                }
            }
            if (!endsWithContinuation(line)) {
                lines.add(logical.toString());
                logical = null;
            }
        }
        if (logical != null) {
            lines.add(logical.toString());
        }
        // the split leaves an empty last element for a file that ends with a line break
        if (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty()) {
            lines.remove(lines.size() - 1);
        }
        super.load(new ByteArrayInputStream(bytes));
    }

    @Override
    public synchronized void store(OutputStream out, String comments) throws IOException {
        StringBuilder result = new StringBuilder();
        if (comments != null && comments.length() > 0 && lines.isEmpty()) {
            result.append('#').append(comments).append('\n');
        }
        Set<String> written = new HashSet<String>();
        for (String line : lines) {
            String key = keyOf(line);
            if (key == null || !keysToEdit.contains(key)) {
                result.append(line).append('\n');
            } else if (written.add(key) && getProperty(key) != null) {
                result.append(entry(key, getProperty(key)));
            }
        }
        for (String key : keysToEdit) {
            if (!written.contains(key) && getProperty(key) != null) {
                result.append(entry(key, getProperty(key)));
            }
        }
        out.write(result.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    @Override
    public synchronized void clear() {
        super.clear();
        lines.clear();
    }

    private static boolean isComment(String line) {
        String trimmed = line.trim();
        return trimmed.isEmpty() || trimmed.startsWith("#") || trimmed.startsWith("!"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static boolean endsWithContinuation(String line) {
        int backslashes = 0;
        for (int i = line.length() - 1; i >= 0 && line.charAt(i) == '\\'; i--) {
            backslashes++;
        }
        return backslashes % 2 == 1;
    }

    /** @return the key of a logical line, or null for a comment or blank line */
    private static String keyOf(String line) throws IOException {
        Properties single = new Properties();
        single.load(new StringReader(line));
        return single.isEmpty() ? null : (String)single.keys().nextElement();
    }

    /** @return the key=value line as java.util.Properties escapes it */
    private static String entry(String key, String value) throws IOException {
        Properties single = new Properties();
        single.setProperty(key, value);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        single.store(os, null);
        String stored = new String(os.toByteArray(), StandardCharsets.ISO_8859_1);
        // the first line is the date comment
        return stored.substring(stored.indexOf('\n') + 1).replace("\r\n", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
