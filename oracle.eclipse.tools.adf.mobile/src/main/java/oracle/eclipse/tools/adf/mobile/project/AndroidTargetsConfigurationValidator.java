/*
 * Checks each target in a Targets model that runs on Android against the API range its MAF runtime
 * version allows, and reports a target outside that range as a warning status. Runtimes at 2.1.0
 * or later need a platform version of at least 21.0.0, while older runtimes allow at most 19.0.0.
 * A null targets model, target, runtime configuration, runtime version, platform or platform
 * version skips the check for that entry, so it never raises a warning.
 */
package oracle.eclipse.tools.adf.mobile.project;

import java.text.MessageFormat;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Version;

/**
 * Checks the Android platform version of each target against its MAF runtime version:
 * runtimes 2.1 and later need API 21 or higher, earlier runtimes allow at most API 19.
 * A violation yields a warning status.
 */
public class AndroidTargetsConfigurationValidator implements ITargetsConfigurationValidator {

    /*
     * (non-Javadoc)
     * @see oracle.eclipse.tools.adf.mobile.project.ITargetsConfigurationValidator#validate(oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets)
     */
    @Override
    public IStatus validate(Targets targets) {
        // The result stays OK unless a target breaks its range. Each violation replaces the
        // previous status, so with several bad targets the returned warning names the last one in
        // list order.
        IStatus status = Status.OK_STATUS;
        if (targets != null) {
           for (Target target : targets.getTarget()) {
               if (target != null) {
                   MafRuntimeConfiguration mafRTConfig = target.getMafRuntimeConfiguration();                   
                   if (mafRTConfig != null) {
                   
                       Version mafRTVersion = mafRTConfig.getVersion();
                       // A runtime with no version cannot be placed on either side of 2.1.0, so
                       // its target is left unchecked.
                       if (mafRTVersion != null) {
                           
                           //if MAF version is 2.1 or later, make sure the min android API level is 21 or higher
                           if (mafRTVersion.compareTo(new Version(2,1,0)) >= 0) {
                               // This branch is reached for runtimes at 2.1.0 or later under OSGi
                               // Version ordering (major, then minor, then micro, then qualifier),
                               // for example 2.1.0 or 3.0 but not 2.0.9. Only platforms of type
                               // ANDROID are checked here.
                               Platform platform = target.getPlatform();
                               if (platform != null && platform.getType() == PlatformType.ANDROID) {
                                   Version platformVersion = platform.getVersion();
                                   if (platformVersion != null) {
                                       Version minAPIVersion = new Version(21,0,0);
                                       // For example, a target on runtime 2.1 with platform 19.0.0
                                       // falls below 21.0.0 and gets a warning, while 21.0.0
                                       // itself passes.
                                       if (platformVersion.compareTo(minAPIVersion) < 0) {
                                           // The pattern is given the target name, the 21.0.0
                                           // limit and the runtime configuration name as its three
                                           // arguments.
                                           String message = MessageFormat.format(Messages.VALIDATION_TARGET_DOESNT_MEET_MINIMUM_ANDROID_VERSION, 
                                                                                 target.getName(), minAPIVersion, mafRTConfig.getName());                                           
                                           status = new Status(IStatus.WARNING, "oracle.eclipse.tools.adf.mobile", message);
                                       }
                                   } 
                               }
                               
                             //if MAF version is < 2.1, make sure the max android API level is 19 or less
                           } else {
                               
                               // This branch covers runtimes ordered before 2.1.0, such as 2.0.9.
                               // Again, only Android platforms are checked.
                               Platform platform = target.getPlatform();
                               if (platform != null && platform.getType() == PlatformType.ANDROID) {
                                   Version platformVersion = platform.getVersion();
                                   if (platformVersion != null) {
                                       Version maxAPIVersion = new Version(19,0,0);
                                       // Any version above 19.0.0 fails, including 19.1 or 20,
                                       // because the minor and micro parts count in the
                                       // comparison. 19.0.0 itself passes.
                                       if (platformVersion.compareTo(maxAPIVersion) > 0) {
                                           String message = MessageFormat.format(Messages.VALIDATION_TARGET_EXCEEDS_MAXIMUM_ANDROID_VERSION, 
                                                   target.getName(), maxAPIVersion, mafRTConfig.getName());                                           
                                           // The warning carries the same plugin id as the
                                           // minimum-version case, and the message names the
                                           // 19.0.0 limit.
                                           status = new Status(IStatus.WARNING, "oracle.eclipse.tools.adf.mobile", message);
                                       }
                                   } 
                               }
                           }
                       }
                   }
               }
           }
        }
        return status;
    }
}
