/*
 * Builds the objects and data-type values of the targets model for EMF. create maps a model class
 * to a new implementation instance, while createFromString and convertToString turn enum, version
 * and URI values to and from text. init hands back the factory already registered for the package
 * namespace, or a new one when none is registered or the lookup fails. Enum parsing rejects
 * unknown text with an exception, whereas version and URI parsing log the failure and yield null,
 * so malformed persisted values load as unset attributes.
 */
package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl;

import java.net.URI;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.IOSSdkConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeFragmentConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetDecorator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetUserState;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.osgi.framework.Version;

public class AdfmfTargetsFactoryImpl extends EFactoryImpl implements AdfmfTargetsFactory {
  /**
   * Creates the default factory implementation.
   * 
   */
  public static AdfmfTargetsFactory init()
  {
    try {
      // Prefers the factory registered under the package namespace so callers share one instance.
      // Any exception thrown by the lookup, a ClassCastException included, is logged, and a new
      // factory is built instead.
      AdfmfTargetsFactory theAdfmfTargetsFactory =
        (AdfmfTargetsFactory)EPackage.Registry.INSTANCE.getEFactory("oracle.eclipse.tools.adf.mobile/adfmf_targets");
      if (theAdfmfTargetsFactory != null) {
        return theAdfmfTargetsFactory;
      }
    }
    catch (Exception exception) {
      EcorePlugin.INSTANCE.log(exception);
    }
    // Reached both when nothing is registered and after a logged failure; the new instance is not
    // registered here.
    return new AdfmfTargetsFactoryImpl();
  }

  /**
   * Creates an instance of the factory.
   * 
   */
  public AdfmfTargetsFactoryImpl()
  {
    super();
  }

  // switches below dispatch on the package's classifier IDs
  @Override
  public EObject create(EClass eClass)
  {
    // The class's classifier ID picks the constructor. Any ID without a case ends in an
    // IllegalArgumentException that names the class.
    switch (eClass.getClassifierID()) {
      case 0:
        return createTargets();
      case 1:
        return createTarget();
      case 2:
        return createPlatform();
      case 3:
        return createSDK();
      case 4:
        return createSDKs();
      case 6:
        return createIOSSdkConfiguration();
      case 7:
        return createAndroidSdkConfiguration();
      case 8:
        return createMafRuntimeConfiguration();
      case 9:
        return createTargetDecorator();
      case 10:
        return createMafRuntimeFragmentConfiguration();
      case 11:
        return createTargetUserState();
      case 12:
        // The entry implementation must also be an EObject for this cast to hold. Its String to
        // TargetEnabledState pairs match the key and value types of the user enable states map.
        return (EObject)createEStringToTargetEnabledStateMap();
      case 13:
        return createUwpSdkConfiguration();
      default:
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
    }
  }

  @Override
  public Object createFromString(EDataType eDataType, String initialValue)
  {
    // Data-type IDs continue after the class IDs, and each branch parses text into the attribute's
    // Java type. An unknown ID throws, just as in create.
    switch (eDataType.getClassifierID()) {
      case 14:
        return createPlatformTypeFromString(eDataType, initialValue);
      case 15:
        return createSDKTypeFromString(eDataType, initialValue);
      case 16:
        return createTargetEnabledStateFromString(eDataType, initialValue);
      case 17:
        return createVersionFromString(eDataType, initialValue);
      case 18:
        return createURIFromString(eDataType, initialValue);
      default:
        throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
    }
  }

  @Override
  public String convertToString(EDataType eDataType, Object instanceValue)
  {
    // Mirrors createFromString case for case, so text written here is meant to be read back by the
    // same branch. A null value gives null for all five types.
    switch (eDataType.getClassifierID()) {
      case 14:
        return convertPlatformTypeToString(eDataType, instanceValue);
      case 15:
        return convertSDKTypeToString(eDataType, instanceValue);
      case 16:
        return convertTargetEnabledStateToString(eDataType, instanceValue);
      case 17:
        return convertVersionToString(eDataType, instanceValue);
      case 18:
        return convertURIToString(eDataType, instanceValue);
      default:
        throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
    }
  }

  public Targets createTargets()
  {
    TargetsImpl targets = new TargetsImpl();
    return targets;
  }

  public Target createTarget()
  {
    TargetImpl target = new TargetImpl();
    return target;
  }

  public Platform createPlatform()
  {
    PlatformImpl platform = new PlatformImpl();
    return platform;
  }

  public SDK createSDK()
  {
    SDKImpl sdk = new SDKImpl();
    return sdk;
  }

  public SDKs createSDKs()
  {
    SDKsImpl sdKs = new SDKsImpl();
    return sdKs;
  }

  public IOSSdkConfiguration createIOSSdkConfiguration()
  {
    IOSSdkConfigurationImpl iosSdkConfiguration = new IOSSdkConfigurationImpl();
    return iosSdkConfiguration;
  }

  public AndroidSdkConfiguration createAndroidSdkConfiguration()
  {
    AndroidSdkConfigurationImpl androidSdkConfiguration = new AndroidSdkConfigurationImpl();
    return androidSdkConfiguration;
  }

  public MafRuntimeConfiguration createMafRuntimeConfiguration()
  {
    MafRuntimeConfigurationImpl mafRuntimeConfiguration = new MafRuntimeConfigurationImpl();
    return mafRuntimeConfiguration;
  }

  public TargetDecorator createTargetDecorator()
  {
    TargetDecoratorImpl targetDecorator = new TargetDecoratorImpl();
    return targetDecorator;
  }

  public MafRuntimeFragmentConfiguration createMafRuntimeFragmentConfiguration()
  {
    MafRuntimeFragmentConfigurationImpl mafRuntimeFragmentConfiguration = new MafRuntimeFragmentConfigurationImpl();
    return mafRuntimeFragmentConfiguration;
  }

  public TargetUserState createTargetUserState()
  {
    TargetUserStateImpl targetUserState = new TargetUserStateImpl();
    return targetUserState;
  }

  public Map.Entry<String, TargetEnabledState> createEStringToTargetEnabledStateMap()
  {
    EStringToTargetEnabledStateMapImpl eStringToTargetEnabledStateMap = new EStringToTargetEnabledStateMapImpl();
    return eStringToTargetEnabledStateMap;
  }

  public UwpSdkConfiguration createUwpSdkConfiguration()
  {
    UwpSdkConfigurationImpl uwpSdkConfiguration = new UwpSdkConfigurationImpl();
    return uwpSdkConfiguration;
  }

  public PlatformType createPlatformTypeFromString(EDataType eDataType, String initialValue)
  {
    // A null result means the text matched no literal, and the offending text is quoted in the
    // exception.
    PlatformType result = PlatformType.get(initialValue);
    if (result == null) {
      throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" +
                                         eDataType.getName() + "'");
    }
    return result;
  }

  public String convertPlatformTypeToString(EDataType eDataType, Object instanceValue)
  {
    // The text written is the enumerator's toString, which createPlatformTypeFromString must
    // accept for a value to survive a save and reload.
    return instanceValue == null ? null : instanceValue.toString();
  }

  public SDKType createSDKTypeFromString(EDataType eDataType, String initialValue)
  {
    // SDK types follow the same lookup-or-throw rule as platform types.
    SDKType result = SDKType.get(initialValue);
    if (result == null) {
      throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" +
                                         eDataType.getName() + "'");
    }
    return result;
  }

  public String convertSDKTypeToString(EDataType eDataType, Object instanceValue)
  {
    return instanceValue == null ? null : instanceValue.toString();
  }

  public TargetEnabledState createTargetEnabledStateFromString(EDataType eDataType, String initialValue)
  {
    // Enabled states follow the same lookup-or-throw rule, so an unknown stored state aborts
    // parsing instead of turning into null.
    TargetEnabledState result = TargetEnabledState.get(initialValue);
    if (result == null) {
      throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" +
                                         eDataType.getName() + "'");
    }
    return result;
  }

  public String convertTargetEnabledStateToString(EDataType eDataType, Object instanceValue)
  {
    return instanceValue == null ? null : instanceValue.toString();
  }

  public Version createVersionFromString(EDataType eDataType, String initialValue)
  {
    try {
      // Null or empty text yields null before the Version constructor is reached.
      if (initialValue == null || initialValue.isEmpty()) {
        return null;
      }
      // Version accepts major[.minor[.micro[.qualifier]]], so "2.1" parses as 2.1.0. Malformed
      // text such as "1.x" throws IllegalArgumentException, which is logged and turned into null.
      return new Version(initialValue);
    } catch (IllegalArgumentException iae) {
      Activator.log(iae);
      return null;
    }
  }

  public String convertVersionToString(EDataType eDataType, Object instanceValue)
  {
    // Anything that is not a Version, null included, is written as null. Version.toString writes
    // the full form, so "2.1" read in is written back as "2.1.0".
    return instanceValue instanceof Version ? ((Version) instanceValue).toString() : null;
  }

  public URI createURIFromString(EDataType eDataType, String initialValue)
  {
    // Null text gives null. Otherwise URI.create parses the text and wraps any syntax error in
    // IllegalArgumentException, which is logged and turned into null. For example, "file:/sdk dir"
    // fails because of its unescaped space.
    if (initialValue != null) {
      try {
        return URI.create(initialValue);
      } catch (IllegalArgumentException e) {
        Activator.log(e);
        return null;
      }
    }
    return null;
  }

  public String convertURIToString(EDataType eDataType, Object instanceValue)
  {
    // Values that are not URIs, null included, convert to null.
    return instanceValue instanceof URI ? ((URI)instanceValue).toString() : null;
  }

  public AdfmfTargetsPackage getAdfmfTargetsPackage()
  {
    // Returns the package this factory instance is attached to, cast to the targets package type.
    return (AdfmfTargetsPackage)getEPackage();
  }

  @Deprecated
  public static AdfmfTargetsPackage getPackage()
  {
    // Static route to the package singleton, independent of which package this factory instance is
    // attached to.
    return AdfmfTargetsPackage.eINSTANCE;
  }

} // AdfmfTargetsFactoryImpl
