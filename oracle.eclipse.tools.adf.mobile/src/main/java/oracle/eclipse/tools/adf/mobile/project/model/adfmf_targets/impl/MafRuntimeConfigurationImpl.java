package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl;

import java.lang.reflect.InvocationTargetException;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeFragmentConfiguration;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.osgi.framework.Version;

public class MafRuntimeConfigurationImpl extends MinimalEObjectImpl.Container implements MafRuntimeConfiguration
{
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
  * The default value of the '{@link #getName() <em>Name</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected static final String NAME_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected String name = NAME_EDEFAULT;

 /**
  * The default value of the '{@link #getId() <em>Id</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected static final String ID_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected String id = ID_EDEFAULT;

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 protected MafRuntimeConfigurationImpl()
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
  return AdfmfTargetsPackage.Literals.MAF_RUNTIME_CONFIGURATION;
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
   eNotify(new ENotificationImpl(this, Notification.SET, 0, oldVersion, version));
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
   eNotify(new ENotificationImpl(this, Notification.SET, 1, oldName, name));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public String getId()
 {
  return id;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setId(String newId)
 {
  String oldId = id;
  id = newId;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 2, oldId, id));
 }

 /**
  * <!-- begin-user-doc -->
  * A configuration is a fragment when it is a {@link MafRuntimeFragmentConfiguration}.
  * <!-- end-user-doc -->
  * @generated NOT
  */
 public boolean isFragment()
 {
  return this instanceof MafRuntimeFragmentConfiguration;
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
    return getVersion();
   case 1:
    return getName();
   case 2:
    return getId();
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
    setVersion((Version)newValue);
    return;
   case 1:
    setName((String)newValue);
    return;
   case 2:
    setId((String)newValue);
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
    setVersion(VERSION_EDEFAULT);
    return;
   case 1:
    setName(NAME_EDEFAULT);
    return;
   case 2:
    setId(ID_EDEFAULT);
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
    return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
   case 1:
    return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
   case 2:
    return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
  }
  return super.eIsSet(featureID);
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 @Override
 public Object eInvoke(int operationID, EList<?> arguments) throws InvocationTargetException
 {
  switch (operationID)
  {
   case 0:
    return isFragment();
  }
  return super.eInvoke(operationID, arguments);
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
  result.append(" (version: ");
  result.append(version);
  result.append(", name: ");
  result.append(name);
  result.append(", id: ");
  result.append(id);
  result.append(')');
  return result.toString();
 }

} //MafRuntimeConfigurationImpl
