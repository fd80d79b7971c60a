/*
 * Overrides nothing; its constructor passes the base migrator the runtime constant v211 first and
 * v21 second, so all migration behavior is inherited.
 */
package oracle.eclipse.tools.adf.mobile.migration.migrators;

import oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;

/**
 * Migrate MAF 2.1.0 applications to MAF 2.1.1.
 */
public class MAFMigrator210_211 extends AbstractMAFMigrator {

	public MAFMigrator210_211() {
		super(MAFRuntime.v211, MAFRuntime.v21);
	}

}
