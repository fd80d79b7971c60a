package oracle.eclipse.tools.adf.mobile.project;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;

import org.eclipse.core.runtime.IStatus;

/**
 * Validates a Targets configuration and reports the result as a status.
 */
public interface ITargetsConfigurationValidator {
    /**
     * Returns an OK status when nothing is wrong. The Android implementation also returns OK for
     * null targets.
     */
    IStatus validate(Targets targets);
}
