// Stands in for the build configurator of an installed MAF runtime plug-in: the plug-in's
// AbstractTargetConfigurator does the generation from this bundle's build template.
package oracle.eclipse.tools.adf.mobile.stubs.runtime;

import java.util.Collections;

import oracle.eclipse.tools.adf.mobile.project.appgen.AbstractGenerationConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.runtime.AbstractTargetConfigurator;
import oracle.eclipse.tools.adf.mobile.runtime.IMafBuildConfigurator;

import org.eclipse.core.resources.IProject;

public class StandInBuildConfigurator extends AbstractTargetConfigurator implements IMafBuildConfigurator {

    public StandInBuildConfigurator() {
        super(null, null, null);
        // key of the build template path in rt/runtime.properties
        setBuildTemplatePathPropertyName("androidBuildTemplate");
    }

    public boolean supports(Platform platform) {
        return platform.getType() == PlatformType.ANDROID;
    }

    public void createTarget(IProject mobileProject, Target mafTarget, String appName) {
        this.project = mobileProject;
        this.target = mafTarget;
        this.appId = appName;
        StandInGenerationConfiguration configuration = new StandInGenerationConfiguration(mobileProject, mafTarget, appName);
        setConfigurations(Collections.<AbstractGenerationConfiguration>singletonList(configuration));
        initTarget();
    }
}
