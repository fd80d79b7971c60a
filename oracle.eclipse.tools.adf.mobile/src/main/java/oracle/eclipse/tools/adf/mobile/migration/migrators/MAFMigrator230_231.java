/*
 * Migrator step built on the base migrator with runtimes v231 and v23, adding no steps.
 */
package oracle.eclipse.tools.adf.mobile.migration.migrators;

import oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;

public class MAFMigrator230_231 extends AbstractMAFMigrator {
    
    public MAFMigrator230_231() {
        super(MAFRuntime.v231, MAFRuntime.v23);
    }
    
}
