/*
 * Checks a target's platform SDK version against the minimum Android or iOS SDK version that
 * MobileSDKUtil reports for a runtime, and wraps results as Eclipse IStatus objects.
 * validateMinTargetCompatibilityForRuntime reports a status: OK, a warning when the SDK is too
 * old, or an error when the platform has no version. isPlatformValidForRuntime answers the same
 * question as a boolean. isTargetValidForRuntime and filterValidPlatformsForRuntime both delegate
 * to it. Any platform type other than ANDROID is checked against the iOS minimum.
 */
package oracle.eclipse.tools.adf.mobile.util;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Version;

public class ValidationUtil {

    /**
     * Both status factories use the same plugin ID string, so errors and warnings from this class
     * are attributed to one plugin.
     */
    public static IStatus createError(String msg) {
        return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", msg);
    }

    public static IStatus createWarning(String msg) {
        return new Status(IStatus.WARNING, "oracle.eclipse.tools.adf.mobile", msg);
    }

    /**
     * A missing platform version is an error whatever the runtime minimum is, while a null minimum
     * from the runtime leaves the result at OK_STATUS. new Version throws IllegalArgumentException
     * if the minimum string is not in OSGi version form.
     */
    public static IStatus validateMinTargetCompatibilityForRuntime(Target target, IMafRuntime runtime) {
        IStatus result = Status.OK_STATUS;

        // Warn when the target SDK is older than the runtime's minimum; error when the SDK is missing
        Version version = target.getPlatform().getVersion();
        if(version != null) {
            // The else branch covers every non-ANDROID type, not only iOS.
            if(target.getPlatform().getType() == PlatformType.ANDROID) {
                String sMinVersion = MobileSDKUtil.getDefaultMinAndroidSdkVersion(runtime);
                if(sMinVersion != null) {
                    Version minVersion = new Version(sMinVersion);
                    // OSGi Version compares major, minor and micro numerically, then the
                    // qualifier. For example, minimum "21" parses as 21.0.0 and target 19.0.0
                    // gives a positive result and a warning. An equal version passes.
                    if(minVersion.compareTo(version) > 0)
                        result =
                                ValidationUtil.createWarning(String.format("Android target sdk version %s is smaller than"
                                                                                   +
                                                                                   " minimal sdk version %s."
                                                                                   +
                                                                                   " Recreate the new target to comply with minimum requirements.",
                                                                           version.toString(), minVersion.toString()));
                }
            } else {
                String sMinVersion = MobileSDKUtil.getDefaultMinIosSdkVersion(runtime);
                if(sMinVersion != null) {
                    Version minVersion = new Version(sMinVersion);
                    if(minVersion.compareTo(version) > 0)
                        result =
                                ValidationUtil.createWarning(String.format("Ios target sdk version %s is smaller than" +
                                                                                   " minimal" +
                                                                                   " sdk version %s. Recreate the new " +
                                                                                   "target to comply with minimum " +
                                                                                   "requirements.",
                                                                           version.toString(), minVersion.toString()));
                }
            }
        } else {
            // The target name is used here because there is no version to report.
            result =
                    ValidationUtil.createError(String.format("Target %s refers to a platform SDK which does not exist." +
                                                                     " Remove or recreate the target.",
                                                             target.getName()));
        }

        return result;
    }

    public static boolean isTargetValidForRuntime(Target target, IMafRuntime runtime) {
        return isPlatformValidForRuntime(target.getPlatform(), runtime);
    }

    /**
     * Unlike validateMinTargetCompatibilityForRuntime, a null version fails only when the runtime
     * reports a minimum; with no minimum, the method returns true even for a platform without a
     * version.
     */
    public static boolean isPlatformValidForRuntime(Platform platform, IMafRuntime runtime) {
        Version version = platform.getVersion();
        if(platform.getType() == PlatformType.ANDROID) {
            String sMinVersion = MobileSDKUtil.getDefaultMinAndroidSdkVersion(runtime);
            if(sMinVersion != null) {
                Version minVersion = new Version(sMinVersion);
                // The null check comes first so compareTo is never called with a null version.
                if(version == null || minVersion.compareTo(version) > 0) {
                    return false;
                }
            }
        } else {
            String sMinVersion = MobileSDKUtil.getDefaultMinIosSdkVersion(runtime);
            if(sMinVersion != null) {
                Version minVersion = new Version(sMinVersion);
                if(version == null || minVersion.compareTo(version) > 0) {
                    return false;
                }
            }

        }

        return true;
    }

    /**
     * Removes all the options that are not valid for the given MAFRuntime from the given {@code platforms} array.<br>
     * Any non {@code Platform} type elements in the {@code platforms} array will be filtered out as well.
     * @param platforms
     * @param runtime
     * @return the filtered list as a new array
     */
    public static Object[] filterValidPlatformsForRuntime(Object[] platforms, IMafRuntime runtime) {
        // The result holds only Platform instances that pass isPlatformValidForRuntime, in input
        // order.
        List<Object> filteredPlatforms = new ArrayList<>();
        for(Object pl : platforms) {
            // Elements that are not Platform instances, including nulls, are dropped without
            // notice.
            if(pl instanceof Platform) {
                Platform platform = (Platform)pl;
                if(isPlatformValidForRuntime(platform, runtime))
                    filteredPlatforms.add(platform);
            }
        }
        // toArray yields a plain Object[], not a Platform[], so callers must cast each element.
        return filteredPlatforms.toArray();
    }
}
