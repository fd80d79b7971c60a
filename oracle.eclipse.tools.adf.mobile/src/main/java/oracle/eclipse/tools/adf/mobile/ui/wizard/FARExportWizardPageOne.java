/*
 * Single wizard page that collects the project to export, the output jar path and whether to
 * include connection details. Each edit of a text field recomputes one validity flag, and validate
 * combines both flags into the page-complete state and a single error message, checking the
 * project first. The owning wizard sets the project before createControl and, on finish, reads the
 * project, file name and checkbox through the getters.
 */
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

public class FARExportWizardPageOne extends WizardPage {
    /**
     * Compared after lowercasing the name, so both .jar and .JAR are accepted.
     */
    private static final String VALID_EXTENSION     = ".jar";
    private IProject project;
    private Text txtProject;
    private Text txtFARName;
    private Button btnIncludeConnectionDetails;
    /**
     * Both flags start false, so Finish stays disabled until both fields have been checked and
     * accepted.
     */
    private boolean projectIsValid   = false;
    private boolean FARNameIsValid   = false;
    
    public FARExportWizardPageOne() {
        super("FARExportWizardPageOne", Resources.TITLE_WIZARD, null);
        setTitle(Resources.TITLE);
        setDescription(Resources.DESCRIPTION);
        setPageComplete(false);
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NULL);
        // Three columns per row: label, text field and browse button; the checkbox below spans all
        // three.
        composite.setLayout(new GridLayout(3, false));
        
        Label lblProject = new Label(composite, SWT.NONE);
        lblProject.setText(Resources.LBL_PROJECT);
        this.txtProject = new Text(composite, SWT.BORDER);
        if (this.project != null) {
            // The text is set before the modify listener is added, so prefilling does not trigger
            // validation.
            this.txtProject.setText(this.project.getName());
        }
        this.txtProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        this.txtProject.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                handleTxtProjectModified(true);
            }
        });
        // Evaluates the prefilled project without calling validate, so the page opens with no
        // error message while still incomplete.
        handleTxtProjectModified(false);
        
        Button btnProject = new Button(composite, SWT.PUSH);
        btnProject.setText(Resources.BTN_PROJECT);
        btnProject.setToolTipText(Resources.BTN_PROJECT_TOOLTIP);
        btnProject.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent event) {
                handleBtnProjectSelected();
            }
            public void widgetDefaultSelected(SelectionEvent event) {
                widgetSelected(event);
            }
        });
        
        Label lblFARName = new Label(composite, SWT.NONE);
        lblFARName.setText(Resources.LBL_FAR_NAME);
        this.txtFARName = new Text(composite, SWT.BORDER);
        this.txtFARName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        this.txtFARName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                handleTxtFARNameModified();
            }
        });
                
        Button btnFARName = new Button(composite, SWT.PUSH);
        btnFARName.setText(Resources.BTN_FAR_NAME);
        btnFARName.setToolTipText(Resources.BTN_FAR_NAME_TOOLTIP);
        btnFARName.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent event) {
                handleBtnFARNameSelected();
            }
            public void widgetDefaultSelected(SelectionEvent event) {
                widgetSelected(event);
            }
        });
        
        this.btnIncludeConnectionDetails = new Button(composite, SWT.CHECK);
        this.btnIncludeConnectionDetails.setText(Resources.BTN_INCLUDE_CONNECTION_DETAILS);
        this.btnIncludeConnectionDetails.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        // Checked by default, which matches the true returned by getIncludeConnectionDetails
        // before the control exists.
        this.btnIncludeConnectionDetails.setSelection(true);
        
        setControl(composite);
    }
    
    /**
     * Looks the name up in the workspace root and accepts it only if the project is accessible and
     * passes FARUtils.isValidFARSourceProject; otherwise project is set to null, so after any edit
     * getProject returns null for a rejected name. The validate argument lets the initial check
     * skip the error message.
     */
    private void handleTxtProjectModified(boolean validate) {
        boolean isValid = false;
        String projectName = this.txtProject.getText();
        IProject newProject = null;
        if (projectName != null && projectName.length() > 0) {
            newProject = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
            if (newProject != null && newProject.isAccessible()) {
                isValid = FARUtils.isValidFARSourceProject(newProject);
            }
        }
        
        if (isValid) {
            this.project = newProject;
            this.projectIsValid = true;
        } else {
            this.project = null;
            this.projectIsValid = false;
        }
        
        if (validate) {
            validate();
        }
    }
    
    private void handleBtnProjectSelected() {
        // The dialog is given FARUtils' source project filter; a null result, such as from
        // cancelling, leaves the field unchanged.
        IProject newProject = CommonDialogs.showSelectProjectDialog(getShell(), new FARUtils.FARSourceProjectFilter());
        if (newProject != null) {
            this.txtProject.setText(newProject.getName());
            handleTxtProjectModified(true);
        }
    }
    
    private void handleTxtFARNameModified() {
        String filename = this.txtFARName.getText();
        File file = new File(filename);
        // Valid when the name is non-empty, ends in .jar in any case, and the file either does not
        // exist yet or is writable; for example out/app.JAR passes, while app.far fails and an
        // existing read-only app.jar fails.
        if ((filename.length() > 0) && (filename.toLowerCase().endsWith(VALID_EXTENSION)) && (!file.exists() || file.canWrite())) {
            this.FARNameIsValid = true;
        } else {
            this.FARNameIsValid = false;
        }
        validate();
    }
    
    private void handleBtnFARNameSelected() {
        Shell shell = Display.getCurrent().getActiveShell();
        FileDialog dialog = new FileDialog(shell, SWT.SAVE);
        // With overwrite on, the save dialog asks for confirmation when the chosen file already
        // exists.
        dialog.setOverwrite(true);
        dialog.setFilterExtensions(new String[] {"*" + VALID_EXTENSION}); //$NON-NLS-1$
        dialog.setFilterNames(new String[] {Resources.FILEDIALOG_FILTER_NAME});
        String FARName = dialog.open();
        if (FARName != null) {
            this.txtFARName.setText(FARName);
            handleTxtFARNameModified();
        }
    }
    
    private void validate() {
        // Example: a valid project with an empty file name gives an incomplete page and the
        // invalid FAR message; when both fields are invalid, the project message takes precedence.
        setPageComplete(this.projectIsValid && this.FARNameIsValid);
        if (!this.projectIsValid) {
            setErrorMessage(Resources.ERROR_INVALID_PROJECT);
        } else if (!this.FARNameIsValid) {
            setErrorMessage(Resources.ERROR_INVALID_FAR);
        } else {
            setErrorMessage(null);
        }
    }
    
    /**
     * Stores the project without validating it; createControl later checks whatever name it puts
     * into the text field.
     */
    public void setProject(IProject project) {
        this.project = project;
    }
    
    public IProject getProject() {
        return this.project;
    }
    
    /**
     * Returns null before createControl has run, and otherwise the field's current text, which may
     * be empty.
     */
    public String getFARFilename() {
        String filename = null;
        if (this.txtFARName != null) {
            filename = this.txtFARName.getText();
        }
        return filename;
    }
    
    public boolean getIncludeConnectionDetails() {
        boolean incConnDetails = true;
        if (this.btnIncludeConnectionDetails != null) {
            incConnDetails = this.btnIncludeConnectionDetails.getSelection();
        }
        return incConnDetails;
    }
    
    /**
     * Binds each public static String field below to the key of the same name in the message
     * bundle named after the page class.
     */
    private static class Resources extends NLS {
        static {
            initializeMessages(FARExportWizardPageOne.class.getName(), Resources.class);
        }
        
        // Title
        public static String TITLE_WIZARD;
        
        // Page
        public static String TITLE;
        public static String DESCRIPTION;
        
        // Filedialog
        public static String FILEDIALOG_FILTER_NAME;
        
        // Labels
        public static String LBL_PROJECT;
        public static String LBL_FAR_NAME;

        // Buttons
        public static String BTN_PROJECT;
        public static String BTN_PROJECT_TOOLTIP;
        public static String BTN_FAR_NAME;
        public static String BTN_FAR_NAME_TOOLTIP;
        public static String BTN_INCLUDE_CONNECTION_DETAILS;
        
        // Errors
        public static String ERROR_INVALID_PROJECT;
        public static String ERROR_INVALID_FAR;
    }
}
