package oracle.eclipse.tools.adf.mobile.internal.validation;

import org.eclipse.osgi.util.NLS;

/**
 * At class load, NLS fills each public static String field from the bundle key with the same name.
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "oracle.eclipse.tools.adf.mobile.internal.validation.messages";

	/** The message reported when an undefined attribute is found in the XML document. */
	public static String TagAttributeValidator_undefinedAttrName;

    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

	private Messages() {
		// Empty to prevent instantiation.
	}

}
