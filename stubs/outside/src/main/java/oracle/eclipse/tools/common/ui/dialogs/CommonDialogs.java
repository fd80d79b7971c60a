// Stand-in for oracle.eclipse.tools.common.ui.dialogs.CommonDialogs: a chooser over the open workspace
// projects that the filter accepts.
package oracle.eclipse.tools.common.ui.dialogs;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.util.resources.IProjectFilter;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public final class CommonDialogs {

    /**
     * @return the chosen project, or null when the dialog was cancelled
     */
    public static IProject showSelectProjectDialog(final Shell shell, final IProjectFilter filter) {
        final List<IProject> projects = new ArrayList<IProject>();
        for (final IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            if (project.isOpen() && (filter == null || filter.check(project))) {
                projects.add(project);
            }
        }
        final ElementListSelectionDialog dialog = new ElementListSelectionDialog(shell,
                WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
        dialog.setTitle(Messages.CommonDialogs_SelectProjectTitle);
        dialog.setMessage(Messages.CommonDialogs_SelectProjectMessage);
        dialog.setMultipleSelection(false);
        dialog.setElements(projects.toArray());
        if (dialog.open() == Window.OK && dialog.getFirstResult() instanceof IProject) {
            return (IProject) dialog.getFirstResult();
        }
        return null;
    }

    private CommonDialogs() {
    }
}
