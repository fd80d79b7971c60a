package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl;

import java.util.Collection;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class SDKsImpl extends MinimalEObjectImpl.Container implements SDKs
{
 /**
  * The cached value of the '{@link #getSdk() <em>Sdk</em>}' containment reference list.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getSdk()
  * @generated
  * @ordered
  */
 protected EList<SDK> sdk;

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
 protected SDKsImpl()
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
  return AdfmfTargetsPackage.Literals.SD_KS;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public EList<SDK> getSdk()
 {
  if (sdk == null)
  {
   sdk = new EObjectContainmentEList<SDK>(SDK.class, this, 0);
  }
  return sdk;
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
   eNotify(new ENotificationImpl(this, Notification.SET, 1, oldId, id));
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
    return ((InternalEList<?>)getSdk()).basicRemove(otherEnd, msgs);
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
    return getSdk();
   case 1:
    return getId();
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
    getSdk().clear();
    getSdk().addAll((Collection<? extends SDK>)newValue);
    return;
   case 1:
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
    getSdk().clear();
    return;
   case 1:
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
    return sdk != null && !sdk.isEmpty();
   case 1:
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
 public String toString()
 {
  if (eIsProxy()) return super.toString();

  StringBuffer result = new StringBuffer(super.toString());
  result.append(" (id: ");
  result.append(id);
  result.append(')');
  return result.toString();
 }

} //SDKsImpl
