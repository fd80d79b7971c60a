package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl;

import java.net.URI;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.IOSSdkConfiguration;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class IOSSdkConfigurationImpl extends SDKConfigurationImpl implements IOSSdkConfiguration
{
 /**
  * The default value of the '{@link #getXcodebuildLocation() <em>Xcodebuild Location</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected static final URI XCODEBUILD_LOCATION_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getXcodebuildLocation() <em>Xcodebuild Location</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected URI xcodebuildLocation = XCODEBUILD_LOCATION_EDEFAULT;

 /**
  * The default value of the '{@link #getItunesDeployPath() <em>Itunes Deploy Path</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected static final String ITUNES_DEPLOY_PATH_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getItunesDeployPath() <em>Itunes Deploy Path</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected String itunesDeployPath = ITUNES_DEPLOY_PATH_EDEFAULT;

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 protected IOSSdkConfigurationImpl()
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
  return AdfmfTargetsPackage.Literals.IOS_SDK_CONFIGURATION;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public URI getXcodebuildLocation()
 {
  return xcodebuildLocation;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setXcodebuildLocation(URI newXcodebuildLocation)
 {
  URI oldXcodebuildLocation = xcodebuildLocation;
  xcodebuildLocation = newXcodebuildLocation;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 0, oldXcodebuildLocation, xcodebuildLocation));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public String getItunesDeployPath()
 {
  return itunesDeployPath;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setItunesDeployPath(String newItunesDeployPath)
 {
  String oldItunesDeployPath = itunesDeployPath;
  itunesDeployPath = newItunesDeployPath;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 1, oldItunesDeployPath, itunesDeployPath));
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
    return getXcodebuildLocation();
   case 1:
    return getItunesDeployPath();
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
    setXcodebuildLocation((URI)newValue);
    return;
   case 1:
    setItunesDeployPath((String)newValue);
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
    setXcodebuildLocation(XCODEBUILD_LOCATION_EDEFAULT);
    return;
   case 1:
    setItunesDeployPath(ITUNES_DEPLOY_PATH_EDEFAULT);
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
    return XCODEBUILD_LOCATION_EDEFAULT == null ? xcodebuildLocation != null : !XCODEBUILD_LOCATION_EDEFAULT.equals(xcodebuildLocation);
   case 1:
    return ITUNES_DEPLOY_PATH_EDEFAULT == null ? itunesDeployPath != null : !ITUNES_DEPLOY_PATH_EDEFAULT.equals(itunesDeployPath);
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
  result.append(" (xcodebuildLocation: ");
  result.append(xcodebuildLocation);
  result.append(", itunesDeployPath: ");
  result.append(itunesDeployPath);
  result.append(')');
  return result.toString();
 }

} //IOSSdkConfigurationImpl
