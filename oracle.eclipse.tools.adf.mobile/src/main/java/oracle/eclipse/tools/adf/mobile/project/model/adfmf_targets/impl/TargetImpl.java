package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class TargetImpl extends MinimalEObjectImpl.Container implements Target
{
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
  * The default value of the '{@link #getStagingDir() <em>Staging Dir</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected static final String STAGING_DIR_EDEFAULT = null;

 /**
  * The cached value of the '{@link #getStagingDir() <em>Staging Dir</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected String stagingDir = STAGING_DIR_EDEFAULT;

 /**
  * The cached value of the '{@link #getSdk() <em>Sdk</em>}' reference.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getSdk()
  * @generated
  * @ordered
  */
 protected SDK sdk;

 /**
  * The cached value of the '{@link #getPlatform() <em>Platform</em>}' reference.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getPlatform()
  * @generated
  * @ordered
  */
 protected Platform platform;

 /**
  * The cached value of the '{@link #getMafRuntimeConfiguration() <em>Maf Runtime Configuration</em>}' containment reference.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getMafRuntimeConfiguration()
  * @generated
  * @ordered
  */
 protected MafRuntimeConfiguration mafRuntimeConfiguration;

 /**
  * The default value of the '{@link #isEnabled() <em>Enabled</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #isEnabled()
  * @generated
  * @ordered
  */
 protected static final boolean ENABLED_EDEFAULT = true;

 /**
  * The default value of the '{@link #isApplicationDisabled() <em>Application Disabled</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected static final boolean APPLICATION_DISABLED_EDEFAULT = false;

 /**
  * The cached value of the '{@link #isApplicationDisabled() <em>Application Disabled</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  * @ordered
  */
 protected boolean applicationDisabled = APPLICATION_DISABLED_EDEFAULT;

 /**
  * The default value of the '{@link #getEnabledState() <em>Enabled State</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getEnabledState()
  * @generated
  * @ordered
  */
 protected static final TargetEnabledState ENABLED_STATE_EDEFAULT = TargetEnabledState.ENABLED;

 /**
  * The default value of the '{@link #getOwner() <em>Owner</em>}' attribute.
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @see #getOwner()
  * @generated
  * @ordered
  */
 protected static final String OWNER_EDEFAULT = null;

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 protected TargetImpl()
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
  return AdfmfTargetsPackage.Literals.TARGET;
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
   eNotify(new ENotificationImpl(this, Notification.SET, 0, oldId, id));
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
 public String getStagingDir()
 {
  return stagingDir;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setStagingDir(String newStagingDir)
 {
  String oldStagingDir = stagingDir;
  stagingDir = newStagingDir;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 2, oldStagingDir, stagingDir));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public SDK getSdk()
 {
  if (sdk != null && sdk.eIsProxy())
  {
   InternalEObject oldSdk = (InternalEObject)sdk;
   sdk = (SDK)eResolveProxy(oldSdk);
   if (sdk != oldSdk)
   {
    if (eNotificationRequired())
     eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldSdk, sdk));
   }
  }
  return sdk;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public SDK basicGetSdk()
 {
  return sdk;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setSdk(SDK newSdk)
 {
  SDK oldSdk = sdk;
  sdk = newSdk;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 3, oldSdk, sdk));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public Platform getPlatform()
 {
  if (platform != null && platform.eIsProxy())
  {
   InternalEObject oldPlatform = (InternalEObject)platform;
   platform = (Platform)eResolveProxy(oldPlatform);
   if (platform != oldPlatform)
   {
    if (eNotificationRequired())
     eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldPlatform, platform));
   }
  }
  return platform;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public Platform basicGetPlatform()
 {
  return platform;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setPlatform(Platform newPlatform)
 {
  Platform oldPlatform = platform;
  platform = newPlatform;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 4, oldPlatform, platform));
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public MafRuntimeConfiguration getMafRuntimeConfiguration()
 {
  return mafRuntimeConfiguration;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public NotificationChain basicSetMafRuntimeConfiguration(MafRuntimeConfiguration newMafRuntimeConfiguration, NotificationChain msgs)
 {
  MafRuntimeConfiguration oldMafRuntimeConfiguration = mafRuntimeConfiguration;
  mafRuntimeConfiguration = newMafRuntimeConfiguration;
  if (eNotificationRequired())
  {
   ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldMafRuntimeConfiguration, newMafRuntimeConfiguration);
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
 public void setMafRuntimeConfiguration(MafRuntimeConfiguration newMafRuntimeConfiguration)
 {
  if (newMafRuntimeConfiguration != mafRuntimeConfiguration)
  {
   NotificationChain msgs = null;
   if (mafRuntimeConfiguration != null)
    msgs = ((InternalEObject)mafRuntimeConfiguration).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
   if (newMafRuntimeConfiguration != null)
    msgs = ((InternalEObject)newMafRuntimeConfiguration).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
   msgs = basicSetMafRuntimeConfiguration(newMafRuntimeConfiguration, msgs);
   if (msgs != null) msgs.dispatch();
  }
  else if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 5, newMafRuntimeConfiguration, newMafRuntimeConfiguration));
 }

 /**
  * <!-- begin-user-doc -->
  * A target is enabled when neither the application nor the user disabled it.
  * <!-- end-user-doc -->
  * @generated NOT
  */
 public boolean isEnabled()
 {
  return getEnabledState() == TargetEnabledState.ENABLED;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public boolean isApplicationDisabled()
 {
  return applicationDisabled;
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 public void setApplicationDisabled(boolean newApplicationDisabled)
 {
  boolean oldApplicationDisabled = applicationDisabled;
  applicationDisabled = newApplicationDisabled;
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 7, oldApplicationDisabled, applicationDisabled));
 }

 /**
  * <!-- begin-user-doc -->
  * The state follows {@link #isApplicationDisabled()} and the workspace's target user state.
  * <!-- end-user-doc -->
  * @generated NOT
  */
 public TargetEnabledState getEnabledState()
 {
  return TargetsModelUtil.getEnabledState(this);
 }

 /**
  * <!-- begin-user-doc -->
  * Stores the state in {@link #isApplicationDisabled()} and the workspace's target user state.
  * <!-- end-user-doc -->
  * @generated NOT
  */
 public void setEnabledState(TargetEnabledState newEnabledState)
 {
  TargetEnabledState oldEnabledState = getEnabledState();
  TargetsModelUtil.setEnabledState(this, newEnabledState == null ? ENABLED_STATE_EDEFAULT : newEnabledState);
  if (eNotificationRequired())
   eNotify(new ENotificationImpl(this, Notification.SET, 8, oldEnabledState, getEnabledState()));
 }

 /**
  * <!-- begin-user-doc -->
  * The owner of the containing {@link Targets}, that is the project name.
  * <!-- end-user-doc -->
  * @generated NOT
  */
 public String getOwner()
 {
  return eContainer() instanceof Targets ? ((Targets)eContainer()).getOwner() : OWNER_EDEFAULT;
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
   case 5:
    return basicSetMafRuntimeConfiguration(null, msgs);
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
    return getId();
   case 1:
    return getName();
   case 2:
    return getStagingDir();
   case 3:
    if (resolve) return getSdk();
    return basicGetSdk();
   case 4:
    if (resolve) return getPlatform();
    return basicGetPlatform();
   case 5:
    return getMafRuntimeConfiguration();
   case 6:
    return isEnabled();
   case 7:
    return isApplicationDisabled();
   case 8:
    return getEnabledState();
   case 9:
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
    setId((String)newValue);
    return;
   case 1:
    setName((String)newValue);
    return;
   case 2:
    setStagingDir((String)newValue);
    return;
   case 3:
    setSdk((SDK)newValue);
    return;
   case 4:
    setPlatform((Platform)newValue);
    return;
   case 5:
    setMafRuntimeConfiguration((MafRuntimeConfiguration)newValue);
    return;
   case 7:
    setApplicationDisabled((Boolean)newValue);
    return;
   case 8:
    setEnabledState((TargetEnabledState)newValue);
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
    setId(ID_EDEFAULT);
    return;
   case 1:
    setName(NAME_EDEFAULT);
    return;
   case 2:
    setStagingDir(STAGING_DIR_EDEFAULT);
    return;
   case 3:
    setSdk((SDK)null);
    return;
   case 4:
    setPlatform((Platform)null);
    return;
   case 5:
    setMafRuntimeConfiguration((MafRuntimeConfiguration)null);
    return;
   case 7:
    setApplicationDisabled(APPLICATION_DISABLED_EDEFAULT);
    return;
   case 8:
    setEnabledState(ENABLED_STATE_EDEFAULT);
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
    return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
   case 1:
    return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
   case 2:
    return STAGING_DIR_EDEFAULT == null ? stagingDir != null : !STAGING_DIR_EDEFAULT.equals(stagingDir);
   case 3:
    return sdk != null;
   case 4:
    return platform != null;
   case 5:
    return mafRuntimeConfiguration != null;
   case 6:
    return isEnabled() != ENABLED_EDEFAULT;
   case 7:
    return applicationDisabled != APPLICATION_DISABLED_EDEFAULT;
   case 8:
    return getEnabledState() != ENABLED_STATE_EDEFAULT;
   case 9:
    return OWNER_EDEFAULT == null ? getOwner() != null : !OWNER_EDEFAULT.equals(getOwner());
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
  result.append(", name: ");
  result.append(name);
  result.append(", stagingDir: ");
  result.append(stagingDir);
  result.append(", applicationDisabled: ");
  result.append(applicationDisabled);
  result.append(')');
  return result.toString();
 }

} //TargetImpl
