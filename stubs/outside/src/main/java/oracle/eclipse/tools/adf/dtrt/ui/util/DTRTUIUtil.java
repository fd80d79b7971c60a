// Stand-in for oracle.eclipse.tools.adf.dtrt.ui.util.DTRTUIUtil (outside plug-in, not served by any
// reachable registry): UI helpers of the dtrt layer.
package oracle.eclipse.tools.adf.dtrt.ui.util;

import org.eclipse.core.resources.IResource;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class DTRTUIUtil {

    /**
     * Selects and reveals the resource in the explorer views of the active workbench window.
     */
    public static void selectResourceInExplorer(IResource resource) {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (resource != null && window != null) {
            BasicNewResourceWizard.selectAndReveal(resource, window);
        }
    }
}
