/*
 * Drives the keystore, provisioning-profile, OMSS folder, Windows certificate and launch
 * preference pages through a PreferencePageDriver, then reads back what each page saved through
 * the SecurityUtil, WindowsUtils and LaunchUtil loaders. Key material is made on the fly with
 * keytool and openssl in a JUnit temporary folder. Each test opens a page with driver.open and
 * edits its fields. When a button opens a modal picker, the test first registers a handler for
 * that picker with whenOpen, then presses the button, and finishes with driver.ok.
 * clearPreferences runs on both sides of every test, so plain and secure storage start empty and
 * saved values cannot carry into the next test.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import static oracle.eclipse.tools.adf.mobile.preferences.PreferencePageDriver.button;
import static oracle.eclipse.tools.adf.mobile.preferences.PreferencePageDriver.find;
import static oracle.eclipse.tools.adf.mobile.preferences.PreferencePageDriver.press;
import static oracle.eclipse.tools.adf.mobile.preferences.PreferencePageDriver.shell;
import static oracle.eclipse.tools.adf.mobile.preferences.PreferencePageDriver.texts;
import static oracle.eclipse.tools.adf.mobile.preferences.PreferencePageDriver.type;
import static oracle.eclipse.tools.adf.mobile.preferences.PreferencePageDriver.visibleLabel;
import static oracle.eclipse.tools.adf.mobile.preferences.PreferencePageDriver.whenOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.preferences.serializable.IOSMobileProvision;
import oracle.eclipse.tools.adf.mobile.util.LaunchUtil;
import oracle.eclipse.tools.adf.mobile.util.PreferenceUtil;
import oracle.eclipse.tools.adf.mobile.util.SecurityUtil;
import oracle.eclipse.tools.adf.mobile.util.WindowsUtils;

import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The keystore, provisioning-profile, OMSS, Windows certificate and launch preference pages as a
 * user works them, on files made with keytool and openssl. The host runs with a secure storage of
 * its own (tools/test.sh: -eclipse.keyring, -eclipse.password).
 */
public class SigningPreferencePagesHostTest {

    /**
     * Gives each test a fresh directory that is deleted afterwards; run uses it as the working
     * directory, so relative names such as key.pem and cert.pem land there.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own driver.
     */
    private final PreferencePageDriver driver = new PreferencePageDriver();

    @Before
    @After
    public void clearPreferences() throws Exception {
        // Cancels any page still open from the test, so it is closed before the stored values
        // under it are removed.
        driver.cancel();
        // Each listed key is removed from the plugin preference node; the Windows certificate
        // entry has no constant in reach here, so it is given as a literal.
        for (String key : new String[] { SecurityUtil.IOS_MOBILE_PROVISIONS, SecurityUtil.OMSS_INSTALL_DIR,
            LaunchUtil.PREF_KEY_LAUNCH_PREFERENCES, "windowsSigningCertificate" }) {
            Activator.getPreferenceNode().remove(key);
        }
        // Flushing writes the removals to the backing store, so a loader that rereads preferences
        // sees them gone.
        Activator.getPreferenceNode().flush();
        // Keystores live in Equinox secure storage rather than the plain node, so their whole
        // subtree is removed as a node and that storage is flushed separately.
        SecurePreferencesFactory.getDefault().node(SecurityUtil.OEPE_ANDROID_KEY_STORE_PREFERENCE_ROOT_PATH).removeNode();
        SecurePreferencesFactory.getDefault().flush();
    }

    /**
     * Runs an external tool in the temporary folder with stderr merged into stdout. All output is
     * read before waitFor, so the child cannot stall on a full pipe. On a non-zero exit, the
     * output becomes the assertion message.
     */
    private void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(tmp.getRoot()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
    }

    /**
     * The error message of the page now open, or null when it shows none; tests compare it after
     * each edit because the pages revalidate as text changes.
     */
    private String error() {
        return ((PreferencePage) driver.page()).getErrorMessage();
    }

    /**
     * Builds a keystore with two aliases and adds it through the pick dialog. It then checks that
     * the store password is validated live and adds the second alias through the alias dialog.
     * Finally it checks the secure-storage entry and that reopening the page lists the keystore.
     */
    @Test
    public void keystoreWithAnAliasIsKeptInSecureStorage() throws Exception {
        final File keystore = new File(tmp.getRoot(), "release.keystore");
        // Two aliases give the alias dialog a real choice; because "second" is picked, the test
        // shows that the selection is stored rather than just the first entry.
        for (String alias : new String[] { "first", "second" }) {
            run("keytool", "-genkeypair", "-keystore", keystore.getPath(), "-storepass", "storepass", "-keypass",
                "storepass", "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + alias);
        }
        Control page = driver.open(PreferenceUtil.ANDROID_KEYSTORE_PREFERENCES);
        // The handler is set up before the press that opens the picker, since the test thread does
        // not regain control while that modal dialog is open; it types the path and confirms with
        // OK.
        whenOpen(new Runnable() {
            public void run() {
                Shell pick = shell(Messages.PickKeystoreDialogPresenter_SelectKeystore);
                type(texts(pick).get(0), keystore.getPath());
                press(button(pick, IDialogConstants.OK_ID));
            }
        });
        press(button(page, Messages.AdfMobileSDKPreferencePage_Add));

        // setText fires the modify listeners, so the page revalidates at once: "wrong" yields the
        // password error, and "storepass" clears it to null.
        Text password = texts(page).get(0);
        password.setText("wrong");
        assertEquals("Keystore password is not valid.", error());
        password.setText("storepass");
        assertEquals(null, error());

        // Searching inside the first Group limits the next press to the Add... button within that
        // group.
        Group keyStoreGroup = find(page, Group.class).get(0);
        whenOpen(new Runnable() {
            public void run() {
                Shell pick = shell("Select Key Alias");
                // In SWT, a programmatic select sends no event, so a Selection event is sent by
                // hand for the dialog to react as it would to a user's pick.
                Combo aliases = find(pick, Combo.class).get(0);
                aliases.select(Arrays.asList(aliases.getItems()).indexOf("second"));
                aliases.notifyListeners(SWT.Selection, new Event());
                texts(pick).get(0).setText("storepass");
                press(button(pick, IDialogConstants.OK_ID));
            }
        });
        press(button(keyStoreGroup, "Add..."));
        driver.ok();

        // Looked up by the keystore file's URI; the entry must hold the store password and only
        // the chosen alias, mapped to its key password.
        AndroidKeystorePreferencePage.AndroidKeyStore stored = SecurityUtil.loadKeyStores().find(keystore.toURI());
        assertNotNull(stored);
        assertEquals("storepass", stored.getKeyStorePassword());
        assertEquals(Collections.singletonMap("second", "storepass"), stored.getAliasAndPassword());

        // Reopening builds the page from stored data, so a combo listing exactly this one URI
        // shows that the entry survived OK.
        page = driver.open(PreferenceUtil.ANDROID_KEYSTORE_PREFERENCES);
        assertEquals(Arrays.asList(keystore.toURI().toString()), Arrays.asList(find(page, Combo.class).get(0).getItems()));
    }

    @Test
    public void provisioningProfileIsReadShownAndStored() throws Exception {
        // Makes a self-signed certificate whose subject CN is the signing identity the page is
        // expected to offer; -nodes leaves the key unencrypted, so the later cms step needs no
        // passphrase.
        run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "key.pem", "-out", "cert.pem", "-days",
            "2", "-subj", "/CN=iPhone Developer: Jane Doe (ABCDE12345)/O=Example");
        // Converted to DER because the plist's data element carries the certificate as base64 of
        // its DER bytes.
        run("openssl", "x509", "-in", "cert.pem", "-outform", "DER", "-out", "cert.der");
        String certificate = Base64.getEncoder().encodeToString(Files.readAllBytes(new File(tmp.getRoot(), "cert.der").toPath()));
        // A minimal profile plist with a name, one team, one developer certificate and
        // entitlements whose application identifier is the team id followed by the bundle id.
        Files.write(new File(tmp.getRoot(), "profile.plist").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<plist version=\"1.0\"><dict>\n"
            + "<key>Name</key><string>Example Development</string>\n"
            + "<key>TeamIdentifier</key><array><string>TEAM123456</string></array>\n"
            + "<key>DeveloperCertificates</key><array><data>" + certificate + "</data></array>\n"
            + "<key>Entitlements</key><dict><key>application-identifier</key><string>TEAM123456.com.example.app</string></dict>\n"
            + "</dict></plist>\n").getBytes("UTF-8"));
        // The provisioning file is this plist wrapped, with its content attached (-nodetach), in a
        // DER-encoded CMS signed message made with the certificate and key above.
        run("openssl", "cms", "-sign", "-nodetach", "-outform", "DER", "-in", "profile.plist", "-signer", "cert.pem", "-inkey",
            "key.pem", "-out", "example.mobileprovision");
        final File profile = new File(tmp.getRoot(), "example.mobileprovision");

        Control page = driver.open(PreferenceUtil.IOS_MOBILE_PROVISION_WORKSPACE_PREFERENCES);
        // With storage cleared, the page shows its empty label before any profile is added.
        assertTrue(visibleLabel(page, Messages.ContainerizePreferencePage_emptyLabelStr));
        whenOpen(new Runnable() {
            public void run() {
                Shell pick = shell(Messages.PickMobileProvisionDialogPresenter_SelectMobileProvisionFile);
                type(texts(pick).get(0), profile.getPath());
                press(button(pick, IDialogConstants.OK_ID));
            }
        });
        press(button(page, Messages.AdfMobileSDKPreferencePage_Add));

        // Team and certificate values must come from the profile's contents: the team id from
        // TeamIdentifier and the CN from the embedded certificate.
        assertTrue(Arrays.asList(find(page, Combo.class).get(1).getItems()).contains("TEAM123456"));
        assertTrue(Arrays.asList(find(page, Combo.class).get(2).getItems())
                         .contains("iPhone Developer: Jane Doe (ABCDE12345)"));
        // The application id may be in any Text widget, so all of them are scanned.
        // TEAM123456.com.example.app is expected to show without its team prefix, as
        // com.example.app.
        boolean appIdShown = false;
        for (Text text : find(page, Text.class)) {
            appIdShown |= "com.example.app".equals(text.getText());
        }
        assertTrue(appIdShown);
        // no macOS keychain here: the certificate check warns, and OK still saves
        assertTrue(driver.page().isValid());
        driver.ok();

        // Index 0 is the only profile, since storage was cleared before the test. The stored
        // entitlements keep the full identifier including the team prefix.
        IOSMobileProvision stored = SecurityUtil.loadIosMobileProvisions().getMobileProvisions().get(0);
        assertEquals(profile.toURI(), stored.getLocation());
        assertEquals("TEAM123456", stored.getTeam());
        assertEquals("iPhone Developer: Jane Doe (ABCDE12345)", stored.getCertificateAlias());
        assertEquals("Example Development", stored.getProvisionProfileName());
        assertEquals("TEAM123456.com.example.app", stored.getEntitlements().getApplicationIdentifier());
    }

    @Test
    public void omssFolderIsCheckedAndSaved() throws Exception {
        File omss = tmp.newFolder("omss");
        File c14n = new File(omss, "bin/c14n");
        c14n.getParentFile().mkdirs();
        Files.write(c14n.toPath(), "#!/bin/sh\necho 11.1.2.0\n".getBytes());
        c14n.setExecutable(true);
        Files.write(new File(omss, "bin/android-c14n").toPath(), new byte[0]);

        Control page = driver.open(PreferenceUtil.IOS_MOBILE_OMSS_INSTALL_PREFERENCES);
        Text folder = texts(page).get(0);
        // An empty folder has no bin/c14n, so the expected error is the locate message followed by
        // that folder's path, and the page must be invalid.
        File noTool = tmp.newFolder("no-tool");
        type(folder, noTool.getPath());
        assertEquals(Messages.ContainerizePreferencePage_unableToLocateC14NTool + noTool, error());
        assertFalse(driver.page().isValid());

        type(folder, omss.getPath());
        assertEquals(null, error());
        assertTrue(visibleLabel(page, "11.1.2.0"));
        // Counts labels reading "Yes" across the page; a valid folder must produce exactly one.
        int supported = 0;
        for (Label label : find(page, Label.class)) {
            supported += "Yes".equals(label.getText()) ? 1 : 0;
        }
        assertEquals(1, supported);
        driver.ok();

        // The saved install directory is the path exactly as typed.
        assertEquals(omss.getPath(), SecurityUtil.loadOMSSInstallInfoFromPrefs().getOmssInstallDir());
    }

    @Test
    public void windowsCertificatePasswordIsSavedWithTheFirstPath() throws Exception {
        Control page = driver.open(PreferenceUtil.WINDOWS_CERTIFICATE_PREFERENCES);
        File pfx = tmp.newFile("release.pfx");
        type(texts(page).get(0), pfx.getPath());
        type(texts(page).get(1), "secret1");
        driver.ok();
        assertEquals("secret1", WindowsUtils.getCertificatePassword());
    }

    @Test
    public void windowsCertificateAndLaunchSettingsAreSavedAndReadBack() throws Exception {
        Control page = driver.open(PreferenceUtil.WINDOWS_CERTIFICATE_PREFERENCES);
        // The availability note is shown on this host, yet a typed path is still saved on OK and
        // read back unchanged.
        assertTrue(visibleLabel(page, "This functionality available only on Windows."));
        File pfx = tmp.newFile("release.pfx");
        type(texts(page).get(0), pfx.getPath());
        driver.ok();
        assertEquals(pfx.getPath(), WindowsUtils.getCertificatePathFromPreferences());

        page = driver.open(PreferenceUtil.ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_LAUNCH_PREFS);
        Text delay = texts(page).get(0);
        // A delay of 2 is rejected with the limits message formatted with 2. A delay of 10 is
        // accepted and saved on OK.
        delay.setText("2");
        assertEquals(String.format(Messages.LaunchPreferencePage_QuickDeployDelayValidationLimits, 2), error());
        delay.setText("10");
        driver.ok();
        // sync makes later reads of the node reflect what the page committed, before the launch
        // preferences are loaded.
        Activator.getPreferenceNode().sync();
        // The delay is stored and returned as the string "10", not as a number.
        assertEquals("10", LaunchUtil.loadLaunchPreferences().getNumSecondsBetweenHotDeploys());
    }
}
