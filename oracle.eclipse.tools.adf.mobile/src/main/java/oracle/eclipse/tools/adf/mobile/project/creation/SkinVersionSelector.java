package oracle.eclipse.tools.adf.mobile.project.creation;

import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;

import org.osgi.framework.Version;

/**
 * Wrapper class for computing skin versions from a runtime version
 *
 */
public enum SkinVersionSelector
{
  /**
   * The order of these constants does not affect the lookup, because getSkinVersion scans every
   * entry and compares runtime versions.
   */
  MOBILE_ALTA_2_3_1          (MAFRuntime.v231,  "v1.6", "mobileAlta"),    //$NON-NLS-1$ //$NON-NLS-2$
  MOBILE_ALTA_2_3_0          (MAFRuntime.v23,   "v1.5", "mobileAlta"),    //$NON-NLS-1$ //$NON-NLS-2$
  MOBILE_ALTA_2_2_0          (MAFRuntime.v22,   "v1.4", "mobileAlta"),    //$NON-NLS-1$ //$NON-NLS-2$
  MOBILE_ALTA_2_1_0          (MAFRuntime.v21,   "v1.3", "mobileAlta"),    //$NON-NLS-1$ //$NON-NLS-2$
  MOBILE_ALTA_2_0_1          (MAFRuntime.v201,  "v1.2", "mobileAlta"),    //$NON-NLS-1$ //$NON-NLS-2$
  MOBILE_ALTA_2_0_0          (MAFRuntime.v20,   "v1.1", "mobileAlta"),    //$NON-NLS-1$ //$NON-NLS-2$
  MOBILE_FUSIONFX_2_0_0      (MAFRuntime.v20,   "v1.1", "mobileFusionFx");//$NON-NLS-1$ //$NON-NLS-2$
  
   
  private SkinVersionSelector(MAFRuntime runtime, String skinVersion, String skinFamily)
  {
      // Only the runtime's Version is kept. The runtime must be non-null, or the enum fails to
      // initialize.
      this.runtimeVersion = runtime.getVersion();
      this.skinVersion = skinVersion;
      this.skinFamily = skinFamily;
  }
  
  private Version runtimeVersion;
  private String skinVersion;
  private String skinFamily;
  
  /**
   * Given a runtime version and a skin family, determine the highest skin version
   * for that skin family that the runtime version can support
   * @param runtimeVersion - the MAF runtime version
   * @param skinFamily - the MAF Skin family
   * @return the matching skin version for that family at the given runtime version
   */
  public static String getSkinVersion(String runtimeVersion, String skinFamily)
  {
    /** 
     *  This code could be made more efficient by sorting by runtime version
     *  and just taking the first node matching the skin family, but the code
     *  would be a lot less understandable and we have a very short list of values that 
     *  it needs to compare
     */
    if(runtimeVersion == null || skinFamily == null)
    {
      // A missing runtime version or family falls back to the same default as "no match".
      return "v1.1"; //$NON-NLS-1$
    }
    
    SkinVersionSelector nearestMatch = null;
    // A malformed version string throws IllegalArgumentException. A short form such as "2.1"
    // parses as 2.1.0, so it compares equal to "2.1.0".
    Version givenVersion = new Version(runtimeVersion);
    // Within the requested family, an exact runtime match wins. Otherwise the entry with the
    // highest runtime version below the given one wins. For example, a runtime between
    // MAFRuntime.v21 and v22 resolves to "v1.3".
    for(SkinVersionSelector skinVersionSelector: values())
    {
      if(skinFamily.equals(skinVersionSelector.skinFamily))
      {
        // if it's an exact match for both skin family and skin version, can return the value immediately
        int compare = givenVersion.compareTo(skinVersionSelector.runtimeVersion);
        if(compare == 0)
        {
          return skinVersionSelector.skinVersion;
        }
        // else keep track of the nearest match so far
        if(compare > 0)
        {
          if(nearestMatch != null)
          {
            // Strictly greater only, so among entries with equal runtime versions the first one
            // declared is kept.
            int compareNearestMatch =skinVersionSelector.runtimeVersion.compareTo(nearestMatch.runtimeVersion);
            if(compareNearestMatch > 0)
            {
              nearestMatch = skinVersionSelector;
            }
          }
          else
          {
            nearestMatch = skinVersionSelector;
          }
        }
      }
    }
    if(nearestMatch != null)
    {
      return nearestMatch.skinVersion;
    }
    else
    {
      // This is reached when the family is unknown or the given version is below every entry of
      // that family.
      return "v1.1"; //$NON-NLS-1$
    }

  }
  
  /** A convenience main method for unit testing */
  public static void main(String[] args)
  {
    printVersionInfo(null, "mobileAlta");
    printVersionInfo("1.3", "mobileAlta");
    printVersionInfo("2.0.0", "mobileAlta");
    printVersionInfo("2.0.1", "mobileAlta");
    printVersionInfo("2.0.2", "mobileAlta");
    printVersionInfo("2.0.10", "mobileAlta");
    printVersionInfo("2.1", "mobileAlta");    
    printVersionInfo("2.1.0", "mobileAlta");
    printVersionInfo("2.1.1", "mobileAlta");
    printVersionInfo("2.1.5", "mobileAlta");
    printVersionInfo("2.2.0", "mobileAlta");
    printVersionInfo("2.2.1", "mobileAlta");
    printVersionInfo("2.3.0", "mobileAlta");
    printVersionInfo("2.3.1", "mobileAlta");
    printVersionInfo("3.1", "mobileAlta");
    printVersionInfo("10.0.1", "mobileAlta");
    printVersionInfo("10.1.0", "mobileAlta");
    printVersionInfo("2.0.0", "mobileFusionFx");
    printVersionInfo("2.0.1", "mobileFusionFx");
    printVersionInfo("2.0.2", "mobileFusionFx");    
    printVersionInfo("2.1", "mobileFusionFx");  
    printVersionInfo("2.1.0", "mobileFusionFx");
    printVersionInfo("2.1.1", "mobileFusionFx");
    printVersionInfo("2.2.0", "mobileFusionFx");
  }
  
  
  private static void printVersionInfo(String runtimeVersion, String skinFamily)
  {
    String version = getSkinVersion(runtimeVersion, skinFamily);
    System.out.println("Runtime " + runtimeVersion + " skin family   " + skinFamily + " resolved version is  " + version);
  }
}
