/*
 * Builds Targets models by hand with the generated factory and runs
 * AndroidTargetsConfigurationValidator on them, checking which Android API levels each runtime
 * version accepts. add appends one target per call to the same model, so a test can validate,
 * append an offending target, and validate the grown model again. A rule breach yields a WARNING
 * status, not an error.
 */
package oracle.eclipse.tools.adf.mobile.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;
import org.osgi.framework.Version;

/**
 * The Android API levels a MAF runtime accepts: 21 and up from 2.1, at most 19 before.
 */
public class AndroidTargetsConfigurationValidatorTest {

    /**
     * Shared factory singleton used to create every model object in these tests.
     */
    private static final AdfmfTargetsFactory F = AdfmfTargetsFactory.eINSTANCE;

    /**
     * The API level becomes the major part of the platform version, so api 21 gives 21.0.0. The
     * runtime is named "MAF " plus its version string, and the warnings are expected to quote that
     * name.
     */
    private static void add(Targets targets, String name, PlatformType type, int api, String runtime) {
        Platform platform = F.createPlatform();
        platform.setType(type);
        platform.setVersion(new Version(api, 0, 0));
        MafRuntimeConfiguration rt = F.createMafRuntimeConfiguration();
        rt.setName("MAF " + runtime);
        rt.setVersion(new Version(runtime));
        Target target = F.createTarget();
        target.setName(name);
        target.setPlatform(platform);
        target.setMafRuntimeConfiguration(rt);
        targets.getTarget().add(target);
    }

    /**
     * A new validator for each call, so nothing carries over between validations of the same
     * model.
     */
    private static IStatus validate(Targets targets) {
        return new AndroidTargetsConfigurationValidator().validate(targets);
    }

    @Test
    public void runtime21AndLaterNeedsApi21() {
        Targets targets = F.createTargets();
        add(targets, "A21", PlatformType.ANDROID, 21, "2.1.0");
        add(targets, "A23", PlatformType.ANDROID, 23, "2.3.0");
        // An iOS simulator target at version 9 on a 2.3.0 runtime leaves the status OK alongside
        // the Android targets.
        add(targets, "iOS", PlatformType.IOS_SIMULATOR, 9, "2.3.0");
        assertTrue(validate(targets).isOK());

        // API 19 on a 2.3.0 runtime breaks the 21-and-up rule, so the warning must name the target
        // A19, the level 21 and the runtime name "MAF 2.3.0".
        add(targets, "A19", PlatformType.ANDROID, 19, "2.3.0");
        IStatus status = validate(targets);
        assertEquals(IStatus.WARNING, status.getSeverity());
        assertTrue(status.getMessage(), status.getMessage().contains("A19") && status.getMessage().contains("21")
                && status.getMessage().contains("MAF 2.3.0"));
    }

    @Test
    public void olderRuntimesAllowAtMostApi19() {
        Targets targets = F.createTargets();
        // API 19 on 2.0.1 sits exactly at the upper limit and passes.
        add(targets, "A19", PlatformType.ANDROID, 19, "2.0.1");
        assertTrue(validate(targets).isOK());

        // API 20 is too new for 2.0 and too old for 2.1
        add(targets, "A20", PlatformType.ANDROID, 20, "2.0.1");
        add(targets, "B20", PlatformType.ANDROID, 20, "2.1.0");
        IStatus status = validate(targets);
        assertEquals(IStatus.WARNING, status.getSeverity());
        // the last violating target is reported
        assertTrue(status.getMessage(), status.getMessage().contains("B20"));
        // Index 2 is B20, the last one added; removing it leaves A20 as the only offender, whose
        // message must name it and the limit 19.
        targets.getTarget().remove(2);
        status = validate(targets);
        assertTrue(status.getMessage(), status.getMessage().contains("A20") && status.getMessage().contains("19"));
    }
}
