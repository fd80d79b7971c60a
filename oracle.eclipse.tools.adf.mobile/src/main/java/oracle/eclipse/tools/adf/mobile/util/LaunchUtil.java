/*
 * Saves the launch preferences object as serialized bytes under the "launch" key of the
 * Activator's preference node and reads it back. getLaunchPreferences falls back to fresh defaults
 * naming the first valid JDK from JDKUtil when nothing usable is stored, and getVMPreference
 * resolves that JDK name to an installed VM.
 */
package oracle.eclipse.tools.adf.mobile.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.preferences.LaunchPreferences;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.VMStandin;
import org.osgi.service.prefs.BackingStoreException;

public class LaunchUtil
{
  final static public String  PREF_KEY_LAUNCH_PREFERENCES = "launch";

  /**
   * Stores the serialized object under the "launch" key and flushes the node.
   */
  public static void storeLaunchPreferences(LaunchPreferences launchPrefs) throws IOException
  {
    IEclipsePreferences preferenceNode = Activator.getPreferenceNode();
    ByteArrayOutputStream os = ObjectUtil.write(launchPrefs);
    preferenceNode.putByteArray(PREF_KEY_LAUNCH_PREFERENCES,
                                os.toByteArray());
    try
    {
      preferenceNode.flush();
    }
    catch (BackingStoreException e)
    {
      // Wrapping lets callers handle a failed flush through the same IOException as a failed
      // serialization.
      throw new IOException(e);
    }
  }

  public static LaunchPreferences loadLaunchPreferences() throws ClassNotFoundException, IOException
  {
    IEclipsePreferences preferenceNode = Activator.getPreferenceNode();
    byte[] byteArray = preferenceNode.getByteArray(PREF_KEY_LAUNCH_PREFERENCES,
                                                   null);
    // A missing key yields null and an empty array is treated the same way, so both mean nothing
    // is stored.
    if (byteArray != null && byteArray.length>0)
    {
      return (LaunchPreferences)ObjectUtil.read(byteArray);
    }
    return null;
  }

  public static LaunchPreferences getLaunchPreferences()
  {
    try
    {
      LaunchPreferences launchPrefs = loadLaunchPreferences();
      if (launchPrefs != null)
        return launchPrefs;
    }
    catch (ClassNotFoundException | IOException e)
    {
      // A read failure is logged and falls through to the defaults below instead of reaching the
      // caller.
      Activator.log(e);
    }
    
    // The defaults are returned but not stored; the JDK name stays unset when no valid launch JDK
    // is installed.
    LaunchPreferences launchPrefs = new LaunchPreferences();
    List<VMStandin> validList = JDKUtil.findValidLaunchSDK();
    if (validList != null && !validList.isEmpty())
    {
      launchPrefs.setLaunchJdk(validList.get(0).getName());
    }
    return launchPrefs;
  }

  /**
   * Retrieves the JDK name stored in the launch preferences and looks up
   * the matching VM by that name.
   * 
   * @return the matching VM, or null if none is set or found
   */
  public static IVMInstall getVMPreference()
  {
    LaunchPreferences launchPreferences = getLaunchPreferences();
    if (launchPreferences != null)
    {
      String launchJdk = launchPreferences.getLaunchJdk();
      if (launchJdk != null)
      {
        return JDKUtil.findVMStandinById(launchJdk);
      }
    }
    return null;
  }
}
