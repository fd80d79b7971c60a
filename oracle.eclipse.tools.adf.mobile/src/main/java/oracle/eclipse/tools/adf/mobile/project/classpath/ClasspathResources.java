/*
 * Holds the localized message strings for the classpath code; the static block asks NLS to fill
 * each public static String field from the message bundle named by this class's fully qualified
 * name.
 */
package oracle.eclipse.tools.adf.mobile.project.classpath;

import org.eclipse.osgi.util.NLS;

public class ClasspathResources extends NLS {
  public static String CONTAINER_DESCRIPTION;
  public static String CVMInstallType_CVMRuntimeTypeName;
  public static String CVMInstallType_IdNotSupportCVMInstallType;
  public static String CVMInstallType_JavaMeCDC;
  public static String ERROR_REINITIALIZING;
  public static String VMInstallPage_ClickBackOrCancel;
  public static String VMInstallPage_YouCannotCreateANewInstance;
  
  static {
    initializeMessages(ClasspathResources.class.getName(), ClasspathResources.class);
  }
}
