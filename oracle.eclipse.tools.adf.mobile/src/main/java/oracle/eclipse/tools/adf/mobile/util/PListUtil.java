/*
 * Parses a property list file and returns its root as an NSDictionary, wrapping any failure,
 * including a root that is not a dictionary, in an IOException.
 */
package oracle.eclipse.tools.adf.mobile.util;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.io.IOException;

public class PListUtil {
    public static NSDictionary load(File file) throws IOException {
        try {
            return (NSDictionary)PropertyListParser.parse(file);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
