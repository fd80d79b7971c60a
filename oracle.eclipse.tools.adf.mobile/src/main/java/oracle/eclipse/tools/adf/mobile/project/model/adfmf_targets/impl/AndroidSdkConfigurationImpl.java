package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl;

import java.net.URI;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class AndroidSdkConfigurationImpl extends SDKConfigurationImpl implements AndroidSdkConfiguration
{
 /**
  * The default value of the '{@link #getKeyStoreLocation() <em>Key Store Location</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getKeyStoreLocation()
  * @generated
  * @ordered
  */
 protected static final URI KEY_STORE_LOCATION_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getKeyStoreLocation() <em>Key Store Location</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getKeyStoreLocation()
  * @generated
  * @ordered
  */
 protected URI keyStoreLocation = KEY_STORE_LOCATION_EDEFAULT;

 /**
  * The default value of the '{@link #getKeyStorePassword() <em>Key Store Password</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getKeyStorePassword()
  * @generated
  * @ordered
  */
 protected static final String KEY_STORE_PASSWORD_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getKeyStorePassword() <em>Key Store Password</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getKeyStorePassword()
  * @generated
  * @ordered
  */
 protected String keyStorePassword = KEY_STORE_PASSWORD_EDEFAULT;

 /**
  * The default value of the '{@link #getKeyAlias() <em>Key Alias</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getKeyAlias()
  * @generated
  * @ordered
  */
 protected static final String KEY_ALIAS_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getKeyAlias() <em>Key Alias</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getKeyAlias()
  * @generated
  * @ordered
  */
 protected String keyAlias = KEY_ALIAS_EDEFAULT;

 /**
  * The default value of the '{@link #getKeyAliasPassword() <em>Key Alias Password</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getKeyAliasPassword()
  * @generated
  * @ordered
  */
 protected static final String KEY_ALIAS_PASSWORD_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getKeyAliasPassword() <em>Key Alias Password</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getKeyAliasPassword()
  * @generated
  * @ordered
  */
 protected String keyAliasPassword = KEY_ALIAS_PASSWORD_EDEFAULT;

 /**
  * The default value of the '{@link #getRelPathToSdk() <em>Rel Path To Sdk</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getRelPathToSdk()
  * @generated
  * @ordered
  */
 protected static final String REL_PATH_TO_SDK_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getRelPathToSdk() <em>Rel Path To Sdk</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getRelPathToSdk()
  * @generated
  * @ordered
  */
 protected String relPathToSdk = REL_PATH_TO_SDK_EDEFAULT;

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 protected AndroidSdkConfigurationImpl()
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
  return AdfmfTargetsPackage.Literals.ANDROID_SDK_CONFIGURATION;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public URI getKeyStoreLocation()
 {
  return keyStoreLocation;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setKeyStoreLocation(URI newKeyStoreLocation)
 {
  URI oldKeyStoreLocation = keyStoreLocation;
  keyStoreLocation = newKeyStoreLocation;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 0, oldKeyStoreLocation, keyStoreLocation));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public String getKeyStorePassword()
 {
  return keyStorePassword;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setKeyStorePassword(String newKeyStorePassword)
 {
  String oldKeyStorePassword = keyStorePassword;
  keyStorePassword = newKeyStorePassword;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 1, oldKeyStorePassword, keyStorePassword));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public String getKeyAlias()
 {
  return keyAlias;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setKeyAlias(String newKeyAlias)
 {
  String oldKeyAlias = keyAlias;
  keyAlias = newKeyAlias;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 2, oldKeyAlias, keyAlias));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public String getKeyAliasPassword()
 {
  return keyAliasPassword;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setKeyAliasPassword(String newKeyAliasPassword)
 {
  String oldKeyAliasPassword = keyAliasPassword;
  keyAliasPassword = newKeyAliasPassword;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 3, oldKeyAliasPassword, keyAliasPassword));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public String getRelPathToSdk()
 {
  return relPathToSdk;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setRelPathToSdk(String newRelPathToSdk)
 {
  String oldRelPathToSdk = relPathToSdk;
  relPathToSdk = newRelPathToSdk;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 4, oldRelPathToSdk, relPathToSdk));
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
    return getKeyStoreLocation();
   case 1:
    return getKeyStorePassword();
   case 2:
    return getKeyAlias();
   case 3:
    return getKeyAliasPassword();
   case 4:
    return getRelPathToSdk();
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
    setKeyStoreLocation((URI) newValue);
    return;
   case 1:
    setKeyStorePassword((String) newValue);
    return;
   case 2:
    setKeyAlias((String) newValue);
    return;
   case 3:
    setKeyAliasPassword((String) newValue);
    return;
   case 4:
    setRelPathToSdk((String) newValue);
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
    setKeyStoreLocation(KEY_STORE_LOCATION_EDEFAULT);
    return;
   case 1:
    setKeyStorePassword(KEY_STORE_PASSWORD_EDEFAULT);
    return;
   case 2:
    setKeyAlias(KEY_ALIAS_EDEFAULT);
    return;
   case 3:
    setKeyAliasPassword(KEY_ALIAS_PASSWORD_EDEFAULT);
    return;
   case 4:
    setRelPathToSdk(REL_PATH_TO_SDK_EDEFAULT);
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
    return KEY_STORE_LOCATION_EDEFAULT == null ? keyStoreLocation != null : !KEY_STORE_LOCATION_EDEFAULT.equals(keyStoreLocation);
   case 1:
    return KEY_STORE_PASSWORD_EDEFAULT == null ? keyStorePassword != null : !KEY_STORE_PASSWORD_EDEFAULT.equals(keyStorePassword);
   case 2:
    return KEY_ALIAS_EDEFAULT == null ? keyAlias != null : !KEY_ALIAS_EDEFAULT.equals(keyAlias);
   case 3:
    return KEY_ALIAS_PASSWORD_EDEFAULT == null ? keyAliasPassword != null : !KEY_ALIAS_PASSWORD_EDEFAULT.equals(keyAliasPassword);
   case 4:
    return REL_PATH_TO_SDK_EDEFAULT == null ? relPathToSdk != null : !REL_PATH_TO_SDK_EDEFAULT.equals(relPathToSdk);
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
  if (eIsProxy())
   return super.toString();

  StringBuffer result = new StringBuffer(super.toString());
  result.append(" (keyStoreLocation: ");
  result.append(keyStoreLocation);
  result.append(", keyStorePassword: ");
  result.append(keyStorePassword);
  result.append(", keyAlias: ");
  result.append(keyAlias);
  result.append(", keyAliasPassword: ");
  result.append(keyAliasPassword);
  result.append(", relPathToSdk: ");
  result.append(relPathToSdk);
  result.append(')');
  return result.toString();
 }

} //AndroidSdkConfigurationImpl
