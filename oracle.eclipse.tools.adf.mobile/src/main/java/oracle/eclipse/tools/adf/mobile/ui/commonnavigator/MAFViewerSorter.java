/*
 * Orders navigator children in four ranked groups and uses the superclass's name comparison only
 * within a group. getValue supplies the rank to both compare and category, so both give the same
 * order.
 */
package oracle.eclipse.tools.adf.mobile.ui.commonnavigator;

import java.text.Collator;

import oracle.eclipse.tools.adf.view.ui.internal.OEPEArtifactContentProvider;

import org.eclipse.core.resources.IFolder;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class MAFViewerSorter extends ViewerSorter {
    public MAFViewerSorter() {
        super();
    }

    public MAFViewerSorter(Collator collator) {
        super(collator);
    }

    /**
     * A lower rank sorts first: an artifact container (0) against the ViewContent folder (2) gives
     * 0 - 2 = -2, so the container is placed above the folder.
     */
    public int compare(Viewer viewer, Object e1, Object e2) {
        int returnCode = 0;
        // If comparing the categories of both elements is different, then just use this categories comparison
        int categoryComparison = getValue(e1) - getValue(e2);
        if (categoryComparison != 0) {
            returnCode = categoryComparison;
        } else {
        // Otherwise compare name (default)
            returnCode = super.compare(viewer, e1, e2);
        }
        return returnCode;
    }

    public int category(Object element) {
        return getValue(element);
    }

    private static int getValue(Object object) {
        int value = 3;
        if (object instanceof OEPEArtifactContentProvider.OEPEArtifactContainer) {
            value = 0;
        } else if (object instanceof IPackageFragmentRoot) {
            value = 1;
        } else if (object instanceof IFolder) {
            String folderName = ((IFolder) object).getName();
            // We want to treat the ViewContent folder as a special case
            if (folderName.equals("ViewContent")) {
                value = 2;
            }
        }
        return value;
    }
}
