/*
 * Works the SDK preference pages through PreferencePageDriver. addSdk queues an answer for the SDK
 * pick dialog and then presses Add; the answer fills in the folder and records whether OK was
 * enabled and the dialog's error message before closing it. Results are checked against the SDKs
 * stored in the targets model and the plug-in's preference node, read fresh rather than from the
 * page. Teardown cancels any open page, then removes from the GOOGLE_ADT working copy each SDK
 * located under the temporary folder and merges and commits that copy.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import static oracle.eclipse.tools.adf.mobile.preferences.PreferencePageDriver.button;
import static oracle.eclipse.tools.adf.mobile.preferences.PreferencePageDriver.find;
import static oracle.eclipse.tools.adf.mobile.preferences.PreferencePageDriver.press;
import static oracle.eclipse.tools.adf.mobile.preferences.PreferencePageDriver.shell;
import static oracle.eclipse.tools.adf.mobile.preferences.PreferencePageDriver.texts;
import static oracle.eclipse.tools.adf.mobile.preferences.PreferencePageDriver.visibleLabel;
import static oracle.eclipse.tools.adf.mobile.preferences.PreferencePageDriver.whenOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.util.PreferenceUtil;
import oracle.eclipse.tools.adf.mobile.util.SDKManager;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The SDK preference pages as a user works them: Add on the Android SDK page, a folder picked in
 * the dialog, OK.
 */
public class SDKPreferencePagesHostTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final PreferencePageDriver driver = new PreferencePageDriver();

    /**
     * Written by the queued pick-dialog answer inside the Add press and read after addSdk returns.
     */
    private String pickError;

    private boolean pickOkEnabled;

    /** Closes the page (Cancel releases its working copy) and removes the SDKs added from tmp. */
    @After
    public void removeSdks() throws Exception {
        driver.cancel();
        SDKManager manager = Activator.getDefault().getSDKManager();
        SDKs workingCopy = manager.getWorkingCopy(SDKType.GOOGLE_ADT);
        for (SDK sdk : new ArrayList<SDK>(workingCopy.getSdk())) {
            // An SDK belongs to this test when its location URI string starts with the temporary
            // root's URI.
            if (sdk.getLocation().toString().startsWith(tmp.getRoot().toURI().toString())) {
                workingCopy.getSdk().remove(sdk);
            }
        }
        // The working copy is merged before it is released, so the removals are included in what
        // may be committed.
        manager.mergeWorkingCopy(workingCopy, SDKType.GOOGLE_ADT);
        manager.releaseAndMaybeCommit(workingCopy, SDKType.GOOGLE_ADT);
    }

    /** The stored SDKs whose location is the folder */
    private static List<SDK> stored(File folder) {
        List<SDK> found = new ArrayList<SDK>();
        // A new resource set reads the stored SDKs rather than any working copy; a null result is
        // treated as no SDKs.
        SDKs stored = TargetsModelUtil.getSDKs(TargetsModelUtil.createTargetResourceSet());
        for (SDK sdk : stored == null ? Collections.<SDK>emptyList() : stored.getSdk()) {
            // File.toURI adds a trailing '/' for an existing directory, so the stored location
            // must use that same form to match.
            if (folder.toURI().equals(sdk.getLocation())) {
                found.add(sdk);
            }
        }
        return found;
    }

    /** Presses Add, types the folder into the pick dialog, presses OK (when enabled) or Cancel. */
    private void addSdk(Control page, final File folder) {
        whenOpen(new Runnable() {
            public void run() {
                Shell pick = shell(Messages.PickSDKDialogPresenter_SelectSDK);
                // The error message is read after setText, so the dialog's validation of the new
                // path has already produced it.
                texts(pick).get(0).setText(folder.getAbsolutePath());
                pickError = ((TitleAreaDialog) pick.getData()).getErrorMessage();
                Button ok = button(pick, IDialogConstants.OK_ID);
                pickOkEnabled = ok.isEnabled();
                // Cancel is pressed when OK is disabled so the dialog still closes and the Add
                // press returns.
                press(pickOkEnabled ? ok : button(pick, IDialogConstants.CANCEL_ID));
            }
        });
        // Pressing Add opens the modal pick dialog; the queued answer runs inside its event loop.
        press(button(page, Messages.AdfMobileSDKPreferencePage_Add));
    }

    /**
     * The smallest layout accepted as an Android SDK here: an empty tools/android file,
     * tools/source.properties with revision 25.2.5, and one platform folder declaring API level
     * 25.
     */
    private File androidSdk() throws IOException {
        File sdk = tmp.newFolder("android-sdk");
        new File(sdk, "tools").mkdirs();
        Files.write(new File(sdk, "tools/android").toPath(), new byte[0]);
        Files.write(new File(sdk, "tools/source.properties").toPath(), "Pkg.Revision=25.2.5\n".getBytes());
        new File(sdk, "platforms/android-25").mkdirs();
        Files.write(new File(sdk, "platforms/android-25/source.properties").toPath(),
                    "AndroidVersion.ApiLevel=25\n".getBytes());
        return sdk;
    }

    @Test
    public void androidSdkAddedOnThePageIsStoredAndListedAgain() throws Exception {
        File folder = androidSdk();
        addSdk(driver.open(PreferenceUtil.ANDROID_SDK_PREFERENCES), folder);
        assertTrue(pickOkEnabled);
        // OK answers No if the rebuild question appears, then the page stores the SDKs.
        driver.ok();

        assertEquals(1, stored(folder).size());
        SDK sdk = stored(folder).get(0);
        assertEquals(SDKType.GOOGLE_ADT, sdk.getType());
        assertEquals("25.2.5", sdk.getVersion().toString());
        assertEquals(1, sdk.getPlatforms().size());
        // API level 25 from the platform's source.properties is stored as version 25.0.0.
        assertEquals("25.0.0", sdk.getPlatforms().get(0).getVersion().toString());
        // The SDK list is persisted as a byte array under PREF_KEY_SDKS.
        assertNotNull(Activator.getPreferenceNode().getByteArray(TargetsModelUtil.PREF_KEY_SDKS, null));

        // Reopening the page shows the stored SDK by name in its first combo.
        Control page = driver.open(PreferenceUtil.ANDROID_SDK_PREFERENCES);
        Combo combo = find(page, Combo.class).get(0);
        assertTrue(Arrays.asList(combo.getItems()).contains(sdk.getName()));
    }

    @Test
    public void folderThatIsNoSdkGetsThePageErrorAndNothingIsStored() throws Exception {
        File folder = tmp.newFolder("not-an-sdk");
        addSdk(driver.open(PreferenceUtil.ANDROID_SDK_PREFERENCES), folder);
        assertFalse(pickOkEnabled);
        // The error names the missing tools subfolder of the picked folder.
        assertEquals(String.format(Messages.PickAndroidSDKDialog_CantFindTheSDKManagerBInary,
                                   new File(folder, "tools").getAbsolutePath()), pickError);
        // OK is pressed even after the cancelled pick, to show that nothing gets stored.
        driver.ok();

        assertTrue(stored(folder).isEmpty());
    }

    @Test
    public void iosAndUwpPagesShowTheirNoticeOffMacAndWindows() throws Exception {
        assertTrue(visibleLabel(driver.open(PreferenceUtil.IOS_SDK_PREFERENCES), Messages.ContainerizePreferencePage_emptyLabelStr));
        // The driver holds one dialog, so the iOS page is closed before the Windows page is
        // opened.
        driver.cancel();
        assertTrue(visibleLabel(driver.open(PreferenceUtil.WINDOWS_SDK_PREFERENCES), "This functionality available only on Windows."));
    }
}
