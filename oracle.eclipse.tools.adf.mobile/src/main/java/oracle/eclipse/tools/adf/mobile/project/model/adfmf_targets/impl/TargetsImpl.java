package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl;

import java.util.Collection;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class TargetsImpl extends MinimalEObjectImpl.Container implements Targets
{
 /**
  * The cached value of the '{@link #getTarget() <em>Target</em>}' containment reference list.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getTarget()
  * @generated
  * @ordered
  */
 protected EList<Target> target;

 /**
  * The default value of the '{@link #getOwner() <em>Owner</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected static final String OWNER_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getOwner() <em>Owner</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected String owner = OWNER_EDEFAULT;

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 protected TargetsImpl()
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
  return AdfmfTargetsPackage.Literals.TARGETS;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public EList<Target> getTarget()
 {
  if (target == null)
  {
   target = new EObjectContainmentEList<Target>(Target.class, this, 0);
  }
  return target;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public String getOwner()
 {
  return owner;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setOwner(String newOwner)
 {
  String oldOwner = owner;
  owner = newOwner;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 1, oldOwner, owner));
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
    return ((InternalEList<?>)getTarget()).basicRemove(otherEnd, msgs);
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
    return getTarget();
   case 1:
    return getOwner();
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
    getTarget().clear();
    getTarget().addAll((Collection<? extends Target>)newValue);
    return;
   case 1:
    setOwner((String)newValue);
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
    getTarget().clear();
    return;
   case 1:
    setOwner(OWNER_EDEFAULT);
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
    return target != null && !target.isEmpty();
   case 1:
    return OWNER_EDEFAULT == null ? owner != null : !OWNER_EDEFAULT.equals(owner);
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
  result.append(" (owner: ");
  result.append(owner);
  result.append(')');
  return result.toString();
 }

} //TargetsImpl
