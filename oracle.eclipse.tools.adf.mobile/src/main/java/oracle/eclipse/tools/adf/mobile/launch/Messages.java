/*
 * Holds the localized texts for the main launch configuration tab's validation and error messages.
 * Its static initializer has Eclipse NLS fill each of the 30 public static String fields from the
 * bundle named by BUNDLE_NAME. Each field is matched to the key with the same name, so renaming a
 * field needs the same change in the bundle. The fields are set once when the class loads and are
 * then read directly; the private constructor keeps the class from being instantiated.
 */
package oracle.eclipse.tools.adf.mobile.launch;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
  /**
   * Base name of the properties bundle; NLS also picks up locale variants of it, such as
   * messages_de.properties, and gives a field with no matching key a placeholder message instead
   * of null.
   */
  private static final String BUNDLE_NAME = "oracle.eclipse.tools.adf.mobile.launch.messages"; //$NON-NLS-1$
  
  public static String MainConfigurationTab_Title_Main;
  public static String MainConfigurationTab_ErrorLoadingMobileProvisionProfile;
  public static String MainConfigurationTab_NoMobileProvisionsProfilesHaveBeenDefined;
  public static String MainConfigurationTab_YouMustSelectAMobileProvisionProfile;
  public static String MainConfigurationTab_CantFindMobileProvisionProfile;
  public static String MainConfigurationTab_WhenPackagingForIOSYouMustSetTheOutputDirectory;
  public static String MainConfigurationTab_TheFolderYouHaveSpecifiedForIPAIsInvalid;
  public static String MainConfigurationTab_TheTargetYouHaveSelectedIsNotEnabled;
  public static String MainConfigurationTab_YourSelectedDeviceIsOfflineAccordingToAdb;
  public static String MainConfigurationTab_YouMustSelectADeviceTarget;
  public static String MainConfigurationTab_YouMustSelectATarget;
  public static String MainConfigurationTab_RuntimeHaveNoRanges;
  public static String MainConfigurationTab_TheSimulatorVersionMayBeInvalid;
  public static String MainConfigurationTab_YouMustSetASimulatorVersion;
  public static String MainConfigurationTab_OmssVersionIsNotSupported;
  public static String MainConfigurationTab_YouMustEnterABundleId;
  public static String MainConfigurationTab_BundleIDisNotUTI;
  public static String MainConfigurationTab_omssInstallLocationNeedsToBeSetMsg;
  public static String MainConfigurationTab_genAppPkgEnterpriseAppStoreMsg;
  public static String MainConfigurationTab_containerizationMAFSupportedErrorMsg;
  public static String MainConfigurationTab_ThereAreNoTargetsForThisAssembly;
  public static String MainConfigurationTab_ThereAreNoMAFAssemblyProjects;
  public static String MainConfigurationTab_YouMustSelectAnAssemblyProject;
  public static String MainConfigurationTab_SelectSimulator;
  public static String MainConfigurationTab_sdk_must_be_defined;
  public static String MainConfigurationTab_YouMesSelectAKeyStoreCertificate;
  public static String MainConfigurationTab_cannotFindKeyStoreMsg;
  public static String MainConfigurationTab_cannotFindMobileProvFileMsg;
  public static String MainConfigurationTab_YouMustSelectAKeyStoreCertificateAlias;
  public static String MainConfigurationTab_ThereAreNoMobileProvisionsDefined;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages() {
  }
}
