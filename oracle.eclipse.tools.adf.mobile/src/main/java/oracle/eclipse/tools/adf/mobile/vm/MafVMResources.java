package oracle.eclipse.tools.adf.mobile.vm;

import org.eclipse.osgi.util.NLS;

/**
 * NLS resources for Virtual Machine Resolver
 */
public class MafVMResources extends NLS {
	static {
		// Loads the message values from the properties bundle named after this class.
		NLS.initializeMessages(MafVMResources.class.getName(), MafVMResources.class);
	}
	
	public static String ERROR_RESOLVING_ABSOLUTE_PATH;
}
