package oracle.eclipse.tools.adf.mobile.runtime;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;

import org.eclipse.core.resources.IProject;

/**
 * This interface defines the functionality needed to creation of the targets for a project specifically.
 * 
 */
public interface IMafBuildConfigurator {

    /**
     * Tells whether this configurator handles the given target platform.
     */
    boolean supports (
        Platform platform);
    
    /**
     * Creates the build target for mafTarget inside the mobile project.
     */
    void createTarget(
        IProject mobileProject,
        Target mafTarget, String appName);
}
