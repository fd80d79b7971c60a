/*
 * Prepares a target's staging area and generates its build from the runtime's build template.
 * initTarget first marks the build, debug and release folders under the target's staging folder as
 * derived. It then merges the macros from every generation configuration, adds the target-root and
 * bundle-root paths, loads the template from the runtime bundle, and runs the generation. Finally
 * it refreshes the staging folder. Subclasses must call setBuildTemplatePathPropertyName before
 * initTarget, because that value is the key used to look up the template path. Each folder lookup
 * goes through ConfiguratorUtil.
 */
package oracle.eclipse.tools.adf.mobile.runtime;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.AbstractBuildConfigurator;
import oracle.eclipse.tools.adf.mobile.project.appgen.AbstractGenerationConfiguration;
import oracle.eclipse.tools.adf.mobile.project.appgen.BuildTemplateGenOperation;
import oracle.eclipse.tools.adf.mobile.project.appgen.metadata.BuildTemplate;
import oracle.eclipse.tools.adf.mobile.project.appgen.util.LoadUtil;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Base class for target configurators.  It contains the generic logic
 * for filling in the build template macros and generating the build from the
 * runtime's build template.  Among the things it handles:
 * - setting derived=true on the build folders
 *
 */
public abstract class AbstractTargetConfigurator extends AbstractBuildConfigurator {
  protected String appId;
    protected Target target;
    /**
     * Name of the property in the runtime's pom metadata that holds the build template path. It is
     * set through setBuildTemplatePathPropertyName.
     */
    private String pathToTargetMetadata;

    public AbstractTargetConfigurator(IProject project, Target target, String appId) {
        super(project);
        this.target = target;
        this.appId=appId;
    }

    /**
     * Sets path to the metadata
     * @param pathToTargetMetadata String value containing path to target metadata
     */
    protected void setBuildTemplatePathPropertyName(String pathToTargetMetadata) {
        this.pathToTargetMetadata = pathToTargetMetadata;
    }
    /**
     * Target creation logic
     */
    public void initTarget() {
        try {
            IFolder buildFolder = getBuildFolder();
            // Marks the whole build tree as derived. Each folder comes from a getOrCreate lookup,
            // so it exists before the flag is set.
            buildFolder.setDerived(true, null);

            IFolder debugBuildFolder = getDebugBuildFolder();
            debugBuildFolder.setDerived(true, null);

            IFolder releaseBuildFolder = getReleaseBuildFolder();
            releaseBuildFolder.setDerived(true, null);

            // Macros from all configurations are merged. When two configurations define the same
            // key, the later one wins, since putAll overwrites.
            Map<String, String> macros = new HashMap<String, String>();
            for (AbstractGenerationConfiguration configuration : getConfigurations()) {
                macros.putAll(configuration.getMacros());
            }

            IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE.getRuntime(target);
            // Without a runtime for the target, no template is generated, and only the folders are
            // prepared.
            if (runtime != null) {
                Bundle bundle = Platform.getBundle(runtime.getRtBundleId());

                try {
                    // These two paths are put in after the configuration macros, so they override
                    // any configuration value with the same key.
                    macros.put("oepe.maf.buildtemplate.targetRoot", TargetsModelUtil.getStagingFolder(project, target).getLocation().toOSString());
                    macros.put("oepe.maf.buildtemplate.bundleRoot", FileUtil.getTemplateDirectory(bundle, new Path("/")).getAbsolutePath());

                    BuildTemplate buildTemplate;
                    try {
                        // Reads the template path from the runtime's pom metadata under the
                        // configured property name, and loads the template from the runtime
                        // bundle.
                        buildTemplate = LoadUtil.loadBuildTemplate(bundle, new Path(runtime.getRuntimePomMetadata().getProperty(pathToTargetMetadata)));
                        new BuildTemplateGenOperation(buildTemplate, macros).execute();
                    } catch (IOException e) {
                        Activator.log(e);
                    }
                    // The refresh runs even when loading or generating the template threw an
                    // IOException, so the workspace picks up whatever files were written.
                    getStagingFolder().refreshLocal(IProject.DEPTH_INFINITE, null);
                } catch (CoreException e) {
                    Activator.log(e);
                } catch (IOException e) {
                    Activator.log(e);
                }
            }
        } catch (CoreException e) {
            Activator.log(e);
        }
    }

    protected IFolder getStagingFolder() throws CoreException {
        return ConfiguratorUtil.getStagingFolder(project, target);
    }

    public IFolder getBuildFolder() throws CoreException {
        IFolder stagingFolder = getStagingFolder();
        return ConfiguratorUtil.getBuildFolder(stagingFolder);
    }

    public IFolder getDebugBuildFolder() throws CoreException {
        IFolder buildFolder = getBuildFolder();
        return ConfiguratorUtil.getDebugBuildFolder(buildFolder);
    }

    public IFolder getReleaseBuildFolder() throws CoreException {
        IFolder buildFolder = getBuildFolder();
        return ConfiguratorUtil.getReleaseBuildFolder(buildFolder);
    }
}
