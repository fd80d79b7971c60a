/*
 * A launch-configuration tab that edits and checks the settings for deploying a mobile
 * application. createControl lays out an application section and a runtime section, both bound
 * through one shared DataBindingContext to the ApplicationInfo and RuntimesInfo beans.
 * initializeFrom fills those beans from a launch configuration through a
 * LaunchConfigurationAdapter, and performApply writes them back through the same adapter, so
 * initializeFrom must run before performApply. isValid rebuilds fresh beans from the configuration
 * and runs checks in a chain: the JRE, then the assembly and bundle id, then the targets, then a
 * platform-specific check, then OMSS. Results are reported only through the tab's error and
 * warning messages.
 */
package oracle.eclipse.tools.adf.mobile.launch;

import java.io.File;
import java.net.URI;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collection;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.common.ui.AbstractBindingBuilder;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.device.android.adb.Device;
import oracle.eclipse.tools.adf.mobile.device.ios.simulator.IosSimControl;
import oracle.eclipse.tools.adf.mobile.launch.model.ApplicationInfo;
import oracle.eclipse.tools.adf.mobile.launch.model.ApplicationInfo.ApplicationAssemblyType;
import oracle.eclipse.tools.adf.mobile.launch.model.LaunchConfigurationAdapter;
import oracle.eclipse.tools.adf.mobile.launch.model.RuntimesInfo;
import oracle.eclipse.tools.adf.mobile.launch.model.RuntimesInfo.IOSDeployTargets;
import oracle.eclipse.tools.adf.mobile.launch.model.RuntimesInfo.SimulatorInfo;
import oracle.eclipse.tools.adf.mobile.launch.ui.ApplicationConfigurationSection;
import oracle.eclipse.tools.adf.mobile.launch.ui.RuntimeConfigurationSection;
import oracle.eclipse.tools.adf.mobile.preferences.AndroidKeystorePreferencePage;
import oracle.eclipse.tools.adf.mobile.preferences.MobileProvision;
import oracle.eclipse.tools.adf.mobile.preferences.OMSSInstallInfo;
import oracle.eclipse.tools.adf.mobile.preferences.serializable.IOSMobileProvision;
import oracle.eclipse.tools.adf.mobile.preferences.serializable.IOSMobileProvisions;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.JDKUtil;
import oracle.eclipse.tools.adf.mobile.util.LaunchUtil;
import oracle.eclipse.tools.adf.mobile.util.MobileSDKUtil;
import oracle.eclipse.tools.adf.mobile.util.SecurityUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;
import oracle.eclipse.tools.adf.mobile.util.WindowsUtils;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.AbstractObservableValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.osgi.framework.Version;

/**
 * Launch Configuration Main Tab implementation.
 * 
 */
@SuppressWarnings("restriction")
public class MainConfigurationTab extends AbstractLaunchConfigurationTab {

	/**
	 * Identifier returned by getId.
	 */
	private static final String MAIN_CONFIGURATION_TAB_ID = "oracle.eclipse.tools.adf.mobile.launch.mainTab";

	/**
	 * Bean edited by the application section and written out in performApply. validateIosDevice
	 * reads its deploy bundle id from here, not from the bean that isValid builds.
	 */
	private ApplicationInfo applicationInfo = new ApplicationInfo();

	/**
	 * Bean edited by the runtime section and written out together with applicationInfo in
	 * performApply.
	 */
	private RuntimesInfo runtimeInfo = new RuntimesInfo();
	
	/**
	 * One context shared by both sections; bind and updateTargets in initializeFrom act on every
	 * binding in it.
	 */
	private DataBindingContext bindingContext = new DataBindingContext();

	/**
	 * Created in createControl with the dirty observable attached, then handed to both sections.
	 */
	private LaunchBindingBuilder bindingBuilder;

	private Composite tabComposite;

	/**
	 * Created anew on each initializeFrom; performApply dereferences it, so it needs an earlier
	 * initializeFrom.
	 */
	private LaunchConfigurationAdapter configurationAdapter;

	private UIBuilder uiBuilder = new UIBuilder();

	/**
	 * Write-only observable: setting any value marks the tab dirty, and reading it throws.
	 */
	private AbstractObservableValue isDirtyValue;

	/**
	 * Reloaded from the preferences on every initializeFrom and passed to the adapter.
	 */
	private AndroidKeystorePreferencePage.AndroidKeyStores androidKeyStores;

	private ApplicationConfigurationSection applicationSection;

	private RuntimeConfigurationSection runtimeConfigurationSection;
	
	/**
	 * Last simulator version found by updateIosDefaultVersion. Nothing resets it to null, so a
	 * value found once stays in use when a later lookup finds nothing.
	 */
	private SimulatorInfo defaultVersion; 
	
	/**
	 * Only the first initializeFrom binds the sections. Later calls only run bindAfterInit and
	 * refresh the targets, so the bindings are not duplicated.
	 */
	private boolean isFirstInitFrom = true;
	
	/**
	 * Empty override: switching to this tab leaves the bound beans as they are.
	 */
	@Override
	public void activated(ILaunchConfigurationWorkingCopy workingCopy) {
		// nothing
	}

	@Override
	public void deactivated(ILaunchConfigurationWorkingCopy workingCopy) {
		// nothing
	}

	/**
	 * Build order matters: the dirty observable must exist before the binding builder, and the
	 * builder must exist before the sections that use it. The application section is created
	 * first, so it appears above the runtime section.
	 */
	@Override
	public void createControl(Composite parent) {
		tabComposite = new Composite(parent, SWT.NONE);
		tabComposite.setLayout(new GridLayout());
		GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).applyTo(tabComposite);

		// Every binding built with this builder writes here when its widget changes. That is how
		// user edits reach the dialog.
		isDirtyValue = new AbstractObservableValue() {
			@Override
			public Object getValueType() {
				return Boolean.class;
			}

			@Override
			protected void doSetValue(Object value) {
				// Stale messages are cleared first. updateLaunchConfigurationDialog then asks the
				// dialog to refresh, which runs validation again and sets new messages.
				setErrorMessage(null);
				setWarningMessage(null);
				setDirty(true);
		    	updateLaunchConfigurationDialog();
			}

			@Override
			protected Object doGetValue() {
				// Nothing ever reads the value, so reads are refused rather than returning a
				// made-up Boolean.
				throw new UnsupportedOperationException();
			}
		};
		
		bindingBuilder = new LaunchBindingBuilder(bindingContext).setGlobalDirtyObservable(isDirtyValue);
		applicationSection = new ApplicationConfigurationSection(uiBuilder, bindingBuilder).setModel(applicationInfo);
		applicationSection.createContents(tabComposite);
		runtimeConfigurationSection = new RuntimeConfigurationSection(uiBuilder, bindingBuilder).setRuntimeInfo(runtimeInfo);
		runtimeConfigurationSection.createContents(tabComposite);

		setControl(tabComposite);
	}

	/**
	 * Checks the given configuration rather than the on-screen beans by loading it into new beans.
	 * After each stage it stops as soon as an error message is set. Warnings alone do not make the
	 * configuration invalid.
	 */
	@Override
	public boolean isValid(ILaunchConfiguration launchConfig) {
		validateJRE(launchConfig);
		if (getErrorMessage() != null) {
			return false;
		}
		// Key stores are loaded fresh so that the adapter can resolve the key store named in the
		// configuration.
		LaunchConfigurationAdapter launchConfigurationAdapter = 
				new LaunchConfigurationAdapter(launchConfig, SecurityUtil.loadKeyStores());
		ApplicationInfo appInfo = new ApplicationInfo();
		launchConfigurationAdapter.initializeFrom(appInfo);
		validate(appInfo);
		if (getErrorMessage() != null) {
			return false;
		}
		
		RuntimesInfo rtInfo = new RuntimesInfo();
		launchConfigurationAdapter.initializeFrom(rtInfo);
		// Runs only after the assembly project and bundle id have passed, because the target check
		// loads targets from that project.
		validate(appInfo, rtInfo);
		if (getErrorMessage() != null) {
			return false;
		}
		return true;
	}

	/**
	 * Checks the workspace VM preference; the configuration argument is not consulted. An error is
	 * set only when the check returns a message.
	 */
	private void validateJRE(ILaunchConfiguration configuration) {
		IVMInstall vmInstall = LaunchUtil.getVMPreference();
		String message = JDKUtil.validVMIsSdk(vmInstall);
		if (message != null) {
			setErrorMessage(message);
		}
	}

	@Override
	public String getId() {
		return MAIN_CONFIGURATION_TAB_ID;
	}

	/**
	 * Clears the error message, then stops at the first failing check: assemblies exist, then a
	 * project is chosen, then the bundle id. For example, "com.example.app" passes. "com_example"
	 * fails the pattern because of the underscore. The pattern is applied to the untrimmed id, so
	 * a trailing space also fails it.
	 */
	private void validate(ApplicationInfo appInfo) {
		setErrorMessage(null);
		Collection<? extends IMobileAssembly> mobileAssemblies = OEPEMetadataUtil.getMobileAssemblies();
		if (mobileAssemblies == null || mobileAssemblies.isEmpty()) {
			setErrorMessage(Messages.MainConfigurationTab_ThereAreNoMAFAssemblyProjects);
			return;
		}
		if (appInfo.getAssemblyProject() == null) {
			setErrorMessage(Messages.MainConfigurationTab_YouMustSelectAnAssemblyProject);
			return;
		}

		if(appInfo.getDeployBundleId() == null || appInfo.getDeployBundleId().trim().isEmpty()){
			setErrorMessage(Messages.MainConfigurationTab_YouMustEnterABundleId);
			return;
		}else if (!appInfo.getDeployBundleId().matches("[A-Za-z0-9\\.\\-]+")) {
			setErrorMessage(Messages.MainConfigurationTab_BundleIDisNotUTI);
			return;
		}
	}
	
	/**
	 * Clears the error message, then checks the targets of the chosen assembly and the selected
	 * target's SDK and enabled flag before dispatching by platform. The PlatformType.IOS_SIMULATOR
	 * type covers both paths: the ITUNES and IOS_DISTRIBUTION_PACKAGE deploy targets take the
	 * device check, and every other deploy target takes the simulator check.
	 */
	protected void validate(ApplicationInfo appInfo, RuntimesInfo rtInfo) {
		setErrorMessage(null);
		Targets loadTargets = TargetsModelUtil.loadTargets(appInfo.getAssemblyProject());
		if (loadTargets == null || loadTargets.getTarget() == null || loadTargets.getTarget().isEmpty()) {
			setErrorMessage(Messages.MainConfigurationTab_ThereAreNoTargetsForThisAssembly);
			return;
		}
		if (rtInfo.getSelectedTarget() == null) {
			setErrorMessage(Messages.MainConfigurationTab_YouMustSelectATarget);
			return;
		}
		if (rtInfo.getSelectedTarget().getSdk() == null) {
			setErrorMessage(Messages.MainConfigurationTab_sdk_must_be_defined);
			return;
		}
		if (rtInfo.getSelectedTarget().getSdk().getLocation() == null) {
			setErrorMessage(Messages.MainConfigurationTab_sdk_must_be_defined);
			return;
		}
		if (!rtInfo.getSelectedTarget().isEnabled()) {
			setErrorMessage(Messages.MainConfigurationTab_TheTargetYouHaveSelectedIsNotEnabled);
			return;
		}
		if (rtInfo.getSelectedTarget().getPlatform().getType() == PlatformType.IOS_SIMULATOR) {
			if (rtInfo.getIosDeployTarget() == IOSDeployTargets.ITUNES || rtInfo.getIosDeployTarget() == IOSDeployTargets.IOS_DISTRIBUTION_PACKAGE) {
				validateIosDevice(rtInfo);
			} else {
				validateIosSimulator(rtInfo);
			}
		} else if (rtInfo.getSelectedTarget().getPlatform().getType() == PlatformType.ANDROID) {
			validateAndroid(rtInfo);
		} else if (rtInfo.getSelectedTarget().getPlatform().getType() == PlatformType.UWP) {
			// Length 40 passes and 41 fails. The id is known to be non-null because isValid has
			// already run validate(appInfo).
			if (appInfo.getDeployBundleId().length() > 40) {
				setErrorMessage("The application id must be less than 40 characters when deploying to the Windows UWP platform. Please modify in both MAF Application Editor and Bundle Id in this Launch Configuration");
				return;
			}
			validateWindows(rtInfo);
		}
		
		// Runs after the platform check whatever its result, so an error set here replaces any
		// message the platform check set.
		validateOmssForTarget(rtInfo.getSelectedTarget());
		
	}

	/**
	 * Returns at once unless the runtime section has both the containerization view and OMSS
	 * enabled. It reads that state from the UI section, not from RuntimesInfo.
	 */
	private void validateOmssForTarget(Target target) {
		IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE.getRuntime(target);
		try {
			if(!runtimeConfigurationSection.isContainerizationViewEnabled() || !runtimeConfigurationSection.isEnableOmss()) {
				return;
			}
			
			// Runtimes below 2.1.3 use these built-in bounds and strings. For example, 2.1.2 keeps
			// them, while 2.1.3 and later replace them from the runtime's POM properties.
			double omssMin = SecurityUtil.RANGE_OMSS_VERSION_MIN;
			double omssMax = SecurityUtil.RANGE_OMSS_VERSION_MAX;
			String omssMinVersion = "3.0.2";
			String omssMaxVersion = "11.1.2.3";
			if (runtime.getVersion().compareTo(new Version("2.1.3")) >= 0) {
				//get OMSS version ranges from mobile runtime pom.xml (version 2.1.3 and later need this)
				omssMinVersion = runtime.getRuntimePomMetadata().getProperty("omssMinVersion");
				omssMaxVersion = runtime.getRuntimePomMetadata().getProperty("omssMaxVersion");
				// Both POM properties are required. If either is missing the check stops with an
				// error rather than falling back to the built-in bounds.
				if(omssMinVersion == null || omssMaxVersion == null) {
					setErrorMessage(Messages.MainConfigurationTab_RuntimeHaveNoRanges);
					return;
				}
				omssMin = SecurityUtil.parseVersionToDouble(omssMinVersion, 4);
				omssMax = SecurityUtil.parseVersionToDouble(omssMaxVersion, 4);
			}
				
			OMSSInstallInfo omssInfo = SecurityUtil.loadOMSSInstallInfoFromPrefs();
			
			if (omssInfo == null || omssInfo.getOmssInstallDir() == null || omssInfo.getOmssInstallDir().trim().equals("")) {
				setErrorMessage("No OMSS info defined in preferences");
				return;
			}
			String omssVersionString = SecurityUtil.getOmssVersion(omssInfo.getOmssInstallDir());
			double omssVersion =  SecurityUtil.parseVersionToDouble(omssVersionString, 4);
			// Bounds are inclusive: an installed version equal to the minimum or the maximum
			// passes.
			if (omssVersion < omssMin || omssVersion > omssMax ) {
				setErrorMessage(String.format(Messages.MainConfigurationTab_OmssVersionIsNotSupported, 
												omssVersionString, omssMinVersion, omssMaxVersion));
				return;
			}
		} catch (CoreException e) {
			// A CoreException raised while reading the runtime or OMSS data becomes the error
			// message.
			setErrorMessage(e.getMessage());
		}
	}

	/**
	 * Two branches depend on the package-only flag. Deploying to a device needs a selected device.
	 * Building a package needs an output directory and runtime 2.2.1 or later. In both branches,
	 * "run" mode also requires a key store and an alias, while other modes leave them optional.
	 */
	private void validateAndroid(RuntimesInfo rtInfo) {
		
		final Device androidDeviceTarget = rtInfo.getAndroidDeviceTarget();
		if (!rtInfo.isEnablePackageDeployOnly()) {
			//make sure the device target has to be selected
			if (androidDeviceTarget == null) {
				setErrorMessage(Messages.MainConfigurationTab_YouMustSelectADeviceTarget);
				return;
			}
			
			final AndroidKeystorePreferencePage.AndroidKeyStore androidKeyStore = rtInfo.getAndroidKeyStore();
			if ("run".equals(getLaunchConfigurationDialog().getMode())) {
				if (androidKeyStore == null) {
					setErrorMessage(Messages.MainConfigurationTab_YouMesSelectAKeyStoreCertificate);
					return;
				}
			
				final String androidKeyAlias = rtInfo.getAndroidKeyAlias();
				if (androidKeyAlias == null) {
					setErrorMessage(Messages.MainConfigurationTab_YouMustSelectAKeyStoreCertificateAlias);
					return;
				}
			}
			
			// A key store chosen in any mode is checked. Its file must resolve and the alias and
			// password must open it.
			if (androidKeyStore != null) {
				final URI keyStoreLocation = androidKeyStore.getKeyStoreLocation();
				final String keyStorePassword = androidKeyStore.getKeyStorePassword();
				final String androidKeyAlias = rtInfo.getAndroidKeyAlias();
				// The alias password is looked up in the key store's own alias-to-password map,
				// keyed by the selected alias.
				final String androidKeyAliasPassword = rtInfo.getAndroidKeyStore().getAliasAndPassword().get(androidKeyAlias);
	
				final File keyStoreFile = FileUtil.uri2File(keyStoreLocation);
				if (keyStoreFile == null) {
					setErrorMessage(Messages.MainConfigurationTab_cannotFindKeyStoreMsg + keyStoreLocation.toString());
					return;
				}
	
				final IStatus checkKeystoreAlias = SecurityUtil.checkKeystoreAlias(keyStoreFile, keyStorePassword, androidKeyAlias,
						androidKeyAliasPassword);
				if (!checkKeystoreAlias.isOK()) {
					// Maps the status severity, so a warning-level key store problem also ends
					// validation here, but without an error.
					setMessage(checkKeystoreAlias);
					return;
				}
			}
			
			// An offline device only gives a warning, so the launch stays valid.
			if (!androidDeviceTarget.isConnected()) {
				setWarningMessage(String.format(Messages.MainConfigurationTab_YourSelectedDeviceIsOfflineAccordingToAdb, androidDeviceTarget.getId()));
			}
		}

		else {
			if(rtInfo.getAndroidPackageOutputDir() == null || rtInfo.getAndroidPackageOutputDir().trim().isEmpty()) {
				setErrorMessage("A valid output directory must be provided.");
				return;
			}
			
			final Version version = rtInfo.getSelectedTarget().getMafRuntimeConfiguration().getVersion();
			// A null runtime version skips the check. Otherwise 2.2.0 is rejected and 2.2.1 is
			// accepted.
			if (version != null && version.compareTo(new Version("2.2.1")) < 0) {
				setErrorMessage("\"Generate APK Only\" feature is supported for maf 2.2.1 runtime and later");
				return;
			} 
			
			final AndroidKeystorePreferencePage.AndroidKeyStore androidKeyStore = rtInfo.getAndroidKeyStore();
			
			if ("run".equals(getLaunchConfigurationDialog().getMode())) {
				if (androidKeyStore == null) {
					setErrorMessage(Messages.MainConfigurationTab_YouMesSelectAKeyStoreCertificate);
					return;
				}
			
				final String androidKeyAlias = rtInfo.getAndroidKeyAlias();
				if (androidKeyAlias == null) {
					setErrorMessage(Messages.MainConfigurationTab_YouMustSelectAKeyStoreCertificateAlias);
					return;
				}
			}
				
			
		}
		
		// Reached from both branches unless they returned early. A non-blank output directory must
		// exist and be a directory even when deploying to a device.
		if(rtInfo.getAndroidPackageOutputDir() != null && !rtInfo.getAndroidPackageOutputDir().trim().isEmpty() && (!new File(rtInfo.getAndroidPackageOutputDir()).exists() || !new File(rtInfo.getAndroidPackageOutputDir()).isDirectory())) {
			setErrorMessage("Output directory for APK file is not valid.");
			return;
		}
		
	}
	
	/**
	 * The output directory is checked only for package-only builds. A PFX certificate path in the
	 * preferences is required in every case.
	 */
	private void validateWindows(RuntimesInfo rtInfo) {
		
		if(rtInfo.isEnableWinPackageDeployOnly()) {
			if(rtInfo.getWindowsPackageOutputDir() == null || rtInfo.getWindowsPackageOutputDir().trim().isEmpty()) {
				setErrorMessage("A valid output directory must be provided.");
				return;
			}
			
			if(rtInfo.getWindowsPackageOutputDir() != null && !rtInfo.getWindowsPackageOutputDir().trim().isEmpty() && (!new File(rtInfo.getWindowsPackageOutputDir()).exists() || !new File(rtInfo.getWindowsPackageOutputDir()).isDirectory())) {
				setErrorMessage("Output directory for Package build is not valid.");
				return;
			}
		}
		
		final String certificatePathFromPreferences = WindowsUtils.getCertificatePathFromPreferences();
		if(certificatePathFromPreferences == null || "".equals(certificatePathFromPreferences)) {
			setErrorMessage("Windows PFX Certificate must be defined in preferences.");
			return;
		}
	}
	
	/**
	 * Routes an IStatus to the message of matching severity. OK, INFO and CANCEL statuses end up
	 * as a plain message.
	 */
	private void setMessage(IStatus status) {
		switch (status.getSeverity()) {
		case IStatus.WARNING:
			setWarningMessage(status.getMessage());
			break;
		case IStatus.ERROR:
			setErrorMessage(status.getMessage());
			break;
		default:
			setMessage(status.getMessage());
			break;
		}
	}

	private void validateIosDevice(RuntimesInfo rtInfo) {
		RuntimesInfo.SimulatorInfo simulatorInfo = rtInfo.getIosSimulatorInfo();
		if (simulatorInfo == null || simulatorInfo.getId() == null || simulatorInfo.getId().trim().equals("")) {
			if (rtInfo.getIosDeployTarget() == RuntimesInfo.IOSDeployTargets.SIMULATOR){
				setErrorMessage(Messages.MainConfigurationTab_SelectSimulator);
				return;
			} 
		}
		
		// A provision profile must be chosen. The message differs depending on whether any
		// profiles exist in the preferences.
		final String iosMobileProvision = rtInfo.getIosMobileProvision();
		if (iosMobileProvision == null) {
			final IOSMobileProvisions iosMobileProvisions = SecurityUtil.loadIosMobileProvisions();
			if (iosMobileProvisions == null || iosMobileProvisions.getMobileProvisions().isEmpty()) {
				setErrorMessage(Messages.MainConfigurationTab_NoMobileProvisionsProfilesHaveBeenDefined);
			} else {
				setErrorMessage(Messages.MainConfigurationTab_YouMustSelectAMobileProvisionProfile);
			}
			return; 
		}

		boolean isEnableomss = rtInfo.isEnableOmss();
		// An OMSS-enabled ITUNES package needs the OMSS install directory and a MAF runtime of at
		// least 2.0.1. For example, 2.0.0 fails. The version error does not return, so the
		// provision checks below still run and may replace it.
		if(isEnableomss && rtInfo.getIosDeployTarget() == RuntimesInfo.IOSDeployTargets.ITUNES ) {
			//to generate omss enabled package, the OMSS install location is needed 
			OMSSInstallInfo installInfo = SecurityUtil.loadOMSSInstallInfoFromPrefs();
			if(installInfo == null || installInfo.getOmssInstallDir() == null || installInfo.getOmssInstallDir().isEmpty()) {
				setErrorMessage(Messages.MainConfigurationTab_omssInstallLocationNeedsToBeSetMsg);
				return;
			}
			Target target = rtInfo.getSelectedTarget();
			if(target != null) {
				MafRuntimeConfiguration cfg = target.getMafRuntimeConfiguration();
				if(cfg != null) {
					Version version = cfg.getVersion();
					if(version != null) {
						//MAF version must be 2.0.1 or higher
						if (version.compareTo(new Version("2.0.1")) < 0) {
							setErrorMessage(Messages.MainConfigurationTab_containerizationMAFSupportedErrorMsg);
						}
					}
				}
			}
		}
		
		// Output folder checks run only when the provision checks pass. A distribution package
		// must name a folder, and a folder given for either package type must be an existing
		// directory.
		if (validate(iosMobileProvision, rtInfo.getSelectedTarget(), applicationInfo.getDeployBundleId())) {
			if (rtInfo.getIosDeployTarget() == RuntimesInfo.IOSDeployTargets.IOS_DISTRIBUTION_PACKAGE || rtInfo.getIosDeployTarget() == RuntimesInfo.IOSDeployTargets.ITUNES) {
				if ((rtInfo.getIosPackageOutputDir() == null || rtInfo.getIosPackageOutputDir().trim().isEmpty()) && rtInfo.getIosDeployTarget() == RuntimesInfo.IOSDeployTargets.IOS_DISTRIBUTION_PACKAGE) {
					setErrorMessage(Messages.MainConfigurationTab_WhenPackagingForIOSYouMustSetTheOutputDirectory);
					return; 
				}
				if (rtInfo.getIosPackageOutputDir() != null && !rtInfo.getIosPackageOutputDir().trim().isEmpty() && !new File(rtInfo.getIosPackageOutputDir()).isDirectory()) {
					setErrorMessage(String.format(Messages.MainConfigurationTab_TheFolderYouHaveSpecifiedForIPAIsInvalid, rtInfo.getIosPackageOutputDir()));
					return;
				}
			}
		}
		// Any message already present, including a warning left from an earlier check, suppresses
		// the enterprise app store notice below.
		if(getErrorMessage() != null || getWarningMessage() != null) {
			return;
		}
		if(isEnableomss && rtInfo.getIosDeployTarget() == RuntimesInfo.IOSDeployTargets.ITUNES) {
			//IPA containing the OMSS sdk for enterprise app store
			setWarningMessage(Messages.MainConfigurationTab_genAppPkgEnterpriseAppStoreMsg);
		}
	}

	/**
	 * Requires simulator info and a valid selection in the runtime section. A version that OSGi
	 * Version cannot parse, such as "iOS 12", only gives a warning; "12.4" parses.
	 */
	private void validateIosSimulator(RuntimesInfo rtInfo){
		if(rtInfo.getIosSimulatorInfo() == null || !runtimeConfigurationSection.validateSimulatorSelection()){
			setErrorMessage(Messages.MainConfigurationTab_YouMustSetASimulatorVersion);
			return;
		}
		else{
			try{
				new Version(rtInfo.getIosSimulatorInfo().getVersion());
			}catch(IllegalArgumentException e){
				setWarningMessage(Messages.MainConfigurationTab_TheSimulatorVersionMayBeInvalid + e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Returns true only when every provision check passes. The profiles must exist, the named one
	 * must be found, its file must resolve and pass the file check, and an X.509 certificate must
	 * validate. A bundle id mismatch only gives a warning and still returns true.
	 */
	private boolean validate(String iosMobileProvision, Target selectedTarget, String deployBundleId) {
		IOSMobileProvisions iosMobileProvisions = SecurityUtil.loadIosMobileProvisions();
		if (iosMobileProvisions == null || iosMobileProvisions.getMobileProvisions().isEmpty()) {
			setErrorMessage(Messages.MainConfigurationTab_ThereAreNoMobileProvisionsDefined);
			return false;
		}
		if (iosMobileProvisions.find(iosMobileProvision) == null) {
			setErrorMessage(Messages.MainConfigurationTab_CantFindMobileProvisionProfile + iosMobileProvision + "'");
			return false;
		}

		IOSMobileProvision provision = iosMobileProvisions.find(iosMobileProvision);
		File mobileProvisionFile = FileUtil.uri2File(provision.getLocation());
		if (mobileProvisionFile == null) {
			setErrorMessage(Messages.MainConfigurationTab_cannotFindMobileProvFileMsg + provision.getLocation().toString());
			return false;
		}

		IStatus checkMobileProvision = SecurityUtil.checkMobileProvision(mobileProvisionFile);
		if (!checkMobileProvision.isOK()) {
			setErrorMessage(checkMobileProvision.getMessage());
			return false;
		}

		Certificate certificate = provision.getCertificate();
		if (certificate instanceof X509Certificate) {
			IStatus checkCertificate = SecurityUtil.validateCertificate((X509Certificate) certificate);
			if (!checkCertificate.isOK()) {
				// Severity is mapped, but any non-OK certificate status returns false, even one at
				// warning level.
				setMessage(checkCertificate);
				return false;
			}
		}

		try{
			MobileProvision mp = SecurityUtil.load(mobileProvisionFile);
			String checkDeployId = mp.checkDeployId(deployBundleId);
			if (checkDeployId != null){
				setWarningMessage(checkDeployId);
			}
		}catch (Exception e){
			setErrorMessage(Messages.MainConfigurationTab_ErrorLoadingMobileProvisionProfile + iosMobileProvision);
			Activator.log(e);
			return false;
		}
		return true;
	}

	/**
	 * A new configuration gets the OEPE metadata assembly type and the simulator deploy target. It
	 * also gets a simulator version, but only if one has been detected now or earlier.
	 */
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		LaunchConfigurationAdapter adapter = new LaunchConfigurationAdapter(configuration, SecurityUtil.loadKeyStores());
		adapter.setAssemblyType(ApplicationAssemblyType.OEPE_METADATA);
		adapter.setIosDeployTarget(IOSDeployTargets.SIMULATOR);
		updateIosDefaultVersion();
		if(defaultVersion != null) {
			adapter.setIosSimulatorInfo(defaultVersion);
		}
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configurationAdapter.apply(applicationInfo, runtimeInfo);
	}

	/**
	 * The application section is flagged as initializing while the beans are filled, and the
	 * finally block clears the flag even if loading throws. The order matters: the adapter must
	 * exist before the beans are filled, and the default simulator version is handed to the
	 * adapter before the runtime section takes it.
	 */
	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			applicationSection.setInitializing(true);
			this.androidKeyStores = SecurityUtil.loadKeyStores();
			this.configurationAdapter = new LaunchConfigurationAdapter(configuration, androidKeyStores);
			configurationAdapter.initializeFrom(applicationInfo);
			configurationAdapter.initializeFrom(runtimeInfo);
			updateIosDefaultVersion();
			if(defaultVersion != null) {
				configurationAdapter.setDefaultInfo(defaultVersion);
			}
			if(isFirstInitFrom) {
				applicationSection.bind(bindingContext);
				// The runtime section takes the application section's assembly-project observable,
				// so the application section must be bound first.
				runtimeConfigurationSection.setAssemblyProjectObservable(applicationSection.getAssemblyProjectObservable())
					.setIosDefaultVersion(configurationAdapter.getDefaultInfo())
					.setLaunchConfigurationAdapter(configurationAdapter)
					.bind(bindingContext);
				isFirstInitFrom = false;
			}
			applicationSection.bindAfterInit(bindingContext);
			// Pushes the freshly loaded bean values into the widgets.
			bindingContext.updateTargets();
		} finally {
			applicationSection.setInitializing(false);
		}
	}
	
	/**
	 * Uses the first APPLE_XCODE SDK in the preferences. For example, a location path
	 * "/Applications/Xcode.app" is queried as "/Applications/Xcode.app/Contents/Developer". Any
	 * exception is logged and the stored default is left unchanged.
	 */
	private void updateIosDefaultVersion() {
		SDK iosSdk = null;
		SDKs sdks = MobileSDKUtil.loadSDKsFromPreferences();
		if(sdks == null) return;
		for(SDK sdk : sdks.getSdk()) {
			if(sdk.getType().equals(SDKType.APPLE_XCODE)){
				iosSdk = sdk;
				break;
			}
		}
		if(iosSdk != null){
			URI location = iosSdk.getLocation();
			if(location != null){
				try {
					String simulatorVersion = IosSimControl.getSimulatorVersion(location.getPath()+"/Contents/Developer");
					if(simulatorVersion != null){
						SimulatorInfo simVersion = new SimulatorInfo();
						simVersion.setVersion(simulatorVersion);
						defaultVersion = simVersion;
					}
				}catch (Exception e){
					Activator.log(e);
				}
			}
		}
	}

	@Override
	public String getName() {
		return Messages.MainConfigurationTab_Title_Main;
	}

	@Override
	public void dispose() {
		// The binding context is disposed after the tab's own disposal and its runtime section's.
		super.dispose();
		// The guard covers disposal of a tab whose controls were never created.
		if (runtimeConfigurationSection != null) {
			runtimeConfigurationSection.dispose();
		}
		bindingContext.dispose();
	}

	/**
	 * Factory for observables of named bean properties on ApplicationInfo and RuntimesInfo. Each
	 * name must match a bean property of that model, since BeansObservables observes it by that
	 * name.
	 */
	public static class LaunchBindingBuilder extends AbstractBindingBuilder {
		public LaunchBindingBuilder(DataBindingContext bindingContext) {
			super(bindingContext);
		}

		/**
		 * Covariant override so that chained calls keep this subtype, as in createControl.
		 */
		@Override
		public LaunchBindingBuilder setGlobalDirtyObservable(IObservableValue isDirty) {
			return (LaunchBindingBuilder) super.setGlobalDirtyObservable(isDirty);
		}

		public IObservableValue createSelectTargetObservable(RuntimesInfo runtimesInfo) {
			return BeansObservables.observeValue(runtimesInfo, "selectedTarget"); //$NON-NLS-1$
		}

		public IObservableValue createAssemblyTypeObservable(ApplicationInfo applicationInfo) {
			return BeansObservables.observeValue(applicationInfo, "assemblyType"); //$NON-NLS-1$
		}

		public IObservableValue createAssemblyProjectObservable(ApplicationInfo applicationInfo) {
			return BeansObservables.observeValue(applicationInfo, "assemblyProject"); //$NON-NLS-1$
		}

		/**
		 * Observes the list of available targets, not the selected one.
		 */
		public IObservableValue createAvailableTargetValue(RuntimesInfo runtimeInfo) {
			return BeansObservables.observeValue(runtimeInfo, "targets"); //$NON-NLS-1$
		}

		public IObservableValue createAndroidKeyStorePathObservable(RuntimesInfo runtimeInfo) {
			return BeansObservables.observeValue(runtimeInfo, "androidKeyStore"); //$NON-NLS-1$
		}

		public IObservableValue createAndroidKeyAliasObservable(RuntimesInfo runtimeInfo) {
			return BeansObservables.observeValue(runtimeInfo, "androidKeyAlias"); //$NON-NLS-1$
		}

		public IObservableValue createIosDeployTargetObservable(RuntimesInfo runtimeInfo) {
			return BeansObservables.observeValue(runtimeInfo, "iosDeployTarget"); //$NON-NLS-1$
		}

		public IObservableValue createIosMobileProvisionObservable(RuntimesInfo runtimeInfo) {
			return BeansObservables.observeValue(runtimeInfo, "iosMobileProvision"); //$NON-NLS-1$
		}

		public IObservableValue createDeployBundleId(ApplicationInfo applicationInfo) {
			return BeansObservables.observeValue(applicationInfo, "deployBundleId"); //$NON-NLS-1$
		}

		public IObservableValue createIosPackageOutputDir(RuntimesInfo runtimeInfo) {
			return BeansObservables.observeValue(runtimeInfo, "iosPackageOutputDir"); //$NON-NLS-1$
		}

		public IObservableValue createAndroidPackageOutputDir(RuntimesInfo runtimeInfo) {
			return BeansObservables.observeValue(runtimeInfo, "androidPackageOutputDir"); //$NON-NLS-1$
		}
		
		public IObservableValue createWindowsPackageOutputDir(RuntimesInfo runtimeInfo) {
			return BeansObservables.observeValue(runtimeInfo, "windowsPackageOutputDir"); //$NON-NLS-1$
		}

		/**
		 * Observes the selected Android device that validateAndroid requires when not building a
		 * package only.
		 */
		public IObservableValue createAndroidDeviceTarget(RuntimesInfo runtimeInfo) {
			return BeansObservables.observeValue(runtimeInfo, "androidDeviceTarget");
		}

		public IObservableValue createIosSimulatorInfo(RuntimesInfo runtimeInfo) {
			return BeansObservables.observeValue(runtimeInfo, "iosSimulatorInfo"); //$NON-NLS-1$
		}
		
		public IObservableValue createEnableOmss(RuntimesInfo runtimeInfo) {
			return BeansObservables.observeValue(runtimeInfo, "enableOmss"); //$NON-NLS-1$
		}

		public IObservableValue createEnablePackageDeployOnly(RuntimesInfo runtimeInfo) {
			return BeansObservables.observeValue(runtimeInfo, "enablePackageDeployOnly"); //$NON-NLS-1$
		}
		
		/**
		 * Windows counterpart of the package-only flag; validateWindows reads the same property.
		 */
		public IObservableValue createWinEnablePackageDeployOnly(RuntimesInfo runtimeInfo) {
			return BeansObservables.observeValue(runtimeInfo, "enableWinPackageDeployOnly"); //$NON-NLS-1$
		}
		
		/**
		 * Observes the hot-deploy flag of the runtime bean.
		 */
		public IObservableValue createHotDeployEnabled(RuntimesInfo runtimeInfo) {
			return BeansObservables.observeValue(runtimeInfo, "hotDeployEnabled"); //$NON-NLS-1$
		}
	}
}
