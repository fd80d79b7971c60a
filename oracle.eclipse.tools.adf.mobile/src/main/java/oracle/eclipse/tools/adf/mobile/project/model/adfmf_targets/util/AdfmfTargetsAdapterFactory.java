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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage
 * @generated
 */
public class AdfmfTargetsAdapterFactory extends AdapterFactoryImpl {
    /**
     * The cached model package.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected static AdfmfTargetsPackage modelPackage;

    /**
     * Creates an instance of the adapter factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public AdfmfTargetsAdapterFactory() {
        if (modelPackage == null) {
            modelPackage = AdfmfTargetsPackage.eINSTANCE;
        }
    }

    /**
     * Returns whether this factory is applicable for the type of the object.
     * <!-- begin-user-doc -->
     * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
     * <!-- end-user-doc -->
     * @return whether this factory is applicable for the type of the object.
     * @generated
     */
    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            if (((EObject) object).eClass().getEPackage() == modelPackage) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The switch that delegates to the <code>createXXX</code> methods.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected AdfmfTargetsSwitch<Adapter> modelSwitch =
        new AdfmfTargetsSwitch<Adapter>() {
            @Override
            public Adapter caseTargets(Targets object) {
                return createTargetsAdapter();
            }

            @Override
            public Adapter caseTarget(Target object) {
                return createTargetAdapter();
            }

            @Override
            public Adapter casePlatform(Platform object) {
                return createPlatformAdapter();
            }

            @Override
            public Adapter caseSDK(SDK object) {
                return createSDKAdapter();
            }

            @Override
            public Adapter caseSDKs(SDKs object) {
                return createSDKsAdapter();
            }

            @Override
            public Adapter caseSDKConfiguration(SDKConfiguration object) {
                return createSDKConfigurationAdapter();
            }

            @Override
            public Adapter caseIOSSdkConfiguration(IOSSdkConfiguration object) {
                return createIOSSdkConfigurationAdapter();
            }

            @Override
            public Adapter caseAndroidSdkConfiguration(AndroidSdkConfiguration object) {
                return createAndroidSdkConfigurationAdapter();
            }

            @Override
            public Adapter caseMafRuntimeConfiguration(MafRuntimeConfiguration object) {
                return createMafRuntimeConfigurationAdapter();
            }

            @Override
            public Adapter caseTargetDecorator(TargetDecorator object) {
                return createTargetDecoratorAdapter();
            }

            @Override
            public Adapter caseMafRuntimeFragmentConfiguration(MafRuntimeFragmentConfiguration object) {
                return createMafRuntimeFragmentConfigurationAdapter();
            }

            @Override
            public Adapter caseTargetUserState(TargetUserState object) {
                return createTargetUserStateAdapter();
            }

            @Override
            public Adapter caseEStringToTargetEnabledStateMap(Map.Entry<String, TargetEnabledState> object) {
                return createEStringToTargetEnabledStateMapAdapter();
            }

            @Override
            public Adapter caseUwpSdkConfiguration(UwpSdkConfiguration object) {
                return createUwpSdkConfigurationAdapter();
            }

            @Override
            public Adapter defaultCase(EObject object) {
                return createEObjectAdapter();
            }
        };

    /**
     * Creates an adapter for the <code>target</code>.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param target the object to adapt.
     * @return the adapter for the <code>target</code>.
     * @generated
     */
    public Adapter createAdapter(Notifier target) {
        return (Adapter) modelSwitch.doSwitch((EObject) target);
    }

    /**
     * Creates a new adapter for an object of class '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets <em>Targets</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets
     * @generated
     */
    public Adapter createTargetsAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target <em>Target</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target
     * @generated
     */
    public Adapter createTargetAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform <em>Platform</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform
     * @generated
     */
    public Adapter createPlatformAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK <em>SDK</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK
     * @generated
     */
    public Adapter createSDKAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs <em>SD Ks</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs
     * @generated
     */
    public Adapter createSDKsAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKConfiguration <em>SDK Configuration</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKConfiguration
     * @generated
     */
    public Adapter createSDKConfigurationAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.IOSSdkConfiguration <em>IOS Sdk Configuration</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.IOSSdkConfiguration
     * @generated
     */
    public Adapter createIOSSdkConfigurationAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration <em>Android Sdk Configuration</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration
     * @generated
     */
    public Adapter createAndroidSdkConfigurationAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration <em>Maf Runtime Configuration</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration
     * @generated
     */
    public Adapter createMafRuntimeConfigurationAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetDecorator <em>Target Decorator</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetDecorator
     * @generated
     */
    public Adapter createTargetDecoratorAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeFragmentConfiguration <em>Maf Runtime Fragment Configuration</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeFragmentConfiguration
     * @generated
     */
    public Adapter createMafRuntimeFragmentConfigurationAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetUserState <em>Target User State</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetUserState
     * @generated
     */
    public Adapter createTargetUserStateAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link java.util.Map.Entry <em>EString To Target Enabled State Map</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see java.util.Map.Entry
     * @generated
     */
    public Adapter createEStringToTargetEnabledStateMapAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration <em>Uwp Sdk Configuration</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration
     * @generated
     */
    public Adapter createUwpSdkConfigurationAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for the default case.
     * <!-- begin-user-doc -->
     * This default implementation returns null.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @generated
     */
    public Adapter createEObjectAdapter() {
        return null;
    }

}
