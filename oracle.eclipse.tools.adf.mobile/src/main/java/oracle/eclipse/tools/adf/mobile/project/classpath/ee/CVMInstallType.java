/*
 * Binds the base CVM install type to one fixed id pair and runtime version 2.0.0, so its install
 * location and JAR libraries resolve for that version.
 */
package oracle.eclipse.tools.adf.mobile.project.classpath.ee;

import oracle.eclipse.tools.adf.mobile.project.classpath.ClasspathResources;

import org.osgi.framework.Version;

public class CVMInstallType extends AbstractCVMInstallType 
{
  public CVMInstallType()
  {
    // The second id is passed on as the id of each created install.
    super("oracle.eclipse.tools.maf.JVMType", "oracle.eclipse.tools.maf.JVMCDC",
        ClasspathResources.CVMInstallType_JavaMeCDC, new Version(2, 0, 0));
  }

  /*
   * (non-Java-doc)
   * 
   * @see org.eclipse.jdt.launching.IVMInstallType#getName()
   */
  public String getName()
  {
    return ClasspathResources.CVMInstallType_CVMRuntimeTypeName;
  }
}
