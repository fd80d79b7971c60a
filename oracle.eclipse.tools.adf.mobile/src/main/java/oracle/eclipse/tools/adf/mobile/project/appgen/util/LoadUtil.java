/*
 * Reads a build template file from a plugin bundle and turns it into a BuildTemplate object.
 * loadBuildTemplate resolves the file through FileUtil and rejects a missing or non-file path,
 * then hands it to the private reader. That reader reshapes the text before Gson parses it: the
 * first line is replaced by '{', the remaining lines are joined, and everything from the last ';'
 * to the end is removed.
 */
package oracle.eclipse.tools.adf.mobile.project.appgen.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.BuildTemplate;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;

import org.eclipse.core.runtime.IPath;
import org.osgi.framework.Bundle;

public class LoadUtil {

    public static BuildTemplate loadBuildTemplate(Bundle bundle, IPath path) throws  IOException {
        File templateSrc = FileUtil.getTemplateDirectory(bundle, path);
        // A null result and a path that is a folder both end in IllegalStateException, not
        // IOException.
        if (templateSrc == null || !templateSrc.isFile()) {
            throw new IllegalStateException(String.format("Couldn't find path %s in bundle %s or is not a file",
                    path, bundle.getBundleId()));
        }
        return loadBuildTemplateFromJson(templateSrc);
    }

    private static BuildTemplate loadBuildTemplateFromJson(File srcFile) throws IOException {
        BuildTemplate buildTemplate;

        Gson gson = new GsonBuilder().create();

        // The file is decoded as UTF-8, and try-with-resources closes the reader and its stream
        // even when trimming or parsing throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(srcFile),
            StandardCharsets.UTF_8))) {

            // the first line is skipped and replaced by an opening brace
            reader.readLine();

            StringWriter sw = new StringWriter();
            sw.append('{');

            String line;
            // Lines are joined with no separator, so line breaks vanish; this is harmless between
            // JSON tokens, but text split across lines inside a string literal is glued together.
            while ((line = reader.readLine()) != null) {
                sw.write(line);
            }

            System.out.println(sw.getBuffer());
            // strip trailing characters up to and including the last ';'
            StringBuffer b = sw.getBuffer();
            // Removes characters from the end one by one until a ';' has been removed; for
            // example, "{\"a\":1};  " loses two spaces and the ';', leaving "{\"a\":1}". With no
            // ';' at all, the buffer empties and charAt throws StringIndexOutOfBoundsException.
            while (true) {
                char c = b.charAt(b.length() - 1);
                b = b.deleteCharAt(b.length() - 1);
                if (c == ';') {
                    break;
                }
            }

            // b is the writer's own buffer and deleteCharAt edits it in place, so this reads the
            // trimmed text.
            buildTemplate = gson.fromJson(new StringReader(sw.getBuffer().toString()), BuildTemplate.class);

            // A null result becomes an exception, so callers never receive null.
            if (buildTemplate == null) {
                throw new RuntimeException("buildTemplate failed to load");
            }
        }

        return buildTemplate;
    }
}
