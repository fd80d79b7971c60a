/*
 * Handles the migration command by opening the migration wizard in a dialog on the first selected
 * project. A Java project is first mapped to its underlying project.
 */
package oracle.eclipse.tools.adf.mobile.migration.ui;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens the MAF migration wizard on the selected assembly project.
 */
public class MAFMigrationHandler extends AbstractHandler {

    /**
     * Id of the MAF migration command.
     */
    public static final String COMMAND_ID = "oracle.eclipse.tools.adf.mobile.migrateMAFApplication"; //$NON-NLS-1$

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        ISelection sel = HandlerUtil.getCurrentSelection(event);
        if (sel instanceof IStructuredSelection) {
            // Only the first element of a structured selection is used.
            Object selectedObj = ((IStructuredSelection) sel).getFirstElement();
            if (selectedObj instanceof IJavaProject) {
                // The Java project element is replaced by its project, so both kinds of selection
                // reach the wizard.
                selectedObj = ((IJavaProject) selectedObj).getProject();
            }
            // Any other selection does nothing.
            if (selectedObj instanceof IProject) {
                new WizardDialog(HandlerUtil.getActiveShell(event), new MAFMigrationWizard((IProject) selectedObj)).open();
            }
        }
        // Returns null whether or not a wizard was opened.
        return null;
    }
}
