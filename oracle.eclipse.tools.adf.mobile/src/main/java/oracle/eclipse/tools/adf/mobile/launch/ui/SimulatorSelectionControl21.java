/*
 * Variant of the simulator selector whose combo lists the simulator devices reported for the
 * launch target, each identified by id and shown by name. It overrides createControl, bind,
 * getControl and getSelectionSection with its own section and control, so the superclass's version
 * list and converters are not used by these methods. The device list is rebuilt each time the
 * section asks for its contents. createControl must still run before bind.
 */
package oracle.eclipse.tools.adf.mobile.launch.ui;

import oracle.eclipse.tools.adf.mobile.common.ui.ComboViewerSection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.launch.MainConfigurationTab;
import oracle.eclipse.tools.adf.mobile.launch.model.RuntimesInfo;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.MafHelperUtil;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.osgi.framework.Version;

public class SimulatorSelectionControl21 extends SimulatorSelectionControl {
	private ComboViewerSection iosSimulatorInfoSection;

	private WritableList iosSimulatorInfoList;

	private IObservableValue iosSimulatorInfoModel;

	private Control control;

	public SimulatorSelectionControl21(String label) {
		super(label);
	}

	/**
	 * Same layout as the superclass, but no combo style is set and entries are labelled by name.
	 */
	public Control createControl(Composite parent, UIBuilder uiBuilder) {
		iosSimulatorInfoSection = new ComboViewerSection(uiBuilder, 
				 this.getLabel())
				.setUseParentLayout(3);

		control = iosSimulatorInfoSection.setUseParentLayout(3).createContents(parent);
		GridDataFactory.swtDefaults().span(2, 1).grab(true, false).applyTo(control);
		UIBuilder.INSTANCE.grabFillHorizontal(iosSimulatorInfoSection.getComboViewer().getControl());
		iosSimulatorInfoSection.getComboViewer().setLabelProvider(new SimulatorInfoLabelProvider());

		return this.getControl();
	}

	public Control getControl() {
		return this.control;
	}

	/**
	 * No converters are registered, so the model value is bound directly to SimulatorInfo objects.
	 */
	public void bind(final DataBindingContext bindingContext, MainConfigurationTab.LaunchBindingBuilder bindingBuilder, final RuntimesInfo runtimeInfo, final IObservableValue iosDeployTargetObservable) {
		iosSimulatorInfoList = new WritableList();

		// Refreshes the list from the currently selected target each time contents are requested,
		// so it follows target changes.
		iosSimulatorInfoSection.setContentsObservableFactory(new IObservableFactory() {
			public IObservable createObservable(Object target) {
				updateSimulatorInfoList(runtimeInfo.getSelectedTarget());
				return iosSimulatorInfoList;
			}
		});

		iosSimulatorInfoSection.setEnablementObservable(new ComputedValue(Boolean.class) {
			protected Object calculate() {
				Object value = iosDeployTargetObservable.getValue();
				return value == RuntimesInfo.IOSDeployTargets.ITUNES || value == RuntimesInfo.IOSDeployTargets.IOS_DISTRIBUTION_PACKAGE ? Boolean.FALSE: Boolean.TRUE;
			}
		});

		iosSimulatorInfoModel = bindingBuilder.createIosSimulatorInfo(runtimeInfo);
		bindingBuilder.bindIsDirty(iosSimulatorInfoModel);
		iosSimulatorInfoSection.setSelectionValueModel(iosSimulatorInfoModel);
		iosSimulatorInfoSection.bind(bindingContext);
	}

	/**
	 * Leaves the list unchanged when the target, its platform or the platform version is null.
	 * Otherwise it clears the list, and on systems other than a Mac the list stays empty.
	 */
	public void updateSimulatorInfoList(Target selectedTarget) {
		if (selectedTarget == null || selectedTarget.getPlatform() == null || selectedTarget.getPlatform().getVersion() == null) {
			return;
		}

		iosSimulatorInfoList.clear();
		if (FileUtil.isMac()) {
			MafHelperUtil.IosDeviceSupportInfo supportInfo = MafHelperUtil.getSupportInfo(selectedTarget);
			if (supportInfo != null) {
				for (MafHelperUtil.SimulatorDevice device: supportInfo.getDevices()) {
					RuntimesInfo.SimulatorInfo si = new RuntimesInfo.SimulatorInfo();
					si.setId(device.deviceId);
					si.setName(device.nameWithDetail);
					// only offer devices whose runtime version is at least the target platform version
					if (selectedTarget.getPlatform().getVersion().compareTo(new Version(device.runtime.split(" ")[1].trim())) <= 0) {
						iosSimulatorInfoList.add(si);
					}
				}
			}
		}
	}

	public ComboViewerSection getSelectionSection() {
		return this.iosSimulatorInfoSection;
	}

	/**
	 * Shows devices by name; other elements get LabelProvider's default text.
	 */
	static class SimulatorInfoLabelProvider extends LabelProvider {
		public String getText(Object element) {
			if (element instanceof RuntimesInfo.SimulatorInfo) {
				return ((RuntimesInfo.SimulatorInfo)element).getName();
			}

			return super.getText(element);
		}
	}
}
