// Stand-in part for JSDT's "wst.jsdt.web" project facet (JSDT is not served here): the facet framework
// records the installed facet; the JavaScript tooling it would set up is not present, so nothing more is done.
package org.eclipse.wst.jsdt.web.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class JsWebFacetInstallDelegate implements IDelegate {

    public void execute(IProject project, IProjectFacetVersion fv, Object config, IProgressMonitor monitor)
            throws CoreException {
    }
}
