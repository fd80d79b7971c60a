package oracle.eclipse.tools.adf.mobile.migration;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.osgi.framework.Version;

/**
 * Interface for implementations that apply project migration changes for specific MAF releases.
 * <p>
 * Specific MAF release migrator implementations would tend to look like
 * 
 * <pre> 
 * public class MAF2_0_1Migrator extends AbstractMAFMigrator { ... } 
 * 
 * public class MAF_XYZ_Migrator extends AbstractMAFMigrator {... } 
 * </pre>
 * 
 * The <code>AbstractMAFMigrator</code> provides the implementations for <code>getStartVersions()</code>,
 * <code>getEndVersion()</code>, <code>checkPreconditions()</code> and <code>migrate()</code> methods.
 *
 */
public interface IMAFMigrator {
    //
    // Other methods

    /**
     * Runs the tests to see whether all the preconditions are satisfied for migration to be carried out.
     * 
     * @param context
     *            The <code>MAFMigrationContext</code> that the migrator will use to do its job. The actual migration
     *            should only be attempted once the preconditions method has been called with the same context.
     * @return The <code>IStatus</code> object that results from the tests
     */
    public IStatus checkPreconditions(
        MAFMigrationContext context
        );

    /**
     * Carries out the actual migration on the underlying ADF Mobile application project using the specific implementation
     * with the given context.
     * 
     * @param context
     *            The <code>MAFMigrationContext</code> that the migrator will use to do its job. The actual migration
     *            should only be attempted once the preconditions method has been called with the same context.
     * @return the <code>IStatus</code> object that result from calling the <code>migration</code> method.
     */
    public IStatus migrate(
        MAFMigrationContext context
        );

    /**
     * The version of the <code>MAFRuntime</code> that a migrator will upgrade the application to.
     * 
     * @return The <code>Version</code> number of the <code>MAFRuntime</code> that this <code>IMAFMigrator</code> will
     *         migrate the application to.
     */
    public Version getEndVersion();

    /**
     * The versions of the <code>MAFRuntime</code> objects that the migrator was intended to apply to.
     * 
     * @return The <code>List&lt;Version&gt;</code> of the <code>MAFRuntime</code> that this migrator was meant to
     *         apply to.
     */
    public List<Version> getStartVersions();
}
