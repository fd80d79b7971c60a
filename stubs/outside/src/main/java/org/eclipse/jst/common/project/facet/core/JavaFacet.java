// Stand-in for WTP's org.eclipse.jst.common.project.facet.core.JavaFacet (not served here): the versions
// of the "java" project facet, which the stand-in bundle's plugin.xml defines for WTP's facet framework.
package org.eclipse.jst.common.project.facet.core;

import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public final class JavaFacet {

    private static final IProjectFacet FACET = ProjectFacetsManager.getProjectFacet("java"); //$NON-NLS-1$

    public static final IProjectFacetVersion VERSION_1_4 = FACET.getVersion("1.4"); //$NON-NLS-1$

    public static final IProjectFacetVersion VERSION_1_8 = FACET.getVersion("1.8"); //$NON-NLS-1$

    private JavaFacet() {
    }
}
