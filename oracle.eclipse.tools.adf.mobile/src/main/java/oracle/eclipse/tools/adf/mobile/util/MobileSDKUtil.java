package oracle.eclipse.tools.adf.mobile.util;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.osgi.framework.Version;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Util for managing the mobile SDKs and their platforms.
 */
public class MobileSDKUtil
{
  /**
   * Used only when the runtime gives no androidMinSdkVersion.
   */
  private static final String DEFAULT_ANDROID_SDK_VERSION = "9" ; //$NON-NLS-1$

  /**
   * Used only when the runtime gives no iosMinSdkVersion.
   */
  private static final String DEFAULT_IOS_SDK_VERSION = "7.1"; //$NON-NLS-1$

  public MobileSDKUtil()
  {
    super();
  }
  
  /**
   * Determine the version of the given SDK root
   * @param dirFile the SDK root
   * @param type the {@link SDKType}
   * @return the version or <code>null</code>
   */
  public static Version determineVersion(File dirFile,SDKType type)
  {
    // An Xcode root is the application bundle. Its version comes from CFBundleShortVersionString
    // in Contents/Info.plist.
    if(type == SDKType.APPLE_XCODE){
      File plistFile = new File(dirFile, "Contents/Info.plist"); //$NON-NLS-1$
      try {
        NSDictionary dico = PListUtil.load(plistFile);
        NSObject objectForKey = dico.objectForKey("CFBundleShortVersionString"); //$NON-NLS-1$
        String versionStr = objectForKey == null ? null : objectForKey.toString() ;
        return versionStr==null ?  null: new Version(versionStr);
      } catch (IOException e) {
        Activator.log(e) ;
        return null;
      } 
    }
    else if(type == SDKType.GOOGLE_ADT){
      File sourceProperties = new File(dirFile,"tools/source.properties"); //$NON-NLS-1$
      if (sourceProperties.isFile()){
        FileInputStream propIs = null;
        try
        {
          propIs = new FileInputStream(sourceProperties);
          Properties props = new Properties();
          props.load(propIs);
          // A missing Pkg.Revision falls back to "0.0.0", and so does an unparsable one (see
          // below). An I/O failure falls through to the final null.
          String property = props.getProperty("Pkg.Revision","0.0.0"); //$NON-NLS-1$ //$NON-NLS-2$
          return new Version(property);
        }
        catch (IOException e)
        {
          Activator.log(e);
        }
        catch(IllegalArgumentException e)
        {
          // something wrong with the version.
          // anyway return 0.0.0;
          return new Version("0.0.0"); //$NON-NLS-1$
        }
        finally
        {
          // The stream is closed on every path. A failure to close is only logged.
          try
          {
            if(propIs!=null)
              propIs.close();
          }
          catch (IOException e)
          {
            Activator.log(e);
          }
        }
      }
    } else if(type == SDKType.MS_BUILD){
      // An MSBuild root always gets a version, and 0.0.0 stands for an unknown one.
      Version version = getMSBuildPlatfformVersion(dirFile);
      return version != null ? version : new Version("0.0.0"); //$NON-NLS-1$
    }
    // Reached for an unknown type, for an Android root without tools/source.properties, or after a
    // logged read failure.
    return null;
  }
  
  /**
   * Must match the whole folder name. For example, "android-19" gives version 19.0.0.
   */
  private static Pattern androidPlatformPattern = Pattern.compile("android-(\\d+)"); //$NON-NLS-1$
  
  /**
   * Determine the MSBuild version by running MSBuild.exe in the given directory
   * @param path the MSBuild directory
   * @return the version or <code>null</code>
   */
  public static Version getMSBuildPlatfformVersion(File path)
  {
    BufferedReader input = null;
    String result = null;
    try {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      // Output is captured in memory. Any non-zero exit status is logged and gives null.
      int retValue = ProcessUtil.runShellCommand("MSBuild.exe /version /nologo", path.getAbsolutePath(), os); //$NON-NLS-1$
      if(retValue != 0){
        Activator.log(new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", String.format("Could not execute 'MSBuild.exe /version /nologo'. Return value: '%s'", retValue)))); //$NON-NLS-1$ //$NON-NLS-2$
        return null;
      }
      input = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(os.toByteArray())));
      // Only the first line of output is taken as the version.
      result = input.readLine();
    } catch (IOException | InterruptedException e) {
      Activator.log(e);
      return null;
    } 
    return new Version(result);
    
  }
  
  /**
   * Determine the version of the given platform
   * @param platformRoot the platform root
   * @return the version or <code>null</code>
   */
  public static Version determinePlatform(File platformRoot)
  {
    File sourceProperties = new File(platformRoot,"source.properties"); //$NON-NLS-1$
    if (sourceProperties.isFile()){
      FileInputStream is = null;
      try
      {
        is = new FileInputStream(sourceProperties);
        Properties props = new Properties();
        props.load(is);
        // The API level alone, such as "19", becomes 19.0.0. A missing property falls through to
        // null without trying the folder name.
        String property = props.getProperty("AndroidVersion.ApiLevel"); //$NON-NLS-1$
        if(property!=null)
          return new Version(property);
      }
      catch (IOException e)
      {
        // The folder-name fallback below is used when reading the properties file fails.
      }
      finally
      {
        if(is!=null)
        {
          try
          {
            is.close();
          }
          catch (IOException e)
          {
            Activator.log(e);
          }
        }
      }
    }
    // Without a readable API level the folder name, such as "android-19", gives the version.
    Matcher matcher = androidPlatformPattern.matcher(platformRoot.getName());
    if(matcher.matches() && matcher.groupCount()>0){
      String property = matcher.group(1);
      return new Version(property);
    }
    return null;
  }
  
  
  /**
   * Determine the type of SDK given the root.
   * @param dirFile the SDK root
   * @return the {@link SDKType} or <code>null</code>
   */
  public static SDKType determineSDKType(File dirFile)
  {
    // Order matters: a root that passes several checks gets the type of the first one that
    // matches.
    if(checkIfIsAndroid(dirFile))
      return SDKType.GOOGLE_ADT;
    if(checkIfIsMsBuild(dirFile))
      return SDKType.MS_BUILD;
    if(checkIfIsIOS(dirFile) != null){
      return SDKType.APPLE_XCODE;
    }
    return null;
  }
  
  
  /**
   * Determine if the given root is iOS SDK.
   * @param dirFile The SDK root.
   * @return the iPhone simulator platform directory, or <code>null</code>
   */
  public static File checkIfIsIOS(File dirFile){
    // The presence of the simulator platform directory is what marks an Xcode bundle.
    File file = new File(dirFile, "Contents/Developer/Platforms/iPhoneSimulator.platform"); //$NON-NLS-1$
    if (file.isDirectory()){
      return file;
    }
    else
      return null;
  }
  
  /**
   * Determine if the given root is Android SDK.
   * @param dirFile
   * @return
   */
  public static boolean checkIfIsAndroid(File dirFile)
  {
    // Either the Unix or the Windows launcher is enough.
    if (new File(dirFile,"tools/android").exists() //$NON-NLS-1$
        ||new File(dirFile,"tools/android.bat").exists())  //$NON-NLS-1$
      return true;
    else
      return false;
  }
  
  public static boolean checkIfIsMsBuild(File dirFile) 
  {
    return new File(dirFile,"MSBuild.exe").exists() ; //$NON-NLS-1$
  }
  
  
  /**
   * Create the default path to the android key store.
   * @return The path to android key store.
   * 
   */
  public static String createDefaultPathToAndroidKeyStore()
  {
    return System.getProperty("user.home")+"/.android/debug.keystore";  //$NON-NLS-1$ //$NON-NLS-2$
  }



  
  
  
  /**
   * Save the SDKs modification to the preference
   * @param sdks the model
   * @throws IOException
   * @throws BackingStoreException
   */
  public static void saveSDKsToPreferences(EObject sdks) throws IOException, BackingStoreException
  {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // The model is serialized into memory first, and the bytes are then handed to the preference
    // node.
    TargetsModelUtil.saveModel(os, sdks);
    IEclipsePreferences preferenceNode = Activator.getPreferenceNode();
    TargetsModelUtil.storeSdkPreferences(os,preferenceNode);
  }
  
  /**
   * Load the SDKs from the preferences.
   * @return a {@link SDKs} model
   */
  public static SDKs loadSDKsFromPreferences(){
    ResourceSet resSet = TargetsModelUtil.createTargetResourceSet();
    return  TargetsModelUtil.getSDKs(resSet);
  }  
  
  /**
   * Get the list of all platforms which are available.
   * @param sdks
   * @return a list of all included platforms
   */
  public static List<Platform> getAllPlatforms(SDKs sdks)
  {
    List<Platform> platforms = new ArrayList<Platform>();
    if(null != sdks)
    {
      for(SDK sdk : sdks.getSdk())
        for(Platform pl : sdk.getPlatforms())
          platforms.add(pl);
    }
    return platforms;
  }
  
  /**
   * Get the list of all platforms included in the given SDK sorted by version ascendent.
   * @param sdk
   * @return
   */
  public static List<Platform> getAllPlatformsSorted(SDK sdk){
    // Sorting a copy leaves the order of the model's own list untouched. The sort is ascending by
    // Version.
    List<Platform> platforms = new ArrayList<Platform>(sdk.getPlatforms());
    Collections.sort(platforms, new Comparator<Platform>()
    {
      public int compare(Platform o1, Platform o2)
      {
        return o1.getVersion().compareTo(o2.getVersion());
      }
    });
    return platforms;
    
  }

  
 /**
  * Check if the xcodebuild executable at the given location exists on the machine.
  * @param uri
  */
  public static IStatus validateXcodeBuild(URI uri){
    // A URI that cannot be converted to a file is treated like a missing executable.
    File xcodebuildFile = FileUtil.uri2File(uri);
    if(xcodebuildFile!=null && xcodebuildFile.exists()){
      return Status.OK_STATUS;
    } else{
      return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "The xcodebuild executable doesn't exist."); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   *  Get the default minSdkVersion for Android from the MAF Runtime used in project, or return default value
   *
   * @param runtime
   * @return
   */
  public static String getDefaultMinAndroidSdkVersion(IMafRuntime runtime) {
    String result = DEFAULT_ANDROID_SDK_VERSION;
    String version = null;
    if (runtime != null) {
      try {
        // A missing property or a CoreException leaves the built-in default in place.
        version = runtime.getRuntimePomMetadata().getProperty("androidMinSdkVersion");
      } catch (CoreException e) {
        e.printStackTrace();
      }
    }
    result = version == null ? result : version;
    return result;
  }
  
  /**
   *  Get the default targetSdkVersion for Android from the MAF Runtime used in project, or return default value
   *
   * @param runtime
   * @return
   */
  public static String getDefaultTargetAndroidSdkVersion(IMafRuntime runtime, String defaultTargetSdkVersion) {
    // Here the fallback comes from the caller rather than a constant.
    String result = defaultTargetSdkVersion;
    String version = null;
    if (runtime != null) {
      try {
        version = runtime.getRuntimePomMetadata().getProperty("androidTargetSdkVersion");
      } catch (CoreException e) {
        e.printStackTrace();
      }
    }
    result = version == null ? result : version;
    return result;
  }

  /**
   * Get the default iOS version from the MAF Runtime used in project, or return default value
   * @param runtime
   * @return the iOS version
   */
  public static String getDefaultMinIosSdkVersion(IMafRuntime runtime ){
    String result = DEFAULT_IOS_SDK_VERSION;
      String version = null;
      if (runtime != null) {
        try {
          version = runtime.getRuntimePomMetadata().getProperty("iosMinSdkVersion");
        } catch (CoreException e) {
          e.printStackTrace();
        }
      }
      result = version == null ? result : version;
      return result;
  }
  
}
