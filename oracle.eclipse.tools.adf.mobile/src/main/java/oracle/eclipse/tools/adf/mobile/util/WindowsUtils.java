/*
 * Stores a Windows signing certificate path in the plugin preference node and its password in
 * Eclipse secure storage. It also finds an installed Windows app's log file by asking PowerShell
 * Get-AppxPackage for the package family name. Each getter reads the key its matching saver
 * writes, through the shared constants. Failures are logged through Activator and turned into null
 * or empty returns instead of being thrown.
 */
package oracle.eclipse.tools.adf.mobile.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import oracle.eclipse.tools.adf.mobile.Activator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Utility class that holds methods used for signing and logging of a Windows application.
 */
public class WindowsUtils {

    /**
     * Secure-storage node path shared by getCertificatePassword and saveCertificatePassword.
     */
    private static final String MAF_WINDOWS_CERTIFICATE_PATH = "/com/oracle/maf/windows/certificate";
    private static final String PREF_KEY_WIN_CERT = "windowsSigningCertificate";
    private static final String SEC_PREF_WIN_PASS = "windowsCertificatePassword";
    // Windows package identity names consist of alphanumeric, period and dash characters
    private static final Pattern PACKAGE_NAME_PATTERN = Pattern.compile("[A-Za-z0-9.\\-]+");

    /**
     * Returns an empty string, not null, when no path has been saved.
     */
    public static String getCertificatePathFromPreferences() {
        IEclipsePreferences preferenceNode = Activator.getPreferenceNode();
        return preferenceNode.get(PREF_KEY_WIN_CERT, "");
    }

    /**
     * flush writes the value to disk at once. A failed flush is only logged, so the caller is not
     * told the value may not persist.
     */
    public static void saveCertificatePathToPreferences(String value) {
        IEclipsePreferences preferenceNode = Activator.getPreferenceNode();
        preferenceNode.put(PREF_KEY_WIN_CERT, value);
        try {
            preferenceNode.flush();
        } catch(BackingStoreException e) {
            Activator.log(e);
        }
    }

    /**
     * Attempts to locate the Windows application log file in the local application data of the installed package.
     * @param deployBundleId The deploy bundle ID of the Windows application
     * @return The {@code File} object pointing to the application log location, or null if the package or the user's
     * home directory could not be found.
     */
    public static File getWindowsLogFile(String deployBundleId) {
        BufferedReader input = null;
        // The bundle ID is appended to a shell command line, so any null ID, or one with
        // characters outside letters, digits, period and dash (such as spaces or quotes), is
        // logged and rejected before the command runs.
        if(deployBundleId == null || !PACKAGE_NAME_PATTERN.matcher(deployBundleId).matches()) {
            Activator.log(new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                                                       String.format("Invalid Windows package name: '%s'",
                                                                     deployBundleId))));
            return null;
        }
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The command's standard output is captured in os so it can be parsed line by line
            // below.
            int retValue = ProcessUtil.runShellCommand("powershell.exe Get-AppxPackage -Name " + deployBundleId, null, os);
            // A non-zero exit status means PowerShell could not run the query, so no log path can
            // be derived.
            if(retValue != 0) {
                Activator.log(new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                                                           String.format("Could not execute \"powershell " +
                                                                                 "Get-AppxPackage\" command. Return " +
                                                                                 "value: '%s'", retValue))));
                return null;
            }

            // read the command output
            input = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(os.toByteArray())));
            String line = input.readLine();
            while(input != null && line != null) {
                // search for the package family name
                if(line.trim().startsWith("PackageFamilyName")) {
                    // Takes the text after the first colon. For example, "PackageFamilyName :
                    // App_x1" gives "App_x1".
                    String bundleFullName = line.substring(line.indexOf(':') + 1, line.length()).trim();
                    // %LocalAppData%\Packages\<PackageFamilyName>\LocalState\application.log
                    File appDataDirFile;
                    // LOCALAPPDATA is used only if its directory exists. Otherwise USERPROFILE,
                    // then the user.home system property, is used with "AppData/Local" appended.
                    String appDataDir = System.getenv("LOCALAPPDATA");
                    if(appDataDir != null && new File(appDataDir).exists())
                        appDataDirFile = new File(appDataDir);
                    else {
                        String userHome = System.getenv("USERPROFILE");
                        if(userHome == null) {
                            userHome = System.getProperty("user.home");
                            if(userHome == null) {
                                Activator.log(new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                                                                           "Could not get user's home directory")));
                                return null;
                            }
                        }
                        appDataDirFile = new File(userHome, "AppData/Local");
                    }
                    // build the log file name
                    File appLogFile = new File(appDataDirFile,
                                               "Packages/" + bundleFullName + "/LocalState/application.log");
                    // The file is returned without checking that it exists, so callers must handle
                    // a log that has not been written yet.
                    return appLogFile;
                }
                line = input.readLine();
            }
        } catch(IOException | InterruptedException e) {
            Activator.log(e);
        }
        // Reached when the output has no PackageFamilyName line, as when the package is not
        // installed, or after a logged I/O or interrupt failure.
        return null;
    }

    /**
     * Returns null both when no password has been stored and when secure storage cannot be read.
     */
    public static String getCertificatePassword() {
        ISecurePreferences securePreferences = SecurePreferencesFactory.getDefault();
        ISecurePreferences winCertificateStorage = securePreferences.node(MAF_WINDOWS_CERTIFICATE_PATH);
        try {
            return winCertificateStorage.get(SEC_PREF_WIN_PASS, null);
        } catch(StorageException e) {
            Activator.log(e);
        }
        return null;
    }

    public static void saveCertificatePassword(String password) {
        ISecurePreferences securePreferences = SecurePreferencesFactory.getDefault();
        ISecurePreferences winCertificateStorage = securePreferences.node(MAF_WINDOWS_CERTIFICATE_PATH);
        try {
            // The third argument true asks secure storage to encrypt the value.
            winCertificateStorage.put(SEC_PREF_WIN_PASS, password, true);
        } catch(StorageException e) {
            Activator.log(e);
        }
    }
}
