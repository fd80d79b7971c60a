/*
 * Migrator step built on the base migrator with runtimes v222 and v221, adding no steps.
 */
package oracle.eclipse.tools.adf.mobile.migration.migrators;

import oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;

public class MAFMigrator221_222 extends AbstractMAFMigrator {
    
    public MAFMigrator221_222() {
        super(MAFRuntime.v222, MAFRuntime.v221);
    }
    
}
