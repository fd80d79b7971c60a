// Stand-in strings for oracle.eclipse.tools.common.ui.dialogs.CommonDialogs.
package oracle.eclipse.tools.common.ui.dialogs;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "oracle.eclipse.tools.common.ui.dialogs.messages"; //$NON-NLS-1$
    public static String CommonDialogs_SelectProjectTitle;
    public static String CommonDialogs_SelectProjectMessage;
    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
