package oracle.eclipse.tools.adf.mobile.ui.wizard;

import java.io.IOException;

import javax.xml.xpath.XPathExpressionException;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.maatools.MAABuilder;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Builder wizard to export ADF Mobile Deployment artifacts (MAA files)
 */
public class MAAExportWizard extends Wizard implements IExportWizard {

    private IProject project;

    private MAAExportWizardPageOne pageOne;

    /**
     * Creates a new instance of the builder wizard
     */
    public MAAExportWizard() {
        setWindowTitle(MAAExportWizard.Resources.TITLE_WIZARD);
        setDefaultPageImageDescriptor(
                Activator.imageDescriptorFromPlugin("oracle.eclipse.tools.adf.mobile",
                                                    "icons/wizards/export-maa-banner.png"));
        
        // The page is added in the constructor, before init, so init can hand it the project
        // before its controls exist.
        pageOne = new MAAExportWizardPageOne();
        addPage(pageOne);
    }

    /** 
     * Initialize this wizard with the selection from the workbench.
     * The project of the first selected resource is used as the initial
     * source project, or <code>null</code> if there is none.
     *  
     * @param workbench
     * @param selection
     */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        // This runs before the page builds its controls, so the project set here is the one the
        // page shows first.
        project = MAAUtils.getProject(selection);
        pageOne.setProject(project);
    }

    /**
     * Called when the Finish button is pressed in the wizard. Builds the MAA
     * file. Always return true because the wizard dialog should
     * always close.
     * 
     * @return true to close dialog; false to leave it open
     */
    @Override
    public boolean performFinish() {
        // The project is read back from the page, which clears it whenever the entered name is not
        // a valid MAA source project.
        project = pageOne.getProject();
        String maaFilename = pageOne.getMAAFilename();
        // Source validity is checked again here because the project may have changed since the
        // page last validated it.
        if (project != null && maaFilename != null && maaFilename.length() > 0
                && MAAUtils.isValidMAASourceProject(project)) {
            try {
                MAABuilder builder = new MAABuilder(project.getLocation().toOSString(), maaFilename, true);
                builder.build();
            } catch (IllegalArgumentException iaEx) {
                Activator.logError(MAAExportWizard.Resources.ERROR_WRITING_MAA, iaEx);
            } catch (IOException ioEx) {
                Activator.logError(MAAExportWizard.Resources.ERROR_WRITING_MAA, ioEx);
            } catch (XPathExpressionException xpeEx) {
                Activator.logError(MAAExportWizard.Resources.ERROR_WRITING_MAA, xpeEx);
            }
        }
        // Build failures are only logged. True is returned regardless, so the dialog always
        // closes.
        return true;
    }
    
    private static class Resources extends NLS {
        static {
            initializeMessages(MAAExportWizard.class.getName(), Resources.class);
        }

        public static String TITLE_WIZARD;
        public static String ERROR_WRITING_MAA;
    }

}
