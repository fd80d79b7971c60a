package oracle.eclipse.tools.adf.mobile.device.ios.simulator;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Control class for a simulator
 */
public class IosSimControl
{
    /**
     * Receives the result of an asynchronous xcode-select path lookup.
     */
    public interface XcodeSelectListener
    {
        /**
         * Complete the operation to get xcode-select path.
         * 
         * @param path the absolute path printed by xcode-select, or null on error
         * @param status OK status if operation has completed successfully, ERROR otherwise.
         */
        public void complete(String path, IStatus status);
    }

    /**
     * Returns the version of the simulator which is installed on this machine.
     * @param xcodePath - the xcode-select path 
     * @return string is a version number such as 7.1
     */
    public static String getSimulatorVersion(final String xcodePath) throws Exception {
        // xcodePath is the developer directory that xcode-select prints. Parse errors, and a root
        // that is not a dictionary, are thrown to the caller rather than turned into null.
        final File file = new File(xcodePath+"/Platforms/iPhoneSimulator.platform/Info.plist");
        final NSDictionary rootDict = (NSDictionary)PropertyListParser.parse(file);
        String defaultVersion = null;
        // The simulator platform's short version, for example "9.2", names the SDK directory
        // below. A missing or non-string value yields null.
        final NSObject    defaultSdkObj = rootDict.get("CFBundleShortVersionString");
        if (defaultSdkObj instanceof NSString)  {
            defaultVersion = ((NSString)defaultSdkObj).getContent();
        }
        if (defaultVersion != null) {
            final File root = new File(xcodePath+"/Platforms/iPhoneSimulator.platform/Developer/SDKs");
            // For "9.2" this gives "iPhoneSimulator9.2.sdk".
            final String dirName = String.format("iPhoneSimulator%s.sdk", defaultVersion);
            final File   versionDir = new File(root,dirName);
            if (versionDir.isDirectory()) {
                final File versionPlist = new File(versionDir,"System/Library/CoreServices/SystemVersion.plist");
                if (versionPlist.isFile()) {
                    final NSDictionary versionDict = (NSDictionary)PropertyListParser.parse(versionPlist);
                    final NSObject verObj = versionDict.get("ProductVersion");
                    if (verObj instanceof NSString)
                        return (((NSString) verObj).getContent());
                }
            }   
            // Null when the SDK directory, its SystemVersion.plist or a string ProductVersion is
            // missing.
            return null; 
        }
        return null;
    } 
    
    /**
     * Retrieve the current xcode-select path 
     * @param listener - the listener to the event 
     */
    public static void getXcodeSelectPath(final XcodeSelectListener listener)
    {
        // The lookup runs on a new thread, so the listener is called on that thread and never on
        // the caller's.
        Runnable r = new Runnable()
        {
            @Override
            public void run() 
            {
                String path = null;
                IStatus status = Status.OK_STATUS;
                Process proc = null;
                try
                {
                    ProcessBuilder processBuilder;
                    processBuilder = new ProcessBuilder("xcode-select", "--print-path");

                    proc = processBuilder.start();
                    InputStream outputStream = proc.getInputStream();

                    BufferedInputStream os = new BufferedInputStream(outputStream);
                    StringWriter pathWriter = new StringWriter();

                    int nextChar;
                    while ((nextChar = os.read()) > -1) 
                    {
                        pathWriter.append((char) nextChar);
                    }
                    
                    path = pathWriter.toString();
                    // Trimming drops the trailing newline printed by xcode-select.
                    if(path != null) path = path.trim();
                    if (proc.waitFor() != 0)
                    {
                        path = null;
                        status = new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Error getting path");
                    }
                    
                }  
                catch (Exception e) 
                {
                    // The listener is called once, after the lookup, so its own exceptions are not
                    // caught here.
                    path = null;
                    status = new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Error getting path", e);
                }
                finally
                {
                    if (proc != null)
                    {
                        closeQuietly(proc.getInputStream());
                        closeQuietly(proc.getErrorStream());
                        closeQuietly(proc.getOutputStream());
                    }
                }
                listener.complete(path, status);
            }
        };
        new Thread(r).start();
    }

    private static void closeQuietly(Closeable c)
    {
        try
        {
            c.close();
        }
        catch (IOException e)
        {
            // ignore
        }
    }
    
}
