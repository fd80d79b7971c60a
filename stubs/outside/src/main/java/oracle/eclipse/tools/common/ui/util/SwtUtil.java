// Stand-in for oracle.eclipse.tools.common.ui.util.SwtUtil: GridData shorthands.
package oracle.eclipse.tools.common.ui.util;

import org.eclipse.swt.layout.GridData;

public final class SwtUtil {

    /**
     * Layout data that fills and grabs the horizontal space.
     */
    public static GridData gdhfill() {
        return new GridData(GridData.FILL_HORIZONTAL);
    }

    /**
     * Sets the width hint of the layout data and returns it.
     */
    public static GridData gdwhint(final GridData gd, final int widthHint) {
        gd.widthHint = widthHint;
        return gd;
    }

    private SwtUtil() {
    }
}
