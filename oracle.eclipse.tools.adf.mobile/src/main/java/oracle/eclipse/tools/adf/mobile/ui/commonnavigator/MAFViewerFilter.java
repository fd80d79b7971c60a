package oracle.eclipse.tools.adf.mobile.ui.commonnavigator;

import oracle.eclipse.tools.adf.dtrt.util.DTRTApplicationProjectType;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.internal.ui.packageview.ClassPathContainer;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Hides classpath container nodes under MAF projects, but only while the MAF perspective is active
 * in the active window; in every other case each element passes.
 */
public class MAFViewerFilter extends ViewerFilter {
    public MAFViewerFilter() {
        super();
    }

    public boolean select(Viewer viewer, Object parentElement, Object element) {
        boolean select = true;
        // If we're in the MAF perspective and the project is a MAF project then filter the dependency containers
        if (isMAFPerspective() && isMAFProject(parentElement) && element instanceof ClassPathContainer) {
            select = false;
        }
        return select;
    }

    /**
     * Method that checks whether the active workbench page is the MAF perspective.
     * @return {@code true} if the active workbench page is the MAF perspective,otherwise {@code false}.
     */
    private static boolean isMAFPerspective() {
        // A null at any link of the workbench, window, page or perspective chain yields false
        // rather than an exception.
        IWorkbench workbench = PlatformUI.getWorkbench();
        if (workbench != null) {
            IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
            if (window != null) {
                IWorkbenchPage page = window.getActivePage();
                if (page != null) {
                    IPerspectiveDescriptor perspective = page.getPerspective();
                    // If we have a valid perspective and it's our MAF perspective then return true
                    if (perspective != null) {
                        // The literal must match the MAF perspective's ID exactly. Putting the
                        // constant first also covers a null ID.
                        if ("oracle.eclipse.tools.adf.mobile.ui.MAFPerspective".equals(perspective.getId())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Method that checks whether the element is a TreePath with the first segment being a MAF project,
     * whether it is a segment that is a MAF project or whether the element is a MAF project.
     * @param element The element to check.
     * @return {@code true} if the element is for a MAF project, otherwise {@code false}.
     */
    private static boolean isMAFProject(Object element) {
        // If we have a tree path then find the first segment
        if (element instanceof TreePath) {
            TreePath treePath = (TreePath) element;
            // Only the first segment is checked, so any element nested under a MAF project
            // qualifies. An empty path or a non-project root leaves the TreePath as it is, and the
            // result is false.
            if (treePath.getSegmentCount() > 0 && treePath.getFirstSegment() instanceof IProject) {
                element = treePath.getFirstSegment();
            }
        }
        // If the element is a project then check whether it's one of the MAF related project types
        if (element instanceof IProject) {
            DTRTApplicationProjectType type = DTRTApplicationProjectType.getApplicationProjectType((IProject) element);
            // A null type counts as not MAF.
            if (type != null) {
                if (type == DTRTApplicationProjectType.MOBILE_ASSEMBLY ||
                    type == DTRTApplicationProjectType.MOBILE_APPLICATION_CONTROLLER ||
                    type == DTRTApplicationProjectType.MOBILE_VIEW_CONTROLLER) {
                    return true;
                }
            }
        }
        return false;
    }
}
