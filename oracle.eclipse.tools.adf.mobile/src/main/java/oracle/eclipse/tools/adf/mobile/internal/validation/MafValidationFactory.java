/*
 * Supplies the configuration validation delegates that MafValidator runs; the list returned is
 * always empty, so no delegate runs.
 */
package oracle.eclipse.tools.adf.mobile.internal.validation;

import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.common.services.confvalidation.AbstractConfigValidationDelegate;

public class MafValidationFactory {

	public static List<? extends AbstractConfigValidationDelegate> getValidators() {
		return Collections.emptyList();
	}

	/**
	 * Throws, so the class cannot be instantiated even through reflection.
	 */
	private MafValidationFactory() {
		throw new UnsupportedOperationException("Should not be instantiated!"); //$NON-NLS-1$
	}
}
