package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.provider;

import java.util.ArrayList;
import java.util.Collection;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetsAdapterFactory;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.edit.provider.ChangeNotifier;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.IChangeNotifier;
import org.eclipse.emf.edit.provider.IDisposable;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.INotifyChangedListener;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITableItemLabelProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * Edit-side factory that hands out item providers for the targets model. It relays their change
 * notifications to its own listeners and to any parent composed factory.
 */
public class AdfmfTargetsItemProviderAdapterFactory extends
		AdfmfTargetsAdapterFactory implements ComposeableAdapterFactory,
		IChangeNotifier, IDisposable {
	/**
	 * This keeps track of the root adapter factory that delegates to this adapter factory.
	 */
	protected ComposedAdapterFactory parentAdapterFactory;

	/**
	 * This is used to implement {@link org.eclipse.emf.edit.provider.IChangeNotifier}.
	 */
	protected IChangeNotifier changeNotifier = new ChangeNotifier();

	/**
	 * This keeps track of all the supported types checked by {@link #isFactoryForType isFactoryForType}.
	 */
	protected Collection<Object> supportedTypes = new ArrayList<Object>();

	/**
	 * This constructs an instance.
	 */
	public AdfmfTargetsItemProviderAdapterFactory() {
		// Only these provider interfaces, plus whatever the superclass accepts, pass
		// isFactoryForType. For any other requested type, adapt returns null.
		supportedTypes.add(IEditingDomainItemProvider.class);
		supportedTypes.add(IStructuredItemContentProvider.class);
		supportedTypes.add(ITreeItemContentProvider.class);
		supportedTypes.add(IItemLabelProvider.class);
		supportedTypes.add(IItemPropertySource.class);
		supportedTypes.add(ITableItemLabelProvider.class);
	}

	/**
	 * This keeps track of the one adapter used for all {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets} instances.
	 */
	protected TargetsItemProvider targetsItemProvider;

	/**
	 * This creates an adapter for a {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets}.
	 */
	@Override
	public Adapter createTargetsAdapter() {
		// The provider is created on the first request and then shared by every Targets object.
		// Each create method below follows the same pattern, so an item provider cannot keep
		// per-object state in its fields.
		if (targetsItemProvider == null) {
			targetsItemProvider = new TargetsItemProvider(this);
		}

		return targetsItemProvider;
	}

	/**
	 * This keeps track of the one adapter used for all {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target} instances.
	 */
	protected TargetItemProvider targetItemProvider;

	/**
	 * This creates an adapter for a {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target}.
	 */
	@Override
	public Adapter createTargetAdapter() {
		if (targetItemProvider == null) {
			targetItemProvider = new TargetItemProvider(this);
		}

		return targetItemProvider;
	}

	/**
	 * This keeps track of the one adapter used for all {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform} instances.
	 */
	protected PlatformItemProvider platformItemProvider;

	/**
	 * This creates an adapter for a {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform}.
	 */
	@Override
	public Adapter createPlatformAdapter() {
		if (platformItemProvider == null) {
			platformItemProvider = new PlatformItemProvider(this);
		}

		return platformItemProvider;
	}

	/**
	 * This keeps track of the one adapter used for all {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK} instances.
	 */
	protected SDKItemProvider sdkItemProvider;

	/**
	 * This creates an adapter for a {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK}.
	 */
	@Override
	public Adapter createSDKAdapter() {
		if (sdkItemProvider == null) {
			sdkItemProvider = new SDKItemProvider(this);
		}

		return sdkItemProvider;
	}

	/**
	 * This keeps track of the one adapter used for all {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs} instances.
	 */
	protected SDKsItemProvider sdKsItemProvider;

	/**
	 * This creates an adapter for a {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs}.
	 */
	@Override
	public Adapter createSDKsAdapter() {
		if (sdKsItemProvider == null) {
			sdKsItemProvider = new SDKsItemProvider(this);
		}

		return sdKsItemProvider;
	}

	/**
	 * This keeps track of the one adapter used for all {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.IOSSdkConfiguration} instances.
	 */
	protected IOSSdkConfigurationItemProvider iosSdkConfigurationItemProvider;

	/**
	 * This creates an adapter for a {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.IOSSdkConfiguration}.
	 */
	@Override
	public Adapter createIOSSdkConfigurationAdapter() {
		if (iosSdkConfigurationItemProvider == null) {
			iosSdkConfigurationItemProvider = new IOSSdkConfigurationItemProvider(this);
		}

		return iosSdkConfigurationItemProvider;
	}

	/**
	 * This keeps track of the one adapter used for all {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration} instances.
	 */
	protected AndroidSdkConfigurationItemProvider androidSdkConfigurationItemProvider;

	/**
	 * This creates an adapter for a {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration}.
	 */
	@Override
	public Adapter createAndroidSdkConfigurationAdapter() {
		if (androidSdkConfigurationItemProvider == null) {
			androidSdkConfigurationItemProvider = new AndroidSdkConfigurationItemProvider(this);
		}

		return androidSdkConfigurationItemProvider;
	}

	/**
	 * This keeps track of the one adapter used for all {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration} instances.
	 */
	protected MafRuntimeConfigurationItemProvider mafRuntimeConfigurationItemProvider;

	/**
	 * This creates an adapter for a {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration}.
	 */
	@Override
	public Adapter createMafRuntimeConfigurationAdapter() {
		if (mafRuntimeConfigurationItemProvider == null) {
			mafRuntimeConfigurationItemProvider = new MafRuntimeConfigurationItemProvider(this);
		}

		return mafRuntimeConfigurationItemProvider;
	}

	/**
	 * This keeps track of the one adapter used for all {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetDecorator} instances.
	 */
	protected TargetDecoratorItemProvider targetDecoratorItemProvider;

	/**
	 * This creates an adapter for a {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetDecorator}.
	 */
	@Override
	public Adapter createTargetDecoratorAdapter() {
		if (targetDecoratorItemProvider == null) {
			targetDecoratorItemProvider = new TargetDecoratorItemProvider(this);
		}

		return targetDecoratorItemProvider;
	}

	/**
	 * This keeps track of the one adapter used for all {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeFragmentConfiguration} instances.
	 */
	protected MafRuntimeFragmentConfigurationItemProvider mafRuntimeFragmentConfigurationItemProvider;

	/**
	 * This creates an adapter for a {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeFragmentConfiguration}.
	 */
	@Override
	public Adapter createMafRuntimeFragmentConfigurationAdapter() {
		if (mafRuntimeFragmentConfigurationItemProvider == null) {
			mafRuntimeFragmentConfigurationItemProvider = new MafRuntimeFragmentConfigurationItemProvider(this);
		}

		return mafRuntimeFragmentConfigurationItemProvider;
	}

	/**
	 * This keeps track of the one adapter used for all {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetUserState} instances.
	 */
	protected TargetUserStateItemProvider targetUserStateItemProvider;

	/**
	 * This creates an adapter for a {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetUserState}.
	 */
	@Override
	public Adapter createTargetUserStateAdapter() {
		if (targetUserStateItemProvider == null) {
			targetUserStateItemProvider = new TargetUserStateItemProvider(this);
		}

		return targetUserStateItemProvider;
	}

	/**
	 * This keeps track of the one adapter used for all map entries from an EString to an EEnum '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState <em>Target Enabled State</em>}'.
	 */
	protected EStringToTargetEnabledStateMapItemProvider eStringToTargetEnabledStateMapItemProvider;

	/**
	 * This creates an adapter for a map entries from an EString to an EEnum '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState <em>Target Enabled State</em>}'.
	 */
	@Override
	public Adapter createEStringToTargetEnabledStateMapAdapter() {
		if (eStringToTargetEnabledStateMapItemProvider == null) {
			eStringToTargetEnabledStateMapItemProvider = new EStringToTargetEnabledStateMapItemProvider(this);
		}

		return eStringToTargetEnabledStateMapItemProvider;
	}

	/**
	 * This keeps track of the one adapter used for all {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration} instances.
	 */
	protected UwpSdkConfigurationItemProvider uwpSdkConfigurationItemProvider;

	/**
	 * This creates an adapter for a {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration}.
	 */
	@Override
	public Adapter createUwpSdkConfigurationAdapter() {
		if (uwpSdkConfigurationItemProvider == null) {
			uwpSdkConfigurationItemProvider = new UwpSdkConfigurationItemProvider(this);
		}

		return uwpSdkConfigurationItemProvider;
	}

	/**
	 * This returns the root adapter factory that contains this factory.
	 */
	public ComposeableAdapterFactory getRootAdapterFactory() {
		// Walks up the parent chain. With no parent, this factory is the root, so descriptors
		// built against the root see every factory composed with it.
		return parentAdapterFactory == null ? this : parentAdapterFactory.getRootAdapterFactory();
	}

	/**
	 * This sets the composed adapter factory that contains this factory.
	 */
	public void setParentAdapterFactory(ComposedAdapterFactory parentAdapterFactory) {
		// Passing null detaches the factory. It then becomes its own root and stops forwarding
		// notifications.
		this.parentAdapterFactory = parentAdapterFactory;
	}

	public boolean isFactoryForType(Object type) {
		// Accepts the listed provider interfaces and whatever the superclass accepts.
		return supportedTypes.contains(type) || super.isFactoryForType(type);
	}

	public Adapter adapt(Notifier notifier, Object type) {
		// Passes this factory, not the requested type, as the key. A notifier therefore gets one
		// adapter from this factory, whichever interface was asked for.
		return super.adapt(notifier, this);
	}

	public Object adapt(Object object, Object type) {
		if (isFactoryForType(type)) {
			// The adapter is returned only if it implements the requested interface. A type that
			// is not a Class skips that check and the adapter is returned as is.
			Object adapter = super.adapt(object, type);
			if (!(type instanceof Class<?>) || (((Class<?>)type).isInstance(adapter))) {
				return adapter;
			}
		}

		// Unsupported types, and adapters that do not implement the requested Class, yield null
		// rather than an exception.
		return null;
	}

	public void addListener(INotifyChangedListener notifyChangedListener) {
		changeNotifier.addListener(notifyChangedListener);
	}

	public void removeListener(INotifyChangedListener notifyChangedListener) {
		changeNotifier.removeListener(notifyChangedListener);
	}

	public void fireNotifyChanged(Notification notification) {
		// Local listeners hear the change first. It is then forwarded so listeners on the composed
		// factory see it too.
		changeNotifier.fireNotifyChanged(notification);

		if (parentAdapterFactory != null) {
			parentAdapterFactory.fireNotifyChanged(notification);
		}
	}

	/**
	 * This disposes all of the item providers created by this factory.
	 */
	@Override
	public void dispose() {
		// Providers are created lazily, so any of them may still be null here.
		if (targetsItemProvider != null) targetsItemProvider.dispose();
		if (targetItemProvider != null) targetItemProvider.dispose();
		if (platformItemProvider != null) platformItemProvider.dispose();
		if (sdkItemProvider != null) sdkItemProvider.dispose();
		if (sdKsItemProvider != null) sdKsItemProvider.dispose();
		if (iosSdkConfigurationItemProvider != null) iosSdkConfigurationItemProvider.dispose();
		if (androidSdkConfigurationItemProvider != null) androidSdkConfigurationItemProvider.dispose();
		if (mafRuntimeConfigurationItemProvider != null) mafRuntimeConfigurationItemProvider.dispose();
		if (targetDecoratorItemProvider != null) targetDecoratorItemProvider.dispose();
		if (mafRuntimeFragmentConfigurationItemProvider != null) mafRuntimeFragmentConfigurationItemProvider.dispose();
		if (targetUserStateItemProvider != null) targetUserStateItemProvider.dispose();
		if (eStringToTargetEnabledStateMapItemProvider != null) eStringToTargetEnabledStateMapItemProvider.dispose();
		if (uwpSdkConfigurationItemProvider != null) uwpSdkConfigurationItemProvider.dispose();
	}

}
