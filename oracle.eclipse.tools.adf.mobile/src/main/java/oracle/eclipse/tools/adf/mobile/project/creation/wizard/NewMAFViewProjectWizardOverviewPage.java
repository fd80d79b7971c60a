package oracle.eclipse.tools.adf.mobile.project.creation.wizard;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.common.ui.dialogs.CommonDialogs;
import oracle.eclipse.tools.common.util.resources.IProjectFilter;

import javax.lang.model.SourceVersion;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Wizard page that collects an existing MAF assembly project, a new view project name and its Java
 * package. The page is complete only when all three validity flags are true.
 */
public class NewMAFViewProjectWizardOverviewPage extends WizardPage {

    /**
     * View Overview Page Name
     */
    private static final String PAGE_NAME = "NewMAFViewProjectWizardOverviewPage";
    
    /**
     * MAF Application Banner Image Path
     */
    private static final String BANNER_IMAGE_PATH = "icons/wizards/application-banner.png";
    
    /**
     * View Project Name Suffix
     */
    private static final String SUGGESTED_PROJECT_NAME_SUFFIX = "View";
    
    /**
     * Help context ID for this wizard page.
     */
    private static final String HELP_CONTEXT_ID = 
        "oracle.eclipse.tools.adf.mobile.project.creation.wizard.NewMAFViewProjectWizard"; 
    
    /**
     * Default Package for doing the view project.
     */
    private static final String DEFAULT_PACKAGE_VIEW = "mobile";
    
    /**
     * Assembly Project to use when creating the View.
     */
    private IProject mAssemblyProject;
    
    /**
     * Text field to specify the assembly project.
     */
    private Text mTxtAssemblyProject;

    /**
     * Text field to specify the view project name.
     */
    private Text mTxtViewProjectName;

    /**
     * Text field to specify the Java package name for the view.
     */
    private Text mTxtViewProjectDefaultPackage;

    /**
     * Flag which specifies whether the assembly project is valid.
     */
    private boolean mAssemblyProjectIsValid;
    
    /**
     * Flag which specifies whether the view project name is valid.
     */
    private boolean mViewProjectNameIsValid;
    
    /**
     * Flag which specifies whether the view project Java package name is valid.
     */
    private boolean mViewProjectDefaultPackageIsValid;
    
    
    /**
     * View Overview Wizard Page
     */
    public NewMAFViewProjectWizardOverviewPage(IProject assemblyProject) {
        super(PAGE_NAME, WizardResources.VIEW_OVERVIEW_PAGE_TITLE,
              Activator.imageDescriptorFromPlugin("oracle.eclipse.tools.adf.mobile", BANNER_IMAGE_PATH));
        setDescription(WizardResources.VIEW_OVERVIEW_PAGE_DESCRIPTION);
        // Starts incomplete. createControl runs each field's handler once, and those handlers set
        // the real state.
        setPageComplete(false);
        mAssemblyProject = assemblyProject;
    }

    /*(non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
    
        // Get the font from the parent
        Font font = parent.getFont();

        // Create composite to hold the contols.
        Composite composite = new Composite(parent, SWT.NONE);
        // Three columns: label, field and button. Rows without a button span the field over two
        // columns, and info rows leave the first cell empty.
        composite.setLayout(new GridLayout(3, false));
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        composite.setFont(font);
        
        // Set help
        IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
        help.setHelp(composite, HELP_CONTEXT_ID);
        
        // Create controls for specifying the location of assembly project
        {
	        Label lblAssemblyProject = new Label(composite, SWT.NONE);
	        lblAssemblyProject.setFont(font);
	        lblAssemblyProject.setText(WizardResources.VIEW_OVERVIEW_PAGE_LABEL_ASSEMBLY_PROJECT);

	        mTxtAssemblyProject = new Text(composite, SWT.BORDER);
	        mTxtAssemblyProject.setFont(font);
            // The text is set before the modify listener is added, so this does not fire the
            // handler. The explicit call below does the first validation.
            if (mAssemblyProject != null) {
            	mTxtAssemblyProject.setText(mAssemblyProject.getName());
            }
	        mTxtAssemblyProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	        mTxtAssemblyProject.addModifyListener(new ModifyListener() {
		        public void modifyText(ModifyEvent e) {
		        	handleTxtAssemblyProjectModified(true);
		        }
	        });
	        // Passing false records validity without showing an error before the user types. The
	        // name field is still null here, so no suggestions are made yet.
	        handleTxtAssemblyProjectModified(false);
	        
	        Button btnAssemblyProject = new Button(composite, SWT.PUSH);
	        btnAssemblyProject.setFont(font);
	        btnAssemblyProject.setText(WizardResources.VIEW_OVERVIEW_PAGE_BTN_ASSEMBLY_PROJECT_TEXT);
	        btnAssemblyProject.setToolTipText(WizardResources.VIEW_OVERVIEW_PAGE_BTN_ASSEMBLY_PROJECT_TOOLTIP);
	        btnAssemblyProject.addSelectionListener(new SelectionListener() {
		        public void widgetSelected(SelectionEvent e) {
		        	handleBtnAssemblyProjectSelected();
		        }
		        
		        public void widgetDefaultSelected(SelectionEvent e) {
		        	widgetSelected(e);
		        }
	        });
	        
	        addInfoLabel(composite, font, WizardResources.VIEW_OVERVIEW_PAGE_INFO_ASSEMBLY_PROJECT);
        }

        // Create control for specifying the view project name
        {
	        Label lblViewProjectName = new Label(composite, SWT.NONE);
	        lblViewProjectName.setFont(font);
	        lblViewProjectName.setText(WizardResources.VIEW_OVERVIEW_PAGE_LABEL_VIEW_PROJECT_NAME);

	        mTxtViewProjectName = new Text(composite, SWT.BORDER);
	        mTxtViewProjectName.setFont(font);
            // The name is suggested from the assembly project. It gets a numeric suffix if a
            // project with that name already exists.
            if (mAssemblyProject != null) {
            	mTxtViewProjectName.setText(getSuggestedViewProjectName(mAssemblyProject.getName()));
            }
	        mTxtViewProjectName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
	        mTxtViewProjectName.addModifyListener(new ModifyListener() {
		        public void modifyText(ModifyEvent e) {
    				handleTxtViewProjectNameModified(true);
		        }
	        });
	        // The package field does not exist yet. That is why the name handler checks it for
	        // null before suggesting a package.
	        handleTxtViewProjectNameModified(false);

	        addInfoLabel(composite, font, WizardResources.VIEW_OVERVIEW_PAGE_INFO_VIEW_PROJECT_NAME);
        }
		
		// Create control for specifying the Java package name
	    {
	        Label lblViewProjectDefaultPackage = new Label(composite, SWT.NONE);
	        lblViewProjectDefaultPackage.setFont(font);
	        lblViewProjectDefaultPackage.setText(WizardResources.VIEW_OVERVIEW_PAGE_LABEL_VIEW_PROJECT_DEFAULT_PACKAGE);

	        mTxtViewProjectDefaultPackage = new Text(composite, SWT.BORDER);
	        mTxtViewProjectDefaultPackage.setFont(font);
            // The package suggestion uses the name already in the field above, not a second call
            // to the name suggestion.
            if (mAssemblyProject != null) {
            	mTxtViewProjectDefaultPackage.setText(getSuggestedViewProjectDefaultPackage(mAssemblyProject.getName(), 
            			 mTxtViewProjectName.getText()));
            }
	        mTxtViewProjectDefaultPackage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
	        mTxtViewProjectDefaultPackage.addModifyListener(new ModifyListener() {
		        public void modifyText(ModifyEvent e) {
		        	handleTxtViewProjectDefaultPackageModified(true);
		        }
	        });
	        handleTxtViewProjectDefaultPackageModified(false);

	        addInfoLabel(composite, font, WizardResources.VIEW_OVERVIEW_PAGE_INFO_VIEW_PROJECT_DEFAULT_PACKAGE);
	    }
	    
        // Set the control
        setControl(composite);			
    }

    /**
     * Set the information label.
     * 
     * @param parent The parent.
     * @param font The font.
     * @param text The text.
     */
    private void addInfoLabel(Composite parent, Font font, String text) {
        // An empty label fills the first column so the info text lines up under the field.
        new Label(parent, SWT.NONE);
        Label infoLabel = new Label(parent, SWT.NONE);
        infoLabel.setFont(font);
        infoLabel.setText(text);
        infoLabel.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
        // The negative top indent pulls the info text up toward the field it describes.
        GridDataFactory.defaultsFor(infoLabel)
        .grab(true, false).span(2, 1).indent(0, -10).applyTo(infoLabel);
    }
	
    /**
     * Assembly Project Text Field Modified
     */
    private void handleTxtAssemblyProjectModified(boolean setErrorMesage) {
    	
    	boolean isValid = false;
    	String projectName = mTxtAssemblyProject.getText();
    	IProject newProject = null;
    	
    	if (projectName != null && projectName.length() > 0) {
    		
    		IWorkspace workspace = ResourcesPlugin.getWorkspace();
        	newProject = workspace.getRoot().getProject(projectName);
        	if (newProject != null && newProject.isAccessible()) {
        		isValid = isValidMAFAssemblyProject(newProject);
        	}
    	}
    	if (isValid) {
	    	mAssemblyProject = newProject;
    		mAssemblyProjectIsValid = true;
    		// This is null during the first call from createControl. Later, a valid assembly
    		// project overwrites any name and package the user typed.
    		if (mTxtViewProjectName != null) { 
		        // Setting this text fires the name field's listener, which validates the name and
		        // may also rewrite the package field.
		        mTxtViewProjectName.setText(getSuggestedViewProjectName(projectName));
		        mTxtViewProjectDefaultPackage.setText(getSuggestedViewProjectDefaultPackage(
		        							projectName, mTxtViewProjectName.getText()));
    		}
    	} else {
	    	// Any invalid or inaccessible name clears the project, so getAssemblyProject returns
	    	// null until a valid one is entered.
	    	mAssemblyProject = null;
    		mAssemblyProjectIsValid = false;
    	}
    	
        // Validate the page
        validate(setErrorMesage);
    }

    /**
     * Assembly Project Button Selected
     */
    private void handleBtnAssemblyProjectSelected() {
    	
		// The dialog lists only projects that pass MAFAssemblyProjectFilter. It returns null on
		// cancel, and then nothing changes.
		IProject newProject = CommonDialogs.showSelectProjectDialog(getShell(), new MAFAssemblyProjectFilter());
		if (newProject != null) {
			mTxtAssemblyProject.setText(newProject.getName());
	    	handleTxtAssemblyProjectModified(true);
		}
    }
    
    /**
     * View Project Name text field modified 
     */
    private void handleTxtViewProjectNameModified(boolean setErrorMessage) {
    	
    	String viewProjectName = mTxtViewProjectName.getText();    	
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
    	// The name must pass workspace naming rules and must not name a project that already
    	// exists.
    	if (workspace.validateName(viewProjectName, IResource.PROJECT) == Status.OK_STATUS) {
            mViewProjectNameIsValid = !workspace.getRoot().getProject(viewProjectName).exists();	
    	} else {
    		mViewProjectNameIsValid = false;
    	}
    	if (mViewProjectNameIsValid) {
    		// The package is regenerated only while the name is valid and an assembly project is
    		// known. Manual package edits are overwritten then.
    		if (mAssemblyProject != null) {
    			if (mTxtViewProjectDefaultPackage != null) {
				    mTxtViewProjectDefaultPackage.setText(getSuggestedViewProjectDefaultPackage(
				    		mAssemblyProject.getName(), viewProjectName));
    			}
    		}
    	}
        validate(setErrorMessage);
    }

    /**
     * View Project Default Package Text Field Modified
     */
    private void handleTxtViewProjectDefaultPackageModified(boolean setErrorMessage) {
    	String viewProjectDefaultPackage = mTxtViewProjectDefaultPackage.getText();
    	mViewProjectDefaultPackageIsValid = isValidPackageName(viewProjectDefaultPackage);
        validate(setErrorMessage);
    }

    /**
     * Validate.
     * 
     * @param setErrorMesage True to set the error message in the page, false to not set it.
     */
    private void validate(boolean setErrorMesage) {
    	// Indicate whether the page is complete
    	setPageComplete(mAssemblyProjectIsValid && mViewProjectNameIsValid && mViewProjectDefaultPackageIsValid);

    	// Set the error message
        if (setErrorMesage) {
       		// Only the first failing field is reported, in the order assembly project, view name,
       		// package.
       		if (!mAssemblyProjectIsValid) {
	        	setErrorMessage(WizardResources.VIEW_OVERVIEW_PAGE_ERROR_INVALID_ASSEMBLY_PROJECT);
       		} else if (!mViewProjectNameIsValid) {
   				setErrorMessage(WizardResources.VIEW_OVERVIEW_PAGE_ERROR_INVALID_VIEW_PROJECT_NAME);
       		} else if (!mViewProjectDefaultPackageIsValid) {
   				setErrorMessage(WizardResources.VIEW_OVERVIEW_PAGE_ERROR_INVALID_VIEW_PROJECT_DEFAULT_PACKAGE);
       		} else {
       			setErrorMessage(null);
       		}
        }
    }

    /**
     * Generate a view project name using the assembly project name.
     * 
     * @param assemblyProjectName The assembly project name.
     * @return A view project name made up of the assembly project name followed by the
     *         view project name suffix, plus a number if such a project already exists
     */
    private static String getSuggestedViewProjectName(String assemblyProjectName) {
    	
    	// Stays empty when there is no assembly name, and that empty name then fails workspace
    	// validation.
    	String name = "";
    	
    	if (assemblyProjectName != null && assemblyProjectName.length() > 0) {
    		name = assemblyProjectName.concat(SUGGESTED_PROJECT_NAME_SUFFIX);
    		String baseName = name;
    		// Numbering starts at 2. If "AppView" and "AppView2" exist, the result is "AppView3".
    		int i = 2;
    		while (projectExists(name)) {
    			name = baseName.concat(String.valueOf(i++));
    		}
    	}
 
        return name;
    }

    /**
     * Generate a Java package name using the assembly project name and the view project name.
     * 
     * @param assemblyProjectName The assembly project name.
     * @param viewProjectName The view project name.
     * @return A Java package name made up of the assembly project name and the view project name
     */
    private static String getSuggestedViewProjectDefaultPackage(String assemblyProjectName, String viewProjectName) {
    
        // Used when the assembly project is null or the view name is empty.
        String defaultPackage = DEFAULT_PACKAGE_VIEW;
    
        if (assemblyProjectName != null && viewProjectName != null && viewProjectName.length() > 0) {
            // Only spaces are removed and case is lowered. Assembly "My App" with view "My
            // AppView" gives "myapp.myappview". Other characters are kept, so the result can still
            // fail isValidPackageName.
            defaultPackage = assemblyProjectName.replace(" ", "").toLowerCase();
            // If the assembly name is all spaces, no leading dot is added and only the view part
            // remains.
            if (defaultPackage.length() > 0) {
                defaultPackage = defaultPackage.concat(".");
            }
            defaultPackage = defaultPackage.concat(viewProjectName.replace(" ", "").toLowerCase());
        }
            
        return defaultPackage;	
    }
		
	 /**
     * Check to see if a project by a given name exists.
     * 
     * @param projectName The project name.
     * @return True if a project by the specified name exists, false otherwise.
     */
    private static boolean projectExists(String projectName) {
    	
    	boolean exists = false;
    	
    	if (projectName != null && projectName.length() > 0) {
	        IWorkspace workspace = ResourcesPlugin.getWorkspace();
	        exists = workspace.getRoot().getProject(projectName).exists();
    	}
    	
        return exists;
    }
    
    /**
     * Check to see if assembly project is the valid MAF application project.
     * 
     * @param project The assembly project.
     * @return True if assembly project is the valid MAF application project , false otherwise.
     */
    private static boolean isValidMAFAssemblyProject(IProject project) {
    	
    	boolean isValid = false;
    	
    	if (project != null && project.isAccessible()) {
    		// A project counts as a MAF assembly project only when this descriptor file exists at
    		// this path.
    		IResource ADFmfApplicationXML = project.findMember("adf/META-INF/maf-application.xml");
    		isValid = ADFmfApplicationXML != null && ADFmfApplicationXML.exists();
    	}
    	    	
		return isValid;
    }
    
    /**
     * Test to see if the specified name is a valid Java package name.
     * 
     * @param packageName The Java package name
     * @return True If package name is valid, false otherwise
     */
    private static boolean isValidPackageName(String packageName) {
    
    	boolean valid = false;
    	
    	if (packageName != null && packageName.length() > 0) {
    		// The negative limit keeps trailing empty strings, so a leading dot, a trailing dot
    		// or ".." yields an empty part and fails.
    		String[] parts = packageName.split("\\.", -1);
    		if (parts != null) {
    			for (String part : parts) {
    				// Get the length of part
    				int partLength = part.length();
    				// Bail out if an empty part was found
    				if (partLength <= 0 || SourceVersion.isKeyword(part)) {
    					valid = false;
    					break;
    				}
    				// The first char of each part must be a valid identifier start
    				valid = Character.isJavaIdentifierStart(part.charAt(0));
    				if (!valid) {
    					break;
    				}
    				// Make sure the remaining chars are valid identifier parts
    				if (partLength > 1) {
        				for (int charIndex = 1; charIndex < partLength; charIndex++) {
        					valid = Character.isJavaIdentifierPart(part.charAt(charIndex));
            				if (!valid) {
            					break;
            				}
        				}
    				}
    				if (!valid) {
    					break;
    				}
    			}
    		}

    	}
    	
    	return valid;
    }
    
    /*(non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#performHelp()
     */
    public final void performHelp() {
        PlatformUI.getWorkbench().getHelpSystem().displayHelp(HELP_CONTEXT_ID);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.DialogPage#getDialogSettings()
     */
    protected IDialogSettings getDialogSettings() {
        // Settings come from the plug-in activator, so every page using it shares one settings
        // store.
        return Activator.getDefault().getDialogSettings();
    }

    /**
     * Get the assembly project.
     * 
     * @return The assembly project.
     */
    public IProject getAssemblyProject() {
        return mAssemblyProject;
    }
    
    /**
     * Get the view project name to create.
     * 
     * @return The view project name to create.
     */
    public String getViewProjectName() {
    	// Returns null if createControl has not run yet.
    	String viewProjectName = null;
    	if (mTxtViewProjectName != null){
    		viewProjectName = mTxtViewProjectName.getText();
    	}
    	return viewProjectName;
    }

    /**
     * Get the view project Java package name to create.
     * 
     * @return The view project Java package name to create.
     */
    public String getViewProjectDefaultPackage() { 
    	String viewProjectDefaultPackage = null;
    	if (mTxtViewProjectDefaultPackage != null){
    		viewProjectDefaultPackage = mTxtViewProjectDefaultPackage.getText();
    	}
   	   	return viewProjectDefaultPackage;
    }
    
    /**
     * Filter to enable showing only valid MAF assembly projects in the Select Project dialog.
     *
     */
    static class MAFAssemblyProjectFilter implements IProjectFilter {

	    /**
	     * Used by the Select Project dialog, and applies the same rule as the text field
	     * validation.
	     */
	    public boolean check(IProject project) {
	    	return isValidMAFAssemblyProject(project);
	    }
    }
}
