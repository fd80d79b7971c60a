/*
 * Builds and registers the EMF metamodel for build targets: fourteen classes, three enums and two
 * data types that describe target lists, targets, platforms, SDKs with their configurations,
 * runtime configurations and per-user enabled states. The static init() makes or reuses the single
 * package object. It then runs createPackageContents() to allocate every classifier and feature
 * with its numeric id, and initializePackageContents() to name them and wire supertypes, types and
 * multiplicities. Finally it freezes the package and puts it in the global registry under its
 * namespace URI. Every feature getter reads a fixed position in its class's own feature list, so
 * those positions must match the order of the create calls.
 */
package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl;

import java.net.URI;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.IOSSdkConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeFragmentConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetDecorator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetUserState;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.osgi.framework.Version;

/**
 * Implements the package interface on top of EPackageImpl, which supplies the create and init
 * helpers and the IS_ flag constants used throughout.
 */
public class AdfmfTargetsPackageImpl
  extends EPackageImpl
  implements AdfmfTargetsPackage
{
  /**
   * Each classifier field stays null until createPackageContents() runs. Before that, the
   * classifier getters return null and the feature getters throw a NullPointerException.
   */
  private EClass targetsEClass = null;

  private EClass targetEClass = null;

  private EClass platformEClass = null;

  private EClass sdkEClass = null;

  private EClass sdKsEClass = null;

  private EClass sdkConfigurationEClass = null;

  private EClass iosSdkConfigurationEClass = null;

  private EClass androidSdkConfigurationEClass = null;

  private EClass mafRuntimeConfigurationEClass = null;

  private EClass targetDecoratorEClass = null;

  private EClass mafRuntimeFragmentConfigurationEClass = null;

  private EClass targetUserStateEClass = null;

  /**
   * Backs the entries of TargetUserState.userEnableStates; its instance class is Map.Entry, as set
   * in initializePackageContents().
   */
  private EClass eStringToTargetEnabledStateMapEClass = null;

  private EClass uwpSdkConfigurationEClass = null;

  private EEnum platformTypeEEnum = null;

  private EEnum sdkTypeEEnum = null;

  private EEnum targetEnabledStateEEnum = null;

  /**
   * Data types for plain values that are not model objects: an OSGi Version and a java.net.URI.
   */
  private EDataType versionEDataType = null;

  private EDataType uriEDataType = null;

  /**
   * Private so that instances come only through init(). It passes the namespace URI and the
   * factory singleton to EPackageImpl, and getAdfmfTargetsFactory() later casts that factory back.
   */
  private AdfmfTargetsPackageImpl()
  {
    super("oracle.eclipse.tools.adf.mobile/adfmf_targets", AdfmfTargetsFactory.eINSTANCE);
  }

  /**
   * Set before the contents are built, so a call to init() made while building is under way takes
   * the early return instead of starting a second build.
   */
  private static boolean isInited = false;

  /**
   * Returns the package for this namespace URI and builds it only on the first call.
   */
  public static AdfmfTargetsPackage init()
  {
    // Later calls ask the registry rather than a field, so they return whatever is registered
    // under the URI; after a completed first call, that is the object put there below.
    if (isInited)
      return (AdfmfTargetsPackage) EPackage.Registry.INSTANCE
        .getEPackage("oracle.eclipse.tools.adf.mobile/adfmf_targets");
    // An object already registered under the URI is reused only if it is an instance of this
    // class. Any other entry in that slot, such as a descriptor, is overwritten by the put below
    // with a new instance.
    AdfmfTargetsPackageImpl theAdfmfTargetsPackage = (AdfmfTargetsPackageImpl) (EPackage.Registry.INSTANCE
      .get("oracle.eclipse.tools.adf.mobile/adfmf_targets") instanceof AdfmfTargetsPackageImpl ? EPackage.Registry.INSTANCE
      .get("oracle.eclipse.tools.adf.mobile/adfmf_targets") : new AdfmfTargetsPackageImpl());
    isInited = true;
    // The two phases must run in this order: initialization looks features up through the getters,
    // which index lists that only createPackageContents() fills.
    theAdfmfTargetsPackage.createPackageContents();
    theAdfmfTargetsPackage.initializePackageContents();
    // Freezing marks the metamodel as finished. It comes before registration, so this code adds
    // the package to the registry only after it is fully built.
    theAdfmfTargetsPackage.freeze();
    EPackage.Registry.INSTANCE.put("oracle.eclipse.tools.adf.mobile/adfmf_targets",
      theAdfmfTargetsPackage);
    return theAdfmfTargetsPackage;
  }

  /**
   * Classifier getters simply hand back the fields set by createPackageContents().
   */
  public EClass getTargets()
  {
    return targetsEClass;
  }

  /**
   * Position 0 of the class's own list, matching createEReference(targetsEClass, 0). Moving a
   * create call shifts these positions, and the casts then fail or return the wrong feature.
   */
  public EReference getTargets_Target()
  {
    return (EReference) targetsEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getTargets_Owner()
  {
    return (EAttribute) targetsEClass.getEStructuralFeatures().get(1);
  }

  public EClass getTarget()
  {
    return targetEClass;
  }

  /**
   * Target's ten features sit at positions 0 to 9 in creation order: id, name and stagingDir, then
   * the sdk, platform and mafRuntimeConfiguration references, then enabled, applicationDisabled,
   * enabledState and owner.
   */
  public EAttribute getTarget_Id()
  {
    return (EAttribute) targetEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getTarget_Name()
  {
    return (EAttribute) targetEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getTarget_StagingDir()
  {
    return (EAttribute) targetEClass.getEStructuralFeatures().get(2);
  }

  /**
   * The getters in this group follow creation order, not the order in which they are written.
   * Platform is created fifth, so it reads position 4, while getTarget_Sdk further down reads 3.
   */
  public EReference getTarget_Platform()
  {
    return (EReference) targetEClass.getEStructuralFeatures().get(4);
  }

  public EReference getTarget_MafRuntimeConfiguration()
  {
    return (EReference) targetEClass.getEStructuralFeatures().get(5);
  }

  public EAttribute getTarget_Enabled()
  {
    return (EAttribute) targetEClass.getEStructuralFeatures().get(6);
  }

  public EAttribute getTarget_ApplicationDisabled()
  {
    return (EAttribute) targetEClass.getEStructuralFeatures().get(7);
  }

  public EAttribute getTarget_EnabledState()
  {
    return (EAttribute) targetEClass.getEStructuralFeatures().get(8);
  }

  public EAttribute getTarget_Owner()
  {
    return (EAttribute) targetEClass.getEStructuralFeatures().get(9);
  }

  /**
   * Position 3: sdk is created before platform and mafRuntimeConfiguration, even though its getter
   * is listed last.
   */
  public EReference getTarget_Sdk()
  {
    return (EReference) targetEClass.getEStructuralFeatures().get(3);
  }

  public EClass getPlatform()
  {
    return platformEClass;
  }

  /**
   * Platform's positions are type 0, version 1, location 2, id 3 and the owner reference 4.
   */
  public EAttribute getPlatform_Type()
  {
    return (EAttribute) platformEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getPlatform_Version()
  {
    return (EAttribute) platformEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getPlatform_Location()
  {
    return (EAttribute) platformEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getPlatform_Id()
  {
    return (EAttribute) platformEClass.getEStructuralFeatures().get(3);
  }

  public EReference getPlatform_Owner()
  {
    // The only reference of Platform, made the opposite of SDK.platforms in
    // initializePackageContents().
    return (EReference) platformEClass.getEStructuralFeatures().get(4);
  }

  public EClass getSDK()
  {
    return sdkEClass;
  }

  /**
   * The platforms reference comes first at position 0, followed by the attributes type, location,
   * version and name, then the configuration reference at 5.
   */
  public EReference getSDK_Platforms()
  {
    return (EReference) sdkEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getSDK_Type()
  {
    return (EAttribute) sdkEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getSDK_Location()
  {
    return (EAttribute) sdkEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getSDK_Version()
  {
    return (EAttribute) sdkEClass.getEStructuralFeatures().get(3);
  }

  public EAttribute getSDK_Name()
  {
    return (EAttribute) sdkEClass.getEStructuralFeatures().get(4);
  }

  public EReference getSDK_Configuration()
  {
    return (EReference) sdkEClass.getEStructuralFeatures().get(5);
  }

  public EClass getSDKs()
  {
    return sdKsEClass;
  }

  public EReference getSDKs_Sdk()
  {
    return (EReference) sdKsEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getSDKs_Id()
  {
    return (EAttribute) sdKsEClass.getEStructuralFeatures().get(1);
  }

  /**
   * Declares no features. It is abstract and serves as the shared supertype of the three
   * configuration classes, which is what SDK.configuration refers to.
   */
  public EClass getSDKConfiguration()
  {
    return sdkConfigurationEClass;
  }

  public EClass getIOSSdkConfiguration()
  {
    return iosSdkConfigurationEClass;
  }

  public EAttribute getIOSSdkConfiguration_XcodebuildLocation()
  {
    return (EAttribute) iosSdkConfigurationEClass.getEStructuralFeatures()
      .get(0);
  }

  public EAttribute getIOSSdkConfiguration_ItunesDeployPath()
  {
    return (EAttribute) iosSdkConfigurationEClass.getEStructuralFeatures()
      .get(1);
  }

  public EClass getAndroidSdkConfiguration()
  {
    return androidSdkConfigurationEClass;
  }

  /**
   * The five positions follow the create calls: keyStoreLocation, keyStorePassword, keyAlias,
   * keyAliasPassword, relPathToSdk.
   */
  public EAttribute getAndroidSdkConfiguration_KeyStoreLocation()
  {
    return (EAttribute) androidSdkConfigurationEClass.getEStructuralFeatures()
      .get(0);
  }

  public EAttribute getAndroidSdkConfiguration_KeyStorePassword()
  {
    return (EAttribute) androidSdkConfigurationEClass.getEStructuralFeatures()
      .get(1);
  }

  public EAttribute getAndroidSdkConfiguration_KeyAlias()
  {
    return (EAttribute) androidSdkConfigurationEClass.getEStructuralFeatures()
      .get(2);
  }

  public EAttribute getAndroidSdkConfiguration_KeyAliasPassword()
  {
    return (EAttribute) androidSdkConfigurationEClass.getEStructuralFeatures()
      .get(3);
  }

  public EAttribute getAndroidSdkConfiguration_RelPathToSdk()
  {
    return (EAttribute) androidSdkConfigurationEClass.getEStructuralFeatures()
      .get(4);
  }

  public EClass getMafRuntimeConfiguration()
  {
    return mafRuntimeConfigurationEClass;
  }

  public EAttribute getMafRuntimeConfiguration_Version()
  {
    return (EAttribute) mafRuntimeConfigurationEClass.getEStructuralFeatures()
      .get(0);
  }

  public EAttribute getMafRuntimeConfiguration_Name()
  {
    return (EAttribute) mafRuntimeConfigurationEClass.getEStructuralFeatures()
      .get(1);
  }

  public EAttribute getMafRuntimeConfiguration_Id()
  {
    return (EAttribute) mafRuntimeConfigurationEClass.getEStructuralFeatures()
      .get(2);
  }

  /**
   * Reads the operations list, which is separate from the feature list, so index 0 here does not
   * clash with the version attribute at feature position 0.
   */
  public EOperation getMafRuntimeConfiguration__IsFragment()
  {
    return (EOperation) mafRuntimeConfigurationEClass.getEOperations().get(0);
  }

  public EClass getTargetDecorator()
  {
    return targetDecoratorEClass;
  }

  /**
   * get(0) reads the class's own list, which holds only the two features declared here. Their
   * feature ids are 10 and 11 because the ten features inherited from Target take ids 0 to 9, but
   * their list positions are still 0 and 1.
   */
  public EReference getTargetDecorator_Decorated()
  {
    return (EReference) targetDecoratorEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getTargetDecorator_DecorationId()
  {
    return (EAttribute) targetDecoratorEClass.getEStructuralFeatures().get(1);
  }

  /**
   * Declares nothing of its own; all its features and the isFragment operation come from its
   * supertype MafRuntimeConfiguration.
   */
  public EClass getMafRuntimeFragmentConfiguration()
  {
    return mafRuntimeFragmentConfigurationEClass;
  }

  public EClass getTargetUserState()
  {
    return targetUserStateEClass;
  }

  /**
   * The containment reference whose entries, each a key and value pair, make up a string-keyed map
   * of enabled states.
   */
  public EReference getTargetUserState_UserEnableStates()
  {
    return (EReference) targetUserStateEClass.getEStructuralFeatures().get(0);
  }

  public EClass getEStringToTargetEnabledStateMap()
  {
    return eStringToTargetEnabledStateMapEClass;
  }

  /**
   * Key at position 0 and value at 1; EMF map entries are recognised by features with these names.
   */
  public EAttribute getEStringToTargetEnabledStateMap_Key()
  {
    return (EAttribute) eStringToTargetEnabledStateMapEClass
      .getEStructuralFeatures().get(0);
  }

  public EAttribute getEStringToTargetEnabledStateMap_Value()
  {
    return (EAttribute) eStringToTargetEnabledStateMapEClass
      .getEStructuralFeatures().get(1);
  }

  public EClass getUwpSdkConfiguration()
  {
    return uwpSdkConfigurationEClass;
  }

  /**
   * The UWP configuration's five positions run winSdkLocation, debugCertificateLocation,
   * releaseCeritficateLocation, debugPassword, releasePassword, in the order of the create calls.
   */
  public EAttribute getUwpSdkConfiguration_WinSdkLocation()
  {
    return (EAttribute) uwpSdkConfigurationEClass.getEStructuralFeatures()
      .get(0);
  }

  public EAttribute getUwpSdkConfiguration_DebugCertificateLocation()
  {
    return (EAttribute) uwpSdkConfigurationEClass.getEStructuralFeatures()
      .get(1);
  }

  public EAttribute getUwpSdkConfiguration_ReleaseCeritficateLocation()
  {
    return (EAttribute) uwpSdkConfigurationEClass.getEStructuralFeatures()
      .get(2);
  }

  public EAttribute getUwpSdkConfiguration_DebugPassword()
  {
    return (EAttribute) uwpSdkConfigurationEClass.getEStructuralFeatures()
      .get(3);
  }

  public EAttribute getUwpSdkConfiguration_ReleasePassword()
  {
    return (EAttribute) uwpSdkConfigurationEClass.getEStructuralFeatures()
      .get(4);
  }

  public EEnum getPlatformType()
  {
    return platformTypeEEnum;
  }

  public EEnum getSDKType()
  {
    return sdkTypeEEnum;
  }

  public EEnum getTargetEnabledState()
  {
    return targetEnabledStateEEnum;
  }

  public EDataType getVersion()
  {
    return versionEDataType;
  }

  public EDataType getURI()
  {
    return uriEDataType;
  }

  /**
   * Casts the factory held by the package, which the constructor set to
   * AdfmfTargetsFactory.eINSTANCE.
   */
  public AdfmfTargetsFactory getAdfmfTargetsFactory()
  {
    return (AdfmfTargetsFactory) getEFactoryInstance();
  }

  /**
   * Guards the create phase so that a repeated call leaves the already made objects in place
   * instead of adding duplicate features.
   */
  private boolean isCreated = false;

  public void createPackageContents()
  {
    if (isCreated)
      return;
    isCreated = true;

    // Classifier ids share one sequence across classes, enums and data types: classes take 0 to
    // 13, enums 14 to 16 and data types 17 and 18, in the order they are appended to the package's
    // classifier list.
    targetsEClass = createEClass(0);
    // The second argument is the feature id. Each call also appends the feature to the class's own
    // list, so for a class without a supertype the id and the getter position are the same number.
    createEReference(targetsEClass, 0);
    createEAttribute(targetsEClass, 1);

    targetEClass = createEClass(1);
    createEAttribute(targetEClass, 0);
    createEAttribute(targetEClass, 1);
    createEAttribute(targetEClass, 2);
    // References 3 to 5 sit between attributes 0 to 2 and 6 to 9; the getters above depend on
    // exactly this interleaving.
    createEReference(targetEClass, 3);
    createEReference(targetEClass, 4);
    createEReference(targetEClass, 5);
    createEAttribute(targetEClass, 6);
    createEAttribute(targetEClass, 7);
    createEAttribute(targetEClass, 8);
    createEAttribute(targetEClass, 9);

    platformEClass = createEClass(2);
    createEAttribute(platformEClass, 0);
    createEAttribute(platformEClass, 1);
    createEAttribute(platformEClass, 2);
    createEAttribute(platformEClass, 3);
    createEReference(platformEClass, 4);

    sdkEClass = createEClass(3);
    createEReference(sdkEClass, 0);
    createEAttribute(sdkEClass, 1);
    createEAttribute(sdkEClass, 2);
    createEAttribute(sdkEClass, 3);
    createEAttribute(sdkEClass, 4);
    createEReference(sdkEClass, 5);

    sdKsEClass = createEClass(4);
    createEReference(sdKsEClass, 0);
    createEAttribute(sdKsEClass, 1);

    // No create calls follow, because this class declares no features.
    sdkConfigurationEClass = createEClass(5);

    iosSdkConfigurationEClass = createEClass(6);
    createEAttribute(iosSdkConfigurationEClass, 0);
    createEAttribute(iosSdkConfigurationEClass, 1);

    androidSdkConfigurationEClass = createEClass(7);
    createEAttribute(androidSdkConfigurationEClass, 0);
    createEAttribute(androidSdkConfigurationEClass, 1);
    createEAttribute(androidSdkConfigurationEClass, 2);
    createEAttribute(androidSdkConfigurationEClass, 3);
    createEAttribute(androidSdkConfigurationEClass, 4);

    mafRuntimeConfigurationEClass = createEClass(8);
    createEAttribute(mafRuntimeConfigurationEClass, 0);
    createEAttribute(mafRuntimeConfigurationEClass, 1);
    createEAttribute(mafRuntimeConfigurationEClass, 2);
    // Operations are numbered separately from features, so this first operation also takes 0.
    createEOperation(mafRuntimeConfigurationEClass, 0);

    // feature ids continue after the features inherited from Target
    targetDecoratorEClass = createEClass(9);
    // Local list position 0, read by getTargetDecorator_Decorated().
    createEReference(targetDecoratorEClass, 10);
    createEAttribute(targetDecoratorEClass, 11);

    // Has no create calls; everything comes from its supertype.
    mafRuntimeFragmentConfigurationEClass = createEClass(10);

    targetUserStateEClass = createEClass(11);
    createEReference(targetUserStateEClass, 0);

    eStringToTargetEnabledStateMapEClass = createEClass(12);
    createEAttribute(eStringToTargetEnabledStateMapEClass, 0);
    createEAttribute(eStringToTargetEnabledStateMapEClass, 1);

    uwpSdkConfigurationEClass = createEClass(13);
    createEAttribute(uwpSdkConfigurationEClass, 0);
    createEAttribute(uwpSdkConfigurationEClass, 1);
    createEAttribute(uwpSdkConfigurationEClass, 2);
    createEAttribute(uwpSdkConfigurationEClass, 3);
    createEAttribute(uwpSdkConfigurationEClass, 4);

    // Enums and data types continue the classifier numbering after the last class, 13.
    platformTypeEEnum = createEEnum(14);
    sdkTypeEEnum = createEEnum(15);
    targetEnabledStateEEnum = createEEnum(16);

    versionEDataType = createEDataType(17);
    uriEDataType = createEDataType(18);
  }

  /**
   * Guards the initialization phase, in the same way isCreated guards creation.
   */
  private boolean isInitialized = false;

  public void initializePackageContents()
  {
    if (isInitialized)
      return;
    isInitialized = true;

    // The namespace URI repeats the constructor argument and the registry key in init(); all three
    // must stay equal, or lookups by URI will not find this package.
    setName("adfmf_targets");
    setNsPrefix("adfmf_targets");
    setNsURI("oracle.eclipse.tools.adf.mobile/adfmf_targets");

    // Three configuration classes extend the abstract SDKConfiguration, so any of them can fill
    // SDK.configuration. TargetDecorator extends Target, which is why its feature ids start at 10.
    iosSdkConfigurationEClass.getESuperTypes().add(getSDKConfiguration());
    androidSdkConfigurationEClass.getESuperTypes().add(getSDKConfiguration());
    targetDecoratorEClass.getESuperTypes().add(getTarget());
    mafRuntimeFragmentConfigurationEClass.getESuperTypes()
      .add(getMafRuntimeConfiguration());
    uwpSdkConfigurationEClass.getESuperTypes().add(getSDKConfiguration());

    // Targets is a concrete class with a generated Java interface, so the factory can create it.
    initEClass(targetsEClass, Targets.class, "Targets", !IS_ABSTRACT,
      !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // A lower bound of 0 and an upper bound of -1 mean an unbounded list. Being composite, a
    // Target added here is contained by this list, and IS_UNIQUE prevents the same target from
    // appearing twice.
    initEReference(getTargets_Target(), this.getTarget(), null, "target", null,
      0, -1, Targets.class, !IS_TRANSIENT, !IS_VOLATILE,
      IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
      !IS_DERIVED, IS_ORDERED);
    // Transient, so owner is not written when the resource is saved and has no saved value after
    // loading.
    initEAttribute(getTargets_Owner(), ecorePackage.getEString(), "owner", null,
      0, 1, Targets.class, IS_TRANSIENT, !IS_VOLATILE,
      IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
      IS_ORDERED);

    initEClass(targetEClass, Target.class, "Target", !IS_ABSTRACT, !IS_INTERFACE,
      IS_GENERATED_INSTANCE_CLASS);
    // IS_ID makes id the identifying attribute of Target, which EMF uses for lookups by ID within
    // a resource.
    initEAttribute(getTarget_Id(), ecorePackage.getEString(), "id", null, 0, 1,
      Target.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getTarget_Name(), ecorePackage.getEString(), "name", null, 0,
      1, Target.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getTarget_StagingDir(), ecorePackage.getEString(), "stagingDir",
      null, 0, 1, Target.class, !IS_TRANSIENT, !IS_VOLATILE,
      IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
      IS_ORDERED);
    // Non-composite with proxy resolution: a target only points at an SDK held elsewhere, possibly
    // in another resource, and a proxy is resolved when the reference is read.
    initEReference(getTarget_Sdk(), this.getSDK(), null, "sdk", null, 0, 1,
      Target.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
      IS_ORDERED);
    initEReference(getTarget_Platform(), this.getPlatform(), null, "platform",
      null, 0, 1, Target.class, !IS_TRANSIENT, !IS_VOLATILE,
      IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
      IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    // Composite: unlike sdk and platform, the runtime configuration is owned by its target, and it
    // is saved and deleted along with it.
    initEReference(getTarget_MafRuntimeConfiguration(),
      this.getMafRuntimeConfiguration(), null, "mafRuntimeConfiguration", null,
      0, 1, Target.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
      IS_ORDERED);
    // Derived, volatile, transient and not changeable: no value is stored or saved, the
    // implementation class computes it on each read, and it cannot be set through the reflective
    // API. "true" is its declared default.
    initEAttribute(getTarget_Enabled(), ecorePackage.getEBoolean(), "enabled",
      "true", 0, 1, Target.class, IS_TRANSIENT, IS_VOLATILE,
      !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
    initEAttribute(getTarget_ApplicationDisabled(), ecorePackage.getEBoolean(),
      "applicationDisabled", null, 0, 1, Target.class, !IS_TRANSIENT,
      !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
      !IS_DERIVED, IS_ORDERED);
    // Transient and volatile but changeable, so the value is neither held in a field nor saved,
    // yet it may be set; storing it is left to the implementation class.
    initEAttribute(getTarget_EnabledState(), this.getTargetEnabledState(),
      "enabledState", "", 0, 1, Target.class, IS_TRANSIENT, IS_VOLATILE,
      IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    // Unlike Targets.owner, this owner is derived, volatile and read-only, so it is computed on
    // access rather than stored.
    initEAttribute(getTarget_Owner(), ecorePackage.getEString(), "owner", null, 0,
      1, Target.class, IS_TRANSIENT, IS_VOLATILE, !IS_CHANGEABLE,
      !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

    initEClass(platformEClass, Platform.class, "Platform", !IS_ABSTRACT,
      !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getPlatform_Type(), this.getPlatformType(), "type", null, 0,
      1, Platform.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    // Version and location use the package's own data types rather than strings, so their values
    // are Version and URI objects.
    initEAttribute(getPlatform_Version(), this.getVersion(), "version", null, 0,
      1, Platform.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getPlatform_Location(), this.getURI(), "location", null, 0, 1,
      Platform.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    // Volatile and derived, yet changeable and marked as the ID, so a platform's identity is
    // computed by the implementation class rather than kept in a field.
    initEAttribute(getPlatform_Id(), ecorePackage.getEString(), "id", null, 0, 1,
      Platform.class, !IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE,
      !IS_UNSETTABLE, IS_ID, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
    // Opposite of SDK.platforms: adding a platform to an SDK's platforms sets this owner, and
    // setting owner adds the platform there. Because platforms is composite, this is the container
    // reference.
    initEReference(getPlatform_Owner(), this.getSDK(), this.getSDK_Platforms(),
      "owner", null, 0, 1, Platform.class, !IS_TRANSIENT, !IS_VOLATILE,
      IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
      IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(sdkEClass, SDK.class, "SDK", !IS_ABSTRACT, !IS_INTERFACE,
      IS_GENERATED_INSTANCE_CLASS);
    // An unbounded, ordered containment list paired with Platform.owner; each end must name the
    // other, as this call and the owner call do.
    initEReference(getSDK_Platforms(), this.getPlatform(), this.getPlatform_Owner(),
      "platforms", null, 0, -1, SDK.class, !IS_TRANSIENT, !IS_VOLATILE,
      IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
      IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getSDK_Type(), this.getSDKType(), "type", null, 0, 1, SDK.class,
      !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
      IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getSDK_Location(), this.getURI(), "location", null, 0, 1,
      SDK.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
      !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getSDK_Version(), this.getVersion(), "version", null, 0, 1,
      SDK.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
      !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    // For SDK, the name rather than a separate id is the ID attribute.
    initEAttribute(getSDK_Name(), ecorePackage.getEString(), "name", null, 0, 1,
      SDK.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
      IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    // Typed with the abstract SDKConfiguration, so the contained object must be an instance of one
    // of its concrete subclasses.
    initEReference(getSDK_Configuration(), this.getSDKConfiguration(), null,
      "configuration", null, 0, 1, SDK.class, !IS_TRANSIENT, !IS_VOLATILE,
      IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
      IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(sdKsEClass, SDKs.class, "SDKs", !IS_ABSTRACT, !IS_INTERFACE,
      IS_GENERATED_INSTANCE_CLASS);
    // The SDKs container owns its SDK objects through this unbounded list, and the id attribute
    // below identifies the container itself.
    initEReference(getSDKs_Sdk(), this.getSDK(), null, "sdk", null, 0, -1,
      SDKs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
      !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getSDKs_Id(), ecorePackage.getEString(), "id", null, 0, 1,
      SDKs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
      IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    // IS_ABSTRACT means the factory cannot create plain SDKConfiguration objects.
    initEClass(sdkConfigurationEClass, SDKConfiguration.class,
      "SDKConfiguration", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(iosSdkConfigurationEClass, IOSSdkConfiguration.class,
      "IOSSdkConfiguration", !IS_ABSTRACT, !IS_INTERFACE,
      IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getIOSSdkConfiguration_XcodebuildLocation(), this.getURI(),
      "xcodebuildLocation", null, 0, 1, IOSSdkConfiguration.class, !IS_TRANSIENT,
      !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
      IS_ORDERED);
    initEAttribute(getIOSSdkConfiguration_ItunesDeployPath(),
      ecorePackage.getEString(), "itunesDeployPath", null, 0, 1,
      IOSSdkConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(androidSdkConfigurationEClass, AndroidSdkConfiguration.class,
      "AndroidSdkConfiguration", !IS_ABSTRACT, !IS_INTERFACE,
      IS_GENERATED_INSTANCE_CLASS);
    // Locations are typed as URI, while the alias, passwords and relPathToSdk are plain strings.
    initEAttribute(getAndroidSdkConfiguration_KeyStoreLocation(), this.getURI(),
      "keyStoreLocation", null, 0, 1, AndroidSdkConfiguration.class, !IS_TRANSIENT,
      !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
      !IS_DERIVED, IS_ORDERED);
    initEAttribute(getAndroidSdkConfiguration_KeyStorePassword(),
      ecorePackage.getEString(), "keyStorePassword", null, 0, 1,
      AndroidSdkConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getAndroidSdkConfiguration_KeyAlias(),
      ecorePackage.getEString(), "keyAlias", null, 0, 1,
      AndroidSdkConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getAndroidSdkConfiguration_KeyAliasPassword(),
      ecorePackage.getEString(), "keyAliasPassword", null, 0, 1,
      AndroidSdkConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getAndroidSdkConfiguration_RelPathToSdk(),
      ecorePackage.getEString(), "relPathToSdk", null, 0, 1,
      AndroidSdkConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(mafRuntimeConfigurationEClass, MafRuntimeConfiguration.class,
      "MafRuntimeConfiguration", !IS_ABSTRACT, !IS_INTERFACE,
      IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getMafRuntimeConfiguration_Version(), this.getVersion(),
      "version", null, 0, 1, MafRuntimeConfiguration.class, !IS_TRANSIENT,
      !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
      IS_ORDERED);
    initEAttribute(getMafRuntimeConfiguration_Name(), ecorePackage.getEString(),
      "name", null, 0, 1, MafRuntimeConfiguration.class, !IS_TRANSIENT,
      !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
      IS_ORDERED);
    initEAttribute(getMafRuntimeConfiguration_Id(), ecorePackage.getEString(), "id",
      null, 0, 1, MafRuntimeConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE,
      IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    // Declares only the signature, a boolean result with bounds 0 to 1; the behaviour is supplied
    // by the implementation classes.
    initEOperation(getMafRuntimeConfiguration__IsFragment(),
      ecorePackage.getEBoolean(), "isFragment", 0, 1, IS_UNIQUE, IS_ORDERED);

    initEClass(targetDecoratorEClass, TargetDecorator.class, "TargetDecorator",
      !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // A non-containing, proxy-resolving link to another Target. Because TargetDecorator is itself
    // a Target, a decorator can point at a plain target or at another decorator.
    initEReference(getTargetDecorator_Decorated(), this.getTarget(), null,
      "decorated", null, 0, 1, TargetDecorator.class, !IS_TRANSIENT, !IS_VOLATILE,
      IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
      !IS_DERIVED, IS_ORDERED);
    initEAttribute(getTargetDecorator_DecorationId(), ecorePackage.getEString(),
      "decorationId", null, 0, 1, TargetDecorator.class, !IS_TRANSIENT,
      !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
      IS_ORDERED);

    initEClass(mafRuntimeFragmentConfigurationEClass,
      MafRuntimeFragmentConfiguration.class, "MafRuntimeFragmentConfiguration",
      !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(targetUserStateEClass, TargetUserState.class, "TargetUserState",
      !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // Composite and unbounded, typed with the map-entry class below, so the entries are owned and
    // saved by the TargetUserState.
    initEReference(getTargetUserState_UserEnableStates(),
      this.getEStringToTargetEnabledStateMap(), null, "userEnableStates", null, 0,
      -1, TargetUserState.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
      IS_ORDERED);

    // Using Map.Entry as the instance class, without a generated interface, is EMF's map-entry
    // pattern: a containment list of this class, with features named key and value, is presented
    // as an EMap from String to TargetEnabledState.
    initEClass(eStringToTargetEnabledStateMapEClass, Map.Entry.class,
      "EStringToTargetEnabledStateMap", !IS_ABSTRACT, !IS_INTERFACE,
      !IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getEStringToTargetEnabledStateMap_Key(),
      ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT,
      !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
      IS_ORDERED);
    // The value is typed with the TargetEnabledState enum, so each entry maps a string key to one
    // of its three literals.
    initEAttribute(getEStringToTargetEnabledStateMap_Value(),
      this.getTargetEnabledState(), "value", null, 0, 1, Map.Entry.class,
      !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
      IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(uwpSdkConfigurationEClass, UwpSdkConfiguration.class,
      "UwpSdkConfiguration", !IS_ABSTRACT, !IS_INTERFACE,
      IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getUwpSdkConfiguration_WinSdkLocation(), this.getURI(),
      "winSdkLocation", null, 0, 1, UwpSdkConfiguration.class, !IS_TRANSIENT,
      !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
      IS_ORDERED);
    initEAttribute(getUwpSdkConfiguration_DebugCertificateLocation(),
      this.getURI(), "debugCertificateLocation", null, 0, 1,
      UwpSdkConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getUwpSdkConfiguration_ReleaseCeritficateLocation(),
      this.getURI(), "releaseCeritficateLocation", null, 0, 1,
      UwpSdkConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getUwpSdkConfiguration_DebugPassword(),
      ecorePackage.getEString(), "debugPassword", null, 0, 1,
      UwpSdkConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getUwpSdkConfiguration_ReleasePassword(),
      ecorePackage.getEString(), "releasePassword", null, 0, 1,
      UwpSdkConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
      !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    // Literals are added in the order of these calls, which is the order getELiterals() returns
    // them in.
    initEEnum(platformTypeEEnum, PlatformType.class, "PlatformType");
    addEEnumLiteral(platformTypeEEnum, PlatformType.UNKNOWN);
    addEEnumLiteral(platformTypeEEnum, PlatformType.IOS_SIMULATOR);
    addEEnumLiteral(platformTypeEEnum, PlatformType.ANDROID);
    addEEnumLiteral(platformTypeEEnum, PlatformType.UWP);

    initEEnum(sdkTypeEEnum, SDKType.class, "SDKType");
    addEEnumLiteral(sdkTypeEEnum, SDKType.UNKNOWN);
    addEEnumLiteral(sdkTypeEEnum, SDKType.GOOGLE_ADT);
    addEEnumLiteral(sdkTypeEEnum, SDKType.APPLE_XCODE);
    addEEnumLiteral(sdkTypeEEnum, SDKType.MS_BUILD);

    // These three literals are the possible values of Target.enabledState and of the
    // userEnableStates map entries.
    initEEnum(targetEnabledStateEEnum, TargetEnabledState.class, "TargetEnabledState");
    addEEnumLiteral(targetEnabledStateEEnum, TargetEnabledState.ENABLED);
    addEEnumLiteral(targetEnabledStateEEnum, TargetEnabledState.APPLICATION_DISABLED);
    addEEnumLiteral(targetEnabledStateEEnum, TargetEnabledState.USER_DISABLED);

    // Serializable data types can be written as text; the conversion to and from strings is done
    // through the package's factory.
    initEDataType(versionEDataType, Version.class, "Version", IS_SERIALIZABLE,
      !IS_GENERATED_INSTANCE_CLASS);
    initEDataType(uriEDataType, URI.class, "URI", IS_SERIALIZABLE,
      !IS_GENERATED_INSTANCE_CLASS);

    // Creates a resource named by the namespace URI and places the package in it, so the metamodel
    // has a resource of its own to be resolved against.
    createResource("oracle.eclipse.tools.adf.mobile/adfmf_targets");
  }

}
