/*
 * Runs inside the Eclipse host, using the plug-in's Activator and a workspace project named
 * TargetsApp. It covers four things: SDK edits made through working copies of the shared SDK
 * manager and read back from preferences; a targets file saved to the project and loaded again;
 * the table labels from the edit plug-in; and per-target enabled state kept in the preference
 * node. The SDKs and user state live in shared preferences that outlast a test. For that reason
 * the teardown removes every SDK name the tests add.
 */
package oracle.eclipse.tools.adf.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.provider.AdfmfTargetsItemProviderAdapterFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ITableItemLabelProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Version;

/**
 * The SDKs kept in the plug-in's preferences, a project's targets file and the workspace's target
 * user state, each written and read back through the plug-in's own code.
 */
public class TargetsModelHostTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private IProject project;

    /**
     * Adds the SDK to, or removes the SDKs of that name from, the SDKs of its type as the SDK
     * preference page does: through a working copy of the plug-in's SDK manager.
     */
    private static boolean edit(SDKType type, SDK add, String remove) throws Exception {
        // The manager from Activator is shared by the whole plug-in, so its edits go to the real
        // SDK preferences.
        SDKManager manager = Activator.getDefault().getSDKManager();
        SDKs workingCopy = manager.getWorkingCopy(type);
        // Iterates over a copy so that SDKs can be removed from the live list without a
        // ConcurrentModificationException. Every SDK in the list whose name equals remove is
        // removed. A null remove matches none, because equals(null) is false.
        for (SDK sdk : new ArrayList<SDK>(workingCopy.getSdk())) {
            if (sdk.getName().equals(remove)) {
                workingCopy.getSdk().remove(sdk);
            }
        }
        if (add != null) {
            workingCopy.getSdk().add(add);
        }
        // The working copy is merged first and then released. The boolean from
        // releaseAndMaybeCommit is what the tests assert as true after an add.
        manager.mergeWorkingCopy(workingCopy, type);
        return manager.releaseAndMaybeCommit(workingCopy, type);
    }

    @Before
    public void createProject() throws Exception {
        project = ResourcesPlugin.getWorkspace().getRoot().getProject("TargetsApp");
        project.create(null);
        project.open(null);
    }

    @After
    public void deleteProjectAndSdks() throws Exception {
        project.delete(true, true, null);
        // Each name is removed per type. Removing a name that is not there changes nothing, so one
        // teardown suits every test.
        edit(SDKType.GOOGLE_ADT, null, "targets-adt");
        edit(SDKType.GOOGLE_ADT, null, "mine");
        edit(SDKType.APPLE_XCODE, null, "mine");
    }

    /**
     * Builds an SDK folder with an empty tools/android file and a platforms/android-25 folder,
     * enough for determineSDKType, determineVersion and calcPlatforms. calcPlatforms gives it one
     * platform. For the SDK "targets-adt" the test below expects its id to be
     * "android-25.0.0-targets-adt".
     */
    private SDK androidSdk(String name) throws IOException {
        File dir = tmp.newFolder(name);
        new File(dir, "tools").mkdirs();
        Files.write(new File(dir, "tools/android").toPath(), new byte[0]);
        new File(dir, "platforms/android-25").mkdirs();
        SDK sdk = AdfmfTargetsFactory.eINSTANCE.createSDK();
        sdk.setName(name);
        sdk.setType(MobileSDKUtil.determineSDKType(dir));
        sdk.setLocation(dir.toURI());
        sdk.setVersion(MobileSDKUtil.determineVersion(dir, sdk.getType()));
        sdk.setConfiguration(AdfmfTargetsFactory.eINSTANCE.createAndroidSdkConfiguration());
        TargetsModelUtil.calcPlatforms(sdk);
        return sdk;
    }

    /**
     * Matches on both name and type, because the same name can be stored once for each type.
     */
    private static SDK find(SDKs sdks, String name, SDKType type) {
        for (SDK sdk : sdks.getSdk()) {
            if (name.equals(sdk.getName()) && sdk.getType() == type) {
                return sdk;
            }
        }
        return null;
    }

    @Test
    public void sdkAddedToAWorkingCopyIsMergedPersistedAndReadBack() throws Exception {
        assertTrue(edit(SDKType.GOOGLE_ADT, androidSdk("targets-adt"), null));

        // A new resource set reads the SDKs from storage rather than from the working-copy objects
        // just edited.
        SDKs stored = TargetsModelUtil.getSDKs(TargetsModelUtil.createTargetResourceSet());
        SDK sdk = find(stored, "targets-adt", SDKType.GOOGLE_ADT);
        assertNotNull(sdk);
        assertEquals(1, sdk.getPlatforms().size());
        assertEquals("android-25.0.0-targets-adt", sdk.getPlatforms().get(0).getId());

        // A fresh SDKManager sees the SDK, which shows that it was persisted. The working copy is
        // then released without a merge.
        SDKManager next = new SDKManager();
        SDKs workingCopy = next.getWorkingCopy(SDKType.GOOGLE_ADT);
        assertNotNull(find(workingCopy, "targets-adt", SDKType.GOOGLE_ADT));
        next.releaseWorkingCopy(workingCopy, SDKType.GOOGLE_ADT);
    }

    @Test
    public void sdkOfAnotherTypeWithTheSameNameSurvivesAMerge() throws Exception {
        SDK xcode = AdfmfTargetsFactory.eINSTANCE.createSDK();
        xcode.setName("mine");
        xcode.setType(SDKType.APPLE_XCODE);
        // Both SDKs are named "mine". Merging the ADT working copy must keep the Xcode entry of
        // that name.
        assertTrue(edit(SDKType.APPLE_XCODE, xcode, null));
        assertTrue(edit(SDKType.GOOGLE_ADT, androidSdk("mine"), null));

        SDKs stored = TargetsModelUtil.getSDKs(TargetsModelUtil.createTargetResourceSet());
        assertNotNull(find(stored, "mine", SDKType.APPLE_XCODE));
        assertNotNull(find(stored, "mine", SDKType.GOOGLE_ADT));
    }

    @Test
    public void targetsSavedToTheProjectLoadBackEqual() throws Exception {
        edit(SDKType.GOOGLE_ADT, androidSdk("targets-adt"), null);

        SDKs sdks = TargetsModelUtil.getSDKs(TargetsModelUtil.createTargetResourceSet());
        SDK sdk = find(sdks, "targets-adt", SDKType.GOOGLE_ADT);
        Targets targets = AdfmfTargetsFactory.eINSTANCE.createTargets();
        Target target = AdfmfTargetsFactory.eINSTANCE.createTarget();
        target.setId("Android_Target_1");
        target.setName("Android Target 1");
        target.setStagingDir(".main.android");
        target.setSdk(sdk);
        target.setPlatform(sdk.getPlatforms().get(0));
        // A fragment runtime configuration is used so that the load can be checked to keep its
        // kind, through isFragment below.
        MafRuntimeConfiguration runtime = AdfmfTargetsFactory.eINSTANCE.createMafRuntimeFragmentConfiguration();
        runtime.setVersion(new Version(2, 3, 3));
        runtime.setName("runtime");
        runtime.setId("rt");
        target.setMafRuntimeConfiguration(runtime);
        targets.getTarget().add(target);
        // The owner is the project's name.
        targets.setOwner(project.getName());

        TargetsModelUtil.saveTargets(project, targets);
        assertTrue(TargetsModelUtil.hasTargets(project));

        Targets loaded = TargetsModelUtil.loadTargets(project);
        // EcoreUtil.equals compares the two trees field by field, not by identity.
        assertTrue(EcoreUtil.equals(targets, loaded));
        Target loadedTarget = loaded.getTarget().get(0);
        // The loaded target's SDK and platform resolve back to the stored SDK by its name and
        // platform id.
        assertEquals("targets-adt", loadedTarget.getSdk().getName());
        assertEquals("android-25.0.0-targets-adt", loadedTarget.getPlatform().getId());
        assertTrue(loadedTarget.getMafRuntimeConfiguration().isFragment());
    }

    @Test
    public void targetsTableShowsATargetThroughTheEditPlugin() throws Exception {
        Target target = AdfmfTargetsFactory.eINSTANCE.createTarget();
        target.setName("Android Target 1");
        target.setStagingDir(".main.android");
        target.setSdk(androidSdk("table-adt"));
        target.setPlatform(target.getSdk().getPlatforms().get(0));
        // The composed factory adapts the target to the table label provider of the generated item
        // provider. Its columns, in order, are name, staging directory, enabled state, platform
        // (shown as "ANDROID 25.0.0") and SDK name.
        ITableItemLabelProvider labels = (ITableItemLabelProvider) new ComposedAdapterFactory(
            new AdfmfTargetsItemProviderAdapterFactory()).adapt(target, ITableItemLabelProvider.class);

        assertEquals("Android Target 1", labels.getColumnText(target, 0));
        assertEquals(".main.android", labels.getColumnText(target, 1));
        assertEquals("Enabled", labels.getColumnText(target, 2));
        assertEquals("ANDROID 25.0.0", labels.getColumnText(target, 3));
        assertEquals("table-adt", labels.getColumnText(target, 4));
        assertNotNull(labels.getColumnImage(target, 0));
    }

    @Test
    public void enabledStateFollowsTheTargetUserState() throws Exception {
        Targets targets = AdfmfTargetsFactory.eINSTANCE.createTargets();
        // The owner is set and the target added to Targets before any enabled state is set. The
        // test reads the user state under the key "TargetsApp-t1", which is owner plus "-" plus
        // id.
        targets.setOwner(project.getName());
        Target target = AdfmfTargetsFactory.eINSTANCE.createTarget();
        target.setId("t1");
        targets.getTarget().add(target);
        assertEquals(TargetEnabledState.ENABLED, target.getEnabledState());
        assertTrue(target.isEnabled());

        // USER_DISABLED is stored in the plug-in's preference node under the key "TargetsApp-t1".
        target.setEnabledState(TargetEnabledState.USER_DISABLED);
        assertEquals(TargetEnabledState.USER_DISABLED, target.getEnabledState());
        assertFalse(target.isEnabled());
        assertEquals(TargetEnabledState.USER_DISABLED,
                     TargetsModelUtil.loadUserState(Activator.getPreferenceNode()).getUserEnableStates()
                                     .get("TargetsApp-t1"));

        // APPLICATION_DISABLED removes the user entry, so that key then gives null.
        target.setEnabledState(TargetEnabledState.APPLICATION_DISABLED);
        assertTrue(target.isApplicationDisabled());
        assertEquals(TargetEnabledState.APPLICATION_DISABLED, target.getEnabledState());
        assertNull(TargetsModelUtil.loadUserState(Activator.getPreferenceNode()).getUserEnableStates()
                                   .get("TargetsApp-t1"));

        // Setting ENABLED again clears the application-disabled flag.
        target.setEnabledState(TargetEnabledState.ENABLED);
        assertFalse(target.isApplicationDisabled());
        assertTrue(target.isEnabled());
    }
}
