/*
 * Checks a project's build targets and gathers every finding into one MultiStatus instead of
 * throwing. validate builds the aggregate status, adds a warning when there are no targets, and
 * otherwise passes each enabled target, along with the project's MAF version, to validateTarget.
 * validateTarget checks in a fixed order: the target names an SDK, that SDK's ID matches one of
 * the SDKs loaded from preferences, the platform is known and contained in that SDK, and finally
 * the MAF runtime configuration. SDK and platform problems are errors that make it return false;
 * runtime findings are added to the status but never change the return value.
 */
package oracle.eclipse.tools.adf.mobile.builder;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.runtime.extension.AbstractRuntimeFactory;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;
import oracle.eclipse.tools.adf.mobile.util.MafRuntimeUtil;
import oracle.eclipse.tools.adf.mobile.util.MobileSDKUtil;
import oracle.eclipse.tools.adf.mobile.util.ValidationUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.osgi.framework.Version;

/**
 * MAF-specific validator that determines if the app has a valid target definition.
 */
public class TargetValidator {

    public TargetValidator() {
    }

    /**
     * The returned MultiStatus holds one child per finding, so callers check its severity rather
     * than a boolean; if every target is disabled it comes back OK with no children.
     */
    public MultiStatus validate(IProject project, Targets aTargets) {

        // MultiStatus.add raises the parent's severity to that of its worst child, so this starts
        // at OK and ends at the most severe finding.
        MultiStatus returnValue =
            new MultiStatus("oracle.eclipse.tools.adf.mobile", Status.OK_STATUS.getCode(),
                            Messages.TargetValidator_TargetValidationResults, null);

        // A null container and an empty target list give the same single warning, and no target is
        // validated.
        if (aTargets == null || aTargets.getTarget().isEmpty()) {
            IStatus warningStatus =
                new Status(Status.WARNING, "oracle.eclipse.tools.adf.mobile", Status.OK_STATUS.getCode(),
                           Messages.TargetValidator_AssemblyProjectDoesntHaveTargetsDefined, null);
            returnValue.add(warningStatus);
        } else {
            for (Target target : aTargets.getTarget()) {
                // Disabled targets are skipped entirely and produce no status at all.
                if (target.isEnabled()) {
                    // The MAF version is looked up again for each enabled target and may be null,
                    // in which case validateTarget skips its version comparison.
                    validateTarget(returnValue, target, MafRuntimeUtil.getMafVersion(project));
                }
            }
        }


        return returnValue;
    }


    /**
     * Static and writing into a caller-supplied parent status, so it can validate one target on
     * its own. Example: the SDK is found, the platform is UNKNOWN and no runtime factory is
     * installed; this adds one error and one warning and returns false.
     */
    public static boolean validateTarget(MultiStatus aParentStatus, Target aTarget, Version appVersion) {

        boolean valid = true;

        SDK referencedSDK = aTarget.getSdk();
        // Without an SDK none of the later checks can run, so this returns at once with a single
        // error.
        if (referencedSDK == null) {
            IStatus currentStatus =
                new Status(Status.ERROR, "oracle.eclipse.tools.adf.mobile",
                           String.format(Messages.TargetValidator_TargetHasInvalidSDK, aTarget.getName()));
            aParentStatus.add(currentStatus);
            valid = false;
            return valid;
        }

        // make sure the referenced SDK exists in the preferences
        SDKs sdks = MobileSDKUtil.loadSDKsFromPreferences();
        boolean found = false;
        // SDKs are matched by their EMF ID, not by object identity. If the referenced SDK has no
        // ID, found stays false and the SDK is reported as undefined.
        String IDFromSDK = EcoreUtil.getID(referencedSDK);
        if (IDFromSDK != null) {
            // The loop does not stop at the first match, so duplicate IDs in preferences are
            // harmless.
            for (SDK sdk : sdks.getSdk()) {
                String allsdksID = EcoreUtil.getID(sdk);
                if (IDFromSDK.equals(allsdksID)) { // match the SDK by ID
                    found = true;
                }
            }
        }

        // When the SDK is not found, the platform and runtime checks are skipped.
        if (!found) { // we didn't find the SDK associated with the Target definition

            String theNameToUseForTheErrorMessage = null;

            // fall back to the URI fragment when the SDK has no name
            if (referencedSDK.getName() == null) {
                URI sdkURI = EcoreUtil.getURI(referencedSDK);
                theNameToUseForTheErrorMessage = sdkURI.fragment();
            } else {
                theNameToUseForTheErrorMessage = referencedSDK.getName();
            }

            IStatus currentStatus =
                new Status(Status.ERROR, "oracle.eclipse.tools.adf.mobile", Status.OK_STATUS.getCode(),
                           String.format(Messages.TargetValidator_TargetReferesToUndefinedSDK, aTarget.getName(),
                                         theNameToUseForTheErrorMessage), null);
            aParentStatus.add(currentStatus);
            valid = false;
        } else {
            // the platform must be known and belong to the referenced SDK
            Platform referencedPlatform = aTarget.getPlatform();
            // A missing platform and an UNKNOWN platform type produce the same error message.
            if (referencedPlatform == null || referencedPlatform.getType() == PlatformType.UNKNOWN) {
                aParentStatus.add(ValidationUtil.createError(String.format(Messages.TargetValidator_TargetHasInvalidPlatform,
                                                                           aTarget.getName())));
                valid = false;
            } else if (referencedPlatform.eContainer() != referencedSDK) {
                aParentStatus.add(ValidationUtil.createError(String.format(Messages.TargetValidator_TargetHasInvalidPlatform,
                                                                           aTarget.getName())));
                valid = false;

            }

            // we found the referenced SDK, now check the referenced MAF Runtime to make sure that it exists
            MafRuntimeConfiguration rc = aTarget.getMafRuntimeConfiguration();
            // Having no runtime configuration is not a finding. The result is whatever the
            // platform checks decided, and the platform checks do not stop the runtime checks from
            // running.
            if (rc == null) {
                return valid;
            }
            String runtimeId = rc.getId();
            Version v = rc.getVersion();

            // The runtime is looked up by both ID and version, so an installed runtime with the
            // same ID but a different version still yields null here.
            AbstractRuntimeFactory runtimeFactory = MafRuntimeExtensionManager.INSTANCE.findFactory(runtimeId, v);

            // Runtime messages identify the target by getId(), while the SDK and platform errors
            // above use getName().
            if (runtimeFactory == null) {
                IStatus currentStatus =
                    ValidationUtil.createWarning(String.format(Messages.TargetValidator_TargetUsesMAFRuntimeVersionWhichIsntInstalled,
                                                               aTarget.getId(), v.toString()));
                aParentStatus.add(currentStatus);

            } else {

                // the factory is present

                IMafRuntime runtime = runtimeFactory.create();

                if (runtime == null) {
                    // the runtime could not be created
                    IStatus currentStatus =
                        ValidationUtil.createWarning(String.format(Messages.TargetValidator_TargetUsesMAFRuntimeWhichMayNotBeInstalledOrIsCorrupt,
                                                                   aTarget.getId(),v.toString()));
                    aParentStatus.add(currentStatus);

                } else if (!runtime.getValidationStatus().isOK()) {
                    // the runtime is there but has problems of its own
                    IStatus currentStatus =
                        ValidationUtil.createWarning(String.format(Messages.TargetValidator_TargetUsesMAFRuntimeWhichHasTheFollowingProblem,
                                                                   aTarget.getId(), v.toString(),
                                                                   runtime.getValidationStatus().getMessage()));
                    aParentStatus.add(currentStatus);


                    // we have a mobile version to compare to 
                } else if ((appVersion != null) && ((appVersion.getMajor() != v.getMajor())
                                                    || (appVersion.getMinor() != v.getMinor())
                                                    || (appVersion.getMicro() != v.getMicro()))) {
                    // if the assembly projects's runtime version is different than the referenced version in the target
                    IStatus currentStatus =
                        ValidationUtil.createWarning(String.format(Messages.TargetValidator_TargetUsesRuntimeWhichIsDifferentThanTheAssemblyProjectsVersion,
                                                                   aTarget.getId(), v.toString(), appVersion.toString()));
                    aParentStatus.add(currentStatus);
                }

                // if we constructed a runtime, see if the target in the build file is compatible with the min target of the runtime.
                if (runtime != null) {
                    IStatus currentStatus = ValidationUtil.validateMinTargetCompatibilityForRuntime(aTarget, runtime);
                    if (!currentStatus.isOK()) {
                        aParentStatus.add(currentStatus);
                    }
                }
            }
        }
        return valid;
    }

}
