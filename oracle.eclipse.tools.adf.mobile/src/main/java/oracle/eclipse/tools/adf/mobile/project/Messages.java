/*
 * Holds localized strings. When the class loads, NLS fills each public static String field from
 * the properties bundle named by BUNDLE_NAME, matching keys to field names.
 */
package oracle.eclipse.tools.adf.mobile.project;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    
    private static final String BUNDLE_NAME =
        "oracle.eclipse.tools.adf.mobile.project.messages"; //$NON-NLS-1$
    
    public static String ConfigureTargetsWizardPage_ConfigureDeploymentTargets;
    public static String ConfigureTargetsWizardPage_SelectTheTargetsYouWantToDeployTo;
    
    public static String MigrateTargetsWizardPage_MigrateTargetsDescription;
    public static String MigrateTargetsWizardPage_NoteLbl;
    public static String MigrateTargetsWizardPage_MigrateTargetsNote;
    
    /**
     * Format patterns filled by the Android validator with the target name, the version limit and
     * the runtime name.
     */
    public static String VALIDATION_TARGET_DOESNT_MEET_MINIMUM_ANDROID_VERSION;
    public static String VALIDATION_TARGET_EXCEEDS_MAXIMUM_ANDROID_VERSION;

    
    // --------------------------------------------
    // Static Section
    // --------------------------------------------    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }       
    /**
     * Private constructor
     */
    private Messages() {}
}
