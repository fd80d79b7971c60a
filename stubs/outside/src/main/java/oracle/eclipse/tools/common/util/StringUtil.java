// Stand-in for oracle.eclipse.tools.common.util.StringUtil: joins strings with a separator.
package oracle.eclipse.tools.common.util;

import java.util.Collection;

public final class StringUtil {

    public static String join(final Collection<String> parts, final char separator) {
        final StringBuilder builder = new StringBuilder();
        for (final String part : parts) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(part);
        }
        return builder.toString();
    }

    private StringUtil() {
    }
}
