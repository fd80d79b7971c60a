package oracle.eclipse.tools.adf.mobile.ui;

import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.osgi.framework.Version;

/**
 * UIUtils<br>
 * A common set of UI utilities for MAF controls.
 * */
public class UIUtils {
    /**
     * Builds a read-only drop-down of the supported runtime versions and preselects the given
     * version, or the default version when none is given.
     */
    public static Combo createRuntimeVersionCombo(Composite parent, Version version) {
        // Create the combo box
        Combo combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        // Populate it with the string values of the supported runtime versions
        for (String runtimeVersion : MAFRuntime.getSupportedRuntimeVersionStrings()) {
            combo.add(runtimeVersion);
        }
        // If a version is provided, preselect the version
        if (version != null) {
            // On a read-only combo the text only takes effect if it matches an added item, so a
            // version outside the supported list is not selected.
            combo.setText(version.toString());
        } else {
        // Otherwise preselect the default version
            combo.setText(MAFRuntime.getDefaultVersion().toString());
        }
        return combo;
    }
}
