/*
 * Builds a labelled combo for choosing an iOS simulator version and binds its selection to a
 * launch-configuration value created by the binding builder. createControl must run before bind,
 * because bind configures the section that createControl creates. The combo offers only the
 * default version, if one was set. It is disabled when the deploy target is iTunes or a
 * distribution package. Converters map between version strings in the UI and SimulatorInfo objects
 * in the model.
 */
package oracle.eclipse.tools.adf.mobile.launch.ui;

import oracle.eclipse.tools.adf.mobile.common.ui.ComboViewerSection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.launch.MainConfigurationTab;
import oracle.eclipse.tools.adf.mobile.launch.model.RuntimesInfo;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SimulatorSelectionControl {
	/**
	 * Must be set before bind to appear as the combo's only entry.
	 */
	private RuntimesInfo.SimulatorInfo defaultVersion;
	private ComboViewerSection selectionSection;
	private WritableList iosSimulatorVersionList;
	private IObservableValue iosSimulatorVersionModel;
	private Control control;
	private String label;

	public SimulatorSelectionControl(String label) {
		this.label = label;
	}

	public void setDefaultVersion(RuntimesInfo.SimulatorInfo defaultVersion) {
		this.defaultVersion = defaultVersion;
	}

	public void bind(final DataBindingContext bindingContext, MainConfigurationTab.LaunchBindingBuilder bindingBuilder, final RuntimesInfo runtimeInfo, final IObservableValue iosDeployTargetObservable) {
		bindVersionViewer(bindingContext, bindingBuilder, runtimeInfo, iosDeployTargetObservable);
	}

	/**
	 * Lays the combo out in the parent's three-column grid, spanning two columns and growing
	 * horizontally.
	 */
	public Control createControl(Composite parent, UIBuilder uiBuilder) {
		selectionSection = new ComboViewerSection(uiBuilder, getLabel())
				.setUseParentLayout(3).setComboStyle(SWT.NONE);

		control = selectionSection.setUseParentLayout(3).createContents(parent);
		GridDataFactory.swtDefaults().span(2, 1).grab(true, false).applyTo(control);
		UIBuilder.INSTANCE.grabFillHorizontal(getControl());

		// Shows each SimulatorInfo by its version string.
		selectionSection.getComboViewer().setLabelProvider(new SimulatorVersionLabelProvider());

		return getControl();
	}

	public Control getControl() {
		return this.control;
	}
	private void bindVersionViewer(final DataBindingContext bindingContext, MainConfigurationTab.LaunchBindingBuilder bindingBuilder, final RuntimesInfo runtimeInfo, final IObservableValue iosDeployTargetObservable) {
		// A new list on each bind, holding at most the default version.
		iosSimulatorVersionList = new WritableList();
		if (this.defaultVersion != null) {
			iosSimulatorVersionList.add(this.defaultVersion);
		}

		// Ignores the target and always supplies the same list as the combo's contents.
		selectionSection.setContentsObservableFactory(new IObservableFactory() {
			public IObservable createObservable(Object target) {
				return iosSimulatorVersionList;
			}
		});

		// simulator selection is meaningless when deploying to iTunes or a distribution package
		selectionSection.setEnablementObservable(new ComputedValue(Boolean.class) {
			// ComputedValue tracks the observables read here, so enablement is recalculated
			// whenever the deploy target changes.
			protected Object calculate() {
				Object value = iosDeployTargetObservable.getValue();
				return value == RuntimesInfo.IOSDeployTargets.ITUNES || value == RuntimesInfo.IOSDeployTargets.IOS_DISTRIBUTION_PACKAGE ? Boolean.FALSE: Boolean.TRUE;
			}
		});

		// The model comes from the binding builder and is registered with bindIsDirty, so the
		// launch configuration reacts to selection changes.
		iosSimulatorVersionModel = bindingBuilder.createIosSimulatorInfo(runtimeInfo);
		bindingBuilder.bindIsDirty(iosSimulatorVersionModel);
		// A string becomes a new SimulatorInfo holding only that version, so "8.1" gives a
		// SimulatorInfo whose version is "8.1". A SimulatorInfo passes through unchanged, and
		// anything else, including null, becomes null.
		Converter converter = new Converter(String.class, RuntimesInfo.SimulatorInfo.class) {
			public Object convert(Object fromObject) {
				Object toObject = null;
				if (fromObject instanceof String) {
					RuntimesInfo.SimulatorInfo version = new RuntimesInfo.SimulatorInfo();
					version.setVersion((String)fromObject);
					toObject = version;
				} else if (fromObject instanceof RuntimesInfo.SimulatorInfo) {
					toObject = fromObject;
				}

				return toObject;
			}
		};

		// The same string-to-SimulatorInfo converter serves both the selection-to-model and the
		// typed-text properties.
		selectionSection.putPropertyUpdateValueStrategy("Property.SelectionValueModel", new UpdateValueStrategy().setConverter(converter));
		selectionSection.putPropertyUpdateValueStrategy("Property.TextValueUi", new UpdateValueStrategy().setConverter(converter));
		// Reverse direction: a SimulatorInfo is shown as its version string, a string passes
		// through, and anything else becomes null.
		selectionSection.putPropertyUpdateValueStrategy("Property.SelectionValueUi", new UpdateValueStrategy().setConverter(new Converter(RuntimesInfo.SimulatorInfo.class, String.class) {
			public Object convert(Object fromObject) {
				Object toObject = null;
				if (fromObject instanceof RuntimesInfo.SimulatorInfo) {
					toObject = ((RuntimesInfo.SimulatorInfo)fromObject).getVersion();
				} else if (fromObject instanceof String) {
					toObject = fromObject;
				}
				return toObject;
			}
		}));

		// The model must be set before bind, which connects it to the combo.
		selectionSection.setSelectionValueModel(this.iosSimulatorVersionModel);
		selectionSection.bind(bindingContext);
	}

	public String getLabel() {
		return this.label;
	}

	public ComboViewerSection getSelectionSection() {
		return this.selectionSection;
	}
}
