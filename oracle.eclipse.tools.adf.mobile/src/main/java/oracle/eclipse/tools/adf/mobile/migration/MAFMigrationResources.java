/*
 * Localized message strings for the migration wizard, its pages and the migrators. The static
 * initializer loads the properties bundle named after this class and assigns each public static
 * String field from the key with the same name.
 */
package oracle.eclipse.tools.adf.mobile.migration;

import org.eclipse.osgi.util.NLS;

public class MAFMigrationResources extends NLS {
	static {
		// This must run before any field is read; the static block guarantees it by running on
		// first use of the class.
		initializeMessages(MAFMigrationResources.class.getName(), MAFMigrationResources.class);
	}

	public static String WIZARD_TITLE;
	public static String WIZARD_ERROR_MIGRATION;
	public static String WIZARD_ERROR_NO_RUNTIME_SUPPORT;
	public static String WIZARD_ERROR_NO_RUNTIME_FOR_TARGET;
	public static String WIZARD_ERROR_INITIALIZING_TARGET;
	public static String WIZARD_ERROR_CONFIGURING_NATURE_AND_BUILDER;

	public static String PAGE_ONE_TITLE;
	public static String PAGE_ONE_DESCRIPTION;
	public static String PAGE_ONE_LBL_PROJECT;
	public static String PAGE_ONE_LBL_NOTE_HEADING;
	public static String PAGE_ONE_LBL_NOTE;
	public static String PAGE_ONE_LBL_END_VERSIONS;

	public static String TARGETS_PAGE_TITLE;
	public static String TARGETS_PAGE_DESCRIPTION;
	public static String TARGETS_PAGE_LBL_NOTE_HEADING;
	public static String TARGETS_PAGE_LBL_NOTE;

	/**
	 * Fields are grouped by prefix according to where their text is shown: wizard, first page,
	 * targets page, or migrator.
	 */
	public static String MIGRATOR_ERROR_SETTING_METADATA;
	public static String MIGRATOR_PRECONDITION_ERROR_OPEN_EDITOR;
	public static String MIGRATOR_PRECONDITION_ERROR_DIRTY_FILES;
	public static String MIGRATOR_PRECONDITION_ERROR_UNEDITABLE_FILES;
}
