// Stand-in for oracle.eclipse.tools.adf.dtrt.context.typed.IMobileApplicationContext (outside plug-in,
// not served by any reachable registry): a view of a mobile application, made by DTRTUtil.createContext.
package oracle.eclipse.tools.adf.dtrt.context.typed;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IMobileApplicationContext {

    /**
     * Points the context at the application's assembly project (or the project itself).
     */
    void initialize(IProject project, IProgressMonitor monitor);
}
