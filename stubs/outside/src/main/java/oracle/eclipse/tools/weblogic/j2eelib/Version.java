// Stand-in for oracle.eclipse.tools.weblogic.j2eelib.Version: a shared library version string such as
// "2.1" or "2.1.0.1"; numeric when every dot-separated segment is a number.
package oracle.eclipse.tools.weblogic.j2eelib;

import java.util.ArrayList;
import java.util.List;

public class Version implements Comparable<Version> {

    private final String _text;
    private final int[] _parts;
    private final boolean _numeric;

    public Version(final String text) {
        _text = text.trim();
        final List<Integer> parts = new ArrayList<Integer>();
        boolean numeric = !_text.isEmpty();
        for (final String segment : _text.split("\\.", -1)) { //$NON-NLS-1$
            if (numeric && segment.matches("\\d+")) { //$NON-NLS-1$
                parts.add(Integer.valueOf(segment));
            } else {
                numeric = false;
            }
        }
        _numeric = numeric;
        _parts = new int[parts.size()];
        for (int i = 0; i < _parts.length; i++) {
            _parts[i] = parts.get(i).intValue();
        }
    }

    public boolean isNumeric() {
        return _numeric;
    }

    /**
     * @return the numeric segments (for a non-numeric version, those before the first non-numeric one)
     */
    public int[] getParts() {
        return _parts.clone();
    }

    /**
     * Numeric versions compare segment by segment, a missing segment counting as 0; otherwise the
     * strings are compared.
     */
    public int compareTo(final Version other) {
        if (_numeric && other._numeric) {
            for (int i = 0; i < Math.max(_parts.length, other._parts.length); i++) {
                final int a = i < _parts.length ? _parts[i] : 0;
                final int b = i < other._parts.length ? other._parts[i] : 0;
                if (a != b) {
                    return a < b ? -1 : 1;
                }
            }
            return 0;
        }
        return _text.compareTo(other._text);
    }

    @Override
    public String toString() {
        return _text;
    }
}
