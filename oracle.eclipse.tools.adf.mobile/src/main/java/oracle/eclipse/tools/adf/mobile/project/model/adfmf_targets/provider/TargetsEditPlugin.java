package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.provider;

import oracle.eclipse.tools.adf.mobile.Activator;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;

/**
 * This is the central singleton for the Targets edit plugin. Its strings (plugin.properties) and
 * images (icons/) are those of this plug-in's bundle.
 */
public final class TargetsEditPlugin extends EMFPlugin {
	/**
	 * Keep track of the singleton.
	 */
	public static final TargetsEditPlugin INSTANCE = new TargetsEditPlugin();

	/**
	 * Create the instance.
	 */
	public TargetsEditPlugin() {
		super(new ResourceLocator[] {});
	}

	/**
	 * Returns the bundle's resource locator while the plug-in runs; otherwise null, and the
	 * resources are found beside the classes.
	 */
	@Override
	public ResourceLocator getPluginResourceLocator() {
		Activator activator = Activator.getDefault();
		return activator == null ? null : activator.getResourceLocator();
	}
}
