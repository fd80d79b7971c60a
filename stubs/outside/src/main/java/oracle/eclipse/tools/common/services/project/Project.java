// Stand-in for oracle.eclipse.tools.common.services.project.Project: the view of a workspace project
// that names the technology extensions it carries (got through IProject.getAdapter(Project.class),
// see ProjectAdapterFactory). The one technology read here is "adf.mobile": a project that the .oepe
// metadata makes part of a mobile application (assembly, application controller or view controller).
package oracle.eclipse.tools.common.services.project;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import oracle.eclipse.tools.adf.dtrt.util.DTRTApplicationProjectType;

import org.eclipse.core.resources.IProject;

public class Project {

    public static final String ADF_MOBILE_TECH_EXT_ID = "adf.mobile"; //$NON-NLS-1$

    private final IProject _project;

    public Project(final IProject project) {
        _project = project;
    }

    /**
     * Reads the technology extensions from the project as it is now.
     */
    public Set<String> getTechnologyExtensions() {
        final Set<String> techExts = new LinkedHashSet<String>();
        if (_project.isAccessible()) {
            final DTRTApplicationProjectType type = DTRTApplicationProjectType.getApplicationProjectType(_project);
            if (type == DTRTApplicationProjectType.MOBILE_ASSEMBLY
                    || type == DTRTApplicationProjectType.MOBILE_APPLICATION_CONTROLLER
                    || type == DTRTApplicationProjectType.MOBILE_VIEW_CONTROLLER) {
                techExts.add(ADF_MOBILE_TECH_EXT_ID);
            }
        }
        return Collections.unmodifiableSet(techExts);
    }
}
