package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl.AdfmfTargetsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * This is the factory for <b>adfmf_targets</b> model package.
 *
 * @see AdfmfTargetsPackage
 * @generated
 */
public interface AdfmfTargetsFactory extends EFactory {
    /**
     * The singleton instance of <b>adfmf_targets</b> model package factory.
     *
     * @generated
     */
    public static final AdfmfTargetsFactory eINSTANCE = AdfmfTargetsFactoryImpl.init();

    /**
     * Creates a new 'Targets' without initializing any feature.
     *
     * @generated
     */
    public abstract Targets createTargets();
        
    /**
     * Creates a new 'Target' without initializing any feature.
     *
     * @generated
     */
    public abstract Target createTarget();
        
    /**
     * Creates a new 'Platform' without initializing any feature.
     *
     * @generated
     */
    public abstract Platform createPlatform();

    /**
     * Creates a new 'SDK' without initializing any feature.
     *
     * @generated
     */
    public abstract SDK createSDK();

    /**
     * Creates a new 'SD ks' without initializing any feature.
     *
     * @generated
     */
    public abstract SDKs createSDKs();

    /**
     * Creates a new 'IOS Sdk Configuration' without initializing any feature.
     *
     * @generated
     */
    public abstract IOSSdkConfiguration createIOSSdkConfiguration();
    
    /**
     * Creates a new 'Android SDK Configuration' without initializing any feature.
     *
     * @generated
     */
    public abstract AndroidSdkConfiguration createAndroidSdkConfiguration();

    /**
     * Creates a new 'Maf Runtime Configuration' without initializing any feature.
     *
     * @generated
     */
    public abstract MafRuntimeConfiguration createMafRuntimeConfiguration();

    /**
     * Creates a new 'Target Decorator' without initializing any feature.
     *
     * @generated
     */
    public abstract TargetDecorator createTargetDecorator();

    /**
     * Creates a new 'Maf Runtime Fragment Configuration' without initializing any feature.
     *
     * @generated
     */
    public abstract MafRuntimeFragmentConfiguration createMafRuntimeFragmentConfiguration();

    /**
     * Creates a new 'Target User State' without initializing any feature.
     *
     * @generated
     */
    public abstract TargetUserState createTargetUserState();

    /**
     * Creates a new 'Uwp Sdk Configuration' without initializing any feature.
     *
     * @generated
     */
    public abstract UwpSdkConfiguration createUwpSdkConfiguration();

    /**
     * Returns the package supported by this factory.
     *
     * @generated
     */
    public abstract AdfmfTargetsPackage getAdfmfTargetsPackage();
}
