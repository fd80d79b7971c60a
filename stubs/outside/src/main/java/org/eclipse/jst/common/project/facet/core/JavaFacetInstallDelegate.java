// Stand-in part for WTP's "java" project facet (not served here): installing it makes the project a
// Java project with a "src" source folder, the JRE container of the workspace's default VM (with its
// type and name, as WTP writes it) and "bin" as output,
// keeping any source folders and entries the project already has, and sets the project's own compiler
// compliance, source and target to the facet version installed (e.g. 1.8).
package org.eclipse.jst.common.project.facet.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class JavaFacetInstallDelegate implements IDelegate {

    public void execute(final IProject project, final IProjectFacetVersion fv, final Object config,
            final IProgressMonitor monitor) throws CoreException {
        final IProjectDescription description = project.getDescription();
        if (!description.hasNature(JavaCore.NATURE_ID)) {
            final List<String> natures = new ArrayList<String>(Arrays.asList(description.getNatureIds()));
            natures.add(JavaCore.NATURE_ID);
            description.setNatureIds(natures.toArray(new String[natures.size()]));
            project.setDescription(description, monitor);
        }

        final IFolder src = project.getFolder("src"); //$NON-NLS-1$
        if (!src.exists()) {
            src.create(true, true, monitor);
        }

        final IJavaProject javaProject = JavaCore.create(project);
        final List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>();
        if (project.getFile(".classpath").exists()) { //$NON-NLS-1$
            entries.addAll(Arrays.asList(javaProject.getRawClasspath()));
        }
        // a fresh Java project's raw classpath is the project itself as a source folder: replaced by src
        entries.removeIf(e -> e.getEntryKind() == IClasspathEntry.CPE_SOURCE && e.getPath().equals(project.getFullPath()));
        final IPath jre = JavaRuntime.newJREContainerPath(JavaRuntime.getDefaultVMInstall());
        boolean hasSrc = false;
        boolean hasJre = false;
        for (final IClasspathEntry entry : entries) {
            hasSrc |= entry.getEntryKind() == IClasspathEntry.CPE_SOURCE && entry.getPath().equals(src.getFullPath());
            hasJre |= entry.getEntryKind() == IClasspathEntry.CPE_CONTAINER
                    && JavaRuntime.JRE_CONTAINER.equals(entry.getPath().segment(0));
        }
        if (!hasSrc) {
            entries.add(0, JavaCore.newSourceEntry(src.getFullPath()));
        }
        if (!hasJre) {
            entries.add(JavaCore.newContainerEntry(jre));
        }
        final IPath output = project.getFile(".classpath").exists() ? javaProject.getOutputLocation() //$NON-NLS-1$
                : project.getFullPath().append("bin"); //$NON-NLS-1$
        javaProject.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]), output, monitor);

        final Map<String, String> options = javaProject.getOptions(false);
        JavaCore.setComplianceOptions(fv.getVersionString(), options);
        javaProject.setOptions(options);
    }
}
