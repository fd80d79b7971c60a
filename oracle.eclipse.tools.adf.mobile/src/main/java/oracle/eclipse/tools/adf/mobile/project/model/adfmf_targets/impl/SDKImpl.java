package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl;

import java.net.URI;
import java.util.Collection;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;
import org.osgi.framework.Version;

public class SDKImpl extends MinimalEObjectImpl.Container implements SDK
{
 /**
  * The cached value of the '{@link #getPlatforms() <em>Platforms</em>}' containment reference list.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getPlatforms()
  * @generated
  * @ordered
  */
 private EList<Platform> platforms;

 /**
  * The default value of the '{@link #getType() <em>Type</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getType()
  * @generated
  * @ordered
  */
 protected static final SDKType TYPE_EDEFAULT = SDKType.UNKNOWN;

 /**
  * The cached value of the '{@link #getType() <em>Type</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getType()
  * @generated
  * @ordered
  */
 protected SDKType type = TYPE_EDEFAULT;

 /**
  * The default value of the '{@link #getLocation() <em>Location</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getLocation()
  * @generated
  * @ordered
  */
 protected static final URI LOCATION_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getLocation() <em>Location</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getLocation()
  * @generated
  * @ordered
  */
 protected URI location = LOCATION_EDEFAULT;

 /**
  * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getVersion()
  * @generated
  * @ordered
  */
 protected static final Version VERSION_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getVersion()
  * @generated
  * @ordered
  */
 protected Version version = VERSION_EDEFAULT;

 /**
  * The default value of the '{@link #getName() <em>Name</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getName()
  * @generated
  * @ordered
  */
 protected static final String NAME_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getName()
  * @generated
  * @ordered
  */
 protected String name = NAME_EDEFAULT;

 /**
  * The cached value of the '{@link #getConfiguration() <em>Configuration</em>}' containment reference.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getConfiguration()
  * @generated
  * @ordered
  */
 protected SDKConfiguration configuration;

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 protected SDKImpl()
 {
  super();
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 @Override
 protected EClass eStaticClass()
 {
  return AdfmfTargetsPackage.Literals.SDK;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public EList<Platform> getPlatforms()
 {
  if (platforms == null)
  {
   platforms = new EObjectContainmentWithInverseEList<Platform>(Platform.class, this, 0, 4);
  }
  return platforms;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public SDKType getType()
 {
  return type;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setType(SDKType newType)
 {
  SDKType oldType = type;
  type = newType == null ? TYPE_EDEFAULT : newType;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 1, oldType, type));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public URI getLocation()
 {
  return location;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setLocation(URI newLocation)
 {
  URI oldLocation = location;
  location = newLocation;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 2, oldLocation, location));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public Version getVersion()
 {
  return version;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setVersion(Version newVersion)
 {
  Version oldVersion = version;
  version = newVersion;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 3, oldVersion, version));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public String getName()
 {
  return name;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setName(String newName)
 {
  String oldName = name;
  name = newName;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 4, oldName, name));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public SDKConfiguration getConfiguration()
 {
  return configuration;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public NotificationChain basicSetConfiguration(SDKConfiguration newConfiguration, NotificationChain msgs)
 {
  SDKConfiguration oldConfiguration = configuration;
  configuration = newConfiguration;
  if (eNotificationRequired())
  {
   ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldConfiguration, newConfiguration);
   if (msgs == null)
    msgs = notification;
   else
    msgs.add(notification);
  }
  return msgs;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setConfiguration(SDKConfiguration newConfiguration)
 {
  if (newConfiguration != configuration)
  {
   NotificationChain msgs = null;
   if (configuration != null)
    msgs = ((InternalEObject)configuration).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
   if (newConfiguration != null)
    msgs = ((InternalEObject)newConfiguration).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
   msgs = basicSetConfiguration(newConfiguration, msgs);
   if (msgs != null) msgs.dispatch();
  }
  else if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 5, newConfiguration, newConfiguration));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 @SuppressWarnings("unchecked")
 @Override
 public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
 {
  switch (featureID)
  {
   case 0:
    return ((InternalEList<InternalEObject>)(InternalEList<?>)getPlatforms()).basicAdd(otherEnd, msgs);
  }
  return super.eInverseAdd(otherEnd, featureID, msgs);
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 @Override
 public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
 {
  switch (featureID)
  {
   case 0:
    return ((InternalEList<?>)getPlatforms()).basicRemove(otherEnd, msgs);
   case 5:
    return basicSetConfiguration(null, msgs);
  }
  return super.eInverseRemove(otherEnd, featureID, msgs);
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 @Override
 public Object eGet(int featureID, boolean resolve, boolean coreType)
 {
  switch (featureID)
  {
   case 0:
    return getPlatforms();
   case 1:
    return getType();
   case 2:
    return getLocation();
   case 3:
    return getVersion();
   case 4:
    return getName();
   case 5:
    return getConfiguration();
  }
  return super.eGet(featureID, resolve, coreType);
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 @SuppressWarnings("unchecked")
 @Override
 public void eSet(int featureID, Object newValue)
 {
  switch (featureID)
  {
   case 0:
    getPlatforms().clear();
    getPlatforms().addAll((Collection<? extends Platform>)newValue);
    return;
   case 1:
    setType((SDKType)newValue);
    return;
   case 2:
    setLocation((URI)newValue);
    return;
   case 3:
    setVersion((Version)newValue);
    return;
   case 4:
    setName((String)newValue);
    return;
   case 5:
    setConfiguration((SDKConfiguration)newValue);
    return;
  }
  super.eSet(featureID, newValue);
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 @Override
 public void eUnset(int featureID)
 {
  switch (featureID)
  {
   case 0:
    getPlatforms().clear();
    return;
   case 1:
    setType(TYPE_EDEFAULT);
    return;
   case 2:
    setLocation(LOCATION_EDEFAULT);
    return;
   case 3:
    setVersion(VERSION_EDEFAULT);
    return;
   case 4:
    setName(NAME_EDEFAULT);
    return;
   case 5:
    setConfiguration((SDKConfiguration)null);
    return;
  }
  super.eUnset(featureID);
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 @Override
 public boolean eIsSet(int featureID)
 {
  switch (featureID)
  {
   case 0:
    return platforms != null && !platforms.isEmpty();
   case 1:
    return type != TYPE_EDEFAULT;
   case 2:
    return LOCATION_EDEFAULT == null ? location != null : !LOCATION_EDEFAULT.equals(location);
   case 3:
    return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
   case 4:
    return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
   case 5:
    return configuration != null;
  }
  return super.eIsSet(featureID);
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 @Override
 public String toString()
 {
  if (eIsProxy()) return super.toString();

  StringBuffer result = new StringBuffer(super.toString());
  result.append(" (type: ");
  result.append(type);
  result.append(", location: ");
  result.append(location);
  result.append(", version: ");
  result.append(version);
  result.append(", name: ");
  result.append(name);
  result.append(')');
  return result.toString();
 }

} //SDKImpl
