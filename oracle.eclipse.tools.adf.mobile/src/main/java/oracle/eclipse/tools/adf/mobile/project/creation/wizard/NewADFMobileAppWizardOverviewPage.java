/*
 * Collects the name, project prefix, Java package, application id and runtime version for a new
 * mobile application. One TextModifyListener on the four text fields fills the other fields from
 * whichever one the user types into, except fields the user has already filled by hand. It also
 * passes derived project names and package refreshes to the project configuration page of the
 * owning wizard. Choosing a runtime version rebuilds the target data on the configure-targets
 * page. isPageComplete checks the fields in a fixed order and shows one error message at a time;
 * checks that need the wizard pass by default when the wizard is not a NewADFMobileAppWizard.
 */
package oracle.eclipse.tools.adf.mobile.project.creation.wizard;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.ConfigureTargetsWizardPage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetUtil;
import oracle.eclipse.tools.adf.mobile.ui.UIUtils;
import oracle.eclipse.tools.adf.mobile.util.MafRuntimeUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import javax.lang.model.SourceVersion;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.osgi.framework.Version;

/**
 * Wizard page for getting the name and other basic data used in the wizard.
 */

public class NewADFMobileAppWizardOverviewPage extends WizardPage {

  public static final String PAGE_NAME = "oracle.eclipse.tools.adf.mobile.project.creation.wizard.overview_page";

  private static final String HELP_CONTEXT_ID = "oracle.eclipse.tools.adf.mobile.project.creation.wizard.NewADFMobileAppWizard";
  private static final String IMAGE_PATH_WIZ_BAN = "icons/wizards/application-banner.png";

  private static final String PREFIX_PACKAGE = "maf";

  private static final String SUFFIX_APP_PROJECT = "Application";
  private static final String SUFFIX_VIEW_PROJECT = "View";

  /**
   * The first dot-separated segment must start with a letter or underscore, and later segments
   * with a letter or digit; hyphens and underscores may follow. For example "maf.myapp.MyApp"
   * matches, while "1app", "maf..app" and "maf.app." do not.
   */
  private static final String APPLICATION_ID_REGEX = "[a-zA-Z_][a-zA-Z0-9_-]*(\\.[a-zA-Z0-9][a-zA-Z0-9_-]*)*";

  private Text txtApplicationName;
  private Text txtProjectPrefix;
  private Text txtPackage;
  private Text txtId;
  private Combo cboRuntimeVersion;

  /**
   * Each flag is true when the user's last edit left that field non-empty. Clearing the field sets
   * it back to false, so automatic filling of that field resumes. Text written by the listener
   * itself never changes these flags.
   */
  private boolean userEditedApplicationName;
  private boolean userEditedProjectPrefix;
  private boolean userEditedPackage;
  private boolean userEditedId;
  /**
   * Set by the first modify event of any kind. Until then an incomplete page shows no
   * required-fields error, so a freshly opened page is not flagged.
   */
  private boolean modificationsMade;

  public NewADFMobileAppWizardOverviewPage() {
    super(PAGE_NAME, WizardResources.OVERVIEW_PAGE_TITLE,
        Activator.imageDescriptorFromPlugin("oracle.eclipse.tools.adf.mobile", IMAGE_PATH_WIZ_BAN));

    setDescription(WizardResources.OVERVIEW_PAGE_DESCRIPTION);
  }

  /**
   * Creates the page's initial layout.
   * 
   * @param parent the parent
   */
  public void createControl(Composite parent) {

    Font font = parent.getFont();

    Composite top = new Composite(parent, SWT.NONE);
    // Two columns: a label and its input on each row. addInfoLabel then adds a row with an empty
    // first cell and the hint text in the second.
    GridLayout layout = new GridLayout(2, false);
    top.setLayout(layout);
    top.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    top.setFont(font);

    IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
    help.setHelp(top, HELP_CONTEXT_ID);

    TextModifyListener modifyListener = new TextModifyListener();

    Label lblApplicationName = new Label(top, SWT.NONE);
    lblApplicationName.setText(WizardResources.OVERVIEW_PAGE_LABEL_APPLICATION_NAME);
    lblApplicationName.setFont(font);
    lblApplicationName.setToolTipText(WizardResources.OVERVIEW_PAGE_TOOLTIP_APPLICATION_NAME);

    txtApplicationName = new Text(top, SWT.BORDER);
    txtApplicationName.setFont(font);
    GridDataFactory.defaultsFor(txtApplicationName).grab(true, false).applyTo(txtApplicationName);
    txtApplicationName.addModifyListener(modifyListener);

    addInfoLabel(top, font, WizardResources.OVERVIEW_PAGE_INFO_APPLICATION_NAME);

    txtApplicationName.setFocus();

    Label lblProjectName = new Label(top, SWT.NONE);
    lblProjectName.setText(WizardResources.OVERVIEW_PAGE_LABEL_PROJECT_PREFIX);
    lblProjectName.setFont(font);
    lblProjectName.setToolTipText(WizardResources.OVERVIEW_PAGE_TOOLTIP_PROJECT_PREFIX);

    txtProjectPrefix = new Text(top, SWT.BORDER);
    txtProjectPrefix.setFont(font);
    GridDataFactory.defaultsFor(txtProjectPrefix).grab(true, false).applyTo(txtProjectPrefix);
    txtProjectPrefix.addModifyListener(modifyListener);

    addInfoLabel(top, font, WizardResources.OVERVIEW_PAGE_INFO_PROJECT_PREFIX);

    Label lblPackage = new Label(top, SWT.NONE);
    lblPackage.setText(WizardResources.OVERVIEW_PAGE_LABEL_PACKAGE);
    lblPackage.setFont(font);
    lblPackage.setToolTipText(WizardResources.OVERVIEW_PAGE_TOOLTIP_PACKAGE);

    txtPackage = new Text(top, SWT.BORDER);
    txtPackage.setFont(font);
    GridDataFactory.defaultsFor(txtPackage).grab(true, false).applyTo(txtPackage);
    txtPackage.addModifyListener(modifyListener);

    addInfoLabel(top, font, WizardResources.OVERVIEW_PAGE_INFO_PACKAGE);

    Label lblID = new Label(top, SWT.NONE);
    lblID.setText(WizardResources.OVERVIEW_PAGE_LABEL_ID);
    lblID.setFont(font);
    lblID.setToolTipText(WizardResources.OVERVIEW_PAGE_TOOLTIP_ID);

    txtId = new Text(top, SWT.BORDER);
    txtId.setFont(font);
    GridDataFactory.defaultsFor(txtId).grab(true, false).applyTo(txtId);
    txtId.addModifyListener(modifyListener);

    addInfoLabel(top, font, WizardResources.OVERVIEW_PAGE_INFO_ID);

    Label lblRuntimeVersion = new Label(top, SWT.NONE);
    lblRuntimeVersion.setText(WizardResources.OVERVIEW_PAGE_LABEL_RUNTIME_VERSION);
    lblRuntimeVersion.setFont(font);
    lblRuntimeVersion.setToolTipText(WizardResources.OVERVIEW_PAGE_TOOLTIP_RUNTIME_VERSION);

    // The combo is built by UIUtils and has no modify listener. Only a selection triggers a target
    // update and a button refresh.
    cboRuntimeVersion = UIUtils.createRuntimeVersionCombo(top, null);
    cboRuntimeVersion.setFont(font);
    GridDataFactory.defaultsFor(cboRuntimeVersion).grab(true, false).applyTo(cboRuntimeVersion);

    cboRuntimeVersion.addSelectionListener(new SelectionListener() {

      @Override
      public void widgetSelected(SelectionEvent event) {
        // The selected item's text is checked with MafRuntimeUtil. The targets page is updated
        // only for a version that check accepts. The buttons are refreshed either way, so
        // isPageComplete can report an uninstalled version.
        String version = cboRuntimeVersion.getItem(cboRuntimeVersion.getSelectionIndex());
        if (MafRuntimeUtil.isValidVersion(version)) {
          updateConfigureTargetsPage(version);
        }
        getContainer().updateButtons();
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent event) {
        widgetSelected(event);
      }

    });

    addInfoLabel(top, font, WizardResources.OVERVIEW_PAGE_INFO_RUNTIME_VERSION);

    setControl(top);
  }

  /**
   * The blank label fills the first grid column, which places the hint under the input field. The
   * -10 vertical indent pulls the hint up toward the field above it.
   */
  private void addInfoLabel(Composite parent, Font font, String text) {
    new Label(parent, SWT.NONE);
    Label infoLabel = new Label(parent, SWT.NONE);
    infoLabel.setFont(font);
    infoLabel.setText(text);
    infoLabel.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
    GridDataFactory.defaultsFor(infoLabel).grab(true, false).indent(0, -10).applyTo(infoLabel);
  }

  /**
   * Validates the content of this page. This gets called everytime something is changed in one of the
   * Combos or text fields on first launch of this page. In the case of an actual user-initiated change,
   * this gets fired on each keystroke.
   * 
   * @return true if all validations were met, false otherwise.
   */
  @Override
  public boolean isPageComplete() {

    // All four text fields must be non-empty before any format check runs. The runtime version is
    // not part of this emptiness test.
    boolean complete = hasContent(txtApplicationName) && hasContent(txtProjectPrefix)
        && hasContent(txtId) && hasContent(txtPackage);

    if (complete) {

      // The prefix is tested as a project name. Only the first failing check in this chain sets
      // its error message, and later checks are skipped.
      String assemblyProjectName = getContent(txtProjectPrefix);
      String packageName = getContent(txtPackage);
      String id = getContent(txtId);
      String version = getContent(cboRuntimeVersion);

      if (projectExists(assemblyProjectName)) {
        complete = false;
        setErrorMessage(String.format(WizardResources.VALIDATION_PROJECT_EXISTS, assemblyProjectName));
      }
      else if (!isValidPackageName(packageName)) {
        complete = false;
        setErrorMessage(String.format(WizardResources.VALIDATION_PACKAGE_INVALID, packageName));
      }
      else if (!isValidApplicationId(id)) {
        complete = false;
        setErrorMessage(String.format(WizardResources.VALIDATION_ID_INVALID, id));
      }
      else if (!MafRuntimeUtil.isValidVersion(version)) {
        complete = false;
        setErrorMessage("The selected version of the runtime is not installed.  Go to Help->Install New "
                        + "Software and install this version in order to use it.");
      }
      else {
        // In case the page message is changed during construction, setting the error to null forces a
        // clean-out of the message and activates the default message passed to super.
        setErrorMessage(null);
      }
    }
    else if (modificationsMade) {
      // Only if we held modifications will we force the error message. Otherwise, it looks dangly.
      setErrorMessage(WizardResources.VALIDATION_REQUIRED_FIELDS_EMPTY);
    }

    // The name-conflict check runs only when every field check passed. Its branch sets the final
    // message, clearing the null set above or replacing it with the conflict error.
    if (complete) {

      // Final conditional based on unique naming between the two projects.
      complete = projectNamesDoNotConflict();

      if (!complete) {
        setErrorMessage(WizardResources.VALIDATION_PROJECT_NAMES_CONFLICT);
      }
      else {
        // In case the page message is changed during construction, setting the error to null forces a
        // clean-out of the message and activates the default message passed to super.
        setErrorMessage(null);
      }

    }

    return complete;
  }

  /**
   * Returns null when the page is hosted by another wizard type; the callers treat that as "no
   * wizard data available".
   */
  private NewADFMobileAppWizard getNewADFMobileAppWizard() {

    IWizard wizard = getWizard();
    return (wizard instanceof NewADFMobileAppWizard) ? (NewADFMobileAppWizard) wizard : null;
  }

  /**
   * Defaults to true, so a missing NewADFMobileAppWizard never blocks the page.
   */
  private boolean projectNamesDoNotConflict() {

    boolean noConflict = true;
    
    NewADFMobileAppWizard wizard = getNewADFMobileAppWizard();

    if (wizard != null) {
      noConflict = wizard.projectNamesDoNotConflict();
    }

    return noConflict;
  }

  /**
   * Defaults to false without the owning wizard, so the existence check then passes.
   */
  private boolean projectExists(String name) {

    boolean exists = false;

    NewADFMobileAppWizard wizard = getNewADFMobileAppWizard();

    if (wizard != null) {
      exists = wizard.projectExists(name);
    }

    return exists;
  }

  /**
   * Whitespace-only text counts as content here; only an empty string or a missing widget fails.
   */
  private boolean hasContent(Text text) {

    String content = getContent(text);

    if (content != null) {
      if (content.length() > 0) {
        return true;
      }
    }

    return false;
  }

  /**
   * An empty string is returned before createControl has made the widget, so getters and
   * validation are usable at any time.
   */
  private String getContent(Text text) {
    return (text != null) ? text.getText() : "";
  }

  private String getContent(Combo combo) {
    return (combo != null) ? combo.getText() : "";
  }

  /**
   * The name must have at least two dot-separated segments. Each segment must be non-empty, not a
   * keyword per SourceVersion.isKeyword, and made of Java identifier characters. For example
   * "maf.myapp" is valid, "myapp" fails (one segment), "maf.class" fails (keyword), and "maf."
   * fails (empty last segment).
   */
  private boolean isValidPackageName(String packageName) {

    boolean valid = false;

    if (packageName != null) {

      if (packageName.length() > 0) {

        // The -1 limit keeps trailing empty strings, so "maf." splits into ["maf", ""] and is
        // rejected instead of being trimmed to one valid segment.
        String[] parts = packageName.split("\\.", -1);

        if (parts != null && parts.length > 1) {

          for (String part : parts) {

            int partLength = part.length();

            if (partLength > 0 && !SourceVersion.isKeyword(part)) {

              // valid is reassigned for every segment and every character. Each break stops at the
              // first failure, so the final value reflects the whole name only when the loop runs
              // to the end.
              valid = Character.isJavaIdentifierStart(part.charAt(0));

              if (!valid) {
                break;
              }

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
            else {
              valid = false;
              break;
            }
          }
        }
      }
    }

    return valid;
  }

  /**
   * Null or empty ids are invalid; otherwise the whole string must match APPLICATION_ID_REGEX.
   */
  private boolean isValidApplicationId(String applicationId) {

    boolean valid = false;

    if (applicationId != null) {
      if (applicationId.length() > 0) {
        valid = applicationId.matches(APPLICATION_ID_REGEX);
      }
    }

    return valid;
  }

  @Override
  public final void performHelp() {

    PlatformUI.getWorkbench().getHelpSystem().displayHelp(HELP_CONTEXT_ID);
  }

  /**
   * Returns the dialog settings object used to share state between several wizards.
   * 
   * @return dialog settings or <code>null</code> if none
   * @see org.eclipse.jface.dialogs.IDialogSettings
   */
  protected IDialogSettings getDialogSettings() {

    return Activator.getDefault().getDialogSettings();
  }

  /**
   * The getters read the live widget text each time, so the wizard sees the current field values
   * when it finishes.
   */
  public String getApplicationName() {
    return getContent(txtApplicationName);
  }

  public String getProjectPrefix() {
    return getContent(txtProjectPrefix);
  }

  public String getPackage() {
    return getContent(txtPackage);
  }

  public String getId() {
    return getContent(txtId);
  }

  public String getRuntimeVersion() {
    return getContent(cboRuntimeVersion);
  }

  /**
   * Returns null when the wizard is not a NewADFMobileAppWizard; the setters below then do
   * nothing.
   */
  private NewADFMobileAppWizardProjectConfigurationPage getProjectConfigurationPage() {

    NewADFMobileAppWizardProjectConfigurationPage page = null;
    IWizard wizard = getWizard();

    if (wizard instanceof NewADFMobileAppWizard) {
      page = ((NewADFMobileAppWizard) wizard).getProjectConfigurationPage();
    }

    return page;
  }

  private ConfigureTargetsWizardPage getConfigureTargetsPage() {

    ConfigureTargetsWizardPage page = null;
    IWizard wizard = getWizard();

    if (wizard instanceof NewADFMobileAppWizard) {
      page = ((NewADFMobileAppWizard) wizard).getConfigureTargetsPage();
    }

    return page;
  }

  private void setApplicationProjectName(String name) {
    NewADFMobileAppWizardProjectConfigurationPage page = getProjectConfigurationPage();

    if (page != null) {
      page.setApplicationProjectName(name);
    }
  }

  private void setViewProjectName(String name) {
    NewADFMobileAppWizardProjectConfigurationPage page = getProjectConfigurationPage();

    if (page != null) {
      page.setViewProjectName(name);
    }
  }

  private void refreshPackages() {
    NewADFMobileAppWizardProjectConfigurationPage page = getProjectConfigurationPage();

    if (page != null) {
      page.refreshPackages();
    }
  }
  
  /**
   * Builds a new resource set and reads the SDK model from preferences. When no SDKs come back, an
   * empty Targets object from the factory is sent instead of defaults. The same version string is
   * parsed for both the default targets and the page's version.
   */
  private void updateConfigureTargetsPage(String version) {
    
    if(version != null && version.length() > 0) {
      
      ConfigureTargetsWizardPage page = getConfigureTargetsPage();
      
      if(page != null) {
        
        ResourceSet resSet = TargetsModelUtil.createTargetResourceSet();
        SDKs sdks = TargetsModelUtil.getOrCreateSDKFromPrefs(resSet);
        Targets targets = AdfmfTargetsFactory.eINSTANCE.createTargets();
        
        if(sdks != null) {
          targets = AdfmfTargetUtil.createDefaultTargetsData(sdks, new Version(version));
        }
        
        page.updateTargets(targets);
        page.setVersion(new Version(version));
      }
    }
  }

  /**
   * An inner class, so it reads and sets the page's fields and edit flags directly. The one
   * instance is shared by all four text fields.
   */
  class TextModifyListener implements ModifyListener {

    /** Guards against reacting to text changes made by this listener itself. */
    private boolean modifying = false;

    @Override
    public void modifyText(ModifyEvent event) {

      Object source = event.getSource();

      // setText on another field fires that field's modify event during this call. The modifying
      // guard makes those nested events skip the derivation logic, so derived text neither marks a
      // field as user-edited nor starts a second round of updates.
      if (!modifying && (source instanceof Text)) {

        modifying = true;

        String content = ((Text) source).getText();
        if (content == null) {
          content = "";
        }

        int length = content.length();

        // Example: typing "My App" with no fields edited by hand gives prefix "MyApp", projects
        // "MyAppApplication" and "MyAppView", package "maf.myapp" and id "maf.myapp.MyApp". The
        // package and id are built from the prefix field's text, so a prefix the user typed is
        // kept.
        if (source == NewADFMobileAppWizardOverviewPage.this.txtApplicationName) {

          userEditedApplicationName = (length > 0);

          // Project names are pushed here only when the prefix is filled automatically. A user-set
          // prefix already pushed them in its own branch.
          if (!userEditedProjectPrefix && length > 0) {
            txtProjectPrefix.setText(content.replace(" ", ""));
            setApplicationProjectName(txtProjectPrefix.getText().concat(SUFFIX_APP_PROJECT));
            setViewProjectName(txtProjectPrefix.getText().concat(SUFFIX_VIEW_PROJECT));
          }

          if (!userEditedPackage && length > 0) {
            txtPackage.setText(PREFIX_PACKAGE.concat(".").concat(
                txtProjectPrefix.getText().toLowerCase().replace(" ", "")));
            refreshPackages();
          }

          if (!userEditedId && length > 0) {
            txtId.setText(txtPackage.getText().concat(".").concat(txtProjectPrefix.getText()));
          }

        }
        else if (source == NewADFMobileAppWizardOverviewPage.this.txtProjectPrefix) {

          userEditedProjectPrefix = (length > 0);

          // The application name copies the prefix unchanged, spaces included, while the package
          // and id use the prefix with spaces removed.
          if (!userEditedApplicationName && length > 0) {
            txtApplicationName.setText(content);
          }

          if (!userEditedPackage && length > 0) {
            txtPackage.setText(PREFIX_PACKAGE.concat(".").concat(content.replace(" ", "").toLowerCase()));
            refreshPackages();
          }

          if (!userEditedId && length > 0) {
            txtId.setText(txtPackage.getText().concat(".").concat(content.replace(" ", "")));
          }

          // Runs even when the prefix is empty, which sends just the suffixes, "Application" and
          // "View", as project names.
          setApplicationProjectName(content.concat(SUFFIX_APP_PROJECT));
          setViewProjectName(content.concat(SUFFIX_VIEW_PROJECT));
        }
        else if (source == NewADFMobileAppWizardOverviewPage.this.txtPackage) {
          // Every package edit refreshes the configuration page's packages. The id is rebuilt as
          // package + "." + prefix only while the user has not set the id.
          userEditedPackage = (length > 0);
          refreshPackages();

          if (!userEditedId && length > 0) {
            txtId.setText(content.concat(".").concat(txtProjectPrefix.getText()));
          }
        }
        else if (source == NewADFMobileAppWizardOverviewPage.this.txtId) {
          // Only the flag changes here: the id drives no other field.
          userEditedId = (length > 0);
        }

        // Cleared before updateButtons, because updateButtons calls isPageComplete, which reads
        // the field texts this handler has just settled.
        modifying = false;
        getContainer().updateButtons();
      }
      
      // Set outside the guard, so nested events and non-Text sources also count as modifications.
      modificationsMade = true;
    }
  }

}
