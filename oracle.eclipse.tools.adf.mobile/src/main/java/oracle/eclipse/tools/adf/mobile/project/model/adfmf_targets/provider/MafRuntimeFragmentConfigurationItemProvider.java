package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.provider;

import java.util.Collection;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeFragmentConfiguration;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * Item provider for Maf Runtime Fragment Configuration objects.
 */
public class MafRuntimeFragmentConfigurationItemProvider extends MafRuntimeConfigurationItemProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public MafRuntimeFragmentConfigurationItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This returns the MafRuntimeFragmentConfiguration image.
	 */
	@Override
	public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage("full/obj16/MafRuntimeFragmentConfiguration"));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		MafRuntimeFragmentConfiguration configuration = (MafRuntimeFragmentConfiguration)object;
		String label = configuration.getName();
		if (configuration.getVersion() != null)
			label = label == null ? configuration.getVersion().toString() : label + " " + configuration.getVersion();
		return label == null || label.length() == 0 ?
			getString("_UI_MafRuntimeFragmentConfiguration_type") :
			getString("_UI_MafRuntimeFragmentConfiguration_type") + " " + label;
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

}
