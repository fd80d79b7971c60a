/*
 * Runs SecurityUtil against real keystores and signed provisioning profiles, which it makes by
 * running keytool and openssl as external processes in a temporary folder. Both tools must
 * therefore be on the path. The tests cover the store-password and alias checks and their status
 * messages, the round trip of an alias through its preference key, and reading a signed plist
 * profile into a MobileProvision.
 */
package oracle.eclipse.tools.adf.mobile.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Base64;

import oracle.eclipse.tools.adf.mobile.preferences.MobileProvision;

import org.eclipse.core.runtime.IStatus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The signing rules the keystore and provisioning-profile preference pages rest on, on files made
 * with keytool and openssl.
 */
public class SecurityUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Merges stderr into stdout and reads all of the output before waitFor. The output becomes the
     * assertion message, so a command that fails shows what it printed.
     */
    private static void run(File dir, String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
    }

    private File keystore() throws Exception {
        File keystore = new File(tmp.getRoot(), "release.keystore");
        // The second alias holds a slash, to check that such an alias comes back unchanged from
        // getAliases and checkKeystoreAlias.
        for (String alias : new String[] { "first", "second/key" }) {
            // Each key password equals the store password, so the alias check below passes with
            // "storepass". The distinguished name uses "-" in place of "/", so "second/key"
            // becomes CN=second-key.
            run(tmp.getRoot(), "keytool", "-genkeypair", "-keystore", keystore.getPath(), "-storepass", "storepass",
                "-keypass", "storepass", "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + alias.replace('/', '-'));
        }
        return keystore;
    }

    @Test
    public void keystoreAndAliasChecks() throws Exception {
        File keystore = keystore();
        assertTrue(SecurityUtil.checkKeyStore(keystore, "storepass").isOK());
        // A wrong store password and a null path each give a status with its own message rather
        // than an exception.
        assertEquals("Keystore password is not valid.", SecurityUtil.checkKeyStore(keystore, "wrong").getMessage());
        assertEquals("No keystore path selected.", SecurityUtil.checkKeyStore(null, "storepass").getMessage());
        // The list is copied and sorted because the order in which getAliases returns the aliases
        // is not fixed.
        List<String> aliases = new ArrayList<String>(SecurityUtil.getAliases(keystore.toURI(), "storepass"));
        Collections.sort(aliases);
        assertEquals(Arrays.asList("first", "second/key"), aliases);

        assertTrue(SecurityUtil.checkKeystoreAlias(keystore, "storepass", "second/key", "storepass").isOK());
        assertEquals("The password for the alias key is not valid.",
                     SecurityUtil.checkKeystoreAlias(keystore, "storepass", "first", "wrong").getMessage());
        assertEquals("The key alias third is not found in the keystore.",
                     SecurityUtil.checkKeystoreAlias(keystore, "storepass", "third", "storepass").getMessage());
        // With a wrong store password, only the error severity is checked, not the message.
        assertEquals(IStatus.ERROR, SecurityUtil.checkKeystoreAlias(keystore, "wrong", "first", "storepass").getSeverity());
    }

    @Test
    public void aliasWithSlashesComesBackFromItsPreferenceKey() {
        // The alias holds both a slash and a backslash. The key must contain no "/", and parsing
        // the key must give back the exact alias, backslash included.
        String key = SecurityUtil.calcAliasPrefKey("second/key\\x");
        assertFalse(key.contains("/"));
        assertEquals("second/key\\x", SecurityUtil.parseAliasPrefKey(key));
    }

    @Test
    public void signedProvisioningProfileIsRead() throws Exception {
        File dir = tmp.getRoot();
        // Makes a self-signed certificate whose subject common name has the iPhone Developer form,
        // then converts it to DER.
        run(dir, "openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "key.pem", "-out", "cert.pem",
            "-days", "2", "-subj", "/CN=iPhone Developer: Jane Doe (ABCDE12345)/O=Example");
        run(dir, "openssl", "x509", "-in", "cert.pem", "-outform", "DER", "-out", "cert.der");
        // The DER bytes are Base64-encoded so they can sit in the plist's data element under
        // DeveloperCertificates.
        String certificate = Base64.getEncoder().encodeToString(Files.readAllBytes(new File(dir, "cert.der").toPath()));
        Files.write(new File(dir, "profile.plist").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<plist version=\"1.0\"><dict>\n"
            + "<key>Name</key><string>Example Development</string>\n"
            + "<key>TeamName</key><string>Example Inc.</string>\n"
            + "<key>TeamIdentifier</key><array><string>TEAM123456</string></array>\n"
            + "<key>DeveloperCertificates</key><array><data>" + certificate + "</data></array>\n"
            + "<key>Entitlements</key><dict><key>application-identifier</key><string>TEAM123456.com.example.*</string></dict>\n"
            + "</dict></plist>\n").getBytes("UTF-8"));
        // With -nodetach, the plist is embedded in the DER CMS signed message, which is the form a
        // .mobileprovision file takes.
        run(dir, "openssl", "cms", "-sign", "-nodetach", "-outform", "DER", "-in", "profile.plist", "-signer", "cert.pem",
            "-inkey", "key.pem", "-out", "example.mobileprovision");
        File profile = new File(dir, "example.mobileprovision");

        assertTrue(SecurityUtil.checkMobileProvision(profile).isOK());
        MobileProvision mp = SecurityUtil.load(profile);
        assertEquals("Example Development", mp.getName());
        assertArrayEquals(new String[] { "TEAM123456" }, mp.getTeamIdentifier());
        assertEquals("TEAM123456.com.example.*", mp.getEntitlements().getApplicationIdentifier());
        // getCommonName returns the whole CN value, including the colon and the parentheses.
        assertEquals("iPhone Developer: Jane Doe (ABCDE12345)",
                     SecurityUtil.getCommonName((X509Certificate) mp.getDecodedDeveloperCerticates()[0]));
        // "com.example.app" falls under the wildcard identifier TEAM123456.com.example.*, and
        // checkDeployId gives null for it.
        assertEquals(null, mp.checkDeployId("com.example.app"));

        // The bare plist, which is unsigned, fails the check with error severity.
        assertEquals(IStatus.ERROR, SecurityUtil.checkMobileProvision(new File(dir, "profile.plist")).getSeverity());
    }
}
