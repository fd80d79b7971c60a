package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetDecorator;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class TargetDecoratorImpl extends TargetImpl implements TargetDecorator
{
 /**
  * The cached value of the '{@link #getDecorated() <em>Decorated</em>}' reference.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getDecorated()
  * @generated
  * @ordered
  */
 protected Target decorated;

 /**
  * The default value of the '{@link #getDecorationId() <em>Decoration Id</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getDecorationId()
  * @generated
  * @ordered
  */
 protected static final String DECORATION_ID_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getDecorationId() <em>Decoration Id</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getDecorationId()
  * @generated
  * @ordered
  */
 protected String decorationId = DECORATION_ID_EDEFAULT;

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 protected TargetDecoratorImpl()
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
  return AdfmfTargetsPackage.Literals.TARGET_DECORATOR;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public Target getDecorated()
 {
  if (decorated != null && decorated.eIsProxy())
  {
   InternalEObject oldDecorated = (InternalEObject)decorated;
   decorated = (Target)eResolveProxy(oldDecorated);
   if (decorated != oldDecorated)
   {
    if (eNotificationRequired())
     eNotify(new ENotificationImpl(this, Notification.RESOLVE, 10, oldDecorated, decorated));
   }
  }
  return decorated;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public Target basicGetDecorated()
 {
  return decorated;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setDecorated(Target newDecorated)
 {
  Target oldDecorated = decorated;
  decorated = newDecorated;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 10, oldDecorated, decorated));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public String getDecorationId()
 {
  return decorationId;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setDecorationId(String newDecorationId)
 {
  String oldDecorationId = decorationId;
  decorationId = newDecorationId;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 11, oldDecorationId, decorationId));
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
   case 10:
    if (resolve) return getDecorated();
    return basicGetDecorated();
   case 11:
    return getDecorationId();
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
   case 10:
    setDecorated((Target)newValue);
    return;
   case 11:
    setDecorationId((String)newValue);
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
   case 10:
    setDecorated((Target)null);
    return;
   case 11:
    setDecorationId(DECORATION_ID_EDEFAULT);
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
   case 10:
    return decorated != null;
   case 11:
    return DECORATION_ID_EDEFAULT == null ? decorationId != null : !DECORATION_ID_EDEFAULT.equals(decorationId);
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
  result.append(" (decorationId: ");
  result.append(decorationId);
  result.append(')');
  return result.toString();
 }

 
 public Platform getPlatform()
 {
  return this.getDecorated() != null ? this.getDecorated().getPlatform() : null;
 }
 
 public void setPlatform(Platform newPlatform)
 {
  if (this.getDecorated() != null)
   this.getDecorated().setPlatform(newPlatform);
 }
 
 public SDK getSdk()
 {
  return this.getDecorated() != null ? this.getDecorated().getSdk() : null;
 }
 
 public void setSdk(SDK newSdk)
 {
  if (this.getDecorated() != null)
   this.getDecorated().setSdk(newSdk);
 }
} //TargetDecoratorImpl
