// Stands in for the generation configuration of an installed MAF runtime plug-in: the macros of
// one target that its build template refers to.
package oracle.eclipse.tools.adf.mobile.stubs.runtime;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.project.appgen.AbstractGenerationConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;

import org.eclipse.core.resources.IProject;

/**
 * Fills five template macros once, at construction, from the project, target and app id; a null
 * app id or SDK becomes an empty string.
 */
public class StandInGenerationConfiguration extends AbstractGenerationConfiguration {

    private final IProject project;
    private final Target target;
    private final String appId;
    private final Map<String, String> macros = new HashMap<String, String>();

    StandInGenerationConfiguration(IProject project, Target target, String appId) {
        this.project = project;
        this.target = target;
        this.appId = appId;
        init();
    }

    @Override
    protected void init() {
        macros.put("oepe.maf.appId", appId == null ? "" : appId);
        macros.put("oepe.maf.projectName", project.getName());
        macros.put("oepe.maf.targetName", target.getName());
        macros.put("oepe.maf.sdkLocation", target.getSdk() == null ? "" : new File(target.getSdk().getLocation()).getPath());
        macros.put("oepe.maf.platformVersion", Integer.toString(target.getPlatform().getVersion().getMajor()));
    }

    @Override
    public Map<String, String> getMacros() {
        return macros;
    }
}
