/*
 * Localized error messages for project creation; NLS fills each public static field from the
 * message bundle named after this class, matching keys to field names.
 */
package oracle.eclipse.tools.adf.mobile.project.creation;

import org.eclipse.osgi.util.NLS;

public class CreationResources extends NLS {	

	public static String ERROR_PROJECT_EXISTS;
	public static String ERROR_INSTALLING_FACETS;
	public static String ERROR_COPYING_FILES;
	public static String ERROR_TRANSLATING_FILES;
	public static String ERROR_CREATING_METADATA;
	public static String ERROR_SETTING_METADATA;
	public static String ERROR_SETTING_CLASSPATHS;
	public static String ERROR_SETTING_LIFECYCLELISTENER_REFERENCE;
	public static String ERROR_CREATION_JOB_JOIN_INTERRUPTED;
	
	static {
		initializeMessages(CreationResources.class.getName(), CreationResources.class);
	}
}
