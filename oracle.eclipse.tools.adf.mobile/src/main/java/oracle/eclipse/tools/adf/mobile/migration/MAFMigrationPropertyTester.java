/*
 * Answers the canMigrateMAFProject expression property by reducing the receiver to a project and
 * asking the migration service whether that project can be migrated. Any other property name
 * yields false.
 */
package oracle.eclipse.tools.adf.mobile.migration;

import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;

public class MAFMigrationPropertyTester extends PropertyTester {

	private static final String PROPERTY_canMigrateMAFProject = "canMigrateMAFProject"; //$NON-NLS-1$

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		boolean passesTest = false;

		if (property.equals(PROPERTY_canMigrateMAFProject)) {
			passesTest = MAFMigrationService.INSTANCE.canMigrate(convertReceiver(receiver));
		}

		return passesTest;
	}

	/**
	 * Accepts a bare IProject or IJavaProject, or a list holding exactly one of them; an empty or
	 * multi-item list or any other type yields null, which is still passed on to canMigrate.
	 */
	private static IProject convertReceiver(Object receiver) {
		if (receiver instanceof List) {
			if (((List<?>) receiver).size() == 1) {
				if (((List<?>) receiver).get(0) instanceof IProject) {
					return (IProject) ((List<?>) receiver).get(0);
				} else if (((List<?>) receiver).get(0) instanceof IJavaProject) {
					return ((IJavaProject) (((List<?>) receiver).get(0))).getProject();
				}
			}
		} else if (receiver instanceof IProject) {
			return (IProject) receiver;
		} else if (receiver instanceof IJavaProject) {
			return ((IJavaProject) receiver).getProject();
		}

		return null;
	}

}
