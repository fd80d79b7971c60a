/*
 * Validates code-signing inputs and stores their settings: keystores and their aliases,
 * mobileprovision files, signing certificates and the OMSS install directory. Validators return an
 * IStatus instead of throwing, turning each failure into an ERROR status under the plug-in ID.
 * Android keystore locations, passwords and alias passwords live in Eclipse secure storage, with
 * one child node per keystore under a fixed root path. Mobile provisions and OMSS install info are
 * Java-serialized into byte arrays in instance-scope preferences. The OMSS version and whether a
 * certificate is present are both found by running external commands.
 */
package oracle.eclipse.tools.adf.mobile.util;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

import javax.security.auth.x500.X500Principal;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.preferences.AndroidKeystorePreferencePage;
import oracle.eclipse.tools.adf.mobile.preferences.MobileProvision;
import oracle.eclipse.tools.adf.mobile.preferences.OMSSInstallInfo;
import oracle.eclipse.tools.adf.mobile.preferences.ParsedX509Principal;
import oracle.eclipse.tools.adf.mobile.preferences.serializable.IOSMobileProvisions;
import oracle.security.crypto.cms.CMSSignedDataInputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.equinox.security.storage.EncodingUtils;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Contains several util methods for validating and working with components
 * related to code signing.
 */
@SuppressWarnings("restriction")
public class SecurityUtil {

    public static final String RANGE_OMSS_VERSION_MAX_STRING = "11.1.2.3";
    public static final String RANGE_OMSS_VERSION_MIN_STRING = "3.0.2";
    public static final double RANGE_OMSS_VERSION_MAX = parseVersionToDouble(RANGE_OMSS_VERSION_MAX_STRING, 3);
    public static final double RANGE_OMSS_VERSION_MIN = parseVersionToDouble(RANGE_OMSS_VERSION_MIN_STRING, 3);
    public static final String IOS_MOBILE_PROVISIONS =
        "ios.mobile.provisions";

    /**
     * Key inside a keystore's child node that holds the keystore password; the location uses the
     * next constant, and alias passwords use calcAliasPrefKey keys.
     */
    public static final String OEPE_ANDROID_KEY_STORE_PREFERENCE_KS_PASSWORD =
        "keyStorePassword";
    public static final String OEPE_ANDROID_KEY_STORE_PREFERENCE_FILE_LOCATION =
        "keyStoreLocation";
    /**
     * Secure-storage node whose children each describe one Android keystore.
     */
    public static final String OEPE_ANDROID_KEY_STORE_PREFERENCE_ROOT_PATH =
        "oracle/eclipse/tools/oepe/maf/android/keystores";
    public static final String OMSS_INSTALL_DIR =
        "oracle.oepe.omss.install.dir";

    /**
     * Returns OK only when the file is a regular file that loads as a keystore of the platform
     * default type with the given password. Any load failure is reported as a bad password when a
     * password was supplied, and as an invalid keystore when it was null.
     */
    public static IStatus checkKeyStore(File keyStoreFile, String password) {
        IStatus status = Status.OK_STATUS;
        if (keyStoreFile != null && keyStoreFile.isFile()) {
            try {
                tryToLoadKeystore(keyStoreFile, password);
            } catch (Exception e) {
                if (password != null)
                    status =
                        new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Keystore password is not valid."); //$NLS-1$
                else
                    status =
                        new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Keystore does not appear to be a valid keystore."); //$NLS-1$

            }
        } else {
            status =
                    new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                               (keyStoreFile != null ?
                                String.format("Keystore path %s is not a file.",
                                              keyStoreFile.getAbsolutePath()) :
                                "No keystore path selected."));
        }
        return status;
    }

    /**
     * The stream is closed in finally, so a wrong password or a corrupt file still releases it; a
     * null password is passed to load as null.
     */
    private static KeyStore tryToLoadKeystore(File keyStoreFile,
                                              String password) throws KeyStoreException,
                                                                      FileNotFoundException,
                                                                      IOException,
                                                                      NoSuchAlgorithmException,
                                                                      CertificateException {
        FileInputStream is = null;
        KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
        try {
            is = new FileInputStream(keyStoreFile);
            keystore.load(is, password != null ? password.toCharArray() : null);
        } finally {
            FileUtil.safeClose(is);
        }
        return keystore;
    }

    public static IStatus checkKeystoreAlias(File keyStoreFile,
                                             String password, String alias,
                                             String aliasPassword) {
        // The file and password are validated first, so the alias checks below run only on a
        // keystore that has already loaded once.
        IStatus checkKeyStore = checkKeyStore(keyStoreFile, password);
        if (!checkKeyStore.isOK()) {
            return checkKeyStore;
        }
        KeyStore keyStore;
        try {
            keyStore = tryToLoadKeystore(keyStoreFile, password);
            // Only null is rejected here; an empty alias still reaches getKey.
            if (alias == null) {
                return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                                  "The alias must be not be empty.");
            } else {
                try {
                    // A null alias password becomes an empty char array. getKey returns null when
                    // the alias is absent and throws UnrecoverableKeyException when the password
                    // does not unlock it, and the two are reported separately.
                    Key key =
                        keyStore.getKey(alias, aliasPassword == null ? "".toCharArray() :
                                               aliasPassword.toCharArray());
                    if (key == null) {
                        return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                                          "The key alias " + alias +
                                          " is not found in the keystore.");
                    }
                } catch (UnrecoverableKeyException e) {
                    return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                                      "The password for the alias key is not valid.");
                }

            }
        } catch (Exception e1) {
            // Any other failure, such as a reload error or an unsupported key algorithm, becomes a
            // generic error that carries the cause.
            return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                              "Error checking alias", e1);
        }
        return Status.OK_STATUS;
    }

    /**
     * Returns the aliases in the keystore's enumeration order. It returns an empty list when the
     * URI maps to no file or loading fails for any reason, including a null password, whose
     * toCharArray call throws inside the try.
     */
    public static List<String> getAliases(URI keyStore, String password) {
        File keyStoreFile = FileUtil.uri2File(keyStore);
        if (keyStoreFile == null)
            return Collections.emptyList();
        FileInputStream is = null;
        try {
            is = new FileInputStream(keyStoreFile);
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            keystore.load(is, password.toCharArray());
            Enumeration<String> aliases = keystore.aliases();
            List<String> aliasList = new ArrayList<String>();
            while (aliases.hasMoreElements()) {
                aliasList.add(aliases.nextElement());
            }
            return aliasList;
        } catch (Exception e) {
            return Collections.emptyList();
        } finally {
            FileUtil.safeClose(is);
        }
    }

    public static AndroidKeystorePreferencePage.AndroidKeyStores loadKeyStores() {
        AndroidKeystorePreferencePage.AndroidKeyStores keyStores = new AndroidKeystorePreferencePage.AndroidKeyStores();

        ISecurePreferences prefs = SecurePreferencesFactory.getDefault();

        ISecurePreferences node =
            prefs.node(OEPE_ANDROID_KEY_STORE_PREFERENCE_ROOT_PATH);
        // Each child node describes one keystore; a storage failure on one child is printed and
        // skipped, so the others still load.
        String[] childrenNames = node.childrenNames();
        for (String child : childrenNames) {
            try {
                ISecurePreferences childNode = node.node(child);
                String location =
                    childNode.get(OEPE_ANDROID_KEY_STORE_PREFERENCE_FILE_LOCATION,
                                  null);
                // A child with no location, or with one that is not a valid URI, adds no keystore.
                if (location != null) {
                    try {
                        URI locationURI = new URI(location);
                        AndroidKeystorePreferencePage.AndroidKeyStore ks = new AndroidKeystorePreferencePage.AndroidKeyStore();
                        ks.setKeyStoreLocation(locationURI);
                        String[] keys = childNode.keys();
                        for (String key : keys) {
                            if (OEPE_ANDROID_KEY_STORE_PREFERENCE_KS_PASSWORD.equals(key)) {
                                String keyStorePassword =
                                    childNode.get(key, null);
                                ks.setKeyStorePassword(keyStorePassword);
                            } else {
                                // parseAliasPrefKey returns null for the location key and any
                                // other key without the alias prefix, so those entries are
                                // ignored.
                                String alias = parseAliasPrefKey(key);
                                if (alias != null)
                                    ks.putAliasAndPassword(alias,
                                                           childNode.get(key,
                                                                         null));
                            }
                        }
                        keyStores.getKeystores().add(ks);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            } catch (StorageException e) {
                e.printStackTrace();
            }
        }
        return keyStores;
    }

    /**
     * Reads the bytes written by saveIosMobileProvisions and deserializes them. Returns null when
     * nothing is stored, when the object is not an IOSMobileProvisions, or when deserialization
     * fails, and only that last case is logged.
     */
    public static IOSMobileProvisions loadIosMobileProvisions() {
        IScopeContext workspaceScope = InstanceScope.INSTANCE;
        IEclipsePreferences node = workspaceScope.getNode("oracle.eclipse.tools.adf.mobile");
        byte[] byteArray = node.getByteArray(IOS_MOBILE_PROVISIONS, null);
        if (byteArray != null) {
            ByteArrayInputStream is = new ByteArrayInputStream(byteArray);
            try {
                ObjectInputStream ois = new ObjectInputStream(is);
                Object readObject = ois.readObject();
                if (!(readObject instanceof IOSMobileProvisions))
                    return null;

                IOSMobileProvisions iosMobileProvisions =
                    (IOSMobileProvisions)readObject;
                return iosMobileProvisions;

            } catch (IOException e) {
                Activator.log(e);
                return null;
            } catch (ClassNotFoundException e) {
                Activator.log(e);
                return null;
            }
        }
        return null;
    }

    /**
     * The key must be strictly longer than the prefix, so "alias_key_" alone yields null and
     * "alias_key_foo" yields "foo". The suffix is decoded as calcAliasPrefKey encoded it.
     */
    public static String parseAliasPrefKey(String key) {
        if (key != null && key.length() > "alias_key_".length() &&
            key.startsWith("alias_key_")) {
            return EncodingUtils.decodeSlashes(key.substring("alias_key_".length()));
        }
        return null;
    }

    /**
     * Paired with parseAliasPrefKey: encodeSlashes here and decodeSlashes there let an alias be
     * turned into a key and read back unchanged.
     */
    public static String calcAliasPrefKey(String alias) {
        String prefKey = EncodingUtils.encodeSlashes(alias);
        return "alias_key_" + prefKey;
    }

    /**
     * Encodes the slashes of the URI text so they do not act as separators in a multi-level
     * secure-storage path.
     */
    public static String calcKsLocPrefKey(URI ksLoc) {
        return EncodingUtils.encodeSlashes(ksLoc.toString());
    }

    /**
     * Returns OK with an empty message when load yields a provision. A missing file is not logged
     * and other failures are, but every failure path, including a null result, ends in the same
     * error status naming the file.
     */
    public static IStatus checkMobileProvision(File mobileProvisionFile) {
        try {
            MobileProvision mp = load(mobileProvisionFile);
            if (mp != null)
                return new Status(IStatus.OK, "oracle.eclipse.tools.adf.mobile", "");
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            Activator.log(e);
        }

        return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                          "Error loading mobileprovision file " +
                          mobileProvisionFile.getAbsolutePath() +
                          ". Is it possible this isn't a valid mobileprovision file?");
    }

    /**
     * Reads the whole file through a CMSSignedDataInputStream into memory, 8192 bytes at a time,
     * until read returns zero or less. It then parses the collected bytes with dd-plist and wraps
     * the root dictionary in a MobileProvision. A root that is not an NSDictionary fails the cast
     * with ClassCastException, which propagates like any other error.
     */
    public static MobileProvision load(File mobileProvisionFile) throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        CMSSignedDataInputStream is = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(mobileProvisionFile);
            is =
                    new CMSSignedDataInputStream(fis);
            byte[] buffer = new byte[8192];
            int numread = 0;
            while ((numread = is.read(buffer, 0, buffer.length)) > 0) {
                os.write(buffer, 0, numread);
            }

            NSDictionary dict =
                (NSDictionary)PropertyListParser.parse(os.toByteArray());
            MobileProvision mobileProvision = new MobileProvision(dict);
            return mobileProvision;
        } finally {
            // Closes the inner stream first and then the file stream, whether or not parsing
            // succeeded.
            FileUtil.safeClose(is);
            FileUtil.safeClose(fis);
        }
    }

    /**
     * Serializes the provisions and flushes the node so the bytes reach the backing store.
     * Failures are only logged, so callers cannot tell whether the save happened.
     */
    public static void saveIosMobileProvisions(IOSMobileProvisions iosMobileProvisions) {
        IScopeContext workspaceScope = InstanceScope.INSTANCE;
        IEclipsePreferences node = workspaceScope.getNode("oracle.eclipse.tools.adf.mobile");
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(iosMobileProvisions);
            oos.flush();
            node.putByteArray(IOS_MOBILE_PROVISIONS, os.toByteArray());
            node.flush();
        } catch (BackingStoreException e) {
            Activator.log(e);
        } catch (IOException e) {
            Activator.log(e);
        }
    }

    /**
     * A null string and an unparsable URI each give an error; a parsed URI goes to the URI
     * overload.
     */
    public static IStatus validateMobileProvisionURI(String mobileProvisionUri) {
        IStatus status = Status.OK_STATUS;

        if (mobileProvisionUri != null) {
            try {
                URI uri = new URI(mobileProvisionUri);
                return validateMobileProvisionPath(uri);
            } catch (URISyntaxException e) {
                status =
                        new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                                   "The mobile provision path is not a valid URI.");
            }
        } else {
            status =
                    new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                               "MobileProvision path is empty.");
        }
        return status;
    }

    public static IStatus validateMobileProvisionPath(String mobileProvisionPath) {
        IStatus status = Status.OK_STATUS;

        if (mobileProvisionPath != null) {
            File mobileProvisionFile = new File(mobileProvisionPath);
            status = checkMobileProvision(mobileProvisionFile);
        } else {
            status =
                    new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                               "MobileProvision path is empty.");
        }
        return status;
    }

    public static IStatus validateMobileProvisionPath(URI mobileProvisionPathURI) {

        // A null URI means nothing was chosen and passes as OK; a URI that FileUtil.uri2File
        // cannot map to a file is an error, unlike the String overloads, where null is an error.
        if (mobileProvisionPathURI != null) {
            File mobileProvisionFile =
                FileUtil.uri2File(mobileProvisionPathURI);
            if (mobileProvisionFile != null) {
                return checkMobileProvision(mobileProvisionFile);
            } else {
                return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                                  "MobileProvision path is empty.");
            }
        } else {
            return Status.OK_STATUS;
        }
    }

    /**
     * Mirrors loadIosMobileProvisions for the OMSS_INSTALL_DIR key: returns null when the value is
     * absent, of another type, or unreadable.
     */
    public static OMSSInstallInfo loadOMSSInstallInfoFromPrefs() {
        IScopeContext workspaceScope = InstanceScope.INSTANCE;
        IEclipsePreferences node = workspaceScope.getNode("oracle.eclipse.tools.adf.mobile");
        byte[] byteArray = node.getByteArray(OMSS_INSTALL_DIR, null);
        if (byteArray != null) {
            ByteArrayInputStream is = new ByteArrayInputStream(byteArray);
            try {
                ObjectInputStream ois = new ObjectInputStream(is);
                Object readObject = ois.readObject();
                if (!(readObject instanceof OMSSInstallInfo))
                    return null;

                OMSSInstallInfo omssInstallInfo =
                    (OMSSInstallInfo)readObject;
                return omssInstallInfo;

            } catch (IOException e) {
                Activator.log(e);
                return null;
            } catch (ClassNotFoundException e) {
                Activator.log(e);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns true only after the node has been flushed; a serialization or backing-store failure
     * is logged and yields false.
     */
    public static boolean saveOMSSInstallInfoAsPref(OMSSInstallInfo omssInstallInfo) {
        IScopeContext workspaceScope = InstanceScope.INSTANCE;
        IEclipsePreferences node = workspaceScope.getNode("oracle.eclipse.tools.adf.mobile");
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(omssInstallInfo);
            oos.flush();
            node.putByteArray(OMSS_INSTALL_DIR, os.toByteArray());
            node.flush();
            return true;
        } catch (BackingStoreException e) {
            Activator.log(e);
            return false;
        } catch (IOException e) {
            Activator.log(e);
            return false;
        }
    }

    /**
     * Returns the first line printed by "c14n -ver", run from the install's bin directory. It
     * returns null when the directory or bin folder is missing, the command exits nonzero, the
     * output is empty, or an I/O error or interrupt occurs.
     */
    public static String getOmssVersion(String installDir) {
        String omssBinPath = null;
        if (installDir != null && new File(installDir).exists()) {
            // Adds a trailing slash if needed, so "/opt/omss" and "/opt/omss/" both give
            // "/opt/omss/bin/".
            if (!installDir.endsWith("/"))
                installDir += "/";
            
            omssBinPath = installDir + "bin/"; 
            if (!new File(omssBinPath).exists())
                return null;
            
            
            String result = null;
            BufferedReader input = null;
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                int retValue = ProcessUtil.runShellCommand(omssBinPath + "c14n -ver", omssBinPath, os);
                if (retValue != 0) {
                    Activator.log(new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", String.format("Could not execute c14n. Return value: '%s'", retValue))));
                    return null;
                }
                input =
                        new BufferedReader(new InputStreamReader(new ByteArrayInputStream(os.toByteArray())));
                result = input.readLine();

            } catch (IOException e) {
                Activator.log(e);
            } catch (InterruptedException e) {
                Activator.log(e);
            }
            return result;
        }
        return null;
    }

    // Parses version "5.0.2" to 5.02
    public static double parseVersionToDouble(String version, int segments) {
        StringTokenizer tokenizer = new StringTokenizer(version, ".");
        StringBuilder versionBuilder = new StringBuilder();
        String mjString = tokenizer.nextToken();
        int mjInt = Integer.parseInt(mjString);

        versionBuilder.append(mjInt + "");

        if (tokenizer.hasMoreTokens()) {
            versionBuilder.append(".");
            for (int i = 0; i < segments; i++) {
                if (tokenizer.hasMoreTokens()) {
                    String segmentText = tokenizer.nextToken();
                    int segment = Integer.parseInt(segmentText);
                    versionBuilder.append(segment + "");
                }

            }
        }

        return Double.parseDouble(versionBuilder.toString());
    }

    /**
     * Returns the subject's CN as ParsedX509Principal.getCn reports it; validateCertificate uses
     * this value as the lookup key.
     */
    public static String getCommonName(X509Certificate cert) {
        X500Principal subject = cert.getSubjectX500Principal();

        ParsedX509Principal parsedSubject = new ParsedX509Principal(subject);
        String cn = parsedSubject.getCn();

        return cn;
    }

    /**
     * Looks the certificate up by common name with the external "security find-certificate -c"
     * command, sending its output and exit code to standard output. A nonzero exit is reported as
     * not found in the key chain. A failure to run or an interrupt is logged and returned as an
     * error carrying the exception.
     */
    public static IStatus validateCertificate(X509Certificate cert) {
        String commonName = getCommonName(cert);
        try {
            // String.format("%s", ...) turns a null common name into the text "null", so the
            // command still runs.
            int retValue =
                    ProcessUtil.runProcess(new String[] { "security",
                                                          "find-certificate",
                                                          "-c",
                                                          String.format("%s",
                                                                        commonName) },
                                           null, System.out);
            System.out.println(retValue);
            if (retValue != 0) {
                return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", String.format("Could not find certificate '%s' in key chain", commonName));
            }
        } catch (IOException e) {
            Activator.log(e);
            return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                              e.getLocalizedMessage(), e);
        } catch (InterruptedException e) {
            Activator.log(e);
            return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                              e.getLocalizedMessage(), e);
        }
        return Status.OK_STATUS;
    }
}
