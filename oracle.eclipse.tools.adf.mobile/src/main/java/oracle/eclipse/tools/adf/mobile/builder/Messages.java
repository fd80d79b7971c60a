/*
 * Holds this package's user-facing strings. Each public static field is filled at class load from
 * the messages properties bundle entry whose key matches the field's name.
 */
package oracle.eclipse.tools.adf.mobile.builder;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "oracle.eclipse.tools.adf.mobile.builder.messages"; //$NON-NLS-1$

	/**
	 * A field with no matching key in the bundle gets a placeholder text from NLS instead of
	 * staying null.
	 */
	public static String MobileBuilder_0;

	public static String MobileBuilder_MAFApplication;

	public static String MobileBuilder_MAFRuntimeForVersionIsMissingOrCorrupt;

	public static String MobileBuilder_Multistatus;

	public static String MobileBuilder_ProjectApplicationVersionDoesNotHaveTheCorrespondingRuntimeInstalled;

	public static String MobileBuilder_RebuildingMAFArtifacts;

	public static String TargetValidator_AssemblyProjectDoesntHaveTargetsDefined;

	public static String TargetValidator_TargetHasInvalidPlatform;

	public static String TargetValidator_TargetHasInvalidSDK;

	public static String TargetValidator_TargetReferesToUndefinedSDK;

	public static String TargetValidator_TargetUsesMAFRuntimeVersionWhichIsntInstalled;

	public static String TargetValidator_TargetUsesMAFRuntimeWhichHasTheFollowingProblem;

	public static String TargetValidator_TargetUsesMAFRuntimeWhichMayNotBeInstalledOrIsCorrupt;

	public static String TargetValidator_TargetUsesRuntimeWhichIsDifferentThanTheAssemblyProjectsVersion;

	public static String TargetValidator_TargetValidationResults;


	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Declared after the static block but still filled by it. The field has no initializer, so
	 * nothing later in class initialization resets it.
	 */
	public static String ApplicationProjectValidator_ValidationResults;

	private Messages() {
	}
}
