/*
 * Builds the wizard page where the user names the application project, the view project and a
 * default Java package for each, and decides whether the wizard may move on. createControl lays
 * out four text fields, each with a grey hint line below it, and attaches one shared
 * TextModifyListener to all of them. The listener records whether each field holds user-typed text
 * and, when a project name changes, calls refreshPackages to suggest packages from the overview
 * page's package. isPageComplete checks, in order, for empty fields, existing projects, invalid
 * package names and clashing project names, asking the enclosing NewADFMobileAppWizard for the
 * project checks. The public setters and refreshPackages call setText on the fields directly, so
 * createControl must have run first.
 */
package oracle.eclipse.tools.adf.mobile.project.creation.wizard;

import oracle.eclipse.tools.adf.mobile.Activator;

import javax.lang.model.SourceVersion;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * A wizard page for configuring projects when creating a new ADF Mobile
 * Application.
 *
 */
public class NewADFMobileAppWizardProjectConfigurationPage extends WizardPage {

    /**
     * Passed to WizardPage as this page's name.
     */
    public static final String PAGE_NAME = "oracle.eclipse.tools.adf.mobile.project.creation.wizard.projectconfiguration_page";

    /**
     * One help context serves both the F1 help bound in createControl and the explicit request in
     * performHelp.
     */
    private static final String HELP_CONTEXT_ID = NewADFMobileAppWizard.class.getCanonicalName();
    private static final String IMAGE_PATH_WIZ_BAN = "icons/wizards/application-banner.png";

    /**
     * Fallback base package, used when the overview page is absent or its package is empty.
     */
    private static final String DEFAULT_PACKAGE_ASSEMBLY = "mafapp";
    /**
     * Replaces the project name in a suggested package while that name is empty, so the suggestion
     * never ends with a bare dot.
     */
    private static final String DEFAULT_PACKAGE_APPLICATION = "application";
    private static final String DEFAULT_PACKAGE_VIEW = "mobile";

    private Text txtApplicationProjectName = null;
    private Text txtApplicationDefaultPackage = null;
    private Text txtViewProjectName;
    private Text txtViewDefaultPackage = null;
    /**
     * Each userEdited flag is true only while its field holds non-empty text that the user typed.
     * Programmatic updates reset it to false so later suggestions may overwrite the field again.
     */
    private boolean userEditedApplicationDefaultPackage = false;
    private boolean userEditedViewDefaultPackage = false;
    private boolean userEditedViewProjectName = false;
    private boolean userEditedApplicationProjectName = false;
    /**
     * Set by the first modify event. Until then, empty required fields do not produce an error, so
     * a fresh page opens without complaints.
     */
    private boolean modificationsMade = false;

    public NewADFMobileAppWizardProjectConfigurationPage() {
        super(PAGE_NAME, WizardResources.PROJECTCONFIGURATION_PAGE_TITLE, Activator.imageDescriptorFromPlugin(
                "oracle.eclipse.tools.adf.mobile", IMAGE_PATH_WIZ_BAN));
        setDescription(WizardResources.PROJECTCONFIGURATION_PAGE_DESCRIPTION);
    }

    @Override
    public void createControl(Composite parent) {
        Font parentFont = parent.getFont();

        // Two columns: a label and its text field on one row, then an empty filler and the hint
        // label on the next.
        Composite controlGroup = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        controlGroup.setLayout(layout);
        controlGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        controlGroup.setFont(parentFont);

        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        helpSystem.setHelp(controlGroup, HELP_CONTEXT_ID);

        // A single listener instance serves all four fields and tells them apart by event source.
        // Its re-entry guard only works because the instance is shared.
        TextModifyListener modifyListener = new TextModifyListener();

        Label label = new Label(controlGroup, SWT.NONE);
        label.setText(WizardResources.PROJECTCONFIGURATION_PAGE_LABEL_APPLICATION_PROJECT_NAME);
        label.setFont(parentFont);
        label.setToolTipText(WizardResources.PROJECTCONFIGURATION_PAGE_TOOLTIP_APPLICATION_PROJECT_NAME);

        txtApplicationProjectName = new Text(controlGroup, SWT.BORDER);
        txtApplicationProjectName.setFont(parentFont);
        GridDataFactory.defaultsFor(txtApplicationProjectName).grab(true, false).applyTo(txtApplicationProjectName);
        txtApplicationProjectName.addModifyListener(modifyListener);

        addInfoLabel(controlGroup, parentFont, WizardResources.PROJECTCONFIGURATION_PAGE_INFO_APPLICATION_PROJECT_NAME);

        label = new Label(controlGroup, SWT.NONE);
        label.setText(WizardResources.PROJECTCONFIGURATION_PAGE_LABEL_APPLICATION_DEFAULT_PACKAGE);
        label.setFont(parentFont);
        label.setToolTipText(WizardResources.PROJECTCONFIGURATION_PAGE_TOOLTIP_APPLICATION_DEFAULT_PACKAGE);

        txtApplicationDefaultPackage = new Text(controlGroup, SWT.BORDER);
        txtApplicationDefaultPackage.setFont(parentFont);
        GridDataFactory.defaultsFor(txtApplicationDefaultPackage).grab(true, false)
                .applyTo(txtApplicationDefaultPackage);
        txtApplicationDefaultPackage.addModifyListener(modifyListener);

        addInfoLabel(controlGroup, parentFont,
                WizardResources.PROJECTCONFIGURATION_PAGE_INFO_APPLICATION_DEFAULT_PACKAGE);

        label = new Label(controlGroup, SWT.NONE);
        label.setText(WizardResources.PROJECTCONFIGURATION_PAGE_LABEL_VIEW_PROJECT_NAME);
        label.setFont(parentFont);
        label.setToolTipText(WizardResources.PROJECTCONFIGURATION_PAGE_TOOLTIP_VIEW_PROJECT_NAME);

        txtViewProjectName = new Text(controlGroup, SWT.BORDER);
        txtViewProjectName.setFont(parentFont);
        GridDataFactory.defaultsFor(txtViewProjectName).grab(true, false).applyTo(txtViewProjectName);
        txtViewProjectName.addModifyListener(modifyListener);

        addInfoLabel(controlGroup, parentFont, WizardResources.PROJECTCONFIGURATION_PAGE_INFO_VIEW_PROJECT_NAME);

        label = new Label(controlGroup, SWT.NONE);
        label.setText(WizardResources.PROJECTCONFIGURATION_PAGE_LABEL_VIEW_DEFAULT_PACKAGE);
        label.setFont(parentFont);
        label.setToolTipText(WizardResources.PROJECTCONFIGURATION_PAGE_TOOLTIP_VIEW_DEFAULT_PACKAGE);

        txtViewDefaultPackage = new Text(controlGroup, SWT.BORDER);
        txtViewDefaultPackage.setFont(parentFont);
        GridDataFactory.defaultsFor(txtViewDefaultPackage).grab(true, false).applyTo(txtViewDefaultPackage);
        txtViewDefaultPackage.addModifyListener(modifyListener);

        addInfoLabel(controlGroup, parentFont, WizardResources.PROJECTCONFIGURATION_PAGE_INFO_VIEW_DEFAULT_PACKAGE);

        // WizardPage needs the top control registered here, or the page has nothing to show.
        setControl(controlGroup);
    }

    /**
     * The filler takes the label column, so the hint lines up under the text field. The negative
     * vertical indent pulls it 10 pixels up toward that field.
     */
    private void addInfoLabel(Composite parent, Font font, String infoText) {
        // place filler in first column
        new Label(parent, SWT.NONE);

        Label info = new Label(parent, SWT.NONE);
        info.setFont(font);
        info.setText(infoText);
        info.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
        GridDataFactory.defaultsFor(info).grab(true, false).indent(0, -10).applyTo(info);
    }

    @Override
    public boolean isPageComplete() {
        // Completion needs all four fields non-empty; a field counts as empty when its widget is
        // null.
        boolean complete = hasContent(txtApplicationProjectName) && hasContent(txtApplicationDefaultPackage)
                && hasContent(txtViewProjectName) && hasContent(txtViewDefaultPackage);

        // Checks run in a fixed order and stop at the first failure, so only one error message
        // shows at a time: application name exists, then view name exists, then application
        // package, then view package.
        if (complete) {
            String an = getContent(txtApplicationProjectName);
            if (projectExists(an)) {
                complete = false;
                setErrorMessage(String.format(WizardResources.VALIDATION_PROJECT_EXISTS, an));
            } else {
                String vpn = getContent(txtViewProjectName);
                if (projectExists(vpn)) {
                    complete = false;
                    setErrorMessage(String.format(WizardResources.VALIDATION_PROJECT_EXISTS, vpn));
                } else {
                    String adp = getContent(txtApplicationDefaultPackage);
                    if (!isValidPackageName(adp)) {
                        complete = false;
                        setErrorMessage(String.format(WizardResources.VALIDATION_PACKAGE_INVALID, adp));
                    } else {
                        String vdp = getContent(txtViewDefaultPackage);
                        if (!isValidPackageName(vdp)) {
                            complete = false;
                            setErrorMessage(String.format(WizardResources.VALIDATION_PACKAGE_INVALID, vdp));
                        } else {

                            setErrorMessage(null);
                        }
                    }
                }
            }
        } else {
            // Empty fields before any edit leave the page incomplete without setting an error
            // message.
            if (modificationsMade) {
                setErrorMessage(WizardResources.VALIDATION_REQUIRED_FIELDS_EMPTY);
            }
        }

        // check if project names conflict
        if (complete) {
            // The cross-field name check runs only after every field passes on its own. It also
            // clears the error that an earlier failure left behind.
            complete = projectNamesDoNotConflict();
            if (!complete) {
                setErrorMessage(WizardResources.VALIDATION_PROJECT_NAMES_CONFLICT);
            } else {
                setErrorMessage(null);
            }
        }

        return (complete);
    }

    /** each dot-separated segment must be a non-empty Java identifier */
    private boolean isValidPackageName(String packageName) {
        boolean valid = false;
        if ((packageName != null) && (packageName.length() > 0)) {
            // The -1 limit keeps trailing empty segments. "com.acme" passes, but "com." gives
            // ["com", ""], and both that and "com..app" fail on the empty segment. "a.class" fails
            // on the keyword, and "1app" fails on its first character.
            String[] tokens = packageName.split("\\.", -1);
            if (tokens != null) {
                for (String token : tokens) {
                    int len = token.length();
                    if (len <= 0 || SourceVersion.isKeyword(token)) {
                        valid = false;
                        break;
                    } else {
                        // valid is reassigned for every segment, so it ends true only if the last
                        // segment's characters all passed and no earlier segment broke out.
                        valid = Character.isJavaIdentifierStart(token.charAt(0));
                        if (!valid) {
                            break;
                        } else if (len > 1) {
                            for (int pos = 1; pos < len; ++pos) {
                                valid = Character.isJavaIdentifierPart(token.charAt(pos));
                                if (!valid) {
                                    break;
                                }
                            }
                            if (!valid) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return (valid);
    }

    /**
     * Returns null when the page sits in some other wizard. The helpers below then fall back to
     * "no project exists", "no conflict" and "no overview page".
     */
    private NewADFMobileAppWizard getNewADFMobileAppWizard() {
        NewADFMobileAppWizard wizard = null;
        IWizard iw = getWizard();
        if (iw instanceof NewADFMobileAppWizard) {
            wizard = (NewADFMobileAppWizard) iw;
        }
        return (wizard);
    }

    /**
     * Without the enclosing wizard, no name is reported as existing.
     */
    private boolean projectExists(String projectName) {
        boolean exists = false;
        NewADFMobileAppWizard wizard = getNewADFMobileAppWizard();
        if (wizard != null) {
            exists = wizard.projectExists(projectName);
        }
        return (exists);
    }

    /**
     * Without the enclosing wizard, names are assumed not to conflict.
     */
    private boolean projectNamesDoNotConflict() {
        NewADFMobileAppWizard wizard = getNewADFMobileAppWizard();
        boolean doNotConflict = true;
        if (wizard != null) {
            doNotConflict = wizard.projectNamesDoNotConflict();
        }
        return (doNotConflict);
    }

    private NewADFMobileAppWizardOverviewPage getOverviewPage() {
        NewADFMobileAppWizardOverviewPage overviewPage = null;
        NewADFMobileAppWizard wizard = getNewADFMobileAppWizard();
        if (wizard != null) {
            overviewPage = wizard.getOverviewPage();
        }
        return (overviewPage);
    }

    /**
     * The overview page's package "com.acme" becomes the base. An empty package, or no overview
     * page, gives "mafapp".
     */
    private String getBasePackage() {
        String basePackage = DEFAULT_PACKAGE_ASSEMBLY;
        NewADFMobileAppWizardOverviewPage overviewPage = getOverviewPage();
        if (overviewPage != null) {
            String assemblyPackage = overviewPage.getPackage();
            if ((assemblyPackage != null) && (assemblyPackage.length() > 0)) {
                basePackage = assemblyPackage;
            }
        }
        return (basePackage);
    }

    /**
     * A null widget reads as "", so it counts as empty.
     */
    private boolean hasContent(Text text) {
        String content = getContent(text);
        if ((content != null) && (content.length() > 0)) {
            return true;
        }
        return false;
    }

    private String getContent(Text text) {
        return (text != null) ? text.getText() : "";
    }

    /** perform help */
    public final void performHelp() {
        // Shows the same context that createControl bound to the page's composite.
        PlatformUI.getWorkbench().getHelpSystem().displayHelp(HELP_CONTEXT_ID);
    }

    @Override
    protected IDialogSettings getDialogSettings() {
        // Dialog settings come from the plug-in's activator instead of the wizard.
        return Activator.getDefault().getDialogSettings();
    }

    public String getApplicationProjectName() {
        String applicationProjectName = getContent(txtApplicationProjectName);
        return applicationProjectName;
    }

    public void setApplicationProjectName(String applicationProjectName) {
        // The new value is written only if the user has not typed a name or has cleared the field.
        // setText fires the modify listener, which marks non-empty text as user-edited, so the
        // next line undoes that mark.
        if (!userEditedApplicationProjectName || !hasContent(txtApplicationProjectName)) {
            txtApplicationProjectName.setText(applicationProjectName);
            userEditedApplicationProjectName = false;
        }
    }

    public String getApplicationDefaultPackage() {
        String applicationDefaultPackage = getContent(txtApplicationDefaultPackage);
        return applicationDefaultPackage;
    }

    public String getViewProjectName() {
        String viewProjectName = getContent(txtViewProjectName);
        return viewProjectName;
    }

    public void setViewProjectName(String viewProjectName) {
        if (!userEditedViewProjectName || !hasContent(txtViewProjectName)) {
            txtViewProjectName.setText(viewProjectName);
            userEditedViewProjectName = false;
        }
    }

    public String getViewDefaultPackage() {
        String viewDefaultPackage = getContent(txtViewDefaultPackage);
        return viewDefaultPackage;
    }

    /**
     * Suggests each package as base package, a dot, then the lower-cased project name. For
     * example, base "com.acme" with application "MyApp" gives "com.acme.myapp", and an empty view
     * name with no overview page gives "mafapp.mobile". Only lower-casing is applied, so a name
     * containing a space yields a package that isPageComplete rejects.
     */
    public void refreshPackages() {
        final String basePackage = getBasePackage();

        if (!userEditedApplicationDefaultPackage || !hasContent(txtApplicationDefaultPackage)) {
            String applicationName = getApplicationProjectName().toLowerCase();
            if (applicationName.length() < 1) {
                applicationName = DEFAULT_PACKAGE_APPLICATION;
            }
            // When refreshPackages runs from the listener, the resulting nested modify event is
            // ignored by the guard. When it runs from elsewhere, the event sets the flag to true,
            // and the next line resets it.
            txtApplicationDefaultPackage.setText(basePackage.concat(".").concat(applicationName));
            userEditedApplicationDefaultPackage = false;
        }

        if (!userEditedViewDefaultPackage || !hasContent(txtViewDefaultPackage)) {
            String viewName = getViewProjectName().toLowerCase();
            if (viewName.length() < 1) {
                viewName = DEFAULT_PACKAGE_VIEW;
            }
            txtViewDefaultPackage.setText(basePackage.concat(".").concat(viewName));
            userEditedViewDefaultPackage = false;
        }

    }

    /**
     * Turns modify events into user-edit flags and package refreshes, then re-evaluates the
     * buttons. The modifying flag makes events caused by its own refreshPackages calls skip the
     * bookkeeping.
     */
    class TextModifyListener implements ModifyListener {

        private boolean modifying = false;

        public void modifyText(ModifyEvent event) {
            Object source = event.getSource();
            // Nested events from refreshPackages' setText calls land here while modifying is true,
            // so they neither mark the package fields as user-edited nor start another refresh.
            if (!modifying) {
                if (source instanceof Text) {
                    modifying = true;
                    String content = ((Text) source).getText();
                    if (content == null) {
                        content = "";
                    }
                    int len = content.length();
                    if (source == txtApplicationProjectName) {
                        // Clearing a field sets its flag to false. That lets later suggestions
                        // fill it again.
                        userEditedApplicationProjectName = len > 0;
                        refreshPackages();
                    } else if (source == txtApplicationDefaultPackage) {
                        userEditedApplicationDefaultPackage = len > 0;
                    } else if (source == txtViewProjectName) {
                        userEditedViewProjectName = len > 0;
                        refreshPackages();
                    } else if (source == txtViewDefaultPackage) {
                        userEditedViewDefaultPackage = len > 0;
                    }
                    modifying = false;
                    // updateButtons makes the container call isPageComplete, which re-runs
                    // validation and updates the error message after every edit.
                    getContainer().updateButtons();
                }
            }

            // Set on every event, including nested and programmatic ones. A setter or
            // refreshPackages call from outside therefore also enables the empty-fields message.
            modificationsMade = true;
        }
    }
}
