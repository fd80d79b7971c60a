package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.provider;

import java.net.URI;
import java.util.Collection;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * Item provider for Android SDK configuration objects. It adds five settable properties to the
 * inherited ones.
 */
public class AndroidSdkConfigurationItemProvider extends
		SDKConfigurationItemProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public AndroidSdkConfigurationItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The descriptor list is built once and then cached. super runs first, so inherited
		// properties come before the Android ones, which follow in the order added here.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addKeyStoreLocationPropertyDescriptor(object);
			addKeyStorePasswordPropertyDescriptor(object);
			addKeyAliasPropertyDescriptor(object);
			addKeyAliasPasswordPropertyDescriptor(object);
			addRelPathToSdkPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Key Store Location feature.
	 */
	protected void addKeyStoreLocationPropertyDescriptor(Object object) {
		// The root factory is passed so values are labelled by the whole composed factory.
		// adapterFactory must be a ComposeableAdapterFactory or this cast fails. The three flags
		// make the property settable, single-line and with unsorted choices, and the two nulls
		// give it no category or filter flags.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_AndroidSdkConfiguration_keyStoreLocation_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_AndroidSdkConfiguration_keyStoreLocation_feature", "_UI_AndroidSdkConfiguration_type"),
				 AdfmfTargetsPackage.Literals.ANDROID_SDK_CONFIGURATION__KEY_STORE_LOCATION,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Key Store Password feature.
	 */
	protected void addKeyStorePasswordPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_AndroidSdkConfiguration_keyStorePassword_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_AndroidSdkConfiguration_keyStorePassword_feature", "_UI_AndroidSdkConfiguration_type"),
				 AdfmfTargetsPackage.Literals.ANDROID_SDK_CONFIGURATION__KEY_STORE_PASSWORD,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Key Alias feature.
	 */
	protected void addKeyAliasPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_AndroidSdkConfiguration_keyAlias_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_AndroidSdkConfiguration_keyAlias_feature", "_UI_AndroidSdkConfiguration_type"),
				 AdfmfTargetsPackage.Literals.ANDROID_SDK_CONFIGURATION__KEY_ALIAS,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Key Alias Password feature.
	 */
	protected void addKeyAliasPasswordPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_AndroidSdkConfiguration_keyAliasPassword_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_AndroidSdkConfiguration_keyAliasPassword_feature", "_UI_AndroidSdkConfiguration_type"),
				 AdfmfTargetsPackage.Literals.ANDROID_SDK_CONFIGURATION__KEY_ALIAS_PASSWORD,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Rel Path To Sdk feature.
	 */
	protected void addRelPathToSdkPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_AndroidSdkConfiguration_relPathToSdk_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_AndroidSdkConfiguration_relPathToSdk_feature", "_UI_AndroidSdkConfiguration_type"),
				 AdfmfTargetsPackage.Literals.ANDROID_SDK_CONFIGURATION__REL_PATH_TO_SDK,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This returns the AndroidSdkConfiguration image.
	 */
	@Override
	public Object getImage(Object object) {
		// overlayImage lets the base class decorate the icon for this object.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/AndroidSdkConfiguration"));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		URI labelValue = ((AndroidSdkConfiguration)object).getKeyStoreLocation();
		// A null location and an empty one both give the bare type name. Otherwise the location
		// follows after a space: file:/k.jks gives the type name, a space, then file:/k.jks.
		String label = labelValue == null ? null : labelValue.toString();
		return label == null || label.length() == 0 ?
			getString("_UI_AndroidSdkConfiguration_type") :
			getString("_UI_AndroidSdkConfiguration_type") + " " + label;
	}


	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are updated before any viewer notification is fired.
		updateChildren(notification);

		// IDs 0 to 4 are counted relative to AndroidSdkConfiguration. They request a label update
		// without a content refresh, then return so the superclass does not notify again.
		switch (notification.getFeatureID(AndroidSdkConfiguration.class)) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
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
		// No Android-specific children are added, only those the superclass offers.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

}
