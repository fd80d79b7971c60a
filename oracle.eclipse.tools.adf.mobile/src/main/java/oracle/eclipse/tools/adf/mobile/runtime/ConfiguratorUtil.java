/*
 * Gives fixed locations for build configurators, relative to a target's staging folder:
 * build/debug, build/release, bin/js and profile, plus ide and headless under a folder the caller
 * passes in. Each lookup except the staging folder itself goes through FileUtil.getOrCreateFolder,
 * so the lookups also create the folder.
 */
package oracle.eclipse.tools.adf.mobile.runtime;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

/**
 * Common folder lookups used by the build configurators
 * 
 *
 */
public class ConfiguratorUtil {
    /**
     * Delegates to TargetsModelUtil, so this lookup and the one in the targets model resolve to
     * the same folder.
     */
    public static IFolder getStagingFolder(IProject project, Target target) throws CoreException {
        return TargetsModelUtil.getStagingFolder(project, target);
    }

    public static IFolder getBinFolder(IFolder stagingFolder) throws CoreException {
        return FileUtil.getOrCreateFolder(stagingFolder, new Path("bin"));
    }

    /**
     * Expects the folder returned by getBinFolder, which gives bin/js under the staging folder.
     */
    public static IFolder getBinJsFolder(IFolder binFolder) throws CoreException {
        return FileUtil.getOrCreateFolder(binFolder, new Path("js"));
    }

    public static IFolder getCustomFolder(IFolder stagingFolder) throws CoreException {
        return FileUtil.getOrCreateFolder(stagingFolder, new Path("profile"));
    }

    /**
     * The parent folder is supplied by the caller; no method in this class derives it.
     */
    public static IFolder getBinOverrideIdeFolder(IFolder binOverrideFolder) throws CoreException {
        return FileUtil.getOrCreateFolder(binOverrideFolder, new Path("ide"));
    }

    public static IFolder getBinOverrideHeadlessFolder(IFolder binOverrideFolder) throws CoreException {
        return FileUtil.getOrCreateFolder(binOverrideFolder, new Path("headless"));
    }

    public static IFolder getBuildFolder(IFolder stagingFolder) throws CoreException {
        return FileUtil.getOrCreateFolder(stagingFolder, new Path("build"));
    }

    /**
     * Takes the result of getBuildFolder, giving staging/build/debug; getReleaseBuildFolder gives
     * staging/build/release.
     */
    public static IFolder getDebugBuildFolder(IFolder buildFolder) throws CoreException {
        return FileUtil.getOrCreateFolder(buildFolder, new Path("debug"));
    }

    public static IFolder getReleaseBuildFolder(IFolder buildFolder) throws CoreException {
        return FileUtil.getOrCreateFolder(buildFolder, new Path("release"));
    }
}
