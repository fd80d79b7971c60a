/*
 * Singleton registry of migrators, each covering one version step and kept in registration order.
 * A migration first runs every migrator's precondition check and, only if all pass, runs every
 * migrator's migrate, stopping at the first non-OK status. The registry also answers whether a
 * project's application version is a start version of any migrator, and which higher runtime
 * versions some migrator ends at.
 */
package oracle.eclipse.tools.adf.mobile.migration;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import oracle.eclipse.tools.adf.mobile.migration.migrators.MAFMigrator200_201;
import oracle.eclipse.tools.adf.mobile.migration.migrators.MAFMigrator201_210;
import oracle.eclipse.tools.adf.mobile.migration.migrators.MAFMigrator210_211;
import oracle.eclipse.tools.adf.mobile.migration.migrators.MAFMigrator211_212;
import oracle.eclipse.tools.adf.mobile.migration.migrators.MAFMigrator212_213;
import oracle.eclipse.tools.adf.mobile.migration.migrators.MAFMigrator213_220;
import oracle.eclipse.tools.adf.mobile.migration.migrators.MAFMigrator220_221;
import oracle.eclipse.tools.adf.mobile.migration.migrators.MAFMigrator221_222;
import oracle.eclipse.tools.adf.mobile.migration.migrators.MAFMigrator222_230;
import oracle.eclipse.tools.adf.mobile.migration.migrators.MAFMigrator230_231;
import oracle.eclipse.tools.adf.mobile.migration.migrators.MAFMigrator231_232;
import oracle.eclipse.tools.adf.mobile.migration.migrators.MAFMigrator232_233;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.osgi.framework.Version;

public class MAFMigrationService {

	public static final MAFMigrationService INSTANCE = new MAFMigrationService();

	/**
	 * Registration order is the execution order in both migrate passes, so steps must be added in
	 * ascending version order.
	 */
	private MAFMigrationService() {
		addMigrator(new MAFMigrator200_201());

		addMigrator(new MAFMigrator201_210());
		addMigrator(new MAFMigrator210_211());
		addMigrator(new MAFMigrator211_212());

		addMigrator(new MAFMigrator212_213());
		addMigrator(new MAFMigrator213_220());
		addMigrator(new MAFMigrator220_221());

		addMigrator(new MAFMigrator221_222());
		addMigrator(new MAFMigrator222_230());
		addMigrator(new MAFMigrator230_231());

		addMigrator(new MAFMigrator231_232());
		addMigrator(new MAFMigrator232_233());
	}

	private void addMigrator(IMAFMigrator migrator) {
		// Duplicates are detected with equals, and a null migrator is skipped.
		if (migrator != null && !migrators.contains(migrator)) {
			migrators.add(migrator);
		}
	}

	/**
	 * Although written below the constructor, this initializer runs before the constructor body,
	 * so the list already exists when addMigrator is first called.
	 */
	private List<IMAFMigrator> migrators = new ArrayList<>();

	/**
	 * No filtering by version happens here, so every registered migrator receives the context
	 * carrying the project and version range. The result is OK, or the first failing status from
	 * whichever pass stopped.
	 */
	private IStatus migrate(MAFMigrationContext context) {

		IStatus status = MAFMigrationConstants.OK_STATUS;

		for (IMAFMigrator migrator : migrators) {
			status = migrator.checkPreconditions(context);

			if (!status.isOK()) {
				break;
			}
		}

		// The second pass starts only after every precondition check passed, so a failed check
		// means no migrator's migrate method is run.
		if (status.isOK()) {
			for (IMAFMigrator migrator : migrators) {
				status = migrator.migrate(context);

				if (!status.isOK()) {
					break;
				}
			}
		}

		return status;
	}

	public IStatus migrate(IProject project, Version startVersion, Version endVersion) {
		return migrate(new MAFMigrationContext(project, startVersion, endVersion));
	}

	public boolean canMigrate(IProject project) {
		boolean canMigrate = false;

		// A project with no readable version cannot be migrated.
		Version version = MAFMigrationUtils.getApplicationVersion(project);

		if (version != null) {
			Optional<IMAFMigrator> migrator = migrators.stream()
					.filter(m -> m.getStartVersions().contains(version))
					.findFirst();

			canMigrate = migrator.isPresent();
		}

		return canMigrate;
	}

	public List<Version> getPossibleEndVersions(Version startVersion) {
		// Keeps the runtime's higher versions, in its order, that equal some migrator's end
		// version. For example, if 2.1.0 and 2.2.0 are reported but only one migrator ends at
		// 2.2.0, the list holds just 2.2.0.
		return MAFRuntime.getHigherVersions(startVersion).stream()
				.filter(v -> migrators.stream()
						.filter(m -> m.getEndVersion().equals(v))
						.findFirst()
						.isPresent())
				.collect(Collectors.toList());
	}
}
