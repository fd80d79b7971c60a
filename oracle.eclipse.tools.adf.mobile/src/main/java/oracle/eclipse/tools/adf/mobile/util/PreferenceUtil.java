/*
 * Collects the string identifiers for the plug-in's SDK, signing, provisioning, property-page and
 * launch preferences, so that code showing or reading one of these settings shares a single
 * constant for it.
 */
package oracle.eclipse.tools.adf.mobile.util;

public class PreferenceUtil {
    public static final String SDK_WORKSPACE_PREFERENCES="oracle.eclipse.tools.adf.mobile.preferences"; //NOI18N
    public static final String ANDROID_SDK_PREFERENCES="oracle.eclipse.tools.adf.mobile.android.sdkprefs"; //$NON-NLS-1$
    public static final String IOS_SDK_PREFERENCES="oracle.eclipse.tools.adf.mobile.ios.sdk.prefs"; //NOI18N
    public static final String WINDOWS_SDK_PREFERENCES = "oracle.eclipse.tools.adf.mobile.windows.sdkprefs"; //NOI18N
    public static final String ANDROID_KEYSTORE_PREFERENCES="oracle.eclipse.tools.adf.mobile.android.keystore.prefs"; //NOI18N
    public static final String IOS_MOBILE_PROVISION_WORKSPACE_PREFERENCES="oracle.eclipse.tools.adf.mobile.ios.mobileprovision.prefs"; //NOI18N
    public static final String IOS_MOBILE_OMSS_INSTALL_PREFERENCES="oracle.eclipse.tools.adf.mobile.containerize.prefs"; //NOI18N
    public static final String WINDOWS_CERTIFICATE_PREFERENCES="oracle.eclipse.tools.adf.mobile.windows.certprefs"; //NOI18N
    /**
     * Groups six of the identifiers above; SDK_WORKSPACE_PREFERENCES and
     * IOS_MOBILE_OMSS_INSTALL_PREFERENCES are not included, and a new identifier joins this group
     * only if it is added to this array.
     */
    public static final String[] SHOW_ALL_SDK_PREFERENCES =
        new String[] { ANDROID_SDK_PREFERENCES, IOS_SDK_PREFERENCES, WINDOWS_SDK_PREFERENCES, ANDROID_KEYSTORE_PREFERENCES,
            IOS_MOBILE_PROVISION_WORKSPACE_PREFERENCES, WINDOWS_CERTIFICATE_PREFERENCES };
    public static final String ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_PROPERTY_PAGE = "oracle.eclipse.tools.adf.mobile.propertyPage"; //$NON-NLS-1$
    public static final String ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_LAUNCH_PREFS = "oracle.eclipse.tools.adf.mobile.launch.prefs"; //$NON-NLS-1$

}
