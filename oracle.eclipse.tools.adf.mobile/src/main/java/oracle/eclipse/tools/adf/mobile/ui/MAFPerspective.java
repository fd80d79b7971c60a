package oracle.eclipse.tools.adf.mobile.ui;

import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The MAF perspective (id <code>oracle.eclipse.tools.adf.mobile.ui.MAFPerspective</code>): the Project Explorer on
 * the left, the outline on the right and the problems, console and properties below the editors. The new-application
 * wizards switch to it, and the Project Explorer's MAF filter is active only in it.
 */
public class MAFPerspective implements IPerspectiveFactory {

    public void createInitialLayout(IPageLayout layout) {
        String editorArea = layout.getEditorArea();

        layout.addView(IPageLayout.ID_PROJECT_EXPLORER, IPageLayout.LEFT, 0.25f, editorArea);
        layout.addView(IPageLayout.ID_OUTLINE, IPageLayout.RIGHT, 0.75f, editorArea);

        IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.7f, editorArea); //$NON-NLS-1$
        bottom.addView(IPageLayout.ID_PROBLEM_VIEW);
        bottom.addView("org.eclipse.ui.console.ConsoleView"); //$NON-NLS-1$
        bottom.addView(IPageLayout.ID_PROP_SHEET);

        layout.addNewWizardShortcut("oracle.eclipse.tools.adf.mobile.project.creation.wizard.NewADFMobileAppWizard"); //$NON-NLS-1$
        layout.addNewWizardShortcut("oracle.eclipse.tools.adf.mobile.project.creation.wizard.NewMAFViewProjectWizard"); //$NON-NLS-1$
        layout.addActionSet(IDebugUIConstants.LAUNCH_ACTION_SET);
    }
}
