/*
 * Holds the localized strings for the example wizard. NLS fills each public static field at class
 * load from the messages bundle key with the same name, and the private constructor prevents
 * instances.
 */
package oracle.eclipse.tools.adf.mobile.project.examples;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "oracle.eclipse.tools.adf.mobile.project.examples.messages"; //$NON-NLS-1$
	public static String MafExampleWizardPage_descriptionLabel;
	public static String MafExampleWizardPage_error_selectApplication;
	public static String MafExampleWizardPage_exampleLabel;
	public static String MafExampleWizardPage_pageDescription;
	public static String MafExampleWizardPage_runtimeVersionLabel;
	public static String MafSelectExamplesWizard_0;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
