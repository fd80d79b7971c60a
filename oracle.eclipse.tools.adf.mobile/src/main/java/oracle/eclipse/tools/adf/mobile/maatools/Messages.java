/*
 * Loads the bundle named after this class once, when the class is initialized, and exposes its
 * error strings as constants, so a missing bundle or key makes first use of the class fail.
 */
package oracle.eclipse.tools.adf.mobile.maatools;

import java.util.ResourceBundle;

/**
 * NLS message externalization.
 */
public class Messages {

    // The associated msg resource bundle.
    private static ResourceBundle resources = ResourceBundle.getBundle(Messages.class.getName());

    // Prevent instantiation.
    private Messages() {}

    // Messages.
    public static final String MAABUILDER_ERROR_NULLARGUMENTS = resources.getString("MAABUILDER_ERROR_NULLARGUMENTS");
    /**
     * Used by the builder when the source folder fails the Utils check.
     */
    public static final String MAABUILDER_ERROR_INVALIDMAASOURCEFOLDER = resources.getString("MAABUILDER_ERROR_INVALIDMAASOURCEFOLDER");
    /**
     * Used when the target already exists and overwrite is false.
     */
    public static final String MAABUILDER_ERROR_TARGETEXISTSWITHOUTOVERWRITE = resources.getString("MAABUILDER_ERROR_TARGETEXISTSWITHOUTOVERWRITE");
}
