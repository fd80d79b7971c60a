// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.common.metadata.internal.TraitValueHelper (not
// served here): reads trait values.
package org.eclipse.jst.jsf.common.metadata.internal;

import org.eclipse.jst.jsf.common.metadata.Trait;

public final class TraitValueHelper {

    private TraitValueHelper() {
        // static helpers
    }

    public static String getValueAsString(final Trait trait) {
        return trait.getValue();
    }

    public static boolean getValueAsBoolean(final Trait trait) {
        return trait.getValue() != null && Boolean.parseBoolean(trait.getValue().trim());
    }
}
