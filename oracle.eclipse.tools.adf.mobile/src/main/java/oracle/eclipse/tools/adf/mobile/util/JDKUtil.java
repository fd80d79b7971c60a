/*
 * Finds the JVMs known to Eclipse JDT launching and decides which can launch MAF applications.
 * getFilteredJDKList wraps every install of every install type in a VMStandin and filters the list
 * with a commons-collections Predicate. findValidLaunchSDK applies the combined filter, which
 * needs validVMIsSdk to return no message, a name without "oracle.eclipse.tools", and a Java
 * version of at least 1.8.0. findVMStandinById looks a standin up by name without these checks.
 * validVMIsSdk reports problems as a user-facing message instead of throwing, so callers choose
 * whether to show it.
 */
package oracle.eclipse.tools.adf.mobile.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.eclipse.ant.core.AntCorePlugin;
import org.eclipse.ant.core.IAntClasspathEntry;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstall2;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.VMStandin;
import org.osgi.framework.Version;

/**
 * JDK related utility operations.
 * 
 * 
 */
public class JDKUtil
{

  /**
   * Lower bound for VALID_JVM_FILTER; under OSGi comparison 1.8.0 itself passes.
   */
  protected static final Version MIN_JVM_VERSION          = new Version(1, 8, 0);

  /**
   * A {@link Predicate} that accepts only {@link VMStandin}s which are valid
   * SDKs (see {@link #validVMIsSdk(IVMInstall)}) and whose name does not
   * contain "oracle.eclipse.tools".
   */
  public static Predicate VALID_SDK_VM_FILTER = new Predicate()
                                              {

                                                public boolean evaluate(Object item)
                                                {
                                                  if (item instanceof VMStandin)
                                                  {
                                                    VMStandin standin = (VMStandin)item;

                                                    String id = standin.getName();

                                                    // validVMIsSdk signals a problem by returning a
                                                    // message, so any non-null result rejects the VM;
                                                    // items that are not VMStandin are rejected below as
                                                    // well.
                                                    if (id.contains("oracle.eclipse.tools") ||
                                                        validVMIsSdk(standin) != null)
                                                    {
                                                      return false;
                                                    }
                                                    return true;
                                                  }
                                                  return false;
                                                };
                                              };

  /**
   * An item is kept only when both predicates accept it.
   */
  private static final Predicate        VALID_JVM_FILTER         = PredicateUtils.allPredicate(new Predicate[] {
                                                                                               JDKUtil.VALID_SDK_VM_FILTER,
                                                                                               new Predicate()
                                                                                               {
                                                                                                 public boolean evaluate(Object item)
                                                                                                 {
                                                                                                   if (item instanceof VMStandin)
                                                                                                   {
                                                                                                     String javaVersion = ((VMStandin)item).getJavaVersion();

                                                                                                     try
                                                                                                     {
                                                                                                       // Any version string that OSGi Version cannot parse,
                                                                                                       // or a null one, rejects the VM. For example,
                                                                                                       // "1.8.0" passes and "1.7.0" fails. The update
                                                                                                       // number of "1.8.0_202" is read as a qualifier.
                                                                                                       Version actualVersion = new Version(
                                                                                                                                           javaVersion.replace('_', '.'));
                                                                                                       if (MIN_JVM_VERSION.compareTo(actualVersion) <= 0)
                                                                                                         return true;
                                                                                                       return false;
                                                                                                     }
                                                                                                     catch (Exception e)
                                                                                                     {
                                                                                                       return false;
                                                                                                     }
                                                                                                   }
                                                                                                   return false;
                                                                                                 }
                                                                                               } });

  /**
   * Returns an error message if the VM is not a valid SDK (1.8.*). The caller
   * can decide if they want to display the message or not.
   * 
   * @param vmInstall
   * @return Error message or null
   */
  public static String validVMIsSdk(IVMInstall vmInstall)
  {
    // If JDK has not been configured for MAF launch, return an error.
    if (vmInstall == null)
    {
      return "No JDK has been selected for MAF launch. Go to Preferences->Oracle->Mobile Application Framework->Launch to fix.";
    }

    // Only installs implementing IVMInstall2 expose a Java version; others skip this check and go
    // straight to the tools.jar test.
    if (vmInstall instanceof IVMInstall2)
    {
      String javaVersion = ((IVMInstall2)vmInstall).getJavaVersion();
      // Only version strings beginning with "1.8" pass: "1.8.0_202" continues, while "1.7.0_80"
      // gets this message.
      if (!(javaVersion.startsWith("1.8")))
      {
        return "The Java Runtime selected must be Java 1.8 or greater. Go to Preferences->Oracle->Mobile Application->Framework->Launch to fix.";
      }
    }

    // A JDK is recognized by Ant's preferences finding tools.jar under the install directory; a
    // null entry means none was found there.
    String pathToJRE = vmInstall.getInstallLocation().getAbsolutePath();
    IAntClasspathEntry entry = AntCorePlugin.getPlugin().getPreferences().getToolsJarEntry(new Path(pathToJRE));
    if (entry == null)
    {
      return "The Java Runtime selected must be a JDK. Cannot find tools.jar. Go to Preferences->Oracle->Mobile Application->Framework->Launch to fix.";
    }

    return null;
  }

  /**
   * Results keep the order of JavaRuntime's install types and their installs, and LaunchUtil takes
   * the first entry as the default launch JDK.
   */
  public static List<VMStandin> findValidLaunchSDK()
  {
    return JDKUtil.getFilteredJDKList(VALID_JVM_FILTER);
  }

  /**
   * CollectionUtils.filter removes rejected items from the list in place, so the returned list
   * holds only accepted standins and is empty when none pass or none are installed.
   */
  public static List<VMStandin> getFilteredJDKList(final Predicate filter)
  {
    IVMInstallType[] types = JavaRuntime.getVMInstallTypes();
    List<VMStandin> standins = new ArrayList<VMStandin>();
    for (int i = 0; i < types.length; i++)
    {
      IVMInstallType type = types[i];
      IVMInstall[] installs = type.getVMInstalls();
      for (int j = 0; j < installs.length; j++)
      {
        IVMInstall install = installs[j];
        VMStandin stand = new VMStandin(install);
        standins.add(stand);
      }
    }
    CollectionUtils.filter(standins,
                           filter);
    return standins;
  }

  @SuppressWarnings("unchecked")
  public static VMStandin findVMStandinById(final String fromObject)
  {
    // A null name matches nothing and returns at once without scanning the installs.
    if (fromObject == null)
      return null;
    // Matching is on the VM's display name with no SDK or version check, so an install that fails
    // validVMIsSdk can still be returned.
    List<VMStandin> filteredJDKList = getFilteredJDKList(new Predicate()
                                          {

                                            public boolean evaluate(Object item)
                                            {
                                              if (item instanceof VMStandin)
                                                return fromObject.equals(((VMStandin)item).getName());
                                              return false;
                                            }

                                          });
    // One match is returned, none gives null, and several installs sharing the name end in an
    // AssertionError rather than an arbitrary pick.
    if (filteredJDKList.size() == 1)
    {
      return filteredJDKList.get(0);
    }
    else if (filteredJDKList.size() == 0)
    {
      return null;
    }
    else
    {
      throw new AssertionError("Unexpectedly found more than one JDK for id: " + fromObject);
    }
  }

}
