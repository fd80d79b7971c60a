package oracle.eclipse.tools.adf.mobile.ui.wizard;

import java.io.File;

import oracle.eclipse.tools.common.ui.dialogs.CommonDialogs;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The single page for entering characteristics of the Export Destination: 
 *   - The ADF Mobile source project to build a MAA from.
 *   - The name of the MAA file to be generated.
 */
public class MAAExportWizardPageOne extends WizardPage {

    private static final String VALID_EXTENSION = ".maa"; //$NON-NLS-1$
    
    private IProject project; 
    private Text txtProject;
    
    private Text txtMAAName;
    
    private boolean projectIsValid = false;
    private boolean maaNameIsValid = false;
    
    
    /** 
     * Constructs a new ADF Mobile MAA Export wizard page
     */
    public MAAExportWizardPageOne() {
        super("MAAExportWizardPageOne", Resources.TITLE_WIZARD, null);
        setTitle(Resources.TITLE);
        setDescription(Resources.DESCRIPTION);
        // The page stays incomplete until both the project and the file name pass validation.
        setPageComplete(false);
    }
   
    /** 
     * Constructs the contents of this wizard page 
     */
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(3, false));
        
        //lblProject
        Label lblProject = new Label(composite, SWT.NONE);
        lblProject.setText(Resources.LBL_PROJECT);
        
        //txtProject
        txtProject = new Text(composite, SWT.BORDER);
        if (project != null) {
            // The text is set before the modify listener is attached, so this does not trigger
            // validation.
            txtProject.setText(project.getName());
        }
        txtProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        txtProject.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) { handleTxtProjectModified(true); }
        });
        // Validity is computed without calling validate, so no error message shows when the page
        // first opens. An initial project that is not a valid MAA source is cleared here.
        handleTxtProjectModified(false); // used to initialize the project validity
        
        //btnProject
        Button btnProject = new Button(composite, SWT.PUSH);
        btnProject.setText(Resources.BTN_PROJECT);
        btnProject.setToolTipText(Resources.BTN_PROJECT_TOOLTIP);
        btnProject.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) { handleBtnProjectSelected(); }
            public void widgetDefaultSelected(SelectionEvent e) { widgetSelected(e); }
        });

        //lblMAAName
        Label lblMAAName = new Label(composite, SWT.NONE);
        lblMAAName.setText(Resources.LBL_MAA_NAME);
        
        //txtMAAName
        txtMAAName = new Text(composite, SWT.BORDER);
        txtMAAName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        txtMAAName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) { handleTxtMAANameModified(); }
        });
        
        //btnMAAName
        Button btnMAAName = new Button(composite, SWT.PUSH);
        btnMAAName.setText(Resources.BTN_MAA_NAME);
        btnMAAName.setToolTipText(Resources.BTN_MAA_NAME_TOOLTIP);
        btnMAAName.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) { handleBtnMAANameSelected(); }
            public void widgetDefaultSelected(SelectionEvent e) { widgetSelected(e); }
        });
        
        //finish
        setControl(composite);
    }
        
    /**
     * Triggered when text in txtProject changes.  A valid IProject must be provided
     * to export from.  If the modified text evaluates to a valid project, it becomes
     * the current project, otherwise the current project is cleared.
     */
    private void handleTxtProjectModified(boolean validate) {
        boolean isValid = false;
        String projectName = txtProject.getText();
        IProject newProject = null;
        if (projectName != null && projectName.length() > 0) {
            newProject = 
                ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
            // getProject returns a handle even for a name with no project behind it, so
            // accessibility decides whether the name refers to an existing open project.
            if (newProject != null && newProject.isAccessible()) {
                isValid = MAAUtils.isValidMAASourceProject(newProject);
            }
        }        
        if (isValid) {
            // save new project
            this.project = newProject;
            projectIsValid = true;
        } else {
            // An invalid name clears the current project, so getProject returns null until a valid
            // name is entered.
            this.project = null;
            projectIsValid = false;
        }
        if (validate) { validate(); }
    }
    
    /**
     * Triggered when btnProject selected.  Opens a dialog for selection of the source project.
     */
    private void handleBtnProjectSelected() {
        IProject newProject = 
            CommonDialogs.showSelectProjectDialog(getShell(), new MAAUtils.MAASourceProjectFilter());
        if (newProject != null) {
            txtProject.setText(newProject.getName());
            handleTxtProjectModified(true);
        }
    }
    
    /**
     * Triggered when text in txtMAAName changes
     */
    private void handleTxtMAANameModified() {
        String filename = txtMAAName.getText();
        File file = new File(filename);
        // Accepts a non-empty name ending in .maa, in any letter case, whose file is either absent
        // or writable. For example, "out.MAA" passes, while "out" and "out.maa.bak" fail. A
        // relative name is resolved against the process working directory.
        if ( (filename.length() > 0) && 
             (filename.toLowerCase().endsWith(VALID_EXTENSION)) && 
             (!file.exists() || file.canWrite())) { 
            maaNameIsValid = true;
        } else {
            maaNameIsValid = false;
        }
        validate();
    }
    
    /**
     * Triggered when btnMAAName is selected.
     * Opens a dialog when clicked to select the name and directory of the 
     * MAA file to save the resulting MAA to.
     */
    private void handleBtnMAANameSelected() {
        Shell shell = Display.getCurrent().getActiveShell();
        FileDialog dialog = new FileDialog(shell, SWT.SAVE);
        // The dialog itself asks for confirmation before an existing file is overwritten.
        dialog.setOverwrite(true);
        dialog.setFilterExtensions(new String[]{ "*.maa" }); //$NON-NLS-1$
        dialog.setFilterNames(new String[]{ Resources.FILEDIALOG_FILTER_NAME });
        String FARName = dialog.open();
        if (FARName != null) {
            txtMAAName.setText(FARName);
            handleTxtMAANameModified();
        }
    }
    
    /**
     * Validates the required input of this wizard page.  Requires the source project
     * be valid and the MAA file to export to must have a .maa extension.  Turns 
     * the page complete upon success.
     */
    private void validate() {
        // The project error takes priority; the file name error shows only once the project is
        // valid.
        setPageComplete(projectIsValid && maaNameIsValid);
        if (!projectIsValid) {
            setErrorMessage(Resources.ERROR_INVALID_PROJECT);
        } else if (!maaNameIsValid) {
            setErrorMessage(Resources.ERROR_INVALID_MAA);
        } else {
            setErrorMessage(null);
        }
    }
    
    /**
     * Sets the initial source project to export from.
     * @param project
     */
    public void setProject(IProject project) {
        // This only stores the project. It reaches the text field only if called before
        // createControl.
        this.project = project;
    }
    
    /**
     * Gets the project to export from.
     * @return project
     */
    public IProject getProject() {
        return project;
    }

    /**
     * Gets the name of the MAA file to export to.
     * @return maa filename
     */
    public String getMAAFilename() {
        // Returns null until createControl has built the text field; after that, the raw text,
        // which may be empty.
        String filename = null;
        if (txtMAAName != null) {
            filename = txtMAAName.getText();
        }
        return filename;
    }
    
    private static class Resources extends NLS {
        static { initializeMessages(MAAExportWizardPageOne.class.getName(), Resources.class); }
        
        public static String TITLE_WIZARD;
        public static String TITLE;
        public static String DESCRIPTION;
        public static String FILEDIALOG_FILTER_NAME;
        public static String LBL_PROJECT;
        public static String BTN_PROJECT;
        public static String BTN_PROJECT_TOOLTIP;
        public static String LBL_MAA_NAME;
        public static String BTN_MAA_NAME;
        public static String BTN_MAA_NAME_TOOLTIP;
        public static String ERROR_INVALID_PROJECT;
        public static String ERROR_INVALID_MAA;
    }
}
