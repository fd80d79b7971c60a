/*
 * Supplies JDT with the MAF application classpath container for a Java project when JDT resolves
 * that container path.
 */
package oracle.eclipse.tools.adf.mobile.project.classpath;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Binds {@link MAFApplicationClasspathContainer#PATH} of a project to its container.
 */
public class MAFApplicationClasspathContainerInitializer extends ClasspathContainerInitializer {

  @Override
  public void initialize(IPath containerPath, IJavaProject project) throws CoreException {
    // Binds a new container to this one project only; the null monitor means no progress is
    // reported.
    JavaCore.setClasspathContainer(containerPath, new IJavaProject[]{project},
      new IClasspathContainer[]{new MAFApplicationClasspathContainer(project)}, null);
  }
}
