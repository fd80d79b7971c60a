package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util;

import java.util.Map;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.IOSSdkConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeFragmentConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetDecorator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetUserState;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage
 * @generated
 */
public class AdfmfTargetsSwitch<T> extends Switch<T> {
    /**
     * The cached model package
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected static AdfmfTargetsPackage modelPackage;

    /**
     * Creates an instance of the switch.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public AdfmfTargetsSwitch() {
        if (modelPackage == null) {
            modelPackage = AdfmfTargetsPackage.eINSTANCE;
        }
    }

    /**
     * Checks whether this is a switch for the given package.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param ePackage the package in question.
     * @return whether this is a switch for the given package.
     * @generated
     */
    protected boolean isSwitchFor(EPackage ePackage) {
        if (ePackage == modelPackage) {
            return true;
        }
        return false;
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     * @generated
     */
    protected T doSwitch(int classifierID, EObject theEObject) {
        switch (classifierID) {
            case 0: {
                Targets targets = (Targets) theEObject;
                T result = caseTargets(targets);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 1: {
                Target target = (Target) theEObject;
                T result = caseTarget(target);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 2: {
                Platform platform = (Platform) theEObject;
                T result = casePlatform(platform);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 3: {
                SDK sdk = (SDK) theEObject;
                T result = caseSDK(sdk);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 4: {
                SDKs sdks = (SDKs) theEObject;
                T result = caseSDKs(sdks);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 5: {
                SDKConfiguration sdkConfiguration = (SDKConfiguration) theEObject;
                T result = caseSDKConfiguration(sdkConfiguration);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 6: {
                IOSSdkConfiguration iosSdkConfiguration = (IOSSdkConfiguration) theEObject;
                T result = caseIOSSdkConfiguration(iosSdkConfiguration);
                if (result == null) result = caseSDKConfiguration(iosSdkConfiguration);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 7: {
                AndroidSdkConfiguration androidSdkConfiguration = (AndroidSdkConfiguration) theEObject;
                T result = caseAndroidSdkConfiguration(androidSdkConfiguration);
                if (result == null) result = caseSDKConfiguration(androidSdkConfiguration);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 8: {
                MafRuntimeConfiguration mafRuntimeConfiguration = (MafRuntimeConfiguration) theEObject;
                T result = caseMafRuntimeConfiguration(mafRuntimeConfiguration);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 9: {
                TargetDecorator targetDecorator = (TargetDecorator) theEObject;
                T result = caseTargetDecorator(targetDecorator);
                if (result == null) result = caseTarget(targetDecorator);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 10: {
                MafRuntimeFragmentConfiguration mafRuntimeFragmentConfiguration = (MafRuntimeFragmentConfiguration) theEObject;
                T result = caseMafRuntimeFragmentConfiguration(mafRuntimeFragmentConfiguration);
                if (result == null) result = caseMafRuntimeConfiguration(mafRuntimeFragmentConfiguration);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 11: {
                TargetUserState targetUserState = (TargetUserState) theEObject;
                T result = caseTargetUserState(targetUserState);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 12: {
                @SuppressWarnings("unchecked") Map.Entry<String, TargetEnabledState> eStringToTargetEnabledStateMap = (Map.Entry<String, TargetEnabledState>) theEObject;
                T result = caseEStringToTargetEnabledStateMap(eStringToTargetEnabledStateMap);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case 13: {
                UwpSdkConfiguration uwpSdkConfiguration = (UwpSdkConfiguration) theEObject;
                T result = caseUwpSdkConfiguration(uwpSdkConfiguration);
                if (result == null) result = caseSDKConfiguration(uwpSdkConfiguration);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            default: return defaultCase(theEObject);
        }
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Targets</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Targets</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseTargets(Targets object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Target</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Target</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseTarget(Target object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Platform</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Platform</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T casePlatform(Platform object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>SDK</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>SDK</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseSDK(SDK object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>SD Ks</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>SD Ks</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseSDKs(SDKs object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>SDK Configuration</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>SDK Configuration</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseSDKConfiguration(SDKConfiguration object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>IOS Sdk Configuration</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>IOS Sdk Configuration</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseIOSSdkConfiguration(IOSSdkConfiguration object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Android Sdk Configuration</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Android Sdk Configuration</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseAndroidSdkConfiguration(AndroidSdkConfiguration object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Maf Runtime Configuration</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Maf Runtime Configuration</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseMafRuntimeConfiguration(MafRuntimeConfiguration object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Target Decorator</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Target Decorator</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseTargetDecorator(TargetDecorator object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Maf Runtime Fragment Configuration</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Maf Runtime Fragment Configuration</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseMafRuntimeFragmentConfiguration(MafRuntimeFragmentConfiguration object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Target User State</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Target User State</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseTargetUserState(TargetUserState object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>EString To Target Enabled State Map</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>EString To Target Enabled State Map</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseEStringToTargetEnabledStateMap(Map.Entry<String, TargetEnabledState> object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Uwp Sdk Configuration</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Uwp Sdk Configuration</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseUwpSdkConfiguration(UwpSdkConfiguration object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch, but this is the last case anyway.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject)
     * @generated
     */
    public T defaultCase(EObject object) {
        return null;
    }

}
