/*
 * Overrides nothing; its constructor passes the base migrator the runtime constant v212 first and
 * v211 second, so all migration behavior is inherited.
 */
package oracle.eclipse.tools.adf.mobile.migration.migrators;

import oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;

/**
 * Migrate MAF 2.1.1 applications to MAF 2.1.2.
 */
public class MAFMigrator211_212 extends AbstractMAFMigrator {

	public MAFMigrator211_212() {
		super(MAFRuntime.v212, MAFRuntime.v211);
	}

}
