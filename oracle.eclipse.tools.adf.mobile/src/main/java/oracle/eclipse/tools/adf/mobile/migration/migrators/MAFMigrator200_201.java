package oracle.eclipse.tools.adf.mobile.migration.migrators;

import oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;

/**
 * Migrator that updates projects from the V13 and V20 runtimes to the V201 runtime.
 */
public class MAFMigrator200_201 extends AbstractMAFMigrator
{
    public MAFMigrator200_201()
    {
        super(MAFRuntime.v201, MAFRuntime.v13, MAFRuntime.v20);
    }
}
