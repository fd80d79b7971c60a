/*
 * Provides the launch preference page, which sets the default JDK used for launching and the delay
 * between quick deploys. init loads the VMs that pass JDKUtil's valid-SDK filter, along with the
 * LaunchPreferences bean. createPageControls builds the widgets, and doPageBind wires them to the
 * bean, so both must run before binding. The JDK combo stores the selected VM's name in launchJdk
 * and maps a stored string back through JDKUtil.findVMStandinById. The delay validator writes its
 * status into delayValidationObs, which validate() checks first. performOk saves the bean through
 * LaunchUtil.storeLaunchPreferences.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.io.IOException;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.common.ui.BindablePreferencePage;
import oracle.eclipse.tools.adf.mobile.common.ui.BindableSection;
import oracle.eclipse.tools.adf.mobile.common.ui.ComboViewerSection;
import oracle.eclipse.tools.adf.mobile.common.ui.SectionBuilder;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertySection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.util.JDKUtil;
import oracle.eclipse.tools.adf.mobile.util.LaunchUtil;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.launching.VMStandin;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.IPreferencePageContainer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.IWorkbenchPreferenceContainer;

public class LaunchPreferencePage extends BindablePreferencePage
		implements IWorkbenchPreferencePage {
	
	/**
	 * Static, so the message text is read once, when the class loads.
	 */
	private static String launchSDKInfo =  Messages.LaunchPreferencePage_LaunchSDKInfo;

	private ComboViewerSection jreComboSection;
	private List<VMStandin> standins;
	private LaunchPreferences prefs;
	private IObservableValue jvm;
	private Link launchSDKExplainText;
	private TextPropertySection hotDeployDelayText;
	/**
	 * Holds the latest IStatus from the delay validator. It stays null until the first validation,
	 * and validate() treats null as no error.
	 */
	private IObservableValue delayValidationObs;

	public LaunchPreferencePage() {
		super(Messages.LaunchPreferencePage_PageTitle);
	}
	
	@Override
	public void init(IWorkbench workbench) {
		//The preference for VMs is a global value irrespective of any project
		//Only VMs that are valid SDKs are listed
		this.standins = JDKUtil.getFilteredJDKList(JDKUtil.VALID_SDK_VM_FILTER);
		this.prefs = LaunchUtil.getLaunchPreferences();
	}

	@Override
	protected Control createPageControls(Composite parent) {
		Composite jdkDefault = new Composite(parent, SWT.NONE);
		jdkDefault.setLayout(new GridLayout(1, false));
		UIBuilder.INSTANCE.grabFillHorizontal(jdkDefault);

		Group jdkGroup = new Group(jdkDefault, SWT.NONE);
		jdkGroup.setText(Messages.LaunchPreferencePage_JDKGroupTitle);
		jdkGroup.setLayout(new GridLayout(2, false));
		UIBuilder.INSTANCE.grabFillHorizontal(jdkGroup);

		launchSDKExplainText = new Link(jdkGroup, SWT.LEFT | SWT.WRAP);
		// The GC measures the message's width in pixels, and a width hint of one third of it makes
		// the wrapping Link span about three lines. For example, 900 px of text gives a 300 px
		// hint. The GC holds a native resource, so it is disposed right after measuring.
		GC gc = new GC(launchSDKExplainText);
		GridDataFactory.swtDefaults().span(2, 1)
				.hint(gc.stringExtent(launchSDKInfo).x / 3, SWT.DEFAULT)
				.applyTo(launchSDKExplainText);
		UIBuilder.INSTANCE.grabFillHorizontal(launchSDKExplainText);
		gc.dispose();
		launchSDKExplainText.setText(launchSDKInfo);

		jreComboSection = new SectionBuilder.ComboSectionBuilder()
				.setLabel(Messages.LaunchPreferencePage_JDKLabel)
				.setEmptyLabel(Messages.LaunchPreferencePage_JDKEmptyLabel)
				.setUseParentLayout(2).create(jdkGroup);
		
		// An empty label that adds vertical space between the JDK group and the deploy group.
		Label spacer = new Label(jdkDefault, SWT.NONE);
		GridDataFactory.swtDefaults().applyTo(spacer);
		
		Group deployGroup = new Group(jdkDefault, SWT.NONE);
		deployGroup.setText(Messages.LaunchPreferencePage_QuickDeployGroupTitle);
		deployGroup.setLayout(new GridLayout(2, false));
		UIBuilder.INSTANCE.grabFillHorizontal(deployGroup);
		
		hotDeployDelayText = new TextPropertySection(UIBuilder.INSTANCE);
		hotDeployDelayText.setLabel(Messages.LaunchPreferencePage_QuickDeployDelayLabel).setUseParentLayout(2)
				.createContents(deployGroup);
		
		return jdkDefault;
	}

	@Override
	protected void doPageBind(DataBindingContext context) {
		//Initialize the contents combo
		WritableList obs = new WritableList(standins, VMStandin.class);
		jreComboSection.setContentsObservableFactory(
				new BindableSection.StaticValueObservableFactory<>(obs));

		//Initialize the selection
		jvm = BeansObservables.observeValue(prefs, "launchJdk");
		jreComboSection.setSelectionValueModel(jvm);

		//UI to model
		jreComboSection.getPropertyUpdateValueStrategies().put(
				"Property.SelectionValueModel",
				new UpdateValueStrategy()
						.setConverter(new Converter(VMStandin.class,
								String.class) {
							@Override
							public Object convert(Object fromObject) {
								if (fromObject == null) {
									return null;
								}

								// Keep only the name
								VMStandin vm = (VMStandin) fromObject;
								return vm.getName();
							}
						}));

		// Model to UI
		jreComboSection.getPropertyUpdateValueStrategies().put(
				"Property.SelectionValueUi",
				new UpdateValueStrategy()
						.setConverter(new Converter(String.class,
								VMStandin.class) {
							@Override
							public Object convert(Object fromObject) {
								if (fromObject == null) {
									return null;
								}
								String vmId = (String) fromObject;
								return JDKUtil.findVMStandinById(vmId);
							}
						}));
		
		// Shows each VM by its name. Any other element falls back to LabelProvider's default text.
		jreComboSection.getComboViewer().setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof VMStandin) {
					return ((VMStandin)element).getName();
				}
				return super.getText(element);
			}
		});

		jreComboSection.bind(context);
		launchSDKExplainText.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Open Java > Installed JRE's preference page
				IPreferencePageContainer container = getContainer();
				if (container instanceof IWorkbenchPreferenceContainer) {
					((IWorkbenchPreferenceContainer) container).openPage(
							"org.eclipse.jdt.debug.ui.preferences.VMPreferencePage", //$NON-NLS-1$
							null);
				}
			}
		});
		
		IObservableValue hotDeployDelayObservable = BeansObservables.observeValue(prefs, LaunchPreferences.PROP_NUM_SECONDS_BETWEEN_HOT_DEPLOYS);
		hotDeployDelayText.setTextModelObservable(hotDeployDelayObservable);
		
		// Update the model on every text modification
		hotDeployDelayText.setEventType(SWT.Modify);
		
		delayValidationObs = new WritableValue();
		
		// Accepts whole numbers from 3 to 120 inclusive. "2" and "121" get the limits message with
		// the number. "abc", "" and " 10" throw NumberFormatException, because valueOf does not
		// trim, and they get the integer message.
		hotDeployDelayText.setValidationObservable(delayValidationObs, new IValidator() {
			@Override
			public IStatus validate(Object value) {
				String valueStr = value != null ? value.toString() : ""; //$NON-NLS-1$
				try {
					Integer valueOf = Integer.valueOf(valueStr);
					if (valueOf < 3 || valueOf > 120) {
						return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
								   String.format(Messages.LaunchPreferencePage_QuickDeployDelayValidationLimits,valueOf));
					}
				} catch (NumberFormatException e) {
					return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
							   String.format(Messages.LaunchPreferencePage_QuickDeployDelayValidationInteger,valueStr));
				}
				return Status.OK_STATUS;
			}
		});

		hotDeployDelayText.bind(context);
		// Registers the delay status with the inherited validationStatusProvider, so page-level
		// validation responds to changes in it.
		validationStatusProvider.observeValidatedValue(delayValidationObs);
		
	}

	@Override
	protected IStatus validate() {		
		// A delay error takes precedence over anything super.validate() would report. A null or OK
		// status falls through to the superclass.
		IStatus delayedValidationValue = (IStatus)delayValidationObs.getValue();
		if (delayedValidationValue!=null && !delayedValidationValue.isOK()) {
			return delayedValidationValue;
		}

		return super.validate();
	}

	@Override
	public boolean performOk() {
		// The bean already holds the edited values through the bindings. This call only writes
		// them out.
		try {
			LaunchUtil.storeLaunchPreferences(prefs);
		} catch (IOException e) {
			Activator.log(e);
			// Returning false tells JFace the OK failed, so the preference dialog stays open after
			// the IOException is logged.
			return false;
		}

		return true;
	}
}
