package oracle.eclipse.tools.adf.mobile.project.creation.wizard;

import org.eclipse.osgi.util.NLS;

/**
 * Localized strings for the MAF application and view wizards. The static initializer uses NLS to
 * bind each public static String field to the key of the same name in the properties bundle named
 * after this class. The fields must stay public, static and non-final so NLS can assign them by
 * reflection. Renaming a field requires renaming its key, otherwise the field holds NLS's
 * missing-message text instead of a translation. The bundle loads on first use of this class, for
 * example when the view overview page constructor reads its title and description.
 */
public class WizardResources extends NLS {

	/** Title for the New ADFmf Application wizard window title */
	public static String NEW_WIZARD_WINDOW_TITLE;
	/** Error message when New ADFmf Application wizard can't create the assembly project */
	public static String NEW_WIZARD_ERROR_CREATING;
	/** Error message when New ADFmf Application wizard can't initialize the MAF assembly project */
	public static String NEW_WIZARD_ERROR_CONFIGURING;
	/** Task name for New ADFmf Application wizard runnable */
	public static String NEW_WIZARD_RUNNABLE_TASKNAME;
	
	/** Title for the New ADFmf Application Overview wizard page title */
	public static String OVERVIEW_PAGE_TITLE;
	/** Description for the New ADFmf Application Overview wizard page */
	public static String OVERVIEW_PAGE_DESCRIPTION;
	/** Application Name label */
	public static String OVERVIEW_PAGE_LABEL_APPLICATION_NAME;
	/** Application Name tooltip */
	public static String OVERVIEW_PAGE_TOOLTIP_APPLICATION_NAME;
	/** Application Name info */
	public static String OVERVIEW_PAGE_INFO_APPLICATION_NAME;
	/** Project Prefix label */
	public static String OVERVIEW_PAGE_LABEL_PROJECT_PREFIX;
	/** Project Prefix tooltip */
	public static String OVERVIEW_PAGE_TOOLTIP_PROJECT_PREFIX;
	/** Project Prefix info */
	public static String OVERVIEW_PAGE_INFO_PROJECT_PREFIX;
	/** Package label */
	public static String OVERVIEW_PAGE_LABEL_PACKAGE;
	/** Package tooltip */
	public static String OVERVIEW_PAGE_TOOLTIP_PACKAGE;
	/** Package info */
	public static String OVERVIEW_PAGE_INFO_PACKAGE;
	/** Application ID label */
	public static String OVERVIEW_PAGE_LABEL_ID;
	/** Application ID tooltip */
	public static String OVERVIEW_PAGE_TOOLTIP_ID;
	/** Application ID info */
	public static String OVERVIEW_PAGE_INFO_ID;
	/** Application MAF Runtime Version label */
	public static String OVERVIEW_PAGE_LABEL_RUNTIME_VERSION;
	/** Application MAF Runtime Version tooltip */
	public static String OVERVIEW_PAGE_TOOLTIP_RUNTIME_VERSION;
	/** Application MAF Runtime Version info */
	public static String OVERVIEW_PAGE_INFO_RUNTIME_VERSION;
	
	/** Title for the New ADFmf Application Project Configuration wizard page title */
	public static String PROJECTCONFIGURATION_PAGE_TITLE;
	/** Description for the New ADFmf Application Project Configuration wizard page */
	public static String PROJECTCONFIGURATION_PAGE_DESCRIPTION;
	/** Mobile Application Project Name label */
	public static String PROJECTCONFIGURATION_PAGE_LABEL_APPLICATION_PROJECT_NAME;
	/** Mobile Application Project Name tooltip */
	public static String PROJECTCONFIGURATION_PAGE_TOOLTIP_APPLICATION_PROJECT_NAME;
	/** Mobile Application Project Name info */
	public static String PROJECTCONFIGURATION_PAGE_INFO_APPLICATION_PROJECT_NAME;
	/** Mobile Application Default Package label */
	public static String PROJECTCONFIGURATION_PAGE_LABEL_APPLICATION_DEFAULT_PACKAGE;
	/** Mobile Application Default Package tooltip */
	public static String PROJECTCONFIGURATION_PAGE_TOOLTIP_APPLICATION_DEFAULT_PACKAGE;
	/** Mobile Application Default Package info */
	public static String PROJECTCONFIGURATION_PAGE_INFO_APPLICATION_DEFAULT_PACKAGE;
	/** First Mobile View Project Name label */
	public static String PROJECTCONFIGURATION_PAGE_LABEL_VIEW_PROJECT_NAME;
	/** First Mobile View Project Name tooltip */
	public static String PROJECTCONFIGURATION_PAGE_TOOLTIP_VIEW_PROJECT_NAME;
	/** First Mobile View Project Name info */
	public static String PROJECTCONFIGURATION_PAGE_INFO_VIEW_PROJECT_NAME;
	/** First Mobile View Default Package label */
	public static String PROJECTCONFIGURATION_PAGE_LABEL_VIEW_DEFAULT_PACKAGE;
	/** First Mobile View Default Package tooltip */
	public static String PROJECTCONFIGURATION_PAGE_TOOLTIP_VIEW_DEFAULT_PACKAGE;
	/** First Mobile View Default Package info */
	public static String PROJECTCONFIGURATION_PAGE_INFO_VIEW_DEFAULT_PACKAGE;
	
	// Error messages
	/** Message to indicate that a MAF project with the same name already exists */
	public static String VALIDATION_PROJECT_EXISTS;	
	/** Message to indicate that a Java package name is invalid */
	public static String VALIDATION_PACKAGE_INVALID;
	/** Message to indicate that a application ID is invalid */	
	public static String VALIDATION_ID_INVALID;
	/** Message that displays when a MAF project name conflict occurs */
	public static String VALIDATION_PROJECT_NAMES_CONFLICT;
	/** Message that displays when required fields are empty */
	public static String VALIDATION_REQUIRED_FIELDS_EMPTY;
	
	/** Title for the New ADFmf View wizard window title */
	public static String NEW_VIEW_WIZARD_TITLE;
	/** Error message when New ADFmf View wizard has a failure creating the view project */
	public static String NEW_VIEW_WIZARD_ERROR_CREATING;
	/** Error message when New ADFmf View wizard fails to associate MAF metadata file with the view project */
	public static String NEW_VIEW_WIZARD_ERROR_SETTING_METADATA;
	/** Error message when New ADFmf View wizard fails to associate MAF container with the view project */
	public static String NEW_VIEW_WIZARD_ERROR_SETTING_CLASSPATH;
	/** Task name for New ADFmf View wizard runnable */
	public static String NEW_VIEW_WIZARD_RUNNABLE_TASKNAME;
	
	/** Title for the New ADFmf View Overview wizard page title */
	public static String VIEW_OVERVIEW_PAGE_TITLE;
	/** Description for the New ADFmf View Overview wizard page */
	public static String VIEW_OVERVIEW_PAGE_DESCRIPTION;
	/** Assembly project label */
	public static String VIEW_OVERVIEW_PAGE_LABEL_ASSEMBLY_PROJECT;
	/** Assembly project button text */
	public static String VIEW_OVERVIEW_PAGE_BTN_ASSEMBLY_PROJECT_TEXT;
	/** Assembly project button tooltip */
	public static String VIEW_OVERVIEW_PAGE_BTN_ASSEMBLY_PROJECT_TOOLTIP;
	/** Assembly project info */
	public static String VIEW_OVERVIEW_PAGE_INFO_ASSEMBLY_PROJECT;
	/** View project name label */
	public static String VIEW_OVERVIEW_PAGE_LABEL_VIEW_PROJECT_NAME;
	/** View project name info */
	public static String VIEW_OVERVIEW_PAGE_INFO_VIEW_PROJECT_NAME;
	/** View project default package label */
	public static String VIEW_OVERVIEW_PAGE_LABEL_VIEW_PROJECT_DEFAULT_PACKAGE;
	/** View project default package info */
	public static String VIEW_OVERVIEW_PAGE_INFO_VIEW_PROJECT_DEFAULT_PACKAGE;

	// Error messages
	/** Message to indicate that an invalid assembly project was selected by the user */
	public static String VIEW_OVERVIEW_PAGE_ERROR_INVALID_ASSEMBLY_PROJECT;
	/** Message to indicate that an invalid view project name was selected by the user */
	public static String VIEW_OVERVIEW_PAGE_ERROR_INVALID_VIEW_PROJECT_NAME;
	/** Message to indicate that an invalid view project default package was selected by the user */
	public static String VIEW_OVERVIEW_PAGE_ERROR_INVALID_VIEW_PROJECT_DEFAULT_PACKAGE;
	

	static {
		// initialize resource bundle
		NLS.initializeMessages(WizardResources.class.getName(), WizardResources.class);
	}
}
