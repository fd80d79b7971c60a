/*
 * Presents workspace projects as a read-only map from project name to file-system location.
 * Because AbstractMap routes get, containsKey and size through entrySet, every lookup rebuilds the
 * entries from the current workspace and scans all of them.
 */
package oracle.eclipse.tools.adf.mobile.util;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * An {@link Map} implementation that dynamically queries the workspace
 * for its projects and maps each project name to its location.
 */
public class WorkspaceResolvingProjectMap extends AbstractMap<String, String> {

    /**
     * The returned set is unmodifiable, so removal through the map or its entry set throws
     * UnsupportedOperationException.
     */
    @Override
    public Set<Entry<String, String>> entrySet() {
        IProject[] projects = ResourcesPlugin.getWorkspace()
        .getRoot()
        .getProjects();
        Set<Entry<String, String>> entrySet = new HashSet<>();
        for(IProject project : projects) {
            SimpleImmutableEntry<String, String> entry = new SimpleImmutableEntry<>(project.getName(), project.getLocation()
                                                                                                              .toOSString());
            entrySet.add(entry);
        }

        return Collections.unmodifiableSet(entrySet);
    }

}
