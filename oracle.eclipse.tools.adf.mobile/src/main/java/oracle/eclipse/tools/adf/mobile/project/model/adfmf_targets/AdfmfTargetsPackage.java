package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl.AdfmfTargetsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * This is the package for <b>adfmf_targets</b> model.
 *
 * @see AdfmfTargetsFactory
 * @generated
 */
public interface AdfmfTargetsPackage extends EPackage {
    /**
     * The name of this EMF package.
     *
     * @generated
     */
    public static final String eNAME = "adfmf_targets";

    /**
     * The name space URI of this package
     *
     * @generated
     */
    public static final String eNS_URI = "oracle.eclipse.tools.adf.mobile/adfmf_targets";

    /**
     * The name space prefix
     *
     * Typically this prefix is used in properties to denote the use of an
     * externalized instance of this model.
     *
     * @generated
     */
    public static final String eNS_PREFIX = "adfmf_targets";

    /**
     * The singleton instance of this EMF package
     *
     * @generated
     */
    public static final AdfmfTargetsPackage eINSTANCE =
            AdfmfTargetsPackageImpl.init();

    /**
     * The constants for the {@link TargetsImpl} class.
     *
     * @see TargetsImpl
     * @see AdfmfTargetsPackageImpl#getTargets()
     * @generated
     */
    public static final int TARGETS = 0;

    /**
     * The feature id for the 'Target' containment reference list.
     * 
     * @generated
     * @ordered
     */
    public static final int TARGETS__TARGET = 0;

    /**
     * The feature id for the 'Owner' attribute.
     * 
     * @generated
     */
    public static final int TARGETS__OWNER = 1;

    /**
     * The number of structural features of the 'Targets' class.
     * 
     * @generated
     * @ordered
     */
    public static final int TARGETS_FEATURE_COUNT = 2;

    /**
     * The number of operations of the 'Targets' class.
     * 
     * @generated
     * @ordered
     */
    public static final int TARGETS_OPERATION_COUNT = 0;

    /**
     * The constants for the {@link TargetImpl} class.
     * 
     * @see TargetImpl
     * @see AdfmfTargetsPackageImpl#getTarget()
     * @generated
     */
    public static final int TARGET = 1;

    /**
     * The feature id for the 'Id' attribute.
     * 
     * @generated
     * @ordered
     */
    public static final int TARGET__ID = 0;

    /**
     * The feature id for the 'Name' attribute.
     * 
     * @generated
     * @ordered
     */
    public static final int TARGET__NAME = 1;

    /**
     * The feature id for the 'Staging Dir' attribute.
     * 
     * @generated
     * @ordered
     */
    public static final int TARGET__STAGING_DIR = 2;

    /**
     * The feature id for the 'Sdk' reference.
     * 
     * @generated
     * @ordered
     */
    public static final int TARGET__SDK = 3;

    /**
     * The feature id for the 'Platform' reference.
     * 
     * @generated
     */
    public static final int TARGET__PLATFORM = 4;

    /**
     * The feature id for the 'Maf Runtime Configuration' reference.
     * 
     * @generated
     */
    public static final int TARGET__MAF_RUNTIME_CONFIGURATION = 5;

    /**
     * The feature id for the 'Enabled' attribute.
     * 
     * @generated
     */
    public static final int TARGET__ENABLED = 6;

    /**
     * The feature id for the 'Application Disabled' attribute.
     * 
     * @generated
     */
    public static final int TARGET__APPLICATION_DISABLED = 7;

    /**
     * The feature id for the 'Enabled State' attribute.
     * 
     * @generated
     */
    public static final int TARGET__ENABLED_STATE = 8;

    /**
     * The feature id for the 'Owner' attribute.
     * 
     * @generated
     */
    public static final int TARGET__OWNER = 9;

    /**
     * The number of structural features of the 'Target' class.
     * 
     * @generated
     * @ordered
     */
    public static final int TARGET_FEATURE_COUNT = 10;

    /**
     * The number of operations of the 'Target' class.
     * 
     * @generated
     * @ordered
     */
    public static final int TARGET_OPERATION_COUNT = 0;

    /**
     * The constants for the {@link PlatformImpl} class.
     *
     * @see PlatformImpl
     * @see AdfmfTargetsPackageImpl#getPlatform()
     * @generated
     */
    public static final int PLATFORM = 2;

    /**
     * The feature id for the 'Type' attribute.
     * 
     * @generated
     */
    public static final int PLATFORM__TYPE = 0;

    /**
     * The feature id for the 'Version' attribute.
     * 
     * @generated
     */
    public static final int PLATFORM__VERSION = 1;

    /**
     * The feature id for the 'Location' attribute.
     * 
     * @generated
     */
    public static final int PLATFORM__LOCATION = 2;

    /**
     * The feature id for the 'Id' attribute.
     * 
     * @generated
     */
    public static final int PLATFORM__ID = 3;

    /**
     * The feature id for the 'Owner' reference.
     * 
     * @generated
     */
    public static final int PLATFORM__OWNER = 4;

    /**
     * The number of structural features of the 'Platform' class.
     * 
     * @generated
     * @ordered
     */
    public static final int PLATFORM_FEATURE_COUNT = 5;

    /**
     * The number of operations of the 'Platform' class.
     * 
     * @generated
     * @ordered
     */
    public static final int PLATFORM_OPERATION_COUNT = 0;

    /**
     * The constants for the {@link SDKImpl} class.
     *
     * @see SDKImpl
     * @see AdfmfTargetsPackageImpl#getSDK()
     * @generated
     */
    public static final int SDK = 3;

    /**
     * The feature id for the 'Platforms' containment reference list.
     * 
     * @generated
     */
    public static final int SDK__PLATFORMS = 0;

    /**
     * The feature id for the 'Type' attribute.
     * 
     * @generated
     */
    public static final int SDK__TYPE = 1;

    /**
     * The feature id for the 'Location' attribute.
     * 
     * @generated
     */
    public static final int SDK__LOCATION = 2;

    /**
     * The feature id for the 'Version' attribute.
     * 
     * @generated
     */
    public static final int SDK__VERSION = 3;

    /**
     * The feature id for the 'Name' attribute.
     * 
     * @generated
     */
    public static final int SDK__NAME = 4;

    /**
     * The feature id for the 'Configuration' containment reference.
     * 
     * @generated
     */
    public static final int SDK__CONFIGURATION = 5;

    /**
     * The number of structural features of the 'SD k' class.
     * 
     * @generated
     * @ordered
     */
    public static final int SDK_FEATURE_COUNT = 6;

    /**
     * The number of operations of the 'SD k' class.
     * 
     * @generated
     * @ordered
     */
    public static final int SDK_OPERATION_COUNT = 0;

    /**
     * The constants for the {@link SDKsImpl} class.
     * 
     * @see SDKsImpl
     * @see AdfmfTargetsPackageImpl#getSDKs()
     * @generated
     */
    public static final int SD_KS = 4;

    /**
     * The feature id for the 'Sdk' containment reference list.
     * 
     * @generated
     */
    public static final int SD_KS__SDK = 0;

    /**
     * The feature id for the 'Id' attribute.
     * 
     * @generated
     */
    public static final int SD_KS__ID = 1;

    /**
     * The number of structural features of the 'SD ks' class.
     * 
     * @generated
     * @ordered
     */
    public static final int SD_KS_FEATURE_COUNT = 2;

    /**
     * The number of operations of the 'SD ks' class.
     * 
     * @generated
     * @ordered
     */
    public static final int SD_KS_OPERATION_COUNT = 0;

    /**
     * The constants for the {@link SDKConfigurationImpl} class.
     * 
     * @see SDKConfigurationImpl
     * @see AdfmfTargetsPackageImpl#getSDKConfiguration()
     * @generated
     */
    public static final int SDK_CONFIGURATION = 5;

    /**
     * The number of structural features of the 'SDK Configuration' class.
     * 
     * @generated
     * @ordered
     */
    public static final int SDK_CONFIGURATION_FEATURE_COUNT = 0;

    /**
     * The number of operations of the 'SDK Configuration' class.
     * 
     * @generated
     * @ordered
     */
    public static final int SDK_CONFIGURATION_OPERATION_COUNT = 0;

    /**
     * The constants for the {@link IOSSdkConfigurationImpl} class.
     * 
     * @see IOSSdkConfigurationImpl
     * @see AdfmfTargetsPackageImpl#getIOSSdkConfiguration()
     * @generated
     */
    public static final int IOS_SDK_CONFIGURATION = 6;

    /**
     * The feature id for the 'Xcodebuild Location' attribute.
     * 
     * @generated
     */
    public static final int IOS_SDK_CONFIGURATION__XCODEBUILD_LOCATION = 0;

    /**
     * The feature id for the 'Itunes Deploy Path' attribute.
     * 
     * @generated
     */
    public static final int IOS_SDK_CONFIGURATION__ITUNES_DEPLOY_PATH = 1;

    /**
     * The number of structural features of the 'SDK Configuration' class.
     * 
     * @generated
     * @ordered
     */
    public static final int IOS_SDK_CONFIGURATION_FEATURE_COUNT = 2;

    /**
     * The number of operations of the 'SDK Configuration' class.
     * 
     * @generated
     * @ordered
     */
    public static final int IOS_SDK_CONFIGURATION_OPERATION_COUNT = 0;

    /**
     * The constants for the {@link AndroidSdkConfigurationImpl} class.
     * 
     * @see AndroidSdkConfigurationImpl
     * @see AdfmfTargetsPackageImpl#getAndroidSdkConfiguration()
     * @generated
     */
    public static final int ANDROID_SDK_CONFIGURATION = 7;

    /**
     * The feature id for the 'Key Store Location' attribute.
     * 
     * @generated
     */
    public static final int ANDROID_SDK_CONFIGURATION__KEY_STORE_LOCATION = 0;

    /**
     * The feature id for the 'Key Store Password' attribute.
     * 
     * @generated
     */
    public static final int ANDROID_SDK_CONFIGURATION__KEY_STORE_PASSWORD = 1;

    /**
     * The feature id for the 'Key Alias' attribute.
     * 
     * @generated
     */
    public static final int ANDROID_SDK_CONFIGURATION__KEY_ALIAS = 2;

    /**
     * The feature id for the 'Key Alias Password' attribute.
     * 
     * @generated
     */
    public static final int ANDROID_SDK_CONFIGURATION__KEY_ALIAS_PASSWORD = 3;

    /**
     * The feature id for the 'Relative Path to Sdk' attribute.
     * 
     * @generated
     */
    public static final int ANDROID_SDK_CONFIGURATION__REL_PATH_TO_SDK = 4;

    /**
     * The number of structural features of the 'SDK Configuration' class.
     * 
     * @generated
     * @ordered
     */
    public static final int ANDROID_SDK_CONFIGURATION_FEATURE_COUNT = 5;

    /**
     * The number of operations of the 'SDK Configuration' class.
     * 
     * @generated
     * @ordered
     */
    public static final int ANDROID_SDK_CONFIGURATION_OPERATION_COUNT = 0;

    /**
     * The constants for the {@link MafRuntimeConfigurationImpl} class.
     * 
     * @see MafRuntimeConfigurationImpl
     * @see AdfmfTargetsPackageImpl#getMafRuntimeConfiguration()
     * @generated
     */
    public static final int MAF_RUNTIME_CONFIGURATION = 8;

    /**
     * The feature id for the 'Version' attribute.
     * 
     * @generated
     * @ordered
     */
    public static final int MAF_RUNTIME_CONFIGURATION__VERSION = 0;

    /**
     * The feature id for the 'Name' attribute.
     *
     * @generated
     */
    public static final int MAF_RUNTIME_CONFIGURATION__NAME = 1;

    /**
     * The feature id for the 'Id' attribute.
     * 
     * @generated
     * @ordered
     */
    public static final int MAF_RUNTIME_CONFIGURATION__ID = 2;

    /**
     * The number of structural features of the 'Maf Runtime Configuration' class.
     * 
     * @generated
     * @ordered
     */
    public static final int MAF_RUNTIME_CONFIGURATION_FEATURE_COUNT = 3;

    /**
     * The operation id for the '<em>Is Fragment</em>' operation.
     * 
     * @generated
     * @ordered
     */
    public static final int MAF_RUNTIME_CONFIGURATION___IS_FRAGMENT = 0;

    /**
     * The number of operations of the 'Maf Runtime Configuration' class.
     * 
     * @generated
     * @ordered
     */
    public static final int MAF_RUNTIME_CONFIGURATION_OPERATION_COUNT = 1;

    /**
     * The constants for the {@link TargetDecoratorImpl} class.
     * 
     * @see TargetDecoratorImpl
     * @see AdfmfTargetsPackageImpl#getTargetDecorator()
     * @generated
     */
    public static final int TARGET_DECORATOR = 9;

    /**
     * The feature id for the 'Id' attribute.
     * 
     * @generated
     */
    public static final int TARGET_DECORATOR__ID = TARGET__ID;

    /**
     * The feature id for the 'Name' attribute.
     * 
     * @generated
     */
    public static final int TARGET_DECORATOR__NAME = TARGET__NAME;

    /**
     * The feature id for the 'Staging Dir' attribute.
     * 
     * @generated
     */
    public static final int TARGET_DECORATOR__STAGING_DIR = TARGET__STAGING_DIR;

    /**
     * The feature id for the 'Sdk' reference.
     * 
     * @generated
     */
    public static final int TARGET_DECORATOR__SDK = TARGET__SDK;

    /**
     * The feature id for the 'Platform' reference.
     * 
     * @generated
     */
    public static final int TARGET_DECORATOR__PLATFORM = TARGET__PLATFORM;

    /**
     * The feature id for the 'Maf Runtime Configuration' reference.
     * 
     * @generated
     */
    public static final int TARGET_DECORATOR__MAF_RUNTIME_CONFIGURATION = TARGET__MAF_RUNTIME_CONFIGURATION;

    /**
     * The feature id for the 'Enabled' attribute.
     * 
     * @generated
     */
    public static final int TARGET_DECORATOR__ENABLED = TARGET__ENABLED;

    /**
     * The feature id for the 'Application Disabled' attribute.
     * 
     * @generated
     */
    public static final int TARGET_DECORATOR__APPLICATION_DISABLED = TARGET__APPLICATION_DISABLED;

    /**
     * The feature id for the 'Enabled State' attribute.
     * 
     * @generated
     */
    public static final int TARGET_DECORATOR__ENABLED_STATE = TARGET__ENABLED_STATE;

    /**
     * The feature id for the 'Owner' attribute.
     * 
     * @generated
     */
    public static final int TARGET_DECORATOR__OWNER = TARGET__OWNER;

    /**
     * The feature id for the 'Decorated' reference.
     * 
     * @generated
     */
    public static final int TARGET_DECORATOR__DECORATED = TARGET_FEATURE_COUNT + 0;

    /**
     * The feature id for the 'Decoration Id' attribute.
     * 
     * @generated
     */
    public static final int TARGET_DECORATOR__DECORATION_ID = TARGET_FEATURE_COUNT + 1;

    /**
     * The number of structural features of the 'Target Decorator' class.
     * 
     * @generated
     */
    public static final int TARGET_DECORATOR_FEATURE_COUNT = TARGET_FEATURE_COUNT + 2;

    /**
     * The number of operations of the 'Target Decorator' class.
     * 
     * @generated
     */
    public static final int TARGET_DECORATOR_OPERATION_COUNT = TARGET_OPERATION_COUNT + 0;
    /**
     * The constants for the {@link MafRuntimeFragmentConfigurationImpl} class.
     * 
     * @see MafRuntimeFragmentConfigurationImpl
     * @see AdfmfTargetsPackageImpl#getMafRuntimeFragmentConfiguration()
     * @generated
     */
    public static final int MAF_RUNTIME_FRAGMENT_CONFIGURATION = 10;

    /**
     * The feature id for the 'Version' attribute.
     * 
     * @generated
     * @ordered
     */
    public static final int MAF_RUNTIME_FRAGMENT_CONFIGURATION__VERSION = 0;

    /**
     * The feature id for the 'Name' attribute.
     * 
     * @generated
     * @ordered
     */
    public static final int MAF_RUNTIME_FRAGMENT_CONFIGURATION__NAME = 1;

    /**
     * The feature id for the 'Id' attribute.
     * 
     * @generated
     * @ordered
     */
    public static final int MAF_RUNTIME_FRAGMENT_CONFIGURATION__ID = 2;

    /**
     * The number of structural features of the 'Maf Runtime Configuration' class.
     * 
     * @generated
     * @ordered
     */
    public static final int MAF_RUNTIME_FRAGMENT_CONFIGURATION_FEATURE_COUNT = 3;

    /**
     * The operation id for the '<em>Is Fragment</em>' operation.
     * 
     * @generated
     * @ordered
     */
    public static final int MAF_RUNTIME_FRAGMENT_CONFIGURATION___IS_FRAGMENT = 0;

    /**
     * The number of operations of the 'Maf Runtime Configuration' class.
     * 
     * @generated
     * @ordered
     */
    public static final int MAF_RUNTIME_FRAGMENT_CONFIGURATION_OPERATION_COUNT = 1;
    /**
     * The constants for the {@link TargetUserStateImpl} class.
     * 
     * @see TargetUserStateImpl
     * @see AdfmfTargetsPackageImpl#getTargetUserState()
     * @generated
     */
    public static final int TARGET_USER_STATE = 11;

    /**
     * The feature id for the 'User Enable States' containment reference.
     * 
     * @generated
     */
    public static final int TARGET_USER_STATE__USER_ENABLE_STATES = 0;

    /**
     * The number of structural features of the 'Target User State' class.
     * 
     * @generated
     */
    public static final int TARGET_USER_STATE_FEATURE_COUNT = 1;

    /**
     * The number of operations of the 'Target User State' class.
     * 
     * @generated
     */
    public static final int TARGET_USER_STATE_OPERATION_COUNT = 0;

    /**
     * The constants for the {@link EStringToTargetEnabledStateMapImpl} class.
     * 
     * @see EStringToTargetEnabledStateMapImpl
     * @see AdfmfTargetsPackageImpl#getEStringToTargetEnabledStateMap()
     * @generated
     */
    public static final int ESTRING_TO_TARGET_ENABLED_STATE_MAP = 12;

    /**
     * The feature id for the 'Key' attribute.
     * 
     * @generated
     */
    public static final int ESTRING_TO_TARGET_ENABLED_STATE_MAP__KEY = 0;

    /**
     * The feature id for the 'Value' attribute.
     * 
     * @generated
     */
    public static final int ESTRING_TO_TARGET_ENABLED_STATE_MAP__VALUE = 1;

    /**
     * The number of structural features of the 'EString To Target Enabled State Map' class.
     * 
     * @generated
     */
    public static final int ESTRING_TO_TARGET_ENABLED_STATE_MAP_FEATURE_COUNT = 2;

    /**
     * The number of operations of the 'EString To Target Enabled State Map' class.
     * 
     * @generated
     */
    public static final int ESTRING_TO_TARGET_ENABLED_STATE_MAP_OPERATION_COUNT = 0;

    /**
     * The constants for the {@link UwpSdkConfigurationImpl} class.
     * 
     * @see UwpSdkConfigurationImpl
     * @see AdfmfTargetsPackageImpl#getUwpSdkConfiguration()
     * @generated
     */
    public static final int UWP_SDK_CONFIGURATION = 13;

    /**
     * The feature id for the 'Win Sdk Location' attribute.
     * 
     * @generated
     */
    public static final int UWP_SDK_CONFIGURATION__WIN_SDK_LOCATION = 0;

    /**
     * The feature id for the 'Debug Certificate Location' attribute.
     * 
     * @generated
     */
    public static final int UWP_SDK_CONFIGURATION__DEBUG_CERTIFICATE_LOCATION = 1;

    /**
     * The feature id for the 'Release Ceritficate Location' attribute.
     * 
     * @generated
     */
    public static final int UWP_SDK_CONFIGURATION__RELEASE_CERITFICATE_LOCATION = 2;

    /**
     * The feature id for the 'Debug Password' attribute.
     * 
     * @generated
     */
    public static final int UWP_SDK_CONFIGURATION__DEBUG_PASSWORD = 3;

    /**
     * The feature id for the 'Release Password' attribute.
     * 
     * @generated
     */
    public static final int UWP_SDK_CONFIGURATION__RELEASE_PASSWORD = 4;

    /**
     * The number of structural features of the 'Uwp Sdk Configuration' class.
     * 
     * @generated
     */
    public static final int UWP_SDK_CONFIGURATION_FEATURE_COUNT = 5;

    /**
     * The number of operations of the 'Uwp Sdk Configuration' class.
     * 
     * @generated
     */
    public static final int UWP_SDK_CONFIGURATION_OPERATION_COUNT = 0;

    /**
     * The meta object id for the '{@link PlatformType <em>Type</em>}' enum.
     * 
     * @see PlatformType
     * @see AdfmfTargetsPackageImpl#getPlatformType()
     * @generated
     */
    public static final int PLATFORM_TYPE = 14;

    /**
     * The meta object id for the '{@link SDKType <em>Type</em>}' enum.
     *
     * @see SDKType
     * @see AdfmfTargetsPackageImpl#getSDKType()
     * @generated
     */
    public static final int SDK_TYPE = 15;
    
    /**
     * The meta object id for the '{@link TargetEnabledState <em>Enabled State</em>}' enum.
     * 
     * @see TargetEnabledState
     * @see AdfmfTargetsPackageImpl#getTargetEnabledState()
     * @generated
     */
    public static final int TARGET_ENABLED_STATE = 16;

    /**
     * The meta object id for the '<em>Version</em>' data type.
     *
     * @generated
     */
    public static final int VERSION = 17;


    /**
     * The meta object id for the '<em>URI</em>' data type.
     *
     * @generated
     */
    public static final int URI = 18;

    /**
     * Returns the meta object for class '{@link Targets <em>Targets</em>}'.
     *
     * @return the meta object for class 'Targets'.
     * @see Targets
     * @generated
     */
    public abstract EClass getTargets();

    /**
     * Returns the meta object for the containment reference list '{@link Targets#getTarget <em>Target</em>}'.
     * 
     * @return the meta object for the containment reference list '<em>Target</em>'.
     * @see Targets#getTarget()
     * @see #getTargets()
     * @generated
     */
    public abstract EReference getTargets_Target();

    /**
     * Returns the meta object for the attribute '{@link Targets#getOwner <em>Owner</em>}'.
     * 
     * @return the meta object for the attribute '<em>Owner</em>'.
     * @see Targets#getOwner()
     * @see #getTargets()
     * @generated
     */
    public abstract EAttribute getTargets_Owner();

    /**
     * Returns the meta object for class '{@link Target <em>Target</em>}'.
     * 
     * @return the meta object for class 'Target'.
     * @see Target
     * @generated
     */
    public abstract EClass getTarget();

    /**
     * Returns the meta object for the attribute '{@link Target#getId <em>Id</em>}'.
     * 
     * @return the meta object for the attribute '<em>Id</em>'.
     * @see Target#getId()
     * @see #getTarget()
     * @generated
     */
    public abstract EAttribute getTarget_Id();

    /**
     * Returns the meta object for the attribute '{@link Target#getName <em>Name</em>}'.
     * 
     * @return the meta object for the attribute '<em>Name</em>'.
     * @see Target#getName()
     * @see #getTarget()
     * @generated
     */
    public abstract EAttribute getTarget_Name();

    /**
     * Returns the meta object for the attribute '{@link Target#getStagingDir <em>Staging Dir</em>}'.
     * 
     * @return the meta object for the attribute '<em>Staging Dir</em>'.
     * @see Target#getStagingDir()
     * @see #getTarget()
     * @generated
     */
    public abstract EAttribute getTarget_StagingDir();

    /**
     * Returns the meta object for the reference '{@link Target#getPlatform <em>Platform</em>}'.
     * 
     * @return the meta object for the reference '<em>Platform</em>'.
     * @see Target#getPlatform()
     * @see #getTarget()
     * @generated
     */
    public abstract EReference getTarget_Platform();

    /**
     * Returns the meta object for the reference '{@link Target#getMafRuntimeConfiguration <em>Maf Runtime Configuration</em>}'.
     * 
     * @return the meta object for the reference '<em>Maf Runtime Configuration</em>'.
     * @see Target#getMafRuntimeConfiguration()
     * @see #getTarget()
     * @generated
     */
    public abstract EReference getTarget_MafRuntimeConfiguration();

    /**
     * Returns the meta object for the attribute '{@link Target#isEnabled <em>Enabled</em>}'.
     * 
     * @return the meta object for the attribute '<em>Enabled</em>'.
     * @see Target#isEnabled()
     * @see #getTarget()
     * @generated
     */
    public abstract EAttribute getTarget_Enabled();

    /**
     * Returns the meta object for the attribute '{@link Target#isApplicationDisabled <em>Application Disabled</em>}'.
     * 
     * @return the meta object for the attribute '<em>Application Disabled</em>'.
     * @see Target#isApplicationDisabled()
     * @see #getTarget()
     * @generated
     */
    public abstract EAttribute getTarget_ApplicationDisabled();

    /**
     * Returns the meta object for the attribute '{@link Target#getEnabledState <em>Enabled State</em>}'.
     * 
     * @return the meta object for the attribute '<em>Enabled State</em>'.
     * @see Target#getEnabledState()
     * @see #getTarget()
     * @generated
     */
    public abstract EAttribute getTarget_EnabledState();

    /**
     * Returns the meta object for the attribute '{@link Target#getOwner <em>Owner</em>}'.
     * 
     * @return the meta object for the attribute '<em>Owner</em>'.
     * @see Target#getOwner()
     * @see #getTarget()
     * @generated
     */
    public abstract EAttribute getTarget_Owner();

    /**
     * Returns the meta object for the reference '{@link Target#getSdk <em>Sdk</em>}'.
     * 
     * @return the meta object for the reference '<em>Sdk</em>'.
     * @see Target#getSdk()
     * @see #getTarget()
     * @generated
     */
    public abstract EReference getTarget_Sdk();

    /**
     * Returns the meta object for class '{@link Platform <em>Platform</em>}'.
     *
     * @return the meta object for class 'Platform'.
     * @see Platform
     * @generated
     */
    public abstract EClass getPlatform();

    /**
     * Returns the meta object for the attribute '{@link Platform#getType <em>Type</em>}'.
     * 
     * @return the meta object for the attribute '<em>Type</em>'.
     * @see Platform#getType()
     * @see #getPlatform()
     * @generated
     */
    public abstract EAttribute getPlatform_Type();

    /**
     * Returns the meta object for the attribute '{@link Platform#getVersion <em>Version</em>}'.
     * 
     * @return the meta object for the attribute '<em>Version</em>'.
     * @see Platform#getVersion()
     * @see #getPlatform()
     * @generated
     */
    public abstract EAttribute getPlatform_Version();

    /**
     * Returns the meta object for the attribute '{@link Platform#getLocation <em>Location</em>}'.
     * 
     * @return the meta object for the attribute '<em>Location</em>'.
     * @see Platform#getLocation()
     * @see #getPlatform()
     * @generated
     */
    public abstract EAttribute getPlatform_Location();

    /**
     * Returns the meta object for the attribute '{@link Platform#getId <em>Id</em>}'.
     * 
     * @return the meta object for the attribute '<em>Id</em>'.
     * @see Platform#getId()
     * @see #getPlatform()
     * @generated
     */
    public abstract EAttribute getPlatform_Id();

    /**
     * Returns the meta object for the reference '{@link Platform#getOwner <em>Owner</em>}'.
     * 
     * @return the meta object for the reference '<em>Owner</em>'.
     * @see Platform#getOwner()
     * @see #getPlatform()
     * @generated
     */
    public abstract EReference getPlatform_Owner();

    /**
     * Returns the meta object for class '{@link SDK <em>SD k</em>}'.
     *
     * @return the meta object for class 'SD k'.
     * @see SDK
     * @generated
     */
    public abstract EClass getSDK();

    /**
     * Returns the meta object for the containment reference list '{@link SDK#getPlatforms <em>Platforms</em>}'.
     * 
     * @return the meta object for the containment reference list '<em>Platforms</em>'.
     * @see SDK#getPlatforms()
     * @see #getSDK()
     * @generated
     */
    public abstract EReference getSDK_Platforms();

    /**
     * Returns the meta object for the attribute '{@link SDK#getType <em>Type</em>}'.
     * 
     * @return the meta object for the attribute '<em>Type</em>'.
     * @see SDK#getType()
     * @see #getSDK()
     * @generated
     */
    public abstract EAttribute getSDK_Type();

    /**
     * Returns the meta object for the attribute '{@link SDK#getLocation <em>Location</em>}'.
     * 
     * @return the meta object for the attribute '<em>Location</em>'.
     * @see SDK#getLocation()
     * @see #getSDK()
     * @generated
     */
    public abstract EAttribute getSDK_Location();

    /**
     * Returns the meta object for the attribute '{@link SDK#getVersion <em>Version</em>}'.
     * 
     * @return the meta object for the attribute '<em>Version</em>'.
     * @see SDK#getVersion()
     * @see #getSDK()
     * @generated
     */
    public abstract EAttribute getSDK_Version();

    /**
     * Returns the meta object for the attribute '{@link SDK#getName <em>Name</em>}'.
     * 
     * @return the meta object for the attribute '<em>Name</em>'.
     * @see SDK#getName()
     * @see #getSDK()
     * @generated
     */
    public abstract EAttribute getSDK_Name();

    /**
     * Returns the meta object for the containment reference '{@link SDK#getConfiguration <em>Configuration</em>}'.
     * 
     * @return the meta object for the containment reference '<em>Configuration</em>'.
     * @see SDK#getConfiguration()
     * @see #getSDK()
     * @generated
     */
    public abstract EReference getSDK_Configuration();

    /**
     * Returns the meta object for class '{@link SDKs <em>SD ks</em>}'.
     *
     * @return the meta object for class 'SD ks'.
     * @see SDKs
     * @generated
     */
    public abstract EClass getSDKs();

    /**
     * Returns the meta object for the containment reference list '{@link SDKs#getSdk <em>Sdk</em>}'.
     * 
     * @return the meta object for the containment reference list '<em>Sdk</em>'.
     * @see SDKs#getSdk()
     * @see #getSDKs()
     * @generated
     */
    public abstract EReference getSDKs_Sdk();

    /**
     * Returns the meta object for the attribute '{@link SDKs#getId <em>Id</em>}'.
     * 
     * @return the meta object for the attribute '<em>Id</em>'.
     * @see SDKs#getId()
     * @see #getSDKs()
     * @generated
     */
    public abstract EAttribute getSDKs_Id();

    /**
     * Returns the meta object for class '{@link SDKConfiguration <em>SDK Configuration</em>}'.
     * 
     * @return the meta object for class 'SDK Configuration'.
     * @see SDKConfiguration
     * @generated
     */
    public abstract EClass getSDKConfiguration();

    /**
     * Returns the meta object for class '{@link IOSSdkConfiguration <em>SDK Configuration</em>}'.
     * 
     * @return the meta object for class 'SDK Configuration'.
     * @see IOSSdkConfiguration
     * @generated
     */
    public abstract EClass getIOSSdkConfiguration();

    /**
     * Returns the meta object for the attribute '{@link IOSSdkConfiguration#getXcodebuildLocation <em>Xcodebuild Location</em>}'.
     * 
     * @return the meta object for the attribute '<em>Xcodebuild Location</em>'.
     * @see IOSSdkConfiguration#getXcodebuildLocation()
     * @see #getIOSSdkConfiguration()
     * @generated
     */
    public abstract EAttribute getIOSSdkConfiguration_XcodebuildLocation();

    /**
     * Returns the meta object for the attribute '{@link IOSSdkConfiguration#getItunesDeployPath <em>Itunes Deploy Path</em>}'.
     * 
     * @return the meta object for the attribute '<em>Itunes Deploy Path</em>'.
     * @see IOSSdkConfiguration#getItunesDeployPath()
     * @see #getIOSSdkConfiguration()
     * @generated
     */
    public abstract EAttribute getIOSSdkConfiguration_ItunesDeployPath();

    /**
     * Returns the meta object for class '{@link AndroidSdkConfiguration <em>Android SDK Configuration</em>}'.
     * 
     * @return the meta object for class 'Android SDK Configuration'.
     * @see AndroidSdkConfiguration
     * @generated
     */
    public abstract EClass getAndroidSdkConfiguration();

    /**
     * Returns the meta object for the attribute '{@link AndroidSdkConfiguration#getKeyStoreLocation <em>Key Store Location</em>}'.
     * 
     * @return the meta object for the attribute '<em>Key Store Location</em>'.
     * @see AndroidSdkConfiguration#getKeyStoreLocation()
     * @see #getAndroidSdkConfiguration()
     * @generated
     */
    public abstract EAttribute getAndroidSdkConfiguration_KeyStoreLocation();

    /**
     * Returns the meta object for the generated 'Key Store Password' attribute.
     * 
     * @return the meta object for the attribute '<em>Key Store Password</em>'.
     * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration#getKeyStorePassword()
     * @see #getAndroidSdkConfiguration()
     * @generated
     */
    public abstract EAttribute getAndroidSdkConfiguration_KeyStorePassword();
    
    /**
     * Returns the meta object for the attribute '{@link AndroidSdkConfiguration#getKeyAlias <em>Key Alias</em>}'.
     * 
     * @return the meta object for the attribute '<em>Key Alias</em>'.
     * @see AndroidSdkConfiguration#getKeyAlias()
     * @see #getAndroidSdkConfiguration()
     * @generated
     */
    public abstract EAttribute getAndroidSdkConfiguration_KeyAlias();

    /**
     * Returns the meta object for the generated 'Key Alias Password' attribute.
     * 
     * @return the meta object for the attribute '<em>Key Alias Password</em>'.
     * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration#getKeyAliasPassword()
     * @see #getAndroidSdkConfiguration()
     * @generated
     */
    public abstract EAttribute getAndroidSdkConfiguration_KeyAliasPassword();

    /**
     * Returns the meta object for the generated 'Relative Path to Sdk' attribute.
     * 
     * @return the meta object for the attribute '<em>Relative Path to Sdk</em>'.
     * @see AndroidSdkConfiguration#getRelPathToSdk()
     * @see #getAndroidSdkConfiguration()
     * @generated
     */
    public abstract EAttribute getAndroidSdkConfiguration_RelPathToSdk();

    /**
     * Returns the meta object for class '{@link MafRuntimeConfiguration <em>Maf Runtime Configuration</em>}'.
     * 
     * @return the meta object for class 'Maf Runtime Configuration'.
     * @see MafRuntimeConfiguration
     * @generated
     */
    public abstract EClass getMafRuntimeConfiguration();

    /**
     * Returns the meta object for the attribute '{@link MafRuntimeConfiguration#getVersion <em>Version</em>}'.
     * 
     * @return the meta object for the attribute '<em>Version</em>'.
     * @see MafRuntimeConfiguration#getVersion()
     * @see #getMafRuntimeConfiguration()
     * @generated
     */
    public abstract EAttribute getMafRuntimeConfiguration_Version();

    /**
     * Returns the meta object for the attribute '{@link MafRuntimeConfiguration#getName <em>Name</em>}'.
     *
     * @return the meta object for the attribute '<em>Name</em>'.
     * @see MafRuntimeConfiguration#getName()
     * @see #getMafRuntimeConfiguration()
     * @generated
     */
    public abstract EAttribute getMafRuntimeConfiguration_Name();

    /**
     * Returns the meta object for the attribute '{@link MafRuntimeConfiguration#getId <em>Id</em>}'.
     * 
     * @return the meta object for the attribute '<em>Id</em>'.
     * @see MafRuntimeConfiguration#getId()
     * @see #getMafRuntimeConfiguration()
     * @generated
     */
    public abstract EAttribute getMafRuntimeConfiguration_Id();

    /**
     * Returns the meta object for the '{@link MafRuntimeConfiguration#isFragment() <em>Is Fragment</em>}' operation.
     * 
     * @return the meta object for the '<em>Is Fragment</em>' operation.
     * @see MafRuntimeConfiguration#isFragment()
     * @generated
     */
    public abstract EOperation getMafRuntimeConfiguration__IsFragment();
    /**
     * Returns the meta object for class '{@link TargetDecorator <em>Target Decorator</em>}'.
     * 
     * @return the meta object for class 'Target Decorator'.
     * @see TargetDecorator
     * @generated
     */
    public abstract EClass getTargetDecorator();

    /**
     * Returns the meta object for the reference '{@link TargetDecorator#getDecorated <em>Decorated</em>}'.
     * 
     * @return the meta object for the reference '<em>Decorated</em>'.
     * @see TargetDecorator#getDecorated()
     * @see #getTargetDecorator()
     * @generated
     */
    public abstract EReference getTargetDecorator_Decorated();

    /**
     * Returns the meta object for the attribute '{@link TargetDecorator#getDecorationId <em>Decoration Id</em>}'.
     * 
     * @return the meta object for the attribute '<em>Decoration Id</em>'.
     * @see TargetDecorator#getDecorationId()
     * @see #getTargetDecorator()
     * @generated
     */
    public abstract EAttribute getTargetDecorator_DecorationId();

    /**
     * Returns the meta object for class '{@link MafRuntimeFragmentConfiguration <em>Maf Runtime Fragment Configuration</em>}'.
     * 
     * @return the meta object for class 'Maf Runtime Fragment Configuration'.
     * @see MafRuntimeFragmentConfiguration
     * @generated
     */
    public abstract EClass getMafRuntimeFragmentConfiguration();

    /**
     * Returns the meta object for class '{@link TargetUserState <em>Target User State</em>}'.
     * 
     * @return the meta object for class 'Target User State'.
     * @see TargetUserState
     * @generated
     */
    public abstract EClass getTargetUserState();

    /**
     * Returns the meta object for the containment reference '{@link TargetUserState#getUserEnableStates <em>User Enable States</em>}'.
     * 
     * @return the meta object for the containment reference '<em>User Enable States</em>'.
     * @see TargetUserState#getUserEnableStates()
     * @see #getTargetUserState()
     * @generated
     */
    public abstract EReference getTargetUserState_UserEnableStates();

    /**
     * Returns the meta object for class '{@link Map.Entry <em>EString To Target Enabled State Map</em>}'.
     * 
     * @return the meta object for class 'EString To Target Enabled State Map'.
     * @see Map.Entry
     * @generated
     */
    public abstract EClass getEStringToTargetEnabledStateMap();

    /**
     * Returns the meta object for the attribute '{@link Map.Entry#getKey <em>Key</em>}'.
     * 
     * @return the meta object for the attribute '<em>Key</em>'.
     * @see Map.Entry#getKey()
     * @see #getEStringToTargetEnabledStateMap()
     * @generated
     */
    public abstract EAttribute getEStringToTargetEnabledStateMap_Key();

    /**
     * Returns the meta object for the attribute '{@link Map.Entry#getValue <em>Value</em>}'.
     * 
     * @return the meta object for the attribute '<em>Value</em>'.
     * @see Map.Entry#getValue()
     * @see #getEStringToTargetEnabledStateMap()
     * @generated
     */
    public abstract EAttribute getEStringToTargetEnabledStateMap_Value();

    /**
     * Returns the meta object for class '{@link UwpSdkConfiguration <em>Uwp Sdk Configuration</em>}'.
     * 
     * @return the meta object for class 'Uwp Sdk Configuration'.
     * @see UwpSdkConfiguration
     * @generated
     */
    public abstract EClass getUwpSdkConfiguration();

    /**
     * Returns the meta object for the attribute '{@link UwpSdkConfiguration#getWinSdkLocation <em>Win Sdk Location</em>}'.
     * 
     * @return the meta object for the attribute '<em>Win Sdk Location</em>'.
     * @see UwpSdkConfiguration#getWinSdkLocation()
     * @see #getUwpSdkConfiguration()
     * @generated
     */
    public abstract EAttribute getUwpSdkConfiguration_WinSdkLocation();

    /**
     * Returns the meta object for the attribute '{@link UwpSdkConfiguration#getDebugCertificateLocation <em>Debug Certificate Location</em>}'.
     * 
     * @return the meta object for the attribute '<em>Debug Certificate Location</em>'.
     * @see UwpSdkConfiguration#getDebugCertificateLocation()
     * @see #getUwpSdkConfiguration()
     * @generated
     */
    public abstract EAttribute getUwpSdkConfiguration_DebugCertificateLocation();

    /**
     * Returns the meta object for the attribute '{@link UwpSdkConfiguration#getReleaseCeritficateLocation <em>Release Ceritficate Location</em>}'.
     * 
     * @return the meta object for the attribute '<em>Release Ceritficate Location</em>'.
     * @see UwpSdkConfiguration#getReleaseCeritficateLocation()
     * @see #getUwpSdkConfiguration()
     * @generated
     */
    public abstract EAttribute getUwpSdkConfiguration_ReleaseCeritficateLocation();

    /**
     * Returns the meta object for the attribute '{@link UwpSdkConfiguration#getDebugPassword <em>Debug Password</em>}'.
     * 
     * @return the meta object for the attribute '<em>Debug Password</em>'.
     * @see UwpSdkConfiguration#getDebugPassword()
     * @see #getUwpSdkConfiguration()
     * @generated
     */
    public abstract EAttribute getUwpSdkConfiguration_DebugPassword();

    /**
     * Returns the meta object for the attribute '{@link UwpSdkConfiguration#getReleasePassword <em>Release Password</em>}'.
     * 
     * @return the meta object for the attribute '<em>Release Password</em>'.
     * @see UwpSdkConfiguration#getReleasePassword()
     * @see #getUwpSdkConfiguration()
     * @generated
     */
    public abstract EAttribute getUwpSdkConfiguration_ReleasePassword();

    /**
     * Returns the meta object for enum '{@link PlatformType <em>Type</em>}'.
     * 
     * @return the meta object for enum '<em>Type</em>'.
     * @see PlatformType
     * @generated
     */
    public abstract EEnum getPlatformType();

    /**
     * Returns the meta object for enum '{@link SDKType <em>Type</em>}'.
     *
     * @return the meta object for enum '<em>Type</em>'.
     * @see SDKType
     * @generated
     */
    public abstract EEnum getSDKType();
    
    /**
     * Returns the meta object for enum '{@link TargetEnabledState <em>Enabled State</em>}'.
     * 
     * @return the meta object for enum '<em>Enabled State</em>'.
     * @see TargetEnabledState
     * @generated
     */
    public abstract EEnum getTargetEnabledState();

    /**
     * Returns the meta object for data type '<em>Version</em>'.
     *
     * @return the meta object for data type '<em>Version</em>'.
     * @generated
     */
    public abstract EDataType getVersion();

    /**
     * Returns the meta object for data type '<em>URI</em>'.
     *
     * @return the meta object for data type '<em>URI</em>'.
     * @generated
     */
    public abstract EDataType getURI();


    /**
     * Returns the factory that creates the instances of the model.
     *
     * @return the factory that creates the instances of the model.
     * @generated
     */
    public abstract AdfmfTargetsFactory getAdfmfTargetsFactory();

    /**
     * <!-- begin-user-doc --> Defines literals for the meta objects that represent
     * <ul>
     * <li>each class,</li>
     * <li>each feature of each class,</li>
     * <li>each operation of each class,</li>
     * <li>each enum,</li>
     * <li>and each data type</li>
     * </ul>
     * <!-- end-user-doc -->
     * @generated
     */
    public interface Literals {
        /**
         * The meta object literal for the '{@link TargetsImpl <em>Targets</em>}' class.
         * 
         * @see TargetsImpl
         * @see AdfmfTargetsPackageImpl#getTargets()
         * @generated
         */
        public static final EClass TARGETS = eINSTANCE.getTargets();

        /**
         * The meta object literal for the '<em><b>Target</b></em>' containment reference list feature.
         * 
         * @generated
         */
        public static final EReference TARGETS__TARGET = eINSTANCE.getTargets_Target();

        /**
         * The meta object literal for the '<em><b>Owner</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute TARGETS__OWNER = eINSTANCE.getTargets_Owner();

        /**
         * The meta object literal for the '{@link TargetImpl <em>Target</em>}' class.
         * 
         * @see TargetImpl
         * @see AdfmfTargetsPackageImpl#getTarget()
         * @generated
         */
        public static final EClass TARGET = eINSTANCE.getTarget();

        /**
         * The meta object literal for the '<em><b>Id</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute TARGET__ID = eINSTANCE.getTarget_Id();

        /**
         * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute TARGET__NAME = eINSTANCE.getTarget_Name();

        /**
         * The meta object literal for the '<em><b>Staging Dir</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute TARGET__STAGING_DIR = eINSTANCE.getTarget_StagingDir();

        /**
         * The meta object literal for the '<em><b>Platform</b></em>' reference feature.
         * 
         * @generated
         */
        public static final EReference TARGET__PLATFORM = eINSTANCE.getTarget_Platform();

        /**
         * The meta object literal for the '<em><b>Maf Runtime Configuration</b></em>' reference feature.
         * 
         * @generated
         */
        public static final EReference TARGET__MAF_RUNTIME_CONFIGURATION = eINSTANCE.getTarget_MafRuntimeConfiguration();

        /**
         * The meta object literal for the '<em><b>Enabled</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute TARGET__ENABLED = eINSTANCE.getTarget_Enabled();

        /**
         * The meta object literal for the '<em>Application Disabled</em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute TARGET__APPLICATION_DISABLED = eINSTANCE.getTarget_ApplicationDisabled();

        /**
         * The meta object literal for the '<em><b>Enabled State</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute TARGET__ENABLED_STATE = eINSTANCE.getTarget_EnabledState();

        /**
         * The meta object literal for the '<em><b>Owner</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute TARGET__OWNER = eINSTANCE.getTarget_Owner();

        /**
         * The meta object literal for the '<em><b>Sdk</b></em>' reference feature.
         * 
         * @generated
         */
        public static final EReference TARGET__SDK = eINSTANCE.getTarget_Sdk();

        /**
         * The meta object literal for the '{@link PlatformImpl <em>Platform</em>}' class.
         *
         * @see PlatformImpl
         * @see AdfmfTargetsPackageImpl#getPlatform()
         * @generated
         */
        public static final EClass PLATFORM = eINSTANCE.getPlatform();

        /**
         * The meta object literal for the '<em><b>Type</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute PLATFORM__TYPE = eINSTANCE.getPlatform_Type();

        /**
         * The meta object literal for the '<em><b>Version</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute PLATFORM__VERSION = eINSTANCE.getPlatform_Version();

        /**
         * The meta object literal for the '<em><b>Location</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute PLATFORM__LOCATION = eINSTANCE.getPlatform_Location();

        /**
         * The meta object literal for the '<em><b>Id</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute PLATFORM__ID = eINSTANCE.getPlatform_Id();

        /**
         * The meta object literal for the '<em><b>Owner</b></em>' reference feature.
         * 
         * @generated
         */
        public static final EReference PLATFORM__OWNER = eINSTANCE.getPlatform_Owner();

        /**
         * The meta object literal for the '{@link SDKImpl <em>SD k</em>}' class.
         *
         * @see SDKImpl
         * @see AdfmfTargetsPackageImpl#getSDK()
         * @generated
         */
        public static final EClass SDK = eINSTANCE.getSDK();

        /**
         * The meta object literal for the '<em><b>Platforms</b></em>' containment reference list feature.
         * 
         * @generated
         */
        public static final EReference SDK__PLATFORMS = eINSTANCE.getSDK_Platforms();

        /**
         * The meta object literal for the '<em><b>Type</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute SDK__TYPE = eINSTANCE.getSDK_Type();

        /**
         * The meta object literal for the '<em><b>Location</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute SDK__LOCATION = eINSTANCE.getSDK_Location();

        /**
         * The meta object literal for the '<em><b>Version</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute SDK__VERSION = eINSTANCE.getSDK_Version();

        /**
         * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute SDK__NAME = eINSTANCE.getSDK_Name();

        /**
         * The meta object literal for the '<em><b>Configuration</b></em>' containment reference feature.
         * 
         * @generated
         */
        public static final EReference SDK__CONFIGURATION = eINSTANCE.getSDK_Configuration();

        /**
         * The meta object literal for the '{@link SDKsImpl <em>SD ks</em>}' class.
         * 
         * @see SDKsImpl
         * @see AdfmfTargetsPackageImpl#getSDKs()
         * @generated
         */
        public static final EClass SD_KS = eINSTANCE.getSDKs();

        /**
         * The meta object literal for the '<em><b>Sdk</b></em>' containment reference list feature.
         * 
         * @generated
         */
        public static final EReference SD_KS__SDK = eINSTANCE.getSDKs_Sdk();

        /**
         * The meta object literal for the '<em><b>Id</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute SD_KS__ID = eINSTANCE.getSDKs_Id();

        /**
         * The meta object literal for the '{@link SDKConfigurationImpl <em>SDK Configuration</em>}' class.
         * 
         * @see SDKConfigurationImpl
         * @see AdfmfTargetsPackageImpl#getSDKConfiguration()
         * @generated
         */
        public static final EClass SDK_CONFIGURATION = eINSTANCE.getSDKConfiguration();

        /**
         * The meta object literal for the '{@link IOSSdkConfigurationImpl <em>SDK Configuration</em>}' class.
         * 
         * @see IOSSdkConfigurationImpl
         * @see AdfmfTargetsPackageImpl#getIOSSdkConfiguration()
         * @generated
         */
        public static final EClass IOS_SDK_CONFIGURATION = eINSTANCE.getIOSSdkConfiguration();

        /**
         * The meta object literal for the '<em><b>Xcodebuild Location</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute IOS_SDK_CONFIGURATION__XCODEBUILD_LOCATION = eINSTANCE.getIOSSdkConfiguration_XcodebuildLocation();

        /**
         * The meta object literal for the '<em><b>Itunes Deploy Path</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute IOS_SDK_CONFIGURATION__ITUNES_DEPLOY_PATH = eINSTANCE.getIOSSdkConfiguration_ItunesDeployPath();

        /**
         * The meta object literal for the '{@link AndroidSdkConfigurationImpl <em>Android SDK Configuration</em>}' class.
         * 
         * @see AndroidSdkConfigurationImpl
         * @see AdfmfTargetsPackageImpl#getAndroidSdkConfiguration()
         * @generated
         */
        public static final EClass ANDROID_SDK_CONFIGURATION = eINSTANCE.getAndroidSdkConfiguration();

        /**
         * The meta object literal for the '<em><b>Key Store Location</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute ANDROID_SDK_CONFIGURATION__KEY_STORE_LOCATION = eINSTANCE.getAndroidSdkConfiguration_KeyStoreLocation();

        /**
         * The meta object literal for the '<em><b>Key Store Password</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute ANDROID_SDK_CONFIGURATION__KEY_STORE_PASSWORD = eINSTANCE.getAndroidSdkConfiguration_KeyStorePassword();

        /**
         * The meta object literal for the '<em><b>Key Alias</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute ANDROID_SDK_CONFIGURATION__KEY_ALIAS = eINSTANCE.getAndroidSdkConfiguration_KeyAlias();

        /**
         * The meta object literal for the '<em><b>Key Alias Password</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute ANDROID_SDK_CONFIGURATION__KEY_ALIAS_PASSWORD = eINSTANCE.getAndroidSdkConfiguration_KeyAliasPassword();

        /**
         * The meta object literal for the '<em><b>Relative Path to Sdk</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute ANDROID_SDK_CONFIGURATION__REL_PATH_TO_SDK = eINSTANCE.getAndroidSdkConfiguration_RelPathToSdk();

        /**
         * The meta object literal for the '{@link MafRuntimeConfiguration <em>Maf Runtime Configuration</em>}' class.
         * 
         * @see MafRuntimeConfiguration
         * @see AdfmfTargetsPackageImpl#getMafRuntimeConfiguration()
         * @generated
         */
        public static final EClass MAF_RUNTIME_CONFIGURATION = eINSTANCE.getMafRuntimeConfiguration();

        /**
         * The meta object literal for the '<em><b>Version</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute MAF_RUNTIME_CONFIGURATION__VERSION = eINSTANCE.getMafRuntimeConfiguration_Version();

        /**
         * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
         *
         * @generated
         */
        public static final EAttribute MAF_RUNTIME_CONFIGURATION__NAME = eINSTANCE.getMafRuntimeConfiguration_Name();

        /**
         * The meta object literal for the '<em><b>Id</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute MAF_RUNTIME_CONFIGURATION__ID = eINSTANCE.getMafRuntimeConfiguration_Id();

        /**
         * The meta object literal for the '<em><b>Is Fragment</b></em>' operation.
         * 
         * @generated
         */
        public static final EOperation MAF_RUNTIME_CONFIGURATION___IS_FRAGMENT = eINSTANCE.getMafRuntimeConfiguration__IsFragment();

        /**
         * The meta object literal for the '{@link TargetDecoratorImpl <em>Target Decorator</em>}' class.
         * 
         * @see TargetDecoratorImpl
         * @see AdfmfTargetsPackageImpl#getTargetDecorator()
         * @generated
         */
        public static final EClass TARGET_DECORATOR = eINSTANCE.getTargetDecorator();

        /**
         * The meta object literal for the '<em><b>Decorated</b></em>' reference feature.
         * 
         * @generated
         */
        public static final EReference TARGET_DECORATOR__DECORATED = eINSTANCE.getTargetDecorator_Decorated();

        /**
         * The meta object literal for the '<em><b>Decoration Id</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute TARGET_DECORATOR__DECORATION_ID = eINSTANCE.getTargetDecorator_DecorationId();

        /**
         * The meta object literal for the '{@link MafRuntimeFragmentConfiguration <em>Maf Runtime Fragment Configuration</em>}' class.
         * 
         * @see MafRuntimeFragmentConfiguration
         * @see AdfmfTargetsPackageImpl#getMafRuntimeFragmentConfiguration()
         * @generated
         */
        public static final EClass MAF_RUNTIME_FRAGMENT_CONFIGURATION = eINSTANCE.getMafRuntimeFragmentConfiguration();

        /**
         * The meta object literal for the '{@link TargetUserStateImpl <em>Target User State</em>}' class.
         * 
         * @see TargetUserStateImpl
         * @see AdfmfTargetsPackageImpl#getTargetUserState()
         * @generated
         */
        public static final EClass TARGET_USER_STATE = eINSTANCE.getTargetUserState();

        /**
         * The meta object literal for the '<em><b>User Enable States</b></em>' containment reference feature.
         * 
         * @generated
         */
        public static final EReference TARGET_USER_STATE__USER_ENABLE_STATES = eINSTANCE.getTargetUserState_UserEnableStates();

        /**
         * The meta object literal for the '{@link EStringToTargetEnabledStateMapImpl <em>EString To Target Enabled State Map</em>}' class.
         * 
         * @see EStringToTargetEnabledStateMapImpl
         * @see AdfmfTargetsPackageImpl#getEStringToTargetEnabledStateMap()
         * @generated
         */
        public static final EClass ESTRING_TO_TARGET_ENABLED_STATE_MAP = eINSTANCE.getEStringToTargetEnabledStateMap();

        /**
         * The meta object literal for the '<em><b>Key</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute ESTRING_TO_TARGET_ENABLED_STATE_MAP__KEY = eINSTANCE.getEStringToTargetEnabledStateMap_Key();

        /**
         * The meta object literal for the '<em><b>Value</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute ESTRING_TO_TARGET_ENABLED_STATE_MAP__VALUE = eINSTANCE.getEStringToTargetEnabledStateMap_Value();

        /**
         * The meta object literal for the '{@link UwpSdkConfigurationImpl <em>Uwp Sdk Configuration</em>}' class.
         * 
         * @see UwpSdkConfigurationImpl
         * @see AdfmfTargetsPackageImpl#getUwpSdkConfiguration()
         * @generated
         */
        public static final EClass UWP_SDK_CONFIGURATION = eINSTANCE.getUwpSdkConfiguration();

        /**
         * The meta object literal for the '<em><b>Win Sdk Location</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute UWP_SDK_CONFIGURATION__WIN_SDK_LOCATION = eINSTANCE.getUwpSdkConfiguration_WinSdkLocation();

        /**
         * The meta object literal for the '<em><b>Debug Certificate Location</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute UWP_SDK_CONFIGURATION__DEBUG_CERTIFICATE_LOCATION = eINSTANCE.getUwpSdkConfiguration_DebugCertificateLocation();

        /**
         * The meta object literal for the '<em><b>Release Ceritficate Location</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute UWP_SDK_CONFIGURATION__RELEASE_CERITFICATE_LOCATION = eINSTANCE.getUwpSdkConfiguration_ReleaseCeritficateLocation();

        /**
         * The meta object literal for the '<em><b>Debug Password</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute UWP_SDK_CONFIGURATION__DEBUG_PASSWORD = eINSTANCE.getUwpSdkConfiguration_DebugPassword();

        /**
         * The meta object literal for the '<em><b>Release Password</b></em>' attribute feature.
         * 
         * @generated
         */
        public static final EAttribute UWP_SDK_CONFIGURATION__RELEASE_PASSWORD = eINSTANCE.getUwpSdkConfiguration_ReleasePassword();

        /**
         * The meta object literal for the '{@link PlatformType <em>Type</em>}' enum.
         * 
         * @see PlatformType
         * @see AdfmfTargetsPackageImpl#getPlatformType()
         * @generated
         */
        public static final EEnum PLATFORM_TYPE = eINSTANCE.getPlatformType();

        /**
         * The meta object literal for the '{@link SDKType <em>Type</em>}' enum.
         *
         * @see SDKType
         * @see AdfmfTargetsPackageImpl#getSDKType()
         * @generated
         */
        public static final EEnum SDK_TYPE = eINSTANCE.getSDKType();
        
        /**
         * The meta object literal for the '{@link TargetEnabledState <em>Enabled State</em>}' enum.
         * 
         * @see TargetEnabledState
         * @see AdfmfTargetsPackageImpl#getTargetEnabledState()
         * @generated
         */
        public static final EEnum TARGET_ENABLED_STATE = eINSTANCE.getTargetEnabledState();

        /**
         * The meta object literal for the '<em>Version</em>' data type.
         *
         * @generated
         */
        public static final EDataType VERSION = eINSTANCE.getVersion();

        /**
         * The meta object literal for the '<em>URI</em>' data type.
         *
         * @generated
         */
        public static final EDataType URI = eINSTANCE.getURI();

    }

}
