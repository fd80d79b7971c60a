/*
 * Export wizard that writes a FAR file from a workspace project by running an export script. init
 * seeds the single page with the project found in the selection. The page collects the project,
 * the output file and the connection-details option. performFinish then prepares the script
 * environment and runs the script with those values.
 */
package oracle.eclipse.tools.adf.mobile.ui.wizard;

import java.io.File;
import java.io.IOException;

import oracle.eclipse.tools.adf.mobile.Activator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class FARExportWizard extends Wizard implements IExportWizard {
    private IProject project;
    private FARExportWizardPageOne pageOne;
    
    public FARExportWizard() {
        super();
        setWindowTitle(Resources.TITLE_WIZARD);
        setDefaultPageImageDescriptor(Activator.imageDescriptorFromPlugin("oracle.eclipse.tools.adf.mobile", "icons/wizards/export-far-banner.png"));
        this.pageOne = new FARExportWizardPageOne();
        addPage(this.pageOne);
    }

    /**
     * Runs before the page's controls are created, so the project set here is the one used to
     * prefill the project field.
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.project = FARUtils.getProject(selection);
        this.pageOne.setProject(this.project);
    }

    public boolean performFinish() {
        // Read again from the page because the user may have chosen another project; once the page
        // has checked its field, it holds null unless the text names a valid source project.
        this.project = this.pageOne.getProject();
        String filename = this.pageOne.getFARFilename();
        boolean includeConnectionDetails = this.pageOne.getIncludeConnectionDetails();
        if (this.project != null &&
            filename != null && filename.length() > 0 &&
            FARUtils.isValidFARSourceProject(this.project)) {
            try {
                FARUtils.createExportScriptEnvironment(this.project);
                File farFile = new File(filename);
                // An existing output file is removed before the script runs, so the archive is
                // written fresh.
                if (farFile.exists()) {
                    farFile.delete();
                }
                FARUtils.runExportScript(this.project, farFile, includeConnectionDetails);
            } catch (IOException e) {
                Activator.logError(Resources.ERROR_WRITING_FAR, e);
                MessageDialog.openError(getShell(), Resources.TITLE_WIZARD, Resources.ERROR_WRITING_FAR);
                return false;
            } catch (CoreException e) {
                Activator.logError(Resources.ERROR_WRITING_FAR, e);
                MessageDialog.openError(getShell(), Resources.TITLE_WIZARD, Resources.ERROR_WRITING_FAR);
                return false;
            }
        }
        // Returns true, so the wizard closes, when the inputs are invalid or the export succeeds;
        // an export failure is logged, shown to the user and keeps the wizard open.
        return true;
    }
    
    /**
     * Binds each public static String field to the message with the same key in the bundle named
     * after the wizard class.
     */
    private static class Resources extends NLS {
        static {
            initializeMessages(FARExportWizard.class.getName(), Resources.class);
        }
        
        public static String TITLE_WIZARD;
        public static String ERROR_WRITING_FAR;
    }
}
