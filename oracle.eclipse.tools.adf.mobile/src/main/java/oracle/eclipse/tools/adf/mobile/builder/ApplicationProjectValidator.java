package oracle.eclipse.tools.adf.mobile.builder;

import java.util.Collection;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.util.ValidationUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.MultiStatus;

/**
 * Validates a mobile application project. This is done as part of the build
 * process.
 */
public class ApplicationProjectValidator {
	/**
	 * Returns a multi-status indicating the result of the validation and
	 * possible errors and warnings.
	 */
	public MultiStatus validate(IProject assemblyProject) {
		// The severity is taken from the worst child added, so a result with no children stays OK.
		MultiStatus status = new MultiStatus(Activator.PLUGIN_ID, 0,
			Messages.ApplicationProjectValidator_ValidationResults, null);

		verifyAssemblyUnits(assemblyProject, status);

		return status;
	}

	private void verifyAssemblyUnits(IProject assemblyProject, MultiStatus status) {
		Collection<? extends IProject> referencedProjects = OEPEMetadataUtil
				.getReferencedProjects(assemblyProject);

		// Each missing or closed referenced project adds one error, and open projects add nothing.
		// exists is tested first because a missing project is not open either, so the missing case
		// gets its own message.
		for (IProject referencedProject : referencedProjects) {
			if (!referencedProject.exists()) {
				status
						.add(ValidationUtil
								.createError(String
										.format(
											"Assembly references project %s that is not in the workspace", referencedProject.getName()))); //$NON-NLS-1$
			} else if (!referencedProject.isOpen()) {
				status
						.add(ValidationUtil
								.createError(String.format("Assembly references project %s that is not open", referencedProject.getName()))); //$NON-NLS-1$
			}
		}

	}

}
