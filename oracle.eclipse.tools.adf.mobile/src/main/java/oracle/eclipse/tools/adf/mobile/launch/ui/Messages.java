/*
 * Holds the localized UI strings for the launch UI. When the class is first loaded, the static
 * block has NLS fill each public static String field from the properties bundle named by
 * BUNDLE_NAME, matching each field name to a key. Fields must therefore stay public, static and
 * non-final, and each name must equal its key in the properties file.
 */
package oracle.eclipse.tools.adf.mobile.launch.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Resolves to messages.properties in this package, plus any locale-specific variants of that
	 * file.
	 */
	private static final String BUNDLE_NAME = "oracle.eclipse.tools.adf.mobile.launch.ui.messages"; //$NON-NLS-1$

	public static String AbstractOptionsInfoDialog_Options;
	public static String AbstractOptionsInfoDialog_Set_And_Save;
	public static String AbstractOptionsInfoDialog_Application_Images;
	public static String AbstractOptionsInfoDialog_Advanced_Options_Dialog;
	
	/**
	 * Strings for the runtime configuration section; a field with no matching key gets a
	 * placeholder message from NLS rather than null.
	 */
	public static String RuntimeConfigurationSection_selectKeystoreStr;
	public static String RuntimeConfigurationSection_noAssemblyProjMsg;
	public static String RuntimeConfigurationSection_mustSelectAssemblyProjMsg;
	public static String RuntimeConfigurationSection_advancedOptionsStr;
	public static String RuntimeConfigurationSection_containerizationGroupStr;
	public static String RuntimeConfigurationSection_enableomssLabelStr;
	public static String RuntimeConfigurationSection_containerizeToolLoc;
	public static String RuntimeConfigurationSection_deviceEmulatorStr;
	public static String RuntimeConfigurationSection_selectMobileProvProfileStr;
	public static String RuntimeConfigurationSection_noDevicesOrEmulatorsMsg;
	public static String RuntimeConfigurationSection_unknownElement;
	public static String RuntimeConfigurationSection_keyAliasStr;
	public static String RuntimeConfigurationSection_targetLabelStr;
	public static String RuntimeConfigurationSection_linkTextStr;
	public static String RuntimeConfigurationSection_refreshTextStr;
	public static String RuntimeConfigurationSection_refreshTextTooltipStr;
	public static String RuntimeConfigurationSection_optionsStr;
	public static String RuntimeConfigurationSection_iosSimulatorVerStr;
	public static String RuntimeConfigurationSection_iosDeployTargetStr;
	public static String RuntimeConfigurationSection_iosDistPkgStr;
	

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
