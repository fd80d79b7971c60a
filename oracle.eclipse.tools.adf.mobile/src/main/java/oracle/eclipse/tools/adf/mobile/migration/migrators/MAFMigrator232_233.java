/*
 * Migrates between MAF runtimes v232 and v233 using only the behaviour inherited from
 * AbstractMAFMigrator, since it overrides no hooks.
 */
package oracle.eclipse.tools.adf.mobile.migration.migrators;

import oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;

public class MAFMigrator232_233 extends AbstractMAFMigrator {

  /**
   * Creates a new instance of this migrator.
   */
  public MAFMigrator232_233() {
    super(MAFRuntime.v233, MAFRuntime.v232);
  }
}
