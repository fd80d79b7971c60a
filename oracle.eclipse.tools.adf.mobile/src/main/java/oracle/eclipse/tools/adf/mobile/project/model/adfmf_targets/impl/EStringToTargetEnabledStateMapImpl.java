package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class EStringToTargetEnabledStateMapImpl extends MinimalEObjectImpl.Container implements BasicEMap.Entry<String,TargetEnabledState>
{
 /**
  * The default value of the '{@link #getTypedKey() <em>Key</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getTypedKey()
  * @generated
  * @ordered
  */
 protected static final String KEY_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getTypedKey() <em>Key</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getTypedKey()
  * @generated
  * @ordered
  */
 protected String key = KEY_EDEFAULT;

 /**
  * The default value of the '{@link #getTypedValue() <em>Value</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getTypedValue()
  * @generated
  * @ordered
  */
 protected static final TargetEnabledState VALUE_EDEFAULT = TargetEnabledState.ENABLED;

 /**
  * The cached value of the '{@link #getTypedValue() <em>Value</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getTypedValue()
  * @generated
  * @ordered
  */
 protected TargetEnabledState value = VALUE_EDEFAULT;

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 protected EStringToTargetEnabledStateMapImpl()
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
  return AdfmfTargetsPackage.Literals.ESTRING_TO_TARGET_ENABLED_STATE_MAP;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public String getTypedKey()
 {
  return key;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setTypedKey(String newKey)
 {
  String oldKey = key;
  key = newKey;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 0, oldKey, key));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public TargetEnabledState getTypedValue()
 {
  return value;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setTypedValue(TargetEnabledState newValue)
 {
  TargetEnabledState oldValue = value;
  value = newValue == null ? VALUE_EDEFAULT : newValue;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 1, oldValue, value));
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
    return getTypedKey();
   case 1:
    return getTypedValue();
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
    setTypedKey((String)newValue);
    return;
   case 1:
    setTypedValue((TargetEnabledState)newValue);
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
    setTypedKey(KEY_EDEFAULT);
    return;
   case 1:
    setTypedValue(VALUE_EDEFAULT);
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
    return KEY_EDEFAULT == null ? key != null : !KEY_EDEFAULT.equals(key);
   case 1:
    return value != VALUE_EDEFAULT;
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
  result.append(" (key: ");
  result.append(key);
  result.append(", value: ");
  result.append(value);
  result.append(')');
  return result.toString();
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 protected int hash = -1;

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public int getHash()
 {
  if (hash == -1)
  {
   Object theKey = getKey();
   hash = theKey == null ? 0 : theKey.hashCode();
  }
  return hash;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setHash(int hash)
 {
  this.hash = hash;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public String getKey()
 {
  return getTypedKey();
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setKey(String key)
 {
  setTypedKey(key);
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public TargetEnabledState getValue()
 {
  return getTypedValue();
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public TargetEnabledState setValue(TargetEnabledState value)
 {
  TargetEnabledState oldValue = getValue();
  setTypedValue(value);
  return oldValue;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 @SuppressWarnings("unchecked")
 public EMap<String, TargetEnabledState> getEMap()
 {
  EObject container = eContainer();
  return container == null ? null : (EMap<String, TargetEnabledState>)container.eGet(eContainmentFeature());
 }

} //EStringToTargetEnabledStateMapImpl
