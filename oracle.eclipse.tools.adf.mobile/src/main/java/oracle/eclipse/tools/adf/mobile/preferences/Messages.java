/*
 * Holds the localized strings for the preference pages and the SDK, keystore and mobile-provision
 * pick dialogs as public static String fields. A static initializer hands the class and the bundle
 * base name to Eclipse NLS. NLS reads the matching properties file and gives each field the value
 * whose key equals that field's name. Callers read the fields directly, so the text is in place as
 * soon as the class is loaded, and the class is never instantiated.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import org.eclipse.osgi.util.NLS;

/**
 * Message bundle for the preferences
 */
public class Messages extends NLS {
    /**
     * Base name of the properties bundle, resolved like a class name from this package. It is not
     * one of the fields NLS fills, so it stays private and final. Moving or renaming the
     * properties file means changing this string to match.
     */
    private static final String BUNDLE_NAME="oracle.eclipse.tools.adf.mobile.preferences.messages"; //$NON-NLS-1$

    /**
     * Each public static String below acts as a key: NLS matches it by exact field name against
     * the properties file. Renaming a field without renaming its key leaves that field without its
     * translated text.
     */
    public static String AdfMobilePreferencePage_MAFPreferences;

    /**
     * These fields must stay public, static and non-final, because NLS assigns them reflectively
     * while the class loads.
     */
    public static String AdfMobileSDKPreferencePage_Add;
    public static String AdfMobileSDKPreferencePage_Android;
    public static String AdfMobileSDKPreferencePage_AndroidSDK;
    public static String AdfMobileSDKPreferencePage_AnSDKAlreadyHasTheName;
    public static String AdfMobileSDKPreferencePage_AreYouSureYouWantToRemove;
    public static String AdfMobileSDKPreferencePage_ChangesHaveBeenCommittedToYourMAFSDKs;

    public static String AdfMobileSDKPreferencePage_InProject;
    public static String AdfMobileSDKPreferencePage_InstalledSDKs;

    public static String AdfMobileSDKPreferencePage_IOS;
    public static String AdfMobileSDKPreferencePage_IOSSDK;

    public static String AdfMobileSDKPreferencePage_KeystoreAlias;
    public static String AdfMobileSDKPreferencePage_KeystoreAliasPassword;
    public static String AdfMobileSDKPreferencePage_KeystoreLocation;
    public static String AdfMobileSDKPreferencePage_KeystorePassword;
    public static String AdfMobileSDKPreferencePage_Location;
    public static String AdfMobileSDKPreferencePage_MobileSDKs;
    public static String AdfMobileSDKPreferencePage_Name;
    public static String AdfMobileSDKPreferencePage_NoSDKSDefined;
    public static String AdfMobileSDKPreferencePage_RebuildOnSDKChange;
    public static String AdfMobileSDKPreferencePage_RelativePathToSdk;
    public static String AdfMobileSDKPreferencePage_Remove;
    public static String AdfMobileSDKPreferencePage_SDKCannotHaveAnEmptyName;
    public static String AdfMobileSDKPreferencePage_SDKConfiguration;
    public static String AdfMobileSDKPreferencePage_SDKInformation;
    public static String AdfMobileSDKPreferencePage_SDKLocationMustBeAValidURI;
    public static String AdfMobileSDKPreferencePage_TheSDKIsUsedInTheFollowingTargetsThatWillBeBroken;
    public static String AdfMobileSDKPreferencePage_Type;
    public static String AdfMobileSDKPreferencePage_Unknown;
    public static String AdfMobileSDKPreferencePage_Version;
    public static String AdfMobileSDKPreferencePage_XCodeBuild_Path;

    /**
     * The prefixes only group the keys by naming convention; NLS looks each field up by its full
     * name and ignores the grouping.
     */
    public static String AndroidKeystorePreferencePage_KeyAlias;
    public static String AndroidKeystorePreferencePage_KeyAliasPassword;
    public static String AndroidKeystorePreferencePage_KeyStoreInfo;
    public static String AndroidKeystorePreferencePage_KeystorePassword;
    public static String AndroidKeystorePreferencePage_NoKeystoresFoundClickAdd;
    public static String AndroidKeystorePreferencePage_SelectKeystore;
    public static String AndroidKeystorePreferencePage_ThereAreNoKeyAliasesDefinedForThisKeyStore;

    /**
     * The four numbered omssInstallLabelStr keys are separate fields, so each part needs its own
     * entry in the properties file.
     */
    public static String ContainerizePreferencePage_Android_Support;
    public static String ContainerizePreferencePage_c14nVersionStrRange;
    public static String ContainerizePreferencePage_couldnotDeterminec14nVer;
    public static String ContainerizePreferencePage_emptyLabelStr;
    public static String ContainerizePreferencePage_installLocationStr;
    public static String ContainerizePreferencePage_Ios_Support;
    public static String ContainerizePreferencePage_iosSupportMissing;
    public static String ContainerizePreferencePage_Not_Supported;
    public static String ContainerizePreferencePage_notAValidDirMsg;
    public static String ContainerizePreferencePage_OK;
    public static String ContainerizePreferencePage_omssInstallLabelStr1;
    public static String ContainerizePreferencePage_omssInstallLabelStr2;
    public static String ContainerizePreferencePage_omssInstallLabelStr3;
    public static String ContainerizePreferencePage_omssInstallLabelStr4;
    public static String ContainerizePreferencePage_unableToLocateC14NTool;

    public static String IOSMobileProvisionPreferencePage_Certificate;
    public static String IOSMobileProvisionPreferencePage_CertificateInfo;
    public static String IOSMobileProvisionPreferencePage_ConfigurationName;
    public static String IOSMobileProvisionPreferencePage_ConfigurationNamesCannotBeEmpty;
    public static String IOSMobileProvisionPreferencePage_ConfigurationNamesMustBeUnique;
    public static String IOSMobileProvisionPreferencePage_EntitledApplicationId;
    public static String IOSMobileProvisionPreferencePage_MobileProvision;
    public static String IOSMobileProvisionPreferencePage_MobileProvisionFile;
    public static String IOSMobileProvisionPreferencePage_MobileProvisionInfo;
    public static String IOSMobileProvisionPreferencePage_NoCertificateFound;
    public static String IOSMobileProvisionPreferencePage_NoMobileProvisionsFound;
    public static String IOSMobileProvisionPreferencePage_NoTeamFound;
    public static String IOSMobileProvisionPreferencePage_Team;
    public static String IOSMobileProvisionPreferencePage_UnknownName;

    public static String IOSSDKPreferencePage_DefaultITunesDeployDirectory;
    public static String IOSSDKPreferencePage_ITunesDeploymentDirectoryCannotBeEmpty;
    public static String IOSSDKPreferencePage_ITunesDeploymentDirectoryDoesntExist;
    public static String IOSSDKPreferencePage_XcodeBuildLocationMustBeAValidURI;

    public static String PickAndroidSDKDialog_CantFindTheSDKManagerBInary;
    public static String PickAndroidSDKDialog_ThereDontAppearToBeAnyPlatforms;
    public static String PickAndroidSDKDialog_YouMustSelectAPathToASupportedAndroidSDK;

    public static String PickIOSSDKDialog_CatFindSimulatorAt;
    public static String PickIOSSDKDialog_YouMustSelectAPathToASupportiOSSDK;

    public static String PickKeystoreDialogPresenter_KeystoreAlreadySelected;
    public static String PickKeystoreDialogPresenter_KeystoreLocation;
    public static String PickKeystoreDialogPresenter_KeystorePathIsEmpty;
    public static String PickKeystoreDialogPresenter_SelectAKeyStoreFile;
    public static String PickKeystoreDialogPresenter_SelectKeystore;

    public static String PickMobileProvisionDialogPresenter_MobileProvisionLocation;
    public static String PickMobileProvisionDialogPresenter_PleaseSelectTheMobileProvisionFile;
    public static String PickMobileProvisionDialogPresenter_SelectMobileProvisionFile;

    public static String PickSDKDialogPresenter_Android;
    public static String PickSDKDialogPresenter_IOS;
    public static String PickSDKDialogPresenter_PathToSDK;

    public static String PickSDKDialogPresenter_SDKType;
    public static String PickSDKDialogPresenter_SelectAndroidSDKInstructions;
    public static String PickSDKDialogPresenter_SelectAnSdkLocation;
    public static String PickSDKDialogPresenter_SelectIOSSDKInstructions;
    public static String PickSDKDialogPresenter_SelectSDK;
    public static String PickSDKDialogPresenter_TheLocationDoesNotExist;
    /**
     * A key in the properties file with no matching field here is never reachable through this
     * class, so new text needs both an entry and a field.
     */
    public static String PickUwpSDKDialog_CantFindSDKBinary;
    public static String PickUwpSDKDialog_SelectWindowsSDK;
    public static String PickUwpSDKDialog_SelectWindowsSDKError;

    public static String LaunchPreferencePage_LaunchSDKInfo;

    public static String UwpSDKPreferencesPage_WINDOWS_UWP;

    // Launch settings
    public static String LaunchPreferencePage_PageTitle;

    /**
     * The QuickDeployDelay validation texts are resolved the same way as the labels, by field
     * name, once at class load.
     */
    public static String LaunchPreferencePage_JDKGroupTitle;
    public static String LaunchPreferencePage_JDKLabel;
    public static String LaunchPreferencePage_JDKEmptyLabel;
    public static String LaunchPreferencePage_QuickDeployGroupTitle;
    public static String LaunchPreferencePage_QuickDeployDelayLabel;
    public static String LaunchPreferencePage_QuickDeployDelayValidationLimits;
    public static String LaunchPreferencePage_QuickDeployDelayValidationInteger;

    /**
     * Runs once when the class is loaded, before any field can be read, so every String field is
     * filled by the time a caller touches it. A key missing from the properties file leaves its
     * field with an NLS missing-message placeholder instead of null.
     */
    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, so the class is used only through its static fields.
     */
    private Messages()
    {

    }
}
