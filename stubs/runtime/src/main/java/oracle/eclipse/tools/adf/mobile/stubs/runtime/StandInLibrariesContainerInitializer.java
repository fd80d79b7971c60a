// Stands in for the libraries classpath container of an installed MAF runtime plug-in
// (oracle.eclipse.tools.maf.libraries/oracle.eclipse.tools.maf.project.classpath.<MAFRuntime name>, as
// MAFRuntime.getLibraryPath names it): it resolves to the jars of this bundle's lib/ folder.
package oracle.eclipse.tools.adf.mobile.stubs.runtime;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.osgi.framework.FrameworkUtil;

/**
 * Binds the container to the calling project only when the container path, made relative, equals
 * some MAFRuntime's library path. Its entries are every .jar file in this bundle's lib folder,
 * listed on each call, and an IOException while finding that folder becomes a CoreException. A
 * path that matches no runtime sets nothing.
 */
public class StandInLibrariesContainerInitializer extends ClasspathContainerInitializer {

    @Override
    public void initialize(final IPath containerPath, IJavaProject project) throws CoreException {
        for (final MAFRuntime runtime : MAFRuntime.values()) {
            if (runtime.getLibraryPath().equals(containerPath.makeRelative())) {
                final List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>();
                try {
                    File lib = FileUtil.getTemplateDirectory(FrameworkUtil.getBundle(getClass()), new Path("lib")); //$NON-NLS-1$
                    for (File jar : lib.listFiles((dir, name) -> name.endsWith(".jar"))) { //$NON-NLS-1$
                        entries.add(JavaCore.newLibraryEntry(new Path(jar.getAbsolutePath()), null, null));
                    }
                } catch (IOException e) {
                    throw new CoreException(new Status(IStatus.ERROR, FrameworkUtil.getBundle(getClass()).getSymbolicName(), e.getMessage(), e));
                }
                JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project }, new IClasspathContainer[] { new IClasspathContainer() {
                    public IClasspathEntry[] getClasspathEntries() {
                        return entries.toArray(new IClasspathEntry[entries.size()]);
                    }

                    public String getDescription() {
                        return "MAF " + runtime.getVersion() + " Libraries"; //$NON-NLS-1$ //$NON-NLS-2$
                    }

                    public int getKind() {
                        return K_APPLICATION;
                    }

                    public IPath getPath() {
                        return containerPath;
                    }
                } }, null);
            }
        }
    }
}
