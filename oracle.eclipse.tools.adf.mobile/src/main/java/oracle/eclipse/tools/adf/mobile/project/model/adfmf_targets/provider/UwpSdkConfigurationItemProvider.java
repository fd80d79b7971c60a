package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.provider;

import java.net.URI;
import java.util.Collection;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class UwpSdkConfigurationItemProvider extends SDKConfigurationItemProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public UwpSdkConfigurationItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The descriptor list is built once and cached in itemPropertyDescriptors. Later calls
		// return the same list, so the add calls below run only on the first call.
		if (itemPropertyDescriptors == null) {
			// This runs first so the inherited descriptors come before the five added here. The
			// add methods below rely on it leaving itemPropertyDescriptors non-null.
			super.getPropertyDescriptors(object);

			addWinSdkLocationPropertyDescriptor(object);
			addDebugCertificateLocationPropertyDescriptor(object);
			addReleaseCeritficateLocationPropertyDescriptor(object);
			addDebugPasswordPropertyDescriptor(object);
			addReleasePasswordPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Win Sdk Location feature.
	 */
	protected void addWinSdkLocationPropertyDescriptor(Object object) {
		// The flags are settable true, multiLine false and sortChoices false, with no category and
		// no filter flags. The cast fails if the factory is not a ComposeableAdapterFactory. The
		// root factory is passed so that value labels come from the whole composed factory.
		itemPropertyDescriptors
				.add
				(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						getResourceLocator(),
						getString("_UI_UwpSdkConfiguration_winSdkLocation_feature"),
						getString("_UI_PropertyDescriptor_description", "_UI_UwpSdkConfiguration_winSdkLocation_feature", "_UI_UwpSdkConfiguration_type"),
						AdfmfTargetsPackage.Literals.UWP_SDK_CONFIGURATION__WIN_SDK_LOCATION,
						true,
						false,
						false,
						ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						null,
						null));
	}

	/**
	 * This adds a property descriptor for the Debug Certificate Location feature.
	 */
	protected void addDebugCertificateLocationPropertyDescriptor(Object object) {
		itemPropertyDescriptors
				.add
				(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						getResourceLocator(),
						getString("_UI_UwpSdkConfiguration_debugCertificateLocation_feature"),
						getString("_UI_PropertyDescriptor_description", "_UI_UwpSdkConfiguration_debugCertificateLocation_feature", "_UI_UwpSdkConfiguration_type"),
						AdfmfTargetsPackage.Literals.UWP_SDK_CONFIGURATION__DEBUG_CERTIFICATE_LOCATION,
						true,
						false,
						false,
						ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						null,
						null));
	}

	/**
	 * This adds a property descriptor for the Release Ceritficate Location feature.
	 */
	protected void addReleaseCeritficateLocationPropertyDescriptor(Object object) {
		itemPropertyDescriptors
				.add
				(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						getResourceLocator(),
						getString("_UI_UwpSdkConfiguration_releaseCeritficateLocation_feature"),
						getString("_UI_PropertyDescriptor_description", "_UI_UwpSdkConfiguration_releaseCeritficateLocation_feature", "_UI_UwpSdkConfiguration_type"),
						AdfmfTargetsPackage.Literals.UWP_SDK_CONFIGURATION__RELEASE_CERITFICATE_LOCATION,
						true,
						false,
						false,
						ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						null,
						null));
	}

	/**
	 * This adds a property descriptor for the Debug Password feature.
	 */
	protected void addDebugPasswordPropertyDescriptor(Object object) {
		itemPropertyDescriptors
				.add
				(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						getResourceLocator(),
						getString("_UI_UwpSdkConfiguration_debugPassword_feature"),
						getString("_UI_PropertyDescriptor_description", "_UI_UwpSdkConfiguration_debugPassword_feature", "_UI_UwpSdkConfiguration_type"),
						AdfmfTargetsPackage.Literals.UWP_SDK_CONFIGURATION__DEBUG_PASSWORD,
						true,
						false,
						false,
						ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						null,
						null));
	}

	/**
	 * This adds a property descriptor for the Release Password feature.
	 */
	protected void addReleasePasswordPropertyDescriptor(Object object) {
		itemPropertyDescriptors
				.add
				(createItemPropertyDescriptor
						(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
						getResourceLocator(),
						getString("_UI_UwpSdkConfiguration_releasePassword_feature"),
						getString("_UI_PropertyDescriptor_description", "_UI_UwpSdkConfiguration_releasePassword_feature", "_UI_UwpSdkConfiguration_type"),
						AdfmfTargetsPackage.Literals.UWP_SDK_CONFIGURATION__RELEASE_PASSWORD,
						true,
						false,
						false,
						ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
						null,
						null));
	}

	/**
	 * This returns the UwpSdkConfiguration image.
	 */
	public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage("full/obj16/UwpSdkConfiguration"));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	public String getText(Object object) {
		// The label is the type name followed by a space and the Win SDK location, for example
		// "<type> file:/sdk". A null or empty URI gives the type name alone.
		URI labelValue = ((UwpSdkConfiguration)object).getWinSdkLocation();
		String label = labelValue == null ? null : labelValue.toString();
		return label == null || label.length() == 0 ?
				getString("_UI_UwpSdkConfiguration_type") :
				getString("_UI_UwpSdkConfiguration_type") + " " + label;
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	public void notifyChanged(Notification notification) {
		// Cached children are updated before listeners are told of the change.
		updateChildren(notification);

		// features 0-4: win SDK location, certificate locations and passwords
		switch (notification.getFeatureID(UwpSdkConfiguration.class)) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			// The flags mean children are unchanged and only labels need refreshing. Returning
			// here keeps super from handling the same notification again.
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// No child kinds are added here, so only inherited children can be created.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

}
