package oracle.eclipse.tools.adf.mobile.util;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;
import oracle.eclipse.tools.common.services.Activator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.osgi.framework.Version;

/**
 * Switches a project's JRE container to the CVM container chosen by MAF version.
 */
public class CVMUtil
{

  public static final String  JAVAME_CVC_NAME      = "Java-CDC";

  public static final String  JAVAME_CVC_TYPE_ID   = "oracle.eclipse.tools.maf.JVMCDC";

  public static final String  CVM_INSTALL_TYPE_ID  = "oracle.eclipse.tools.maf.JVMType";

  public static final String  JAVASE8_CP2_NAME     = "Java-SE8-CP2";


  /**
   * Replaces the project's JRE container with the CVM container for Java-CDC or Java-SE8-CP2.
   * The path segment used depends on the MAF version.
   * 
   * @param project
   * @param mafVersion
   */
  public static void makeCVMTheProjectJRE(IProject project, Version mafVersion)
  {
    try
    {
      IJavaProject javaProject = JavaCore.create(project);
      IClasspathEntry[] classpathEntries = javaProject.getRawClasspath();
      List<IClasspathEntry> classpaths = new ArrayList<>();
      for (IClasspathEntry classpathEntry : classpathEntries)
      {
        // Only container entries are filtered here. A container whose path has at least two
        // segments and starts with the JRE container id is replaced, and every other container
        // entry is copied.
        if (classpathEntry.getEntryKind() == IClasspathEntry.CPE_CONTAINER)
        {
          IPath p = classpathEntry.getPath();
          String[] segments = p.segments();
          if (segments.length >= 2)
          {
            String containerPath = segments[0];
            if (JavaRuntime.JRE_CONTAINER.equals(containerPath))
            {
              IPath cPath = null;
              String pathSegment = MafRuntimeExtensionManager.INSTANCE.findCVMPathSegmentForVersion(mafVersion);
              // MAF 2.1 through 2.x maps to Java-SE8-CP2. Every other version maps to Java-CDC.
              // For example, 2.3 gives JRE_CONTAINER/<segment>/Java-SE8-CP2 and 2.0 or 3.0 give
              // JRE_CONTAINER/<segment>/Java-CDC.
              if (mafVersion.getMajor() == 2 && mafVersion.getMinor() > 0)
              {
                cPath = new Path(JavaRuntime.JRE_CONTAINER).append(pathSegment).append(JAVASE8_CP2_NAME).makeAbsolute();
              }
              else
              {
                cPath = new Path(JavaRuntime.JRE_CONTAINER).append(pathSegment).append(JAVAME_CVC_NAME).makeAbsolute();
              }
              IClasspathEntry containerEntry = JavaCore.newContainerEntry(cPath);
              classpaths.add(containerEntry);
              continue;
            }
          }
          classpaths.add(classpathEntry);
        }
        else
        {
          classpaths.add(classpathEntry);
        }
      }
      IClasspathEntry[] cpArra = classpaths.toArray(new IClasspathEntry[]{});
      // The whole raw classpath is replaced in one call. Any earlier failure leaves it unchanged.
      javaProject.setRawClasspath(cpArra, null);
    }
    catch (Exception e)
    {
      // Failures are logged and not rethrown, so callers cannot tell whether the switch happened.
      Activator.log(e);
    }
  }

}
