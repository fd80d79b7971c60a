package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.provider;

import java.util.Collection;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITableItemLabelProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * Item provider for Target objects.
 */
public class TargetItemProvider extends ItemProviderAdapter implements
		IEditingDomainItemProvider,
		IStructuredItemContentProvider,
		ITreeItemContentProvider,
		IItemLabelProvider,
		IItemPropertySource,
		ITableItemLabelProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public TargetItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addIdPropertyDescriptor(object);
			addNamePropertyDescriptor(object);
			addStagingDirPropertyDescriptor(object);
			addSdkPropertyDescriptor(object);
			addPlatformPropertyDescriptor(object);
			addApplicationDisabledPropertyDescriptor(object);
			addEnabledStatePropertyDescriptor(object);
			addOwnerPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Id feature.
	 */
	protected void addIdPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Target_id_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Target_id_feature", "_UI_Target_type"),
				 AdfmfTargetsPackage.Literals.TARGET__ID,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Name feature.
	 */
	protected void addNamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Target_name_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Target_name_feature", "_UI_Target_type"),
				 AdfmfTargetsPackage.Literals.TARGET__NAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Staging Dir feature.
	 */
	protected void addStagingDirPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Target_stagingDir_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Target_stagingDir_feature", "_UI_Target_type"),
				 AdfmfTargetsPackage.Literals.TARGET__STAGING_DIR,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Sdk feature.
	 */
	protected void addSdkPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Target_sdk_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Target_sdk_feature", "_UI_Target_type"),
				 AdfmfTargetsPackage.Literals.TARGET__SDK,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Platform feature.
	 */
	protected void addPlatformPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Target_platform_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Target_platform_feature", "_UI_Target_type"),
				 AdfmfTargetsPackage.Literals.TARGET__PLATFORM,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Application Disabled feature.
	 */
	protected void addApplicationDisabledPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Target_applicationDisabled_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Target_applicationDisabled_feature", "_UI_Target_type"),
				 AdfmfTargetsPackage.Literals.TARGET__APPLICATION_DISABLED,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Enabled State feature.
	 */
	protected void addEnabledStatePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Target_enabledState_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Target_enabledState_feature", "_UI_Target_type"),
				 AdfmfTargetsPackage.Literals.TARGET__ENABLED_STATE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Owner feature.
	 */
	protected void addOwnerPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Target_owner_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Target_owner_feature", "_UI_Target_type"),
				 AdfmfTargetsPackage.Literals.TARGET__OWNER,
				 false,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This specifies the features that hold the children of this object: the
	 * {@link org.eclipse.emf.edit.command.AddCommand}s, {@link org.eclipse.emf.edit.command.RemoveCommand}s
	 * and {@link org.eclipse.emf.edit.command.MoveCommand}s of the editing domain work on them.
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(AdfmfTargetsPackage.Literals.TARGET__MAF_RUNTIME_CONFIGURATION);
		}
		return childrenFeatures;
	}

	/**
	 * The feature of the given child.
	 */
	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		return super.getChildFeature(object, child);
	}

	/**
	 * This returns the Target image.
	 */
	@Override
	public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage("full/obj16/Target"));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		String label = ((Target)object).getName();
		return label == null || label.length() == 0 ?
			getString("_UI_Target_type") :
			getString("_UI_Target_type") + " " + label;
	}

	/**
	 * This returns the text of a column of the targets table: name, staging directory, enabled
	 * state, platform, SDK and MAF runtime version.
	 */
	public String getColumnText(Object object, int columnIndex) {
		Target target = (Target)object;
		Object value = null;
		switch (columnIndex) {
			case 0:
				value = target.getName();
				break;
			case 1:
				value = target.getStagingDir();
				break;
			case 2:
				TargetEnabledState state = target.getEnabledState();
				value = state == null ? null : getString("_UI_TargetEnabledState_" + state.getLiteral() + "_literal");
				break;
			case 3:
				Platform platform = target.getPlatform();
				value = platform == null ? null : platform.getType() + " " + platform.getVersion();
				break;
			case 4:
				SDK sdk = target.getSdk();
				value = sdk == null ? null : sdk.getName();
				break;
			case 5:
				MafRuntimeConfiguration runtime = target.getMafRuntimeConfiguration();
				value = runtime == null ? null : runtime.getVersion();
				break;
		}
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}

	/**
	 * The first column shows the target's image.
	 */
	public Object getColumnImage(Object object, int columnIndex) {
		return columnIndex == 0 ? getImage(object) : null;
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		switch (notification.getFeatureID(Target.class)) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 6:
			case 7:
			case 8:
			case 9:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
			case 5:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

		newChildDescriptors.add
			(createChildParameter
				(AdfmfTargetsPackage.Literals.TARGET__MAF_RUNTIME_CONFIGURATION,
				 AdfmfTargetsFactory.eINSTANCE.createMafRuntimeConfiguration()));

		newChildDescriptors.add
			(createChildParameter
				(AdfmfTargetsPackage.Literals.TARGET__MAF_RUNTIME_CONFIGURATION,
				 AdfmfTargetsFactory.eINSTANCE.createMafRuntimeFragmentConfiguration()));
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		return TargetsEditPlugin.INSTANCE;
	}

}
