package oracle.eclipse.tools.adf.mobile.util;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.IOSSdkConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetUserState;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetsResourceImpl;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ExtensibleURIConverterImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.resource.impl.URIHandlerImpl;
import org.osgi.framework.Version;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Static helpers only; the one piece of shared state is sortedVersionList, filled once by the
 * static initializer.
 */
public class TargetsModelUtil
{
  /**
   * Preference key under which serialized SDKs are stored; it is also the first path segment of
   * the sdks URI, which PreferenceURIHandler maps back to this key.
   */
  public static final String PREF_KEY_SDKS = "sdks"; //$NON-NLS-1$

  /**
   * Preference key for the serialized TargetUserState holding the per-target user-disabled
   * entries.
   */
  private static final String PREF_KEY_TARGETUSERSTATE = "targetuserstate"; //$NON-NLS-1$

  /**
   * The Android keystore defaults here are copied into a fresh Android SDK configuration by
   * initialDefaultConfiguration.
   */
  public static final String DEFAULT_ANDROID_KEYSTORE_ALIAS = "androiddebugkey"; //$NON-NLS-1$

  public static final String DEFAULT_ANDROID_KEYSTORE_PASSWORD = "android"; //$NON-NLS-1$

  public static final String DEFAULT_ANDROID_KEYSTORE_ALIAS_PASSWORD = "android"; //$NON-NLS-1$

  public static final String DEFAULT_RELPATH_TO_ANDROID_DEBUG_KEYSTORE_FROM_USERHOME =
    "/.android/debug.keystore"; //$NON-NLS-1$

  /**
   * relative path to xcodebuild from the root xcode level
   */
  public static final String DEFAULT_RELPATH_TO_XCODEBUILD = "Contents/Developer/usr/bin/xcodebuild"; //$NON-NLS-1$

  /**
   * unknown version string - 0.0.0
   */
  public static final String DEFAULT_UNKNOWN_PKG_REVISION_VALUE = "0.0.0"; //$NON-NLS-1$
  
  /**
   * default property key for android sdk revision
   */
  public static final String DEFAULT_KEY_PKG_REVISION = "Pkg.Revision"; //$NON-NLS-1$

  /**
   * default relative path to android sdk tools version source properties file
   */
  public static final String DEFAULT_RELPATH_SDK_TOOLS_SOURCE_PROPERTIES_FROM_SDKROOT =
    "tools/source.properties"; //$NON-NLS-1$
  
  /**
   * default CFBundleShortVersionString key entry in the Info.plist file
   */
  public static final String DEFAULT_INFO_PLIST_CF_BUNDLE_SHORT_VERSION_STRING =
    "CFBundleShortVersionString"; //$NON-NLS-1$

  /**
   * default relative path to Info.Plist file from platforms root
   */
  public static final String DEFAULT_RELPATH_CONTENTS_INFO_PLIST_FROM_SDKROOT =
    "Contents/Info.plist"; //$NON-NLS-1$

  /**
   * default relative path to android sdk tools folder
   */
  public static final String DEFAULT_RELPATH_TO_ANDROID_SDK_TOOLS_FROM_SDKROOT_BAT = 
    "tools/android.bat"; //$NON-NLS-1$

  /**
   * default path to android executable from SDK root
   */
  public static final String DEFAULT_RELPATH_TO_ANDROID_SDK_TOOLS_FROM_SDKROOT =
    "tools/android"; //$NON-NLS-1$
  
  /**
   * default path to simulator platform
   */
  public static final String DEFAULT_RELPATH_TO_IPHONE_SIMULATOR_PLATFORM_FROM_SDKROOT =
    "Contents/Developer/Platforms/iPhoneSimulator.platform"; //$NON-NLS-1$
  
  /**
   * default relative path to 'sdk' folder from android sdk root
   */
  public static final String DEFAULT_RELPATH_TO_SDK_FROM_ANDROID_SDK = 
    "/sdk"; //$NON-NLS-1$

  /**
   * scheme name for adfmf targets preferences lookup
   */
  public static final String SCHEME_ADFMF_TARGET = "adfmf_target";  //$NON-NLS-1$  
  
  /**
   * default id for the single sdk configuration
   */
  public static final String SDKS_DEFAULT_ID = "sdks"; //$NON-NLS-1$
  

  /**
   * isAccessible is false when the targets file does not exist in the project, so this needs no
   * loading or parsing.
   */
  public static boolean hasTargets(final IProject project) {
    return getTargetResource(project).isAccessible();
  }

  public static Targets loadTargets(IProject project)
  {
    // The new set already has the SDKs preference resource loaded, so objects in the targets file
    // can resolve references into it.
    ResourceSet resSet = createTargetResourceSet();
    return loadTargets(project, resSet);
  }

  public static Targets loadTargets(IProject project, ResourceSet resSet)
  {
    // The resource is created in the given set but not loaded yet; loading happens below.
    Resource targetRes = createTargetsResource(project, resSet);
    
    try
    {
      // A missing or unreadable file surfaces as IOException, which is logged as a warning and
      // turned into a null result.
      targetRes.load(Collections.EMPTY_MAP);
      // Only a first root of type Targets is accepted; an empty file or a different root type also
      // yields null.
      if (targetRes.getContents().size() > 0 && targetRes.getContents().get(0) instanceof Targets)
      {
        Targets targets = (Targets)targetRes.getContents().get(0);
        // The owner is the project name and is the prefix of getProjectTargetId, so targets that
        // skip this step get no user-state lookup.
        targets.setOwner(project.getName());
        
        return targets;
      }
    }
    catch(IOException e)
    {
      Activator.logWithSeverity("Problem finding targets", IStatus.WARNING, e);
    }
    return null;
  }

  public static void saveModel(OutputStream os, EObject eObject) throws IOException
  {
    // The URI is only a placeholder: saving to a stream writes to os and does not use the resource
    // location.
    AdfmfTargetsResourceImpl resource = 
      new AdfmfTargetsResourceImpl(URI.createPlatformResourceURI("file://ignored", true));
    // Adding the object to this resource's contents detaches it from whatever resource held it
    // before, per EMF containment rules.
    resource.getContents().add(eObject);
    resource.save(os, Collections.EMPTY_MAP);
  }

  /**
   * store sdk preferences
   * @param os
   * @param preferenceNode
   * @throws BackingStoreException
   */
  public static void storeSdkPreferences(ByteArrayOutputStream os, IEclipsePreferences preferenceNode) throws BackingStoreException
  {
    // Bytes go under the sdks key; flush writes the node to its backing store and reports failure
    // as BackingStoreException.
    preferenceNode.putByteArray(PREF_KEY_SDKS, os.toByteArray());
    preferenceNode.flush();
  }

  public static InputStream loadSdkPreferences(IEclipsePreferences preferenceNode)
  {
    return loadPreferences(preferenceNode, PREF_KEY_SDKS);
  }

  public static InputStream loadPreferences(IEclipsePreferences preferenceNode, String key)
  {
    // Null default means an absent key yields null rather than an empty stream;
    // PreferenceURIHandler turns that null into FileNotFoundException.
    byte[] byteArray = preferenceNode.getByteArray(key, null);
    if (byteArray != null)
    {
      return new ByteArrayInputStream(byteArray);
    }
    return null;
  }

  /**
   * initialize default configuration
   * @param sdkConfig
   */
  public static void initialDefaultConfiguration(SDKConfiguration sdkConfig)
  {
    // based on type of SDK configuration - set defaults.
    if (sdkConfig instanceof AndroidSdkConfiguration)
    {
      ((AndroidSdkConfiguration)sdkConfig).setKeyAlias(TargetsModelUtil.DEFAULT_ANDROID_KEYSTORE_ALIAS);
      ((AndroidSdkConfiguration)sdkConfig).setKeyAliasPassword(TargetsModelUtil.DEFAULT_ANDROID_KEYSTORE_ALIAS_PASSWORD);
      ((AndroidSdkConfiguration)sdkConfig).setKeyStorePassword(TargetsModelUtil.DEFAULT_ANDROID_KEYSTORE_PASSWORD);
    }
    else if(sdkConfig instanceof IOSSdkConfiguration)
    {
      // no defaults needed
    }
    
  }

  /**
   * create a resource set to read/write preferences
   * @return
   */
  public static ResourceSet createTargetResourceSet()
  {
    ResourceSetImpl resSet = new ResourceSetImpl();
    ExtensibleURIConverterImpl uriConverter = new ExtensibleURIConverterImpl();
    // Inserted at index 0 so it is consulted before the default handlers for adfmf_target URIs.
    uriConverter.getURIHandlers().add(0, new PreferenceURIHandler());
      
    resSet.setURIConverter(uriConverter);
    // Creating and loading the sdks resource up front lets getSDKs resolve its fragment against an
    // already-populated resource in this set.
    Resource sdkPrefs = resSet.createResource(URI.createURI(SCHEME_ADFMF_TARGET +"://workspacePrefs/" + PREF_KEY_SDKS));
    try
    {
      // createResource returns null when no resource factory is registered for the URI, in which
      // case nothing is loaded.
      if (sdkPrefs != null)
      {
        sdkPrefs.load(Collections.EMPTY_MAP);
      }
    }
    catch(IOException e)
    {
      // FileNotFoundException means no SDKs are stored yet, an expected first-run case, so only
      // other I/O failures are logged.
      if (!(e instanceof FileNotFoundException))
      {
        Activator.log(e);
      }
    }
    
    return resSet;
  }

  public static Resource createTargetsResource(IProject project, ResourceSet resSet)
  {
    // Example: project App gives the platform URI /App/.settings/.adfmf.targets, with the path
    // segments encoded.
    Resource res = resSet.createResource(URI.createPlatformResourceURI(getAdfmfTargetsFile(project), true));    
    
    return res;
  }

  private static String getAdfmfTargetsFile(IProject project)
  {
    // The leading slash plus project name forms a workspace-absolute path for the platform
    // resource URI.
    return "/" + project.getName() + getProjectRelativePathToTargetsFile();
  }

  private static String getProjectRelativePathToTargetsFile()
  {
    return "/.settings/" + ".adfmf.targets";
  }
  
  /**
   * @param project - opened adf mobile project
   * @return targets configuration resource (/project/.settings/.adfmf.targets) if file does NOT exist then un accessible
   */
  public static IFile getTargetResource(IProject project)
  {
    // The same relative path as getAdfmfTargetsFile, resolved against the project, so both methods
    // address one file.
    return project.getFile(getProjectRelativePathToTargetsFile());
  }

  /**
   * get sdks model 
   * @param resSet
   * @return
   */
  public static SDKs getSDKs(ResourceSet resSet)
  {
    SDKs sdks = (SDKs)resSet.getEObject(createEObjectUri(PREF_KEY_SDKS, "#" + SDKS_DEFAULT_ID), true);
    return sdks;
  }
  
  /**
   * @param prefKey - preferencek key e.g. 'sdks'
   * @param eObjectName - name of the object inside the preferences node e.g. '#sdks'
   * @return
   */
  public static URI createEObjectUri(String prefKey, String eObjectName)
  {
    return URI.createURI(
      SCHEME_ADFMF_TARGET +"://workspacePrefs/" + prefKey + eObjectName);    
  }

  public static void calcPlatforms(SDK sdk)
  {
    // Each branch appends to the SDK's existing platform list and never clears it first.
    switch(sdk.getType()) {
    case GOOGLE_ADT:
      calcAndroidPlatform(sdk, sdk.getPlatforms());
      break;
    case APPLE_XCODE:
      calcIOSPlatform(sdk, sdk.getPlatforms());
      break;
    case MS_BUILD:
      calcWindowsPlatform(sdk, sdk.getPlatforms());
    default:
      // not yet
    }
  }

  
  private static void calcWindowsPlatform(SDK sdk,
    EList<Platform> platforms)
  {
    java.net.URI location = sdk.getLocation();
    // A location that does not map to a local file is logged as an error and no platform is added.
    File sdkDir = FileUtil.uri2File(location);
    if (sdkDir == null)
    {      
      Activator.log(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Location is not valid: " + location));
      return;
    }
    // A location that maps to a file but is not a directory is skipped silently.
    if (sdkDir.isDirectory())
    {
      // Only a version that MobileSDKUtil can determine produces a platform; otherwise the list is
      // left unchanged.
      Version version = MobileSDKUtil.getMSBuildPlatfformVersion(sdkDir);
    
      if (version != null)
        platforms.add(createWindowsPlatform(sdkDir, version));
    }
    
  }

  private static Platform createWindowsPlatform(File dir, Version version)
  {
    // Windows platforms point at the SDK directory itself and are typed UWP.
    Platform platform = AdfmfTargetsFactory.eINSTANCE.createPlatform();
    platform.setLocation(dir.toURI());
    platform.setType(PlatformType.UWP);
    platform.setVersion(version);
    return platform;
  }
  
  /**
   * calculate sorted list of platform
   * @param sdk
   */
  private static void calcIOSPlatform(SDK sdk,
    EList<Platform> platforms)
  {
    java.net.URI location = sdk.getLocation();
    File sdkDir = FileUtil.uri2File(location);
    if (sdkDir == null)
    {      
      Activator.log(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Location is not valid: " + location));
      return;
    }

    // The simulator platform directory is resolved under the Xcode root; if it or its Info.plist
    // is missing, no platform is added.
    File platformDir = new File(sdkDir, DEFAULT_RELPATH_TO_IPHONE_SIMULATOR_PLATFORM_FROM_SDKROOT);
    if (platformDir.isDirectory()) 
    {
      File plist = new File(platformDir, "Info.plist");
      if (plist.isFile())
      {
        try
        {
          NSDictionary nsDict = PListUtil.load(plist);
          // read CFBundleShortVersionString .e.g 4.4
          NSObject nsObject = nsDict.get(DEFAULT_INFO_PLIST_CF_BUNDLE_SHORT_VERSION_STRING);
          if (nsObject != null)
          {
            String shortVersionString = nsObject.toString();
            if (shortVersionString != null)
            {
              // Version parsing throws IllegalArgumentException for a malformed string; only
              // IOException is caught here, so that exception reaches the caller.
              Version version = new Version(shortVersionString);
              if (version != null) 
              {
                // sorted list add to active platforms
                addPlatform(platforms, platformDir, version);
              }
            }
          }
        }
        catch(IOException e)
        {
          // A plist that cannot be read is logged and leaves the platform list unchanged.
          Activator.log(e);
        }
      }
    }
  }
  

  /**
   * add simulator platform and the known lower versions, sorted
   * @param platforms
   */
  private static void addPlatform(EList<Platform> platforms,
    File platformDir, Version version)
  {
    // find the location of the version in the sorted list
    Platform platform = createPlatform(platformDir, version);
    // first item add it and all lower than that
    
    platforms.add(platform);
    // Lookup uses Version equality. Example: 7.0.0 is at index 1, so after the detected platform
    // the loop adds 6.1.0 and 6.0.0 at the same directory; 7.1.1 is not listed, so only the
    // detected platform is added.
    int indexOfMaxVer = sortedVersionList.indexOf(version);
    // iterate down and populate all known versions below the maxversion specified
    if (indexOfMaxVer > -1) 
    {
      // Starting one past the match avoids adding the detected version twice, and relies on the
      // list being sorted newest first.
      for(int i = indexOfMaxVer + 1; i < sortedVersionList.size(); i++)
      {
        platforms.add(createPlatform(platformDir, sortedVersionList.get(i)));
      }
    }
    else
    {
      // nothing to do unregistered version - add just platform       
    }
  }

  private static Platform createPlatform(File platformDir, Version higherVersion)
  {
    // Every simulator version shares the one platform directory and differs only in version.
    Platform platform = AdfmfTargetsFactory.eINSTANCE.createPlatform();
    platform.setLocation(platformDir.toURI());
    platform.setType(PlatformType.IOS_SIMULATOR);
    platform.setVersion(higherVersion);
    return platform;
  }

  /**
   * calculate sorted list of platforms for an android sdk
   * @param sdk
   */
  private static void calcAndroidPlatform(SDK sdk,
    EList<Platform> platforms)
  {
    java.net.URI location = sdk.getLocation();
    File sdkDir = FileUtil.uri2File(location);
    if (sdkDir == null)
    {
      Activator.logError("Uri doesn't map to file" + location, new Exception());
      return;
    }
    
    
    // The platforms subfolder is resolved under the SDK directory; each of its subdirectories is a
    // candidate platform.
    String platformPath = "/platforms";
    File platformDir = new File(sdkDir, platformPath);
    
    if (platformDir.isDirectory())
    {
      // Only subdirectories are kept; plain files in the platforms folder are ignored.
      File[] dirs = platformDir.listFiles(new FileFilter()            
      {
        @Override
        public boolean accept(File target)
        {
          return target.isDirectory();
        }
      });
      
      // Platforms are appended in the order listFiles returns them, which is not sorted by
      // version.
      for(File dir: dirs)
      {
        // Directories whose version MobileSDKUtil cannot determine return null and are skipped.
        Version version = MobileSDKUtil.determinePlatform(dir);
        if (version != null)
        {
          platforms.add(createAndroidPlatform(dir, version));
        }
      }
    }
    // has no platform directory
    // doesn't have build.prop file as a result
    // won't be able to determine version
    
    
  }

  private static Platform createAndroidPlatform(File dir, Version version)
  {
    Platform platform = AdfmfTargetsFactory.eINSTANCE.createPlatform();

    // Each Android platform points at its own subdirectory, unlike the simulator entries that
    // share one directory.
    platform.setLocation(dir.toURI());
    platform.setType(PlatformType.ANDROID);
    platform.setVersion(version);
    return platform;
  }
  
  // populate static list of named Versions sorted descending
  private static final List<Version> sortedVersionList = new ArrayList<Version>();
  /**
   * Entries must stay in descending order, since addPlatform adds everything after the matched
   * index as the lower versions.
   */
  static 
  {
    // known versions - used to have known versions created when multiple are available
    sortedVersionList.add(new Version(7,1,0));
    sortedVersionList.add(new Version(7,0,0));
    sortedVersionList.add(new Version(6,1,0));
    sortedVersionList.add(new Version(6,0,0));
  }
  
  /**
   * return the newest version in the Platform list
   * @param sdk
   * @return
   */
  public static Platform getNewestPlatform(SDK sdk)
  {
    // Starting at 0.0.0 means only platforms above 0.0.0 can be chosen, and an empty platform list
    // returns null.
    Version version = new Version(0, 0, 0);
    Platform retPlatform = null;
    for(Platform platform: sdk.getPlatforms())
    {
      Version checkVersion = platform.getVersion();
      // Strict comparison keeps the first of several platforms with the same highest version.
      if (version.compareTo(checkVersion) < 0)
      {
        version = checkVersion;
        retPlatform = platform;
      }
    }
    return retPlatform;
  }

  /**
   * save targets resource to project/.settings/.adfmf.targets
   * @param project
   * @param targets
   */
  public static void saveTargets(IProject project, Targets targets)
  {
    // A targets object already in a resource is saved where it was loaded from; otherwise it is
    // attached to a new resource for the project's targets file.
    Resource res = targets.eResource();
    if (targets.eResource() == null)
    {
      ResourceSet resSet = TargetsModelUtil.createTargetResourceSet();
      res = createTargetsResource(project, resSet);
      
      // Attaching moves targets into the new resource, so later calls find it through eResource
      // and reuse this location.
      res.getContents().add(targets);
    }
    try
    {
      res.save(Collections.EMPTY_MAP);
    }
    catch(IOException e)
    {
      // Save failures are logged and not rethrown, so callers cannot tell whether the file was
      // written.
      Activator.log(e);
    }
  }

  public static IFolder getStagingFolder(IProject project, Target target) throws CoreException
  {
    // The target's staging directory string is taken as a path relative to the project.
    return FileUtil.getOrCreateFolder(project, new Path(target.getStagingDir()));
  }
  
  /**
   * Precedence: the application-disabled flag on the target wins, then a stored user state, and
   * ENABLED is the default.
   */
  public static TargetEnabledState getEnabledState(Target target)
  {
    
    if (target.isApplicationDisabled())
    {
      return TargetEnabledState.APPLICATION_DISABLED;
    }
    
    TargetEnabledState targetEnabledState = getTargetEnabledState(target);
    if (targetEnabledState != null)
    {
      return targetEnabledState;
    }
    
    return TargetEnabledState.ENABLED;
  }
  
  public static TargetEnabledState getTargetEnabledState(Target target)
  {
    // User state is read fresh from preferences on each call rather than cached.
    TargetUserState userState = loadUserState(Activator.getPreferenceNode());
    
    String owner = target.getOwner();
    // Without an owner no key can be formed, so the result is null and getEnabledState falls back
    // to ENABLED.
    if (owner != null)
    {
      // Example: owner App and id android look up the key App-android; a missing key also yields
      // null.
      return userState.getUserEnableStates().get(getProjectTargetId(target));
    }
    
    return null;
  }
  
  public static TargetUserState loadUserState(IEclipsePreferences prefs)
  {
    // This empty state is returned in every fallback case: no resource, nothing stored, an
    // unexpected root type, or a read failure.
    TargetUserState userState = AdfmfTargetsFactory.eINSTANCE.createTargetUserState();
    
    Resource targetUserStatePrefs = createTargetUserStateResource();
    
    try
    {
      if (targetUserStatePrefs == null)
      {
        return userState;
      }
      targetUserStatePrefs.load(Collections.EMPTY_MAP);
      
     
      // A resource that loads but holds no roots is treated the same as nothing stored.
      if (targetUserStatePrefs.getContents().isEmpty())
      {
        return userState;
      }
      
      EObject eObject = targetUserStatePrefs.getContents().get(0);
      if (!(eObject instanceof TargetUserState))
      {
        return userState;
      }
      return (TargetUserState) eObject;
    }
    catch(IOException e)
    {
      // FileNotFoundException comes from PreferenceURIHandler when the key is absent, the normal
      // no-state-yet case, so it is not logged.
      if (!(e instanceof FileNotFoundException))
      {
        Activator.log(e);    
      }
      return userState;      
    }
  }

  /**
   * @return resource to read write at adfmf_target://workspacePrefs/targetuserstate 
   * and use a 'TargetUserState' rootless resource
   */
  public static Resource createTargetUserStateResource()
  {
    // Each call builds its own resource set, so every load returns objects separate from earlier
    // loads.
    ResourceSetImpl resSet = new ResourceSetImpl();
    ExtensibleURIConverterImpl uriConverter = new ExtensibleURIConverterImpl();
    uriConverter.getURIHandlers().add(0, new PreferenceURIHandler());
      
    resSet.setURIConverter(uriConverter);
    Resource targetUserStatePrefs = resSet.createResource(URI.createURI(
      SCHEME_ADFMF_TARGET +"://workspacePrefs/" + PREF_KEY_TARGETUSERSTATE));
    return targetUserStatePrefs;
  }
  
  public static void setEnabledState(Target target, TargetEnabledState newState)
  {
    TargetUserState workspaceUserState = loadUserState(Activator.getPreferenceNode());
    
    boolean addWorkspaceState = false;
    boolean applicationDisabled = false;
    // ENABLED clears both the flag and the user entry; APPLICATION_DISABLED sets the flag and
    // removes the entry; USER_DISABLED clears the flag and adds the entry.
    if (newState != TargetEnabledState.ENABLED)
    {
      if (newState == TargetEnabledState.APPLICATION_DISABLED)
      {
        applicationDisabled = true;
      }
      else if (newState == TargetEnabledState.USER_DISABLED)
      {
        addWorkspaceState = true;
      }
      else
      {
        // Any other state value fails fast before the target or preferences are changed.
        throw new AssertionError("Unhandled state case");
      }
    }
    
    // This only changes the in-memory target; the targets file is not saved here.
    target.setApplicationDisabled(applicationDisabled);

    // Without an owner the map is left unchanged, but the loaded state is still written back
    // below.
    if (workspaceUserState != null && target.getOwner() != null)
    {
      if (addWorkspaceState)
      {
        // The map value records USER_DISABLED under the owner-id key that getTargetEnabledState
        // later reads.
        workspaceUserState.getUserEnableStates().put(getProjectTargetId(target), TargetEnabledState.USER_DISABLED);
      }
      else
      {
        workspaceUserState.getUserEnableStates().remove(getProjectTargetId(target));
      }
    }

    try
    {
      // The whole state map is serialized and replaces the stored preference bytes each time.
      saveUserStateToPreferences(workspaceUserState);
    }
    catch(IOException ioe)
    {
      Activator.log(ioe);
    }
    catch(BackingStoreException e)
    {
      Activator.log(e);
    }
  }
  
  public static String getProjectTargetId(Target target)
  {
    String owner = target.getOwner();
    String id = target.getId();
    // Example: owner App and id ios give App-ios; a null owner formats as the text null.
    return String.format("%s-%s", owner, id);
  }

  public static void saveUserStateToPreferences(TargetUserState workspaceUserState) throws IOException, BackingStoreException
  {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // Serializes to memory first, so the preference node receives one complete byte array.
    saveUserState(os, workspaceUserState);
    
    IEclipsePreferences preferenceNode = Activator.getPreferenceNode();
    storeUserStatePreferences(os, preferenceNode);
  }
  
  /**
   * store physically to an IEclipsePreferences node
   * @param os
   * @param preferenceNode
   * @throws BackingStoreException
   */
  public static void storeUserStatePreferences(ByteArrayOutputStream os, IEclipsePreferences preferenceNode) throws BackingStoreException
  {
    // The same write-then-flush pattern as the SDK preferences, but under the target user state
    // key.
    preferenceNode.putByteArray(PREF_KEY_TARGETUSERSTATE, os.toByteArray());
    preferenceNode.flush();
  }

  public static void saveUserState(ByteArrayOutputStream os, TargetUserState workspaceUserState) throws IOException
  {
    Resource res = createTargetUserStateResource();
    // Adding to the new resource moves the state out of any resource it was loaded into.
    res.getContents().add(workspaceUserState);

    // Saving to the stream bypasses the handler's output stream; only the bytes in os are used.
    res.save(os, Collections.EMPTY_MAP);
  }

  public static SDKs getOrCreateSDKFromPrefs(ResourceSet resSet)
  {
    // Null means no SDKs object could be resolved from preferences, so a default one is created
    // and saved.
    SDKs sdks = getSDKs(resSet);
    
    if (null == sdks) 
    {
      try
      {
        // defaults required 
        sdks = AdfmfTargetsFactory.eINSTANCE.createSDKs();
        // This id matches the fragment that getSDKs resolves, so the saved object is found on
        // later loads.
        sdks.setId(SDKS_DEFAULT_ID);
        
        MobileSDKUtil.saveSDKsToPreferences(sdks);
      }
      catch(IOException e)
      {
        // A failed save is logged and the new object is still returned, so the caller always gets
        // a non-null SDKs here.
        Activator.log(e);
      }
      catch(BackingStoreException e)
      {
        Activator.log(e);
      }
    }
    return sdks;
  }
  

  /**
   * handler to read from to string write to string - enable physical resource to/from eclipse preferences
   */
  public static class PreferenceURIHandler extends URIHandlerImpl
  {
    @Override
    public boolean canHandle(URI uri)
    {
      // Only the adfmf_target scheme is claimed; other URIs fall through to the converter's
      // remaining handlers.
      return SCHEME_ADFMF_TARGET.equals(uri.scheme());
    }
    
    @Override
    public OutputStream createOutputStream(URI uri, Map<?, ?> options) throws IOException
    {
      // Writing goes through the default handler; the helpers here save to memory streams and
      // store the bytes in preferences themselves.
      return super.createOutputStream(uri, options);
    }

    public InputStream createInputStream(URI uri, Map<?, ?> options) throws IOException
    {
      String authority = uri.authority();
      // Only the workspacePrefs authority is mapped to preferences; any other authority ends in a
      // null stream.
      if ("workspacePrefs".equals(authority))
      {
        String pathStr = uri.path();
        IPath path = new Path(pathStr);
        // Example: path /targetuserstate gives segment 0 targetuserstate, which becomes the
        // preference key; an empty path gives null.
        String prefKey = path.segment(0);
        if (prefKey != null)
        {
          IEclipsePreferences preferenceNode = Activator.getPreferenceNode();
          
          if (preferenceNode != null)
          {
            InputStream prefsStream = loadPreferences(preferenceNode, prefKey); 
            // A missing key is reported as FileNotFoundException so loaders can treat it as
            // nothing stored, not as an error.
            if (prefsStream == null)
            {
              // if not in preferences report it as a missing file
              throw new FileNotFoundException();
            }
            return prefsStream;
          }
        }
      }
  
      // Reached for a different authority, an empty path or a missing preference node.
      return null;    
    }
  }
}
