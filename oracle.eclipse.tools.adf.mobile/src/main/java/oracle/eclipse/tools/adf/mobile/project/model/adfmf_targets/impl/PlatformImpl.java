package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl;

import java.net.URI;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetUtil;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.osgi.framework.Version;

public class PlatformImpl extends MinimalEObjectImpl.Container implements Platform
{
 /**
  * The default value of the '{@link #getType() <em>Type</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected static final PlatformType TYPE_EDEFAULT = PlatformType.UNKNOWN;

 /**
  * The cached value of the '{@link #getType() <em>Type</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected PlatformType type = TYPE_EDEFAULT;

 /**
  * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected static final Version VERSION_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected Version version = VERSION_EDEFAULT;

 /**
  * The default value of the '{@link #getLocation() <em>Location</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected static final URI LOCATION_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getLocation() <em>Location</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected URI location = LOCATION_EDEFAULT;

 /**
  * The default value of the '{@link #getId() <em>Id</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getId()
  * @generated
  * @ordered
  */
 protected static final String ID_EDEFAULT = null;

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 protected PlatformImpl()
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
  return AdfmfTargetsPackage.Literals.PLATFORM;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public PlatformType getType()
 {
  return type;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setType(PlatformType newType)
 {
  PlatformType oldType = type;
  type = newType == null ? TYPE_EDEFAULT : newType;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 0, oldType, type));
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
   eNotify(new ENotificationImpl(this, Notification.SET, 1, oldVersion, version));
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
  * The id is derived from the type, the version and the owning SDK's name, for example
  * "android-7.1.0-sdk1", so references to a platform stay valid while these do.
  * <!-- end-user-doc -->
  * @generated NOT
  */
 public String getId()
 {
  if (getOwner() == null || getVersion() == null)
   return ID_EDEFAULT;
  return AdfmfTargetUtil.calcId(this, false);
 }

 /**
  * <!-- begin-user-doc -->
  * The id is derived, so a value read from a resource is not kept.
  * <!-- end-user-doc -->
  * @generated NOT
  */
 public void setId(String newId)
 {
  // derived from type, version and owner
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public SDK getOwner()
 {
  if (eContainerFeatureID() != 4) return null;
  return (SDK)eInternalContainer();
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public NotificationChain basicSetOwner(SDK newOwner, NotificationChain msgs)
 {
  msgs = eBasicSetContainer((InternalEObject)newOwner, 4, msgs);
  return msgs;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setOwner(SDK newOwner)
 {
  if (newOwner != eInternalContainer() || (eContainerFeatureID() != 4 && newOwner != null))
  {
   if (EcoreUtil.isAncestor(this, newOwner))
    throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
   NotificationChain msgs = null;
   if (eInternalContainer() != null)
    msgs = eBasicRemoveFromContainer(msgs);
   if (newOwner != null)
    msgs = ((InternalEObject)newOwner).eInverseAdd(this, 0, SDK.class, msgs);
   msgs = basicSetOwner(newOwner, msgs);
   if (msgs != null) msgs.dispatch();
  }
  else if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 4, newOwner, newOwner));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 @Override
 public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
 {
  switch (featureID)
  {
   case 4:
    if (eInternalContainer() != null)
     msgs = eBasicRemoveFromContainer(msgs);
    return basicSetOwner((SDK)otherEnd, msgs);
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
   case 4:
    return basicSetOwner(null, msgs);
  }
  return super.eInverseRemove(otherEnd, featureID, msgs);
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 @Override
 public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs)
 {
  switch (eContainerFeatureID())
  {
   case 4:
    return eInternalContainer().eInverseRemove(this, 0, SDK.class, msgs);
  }
  return super.eBasicRemoveFromContainerFeature(msgs);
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
    return getType();
   case 1:
    return getVersion();
   case 2:
    return getLocation();
   case 3:
    return getId();
   case 4:
    return getOwner();
  }
  return super.eGet(featureID, resolve, coreType);
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 @Override
 public void eSet(int featureID, Object newValue)
 {
  switch (featureID)
  {
   case 0:
    setType((PlatformType)newValue);
    return;
   case 1:
    setVersion((Version)newValue);
    return;
   case 2:
    setLocation((URI)newValue);
    return;
   case 3:
    setId((String)newValue);
    return;
   case 4:
    setOwner((SDK)newValue);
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
    setType(TYPE_EDEFAULT);
    return;
   case 1:
    setVersion(VERSION_EDEFAULT);
    return;
   case 2:
    setLocation(LOCATION_EDEFAULT);
    return;
   case 3:
    setId(ID_EDEFAULT);
    return;
   case 4:
    setOwner((SDK)null);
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
    return type != TYPE_EDEFAULT;
   case 1:
    return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
   case 2:
    return LOCATION_EDEFAULT == null ? location != null : !LOCATION_EDEFAULT.equals(location);
   case 3:
    return ID_EDEFAULT == null ? getId() != null : !ID_EDEFAULT.equals(getId());
   case 4:
    return getOwner() != null;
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
  result.append(", version: ");
  result.append(version);
  result.append(", location: ");
  result.append(location);
  result.append(')');
  return result.toString();
 }

} //PlatformImpl
