/*
 * Holds the localized strings for the project property pages, mapped onto public static fields.
 * NLS.initializeMessages runs once in the static initializer when the class is first loaded. It
 * fills each field from the bundle entry whose key matches the field name, so renaming a field
 * means renaming its key in the properties file. Callers read the fields directly, as the
 * dependency table does for its column titles, type labels and dialog texts.
 */
package oracle.eclipse.tools.adf.mobile.project.properties;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle that NLS resolves, together with its locale variants, to
	 * fill the fields below.
	 */
	private static final String BUNDLE_NAME = "oracle.eclipse.tools.adf.mobile.project.properties.messages"; //$NON-NLS-1$

	/**
	 * Private constructor, so no instances can be made; the class is used only through its static
	 * fields.
	 */
	private Messages() {
	}

    public static String PropertyPage_DeleteStagingFolders;
    public static String PropertyPage_MAFTargetsCanOnlyBeEditedFromAssemblyProject;
    public static String TargetsTableSection_0;
    public static String TargetsTableSection_Android;
    public static String TargetsTableSection_Enabled;
    public static String TargetsTableSection_iOS;
    public static String TargetsTableSection_MAFRuntime;
    public static String TargetsTableSection_MAFRuntimeVersion;
    public static String TargetsTableSection_ManageYourSDKs;
    public static String TargetsTableSection_Name;
    public static String TargetsTableSection_Path;
    public static String TargetsTableSection_PlatformVersion;
    public static String TargetsTableSection_SDKReference;
    public static String TargetsTableSection_SelectPlatformForNewTarget;
    public static String TargetsTableSection_SelectThePlatformYouWishToUse;
    public static String TargetsTableSection_UnexpectedTypeInPlatformList;
    public static String TargetsTableSection_Unknown;
    public static String TargetsTableSection_WarningYouHaveNotDefinedAnyMobileSDKs;
    public static String TargetsTableSection_WarningYouHaveNotDefinedAnyTargets;
    public static String TargetsTableSection_YouCanOnlySelectOnePlatform;

    /**
     * Labels for the dependency table; unSupportedColumnIndex has the column number appended at
     * its one use.
     */
    public static String AssemblyDependencyTableSection_applicationController;
    public static String AssemblyDependencyTableSection_assembly;
    public static String AssemblyDependencyTableSection_cordovaPlugins;
    public static String AssemblyDependencyTableSection_error;
    public static String AssemblyDependencyTableSection_error_empty_cordovaProjectList;
    public static String AssemblyDependencyTableSection_Name;
    public static String AssemblyDependencyTableSection_selectProjectToAddDesc;
    public static String AssemblyDependencyTableSection_selectProjectToAddTitle;
    public static String AssemblyDependencyTableSection_Type;
    public static String AssemblyDependencyTableSection_unknown;
    public static String AssemblyDependencyTableSection_unSupportedColumnIndex;
    public static String AssemblyDependencyTableSection_viewController;
    
    
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
