/*
 * Preference page for the OMSS installation directory used for containerization, backed by an
 * OMSSInstallInfo bean that init loads from preferences and performOk writes back.
 * createPageControls builds the UI first, then doPageBind ties the directory text to the bean's
 * omssInstallDir property, so both steps depend on init having run. Each validation of a
 * directory, whether typed or picked through the ellipsis dialog, also refreshes the version and
 * iOS/Android support labels. On Windows only a notice label is shown instead of the configuration
 * controls.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.io.File;
import java.net.URL;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.common.ui.BindablePreferencePage;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertyWithEllipsisSection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.SecurityUtil;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Preference page to configure the OMSS installation used for containerization.
 *
 */
public class ContainerizePreferencePage extends BindablePreferencePage {

    /**
     * Preferred starting folder for the directory dialog, used only if it exists on disk.
     */
    private static final String OPT_ORACLE_OMSS = "/opt/Oracle/omss";

    private TextPropertyWithEllipsisSection omssInstallDirSection;

    private Label iosSupportLabel;
    private Label androidSupportLabel;
    private Label omssVersionSupported;

    private UIBuilder uiBuilder = new UIBuilder();
    /**
     * Observes omssInstallDir on the bean; it is created in bindContainizationView and disposed
     * with the page.
     */
    private IObservableValue omssInstallDirObs;

    private OMSSInstallInfo omssInstallInfo;
    /**
     * Holds the latest validation IStatus of the directory text, starting at OK, and is registered
     * with validationStatusProvider.
     */
    private WritableValue omssInstallDirTextValid;
    

    public ContainerizePreferencePage() {
        super();
    }

    public ContainerizePreferencePage(String title) {
        super(title);
    }

    public ContainerizePreferencePage(String title, ImageDescriptor image) {
        super(title, image);
    }


    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    @Override
    public void init(IWorkbench workbench) {
        // The page has no Default or Apply buttons; saving happens in performOk.
        noDefaultAndApplyButton();
        // The null check keeps a bean loaded by an earlier init. If the preference load yields
        // null, an empty bean is used, so omssInstallInfo is non-null once init returns.
        if (omssInstallInfo == null) {
            omssInstallInfo = SecurityUtil.loadOMSSInstallInfoFromPrefs();
        }
        if (omssInstallInfo == null) {
            omssInstallInfo = new OMSSInstallInfo();
        }
    }
    
    @Override
    public boolean performOk() {
        //Store all the preferences of the page to preference store
        return SecurityUtil.saveOMSSInstallInfoAsPref(omssInstallInfo);
    }
    
    @Override
    public void dispose() {
        
        // Observables are disposed and nulled before super.dispose, so a repeated dispose skips
        // them.
        if (omssInstallDirObs != null) {
            omssInstallDirObs.dispose();
            omssInstallDirObs = null;
        }
        if (omssInstallDirTextValid != null) {
            omssInstallDirTextValid.dispose();
            omssInstallDirTextValid = null;
        }

        super.dispose();
    }

    @Override
    protected Control createPageControls(Composite parent) {

        Composite c = createContainerizationGroup (parent);
        return c;
    }

    @Override
    protected void doPageBind(DataBindingContext dbc) {
        bindContainizationView (dbc);
    }

    private Composite createContainerizationGroup(Composite parent) {
        // A StackLayout shows one child at a time: c0 holds only a notice label and c1 the full
        // configuration grid. The platform check at the end picks which one is on top.
        StackLayout stackLayout = new StackLayout();
        Composite c = new Composite(parent, SWT.NONE);
        c.setLayout(stackLayout);
        
        UIBuilder.INSTANCE.grabFillHorizontal(c);

        Composite c0 = new Composite(c, SWT.NONE);
        GridLayout layout0 = new GridLayout(1, false);
        c0.setLayout(layout0);
        UIBuilder.INSTANCE.grabFillHorizontal(c0);
        
        Label emptylabel = new Label(c0, SWT.LEFT);
        GridDataFactory.swtDefaults().span (1,1).applyTo (emptylabel);
        emptylabel.setText (Messages.ContainerizePreferencePage_emptyLabelStr);

        Composite c1 = new Composite(c, SWT.NONE);
        GridLayout layout1 = new GridLayout(3, false);
        c1.setLayout(layout1);
        UIBuilder.INSTANCE.grabFillHorizontal(c1);
        
        // The link wraps at a 450-pixel width hint across all three columns; its anchor target and
        // tooltip are the same message string.
        Link omsslabel = new Link(c1, SWT.LEFT | SWT.WRAP);
        GridDataFactory.swtDefaults().span(3, 1).hint (450, SWT.DEFAULT).applyTo(omsslabel);
        UIBuilder.INSTANCE.grabFillHorizontal(omsslabel);
        String text = 
                        Messages.ContainerizePreferencePage_omssInstallLabelStr1 + 
                        "<a href=\"" + //$NON-NLS-1$
                        Messages.ContainerizePreferencePage_omssInstallLabelStr2 +
                        "\">" + //$NON-NLS-1$
                        Messages.ContainerizePreferencePage_omssInstallLabelStr3 + "</a> " + //$NON-NLS-1$
                        Messages.ContainerizePreferencePage_omssInstallLabelStr4;
        omsslabel.setText(text.toString());
        omsslabel.setToolTipText(Messages.ContainerizePreferencePage_omssInstallLabelStr2);
        omsslabel.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The clicked anchor's href is opened in the workbench's external browser; a
                // malformed URL or a browser failure is only logged, and the page is left as it
                // was.
                final String href = e.text;
                try {
                    PlatformUI
                            .getWorkbench()
                            .getBrowserSupport()
                            .getExternalBrowser()
                            .openURL(new URL(href));
                } catch (Exception ex) {
                    Activator.log(ex);
                }
            }
        });

        this.omssInstallDirSection =
                new TextPropertyWithEllipsisSection(uiBuilder).
                setUseParentLayout (3).
                setLabel (Messages.ContainerizePreferencePage_installLocationStr);
        omssInstallDirSection.setEllipsisSelectionListener (new SelectionAdapter () {
            @Override
            public void widgetSelected(SelectionEvent evt) {
                DirectoryDialog dirDialog = 
                    new DirectoryDialog(omssInstallDirSection.getText().getShell());
                //check if /opt/Oracle/omss exists. Then use that as the default
                File defaultFile = new File (OPT_ORACLE_OMSS);
                if (defaultFile.exists ()) {
                    dirDialog.setFilterPath(defaultFile.getAbsolutePath ());
                }
                String dir = dirDialog.open();

                // A cancelled dialog returns null, so in that case nothing is set or validated.
                IObservable fileObservable =
                    omssInstallDirSection.getPropertyObservables ().get ("Property.TextValueModel");

                if (fileObservable instanceof IObservableValue && dir != null) {
                    ((IObservableValue)fileObservable).setValue(dir);
                    // Validated again here so an error shows at once. Only ERROR severity marks
                    // the page invalid, while updateLabels runs for any result.
                    IStatus status = validateString (dir);
                    if (status != null && status.getSeverity () == IStatus.ERROR) {
                        setErrorMessage (status.getMessage ());
                        setValid (false);
                    }
                    updateLabels (status);
                }
            }
        });
        
        // Created after the ellipsis listener is set, and placed in c1 before the version and
        // support rows so it sits directly under the link.
        omssInstallDirSection.createContents(c1);

        
        final Label omssVersionLabel = new Label(c1, SWT.LEFT);
        omssVersionLabel.setText("OMSS Version:");
        GridDataFactory.swtDefaults().span(1,1).applyTo (omssVersionLabel);

        // Each value label spans the two remaining columns beside its caption; updateLabels fills
        // them.
        this.omssVersionSupported = new Label(c1, SWT.LEFT);
        GridDataFactory.swtDefaults().span(2,1).applyTo (omssVersionSupported);

        final Label iosLabel = new Label(c1, SWT.LEFT);
        iosLabel.setText("iOS Supported:");
        GridDataFactory.swtDefaults().span(1,1).applyTo (iosLabel);

        this.iosSupportLabel = new Label(c1, SWT.LEFT);
        GridDataFactory.swtDefaults().span(2,1).applyTo (iosSupportLabel);

        final Label androidLabel = new Label(c1, SWT.LEFT);
        androidLabel.setText("Android Supported:");
        GridDataFactory.swtDefaults().span(1,1).applyTo (androidLabel);

        this.androidSupportLabel = new Label(c1, SWT.LEFT);
        GridDataFactory.swtDefaults().span(2,1).applyTo (androidSupportLabel);

        // On Windows only the notice label is shown
        if (FileUtil.isWindows ()) {
            stackLayout.topControl = c0;
        } else {
            stackLayout.topControl = c1;
        }

        return c;
    }

    /**
     * Clears all three value labels when the directory is null or blank or the status is not OK.
     * Otherwise it shows the OMSS version and Yes/No for the bin/ios-c14n and bin/android-c14n
     * tools. For example, a valid directory holding only bin/android-c14n shows iOS No and Android
     * Yes. status must be non-null.
     */
    private void updateLabels (IStatus status) {

        String dir =
                (String)omssInstallDirSection.getTextValueObservable ().getValue ();

        if (dir == null || dir.trim ().equals ("") || !status.isOK ()) {
            this.iosSupportLabel.setText ("");
            this.androidSupportLabel.setText ("");
            this.omssVersionSupported.setText ("");
        } else if (dir != null) {
            String omssVersion = SecurityUtil.getOmssVersion(dir);

            this.omssVersionSupported.setText (omssVersion);

            String isIosAvailable = isIosSupported(dir)?"Yes":"No";
            this.iosSupportLabel.setText (isIosAvailable);

            String isAndroidAvailable = isAndroidSupported(dir)?"Yes":"No";
            this.androidSupportLabel.setText (isAndroidAvailable);
        }
        // Lays out the parent grid again so the new label texts are sized; without this, longer
        // text may be clipped.
        iosSupportLabel.getParent ().layout ();
    }

  
    /**
     * Must run after createContainerizationGroup, because it needs omssInstallDirSection, and
     * after init, because it observes omssInstallInfo.
     */
    private void bindContainizationView (DataBindingContext dbc) {

        this.omssInstallDirObs =
                BeansObservables.observeValue(omssInstallInfo,
                                              "omssInstallDir");
        
        this.omssInstallDirSection.setTextModelObservable(omssInstallDirObs);
        this.omssInstallDirTextValid = new WritableValue(Status.OK_STATUS, IStatus.class);
        // One validator serves both as the section's validation source and as the before-set check
        // of the model strategy, so each validation also refreshes the labels.
        IValidator validator = new IValidator () {

            @Override
            public IStatus validate(Object value) {
                IStatus status = validateString(value);
                updateLabels (status);
                return status;
            }
        };
        omssInstallDirSection.setValidationObservable (omssInstallDirTextValid, validator);
        
        EMFUpdateValueStrategy modelStrategy = new EMFUpdateValueStrategy();
        if (validator != null) {
            modelStrategy.setBeforeSetValidator (validator);
        }
        // Only the model direction gets the validator, so an invalid directory is not set on the
        // bean; the UI direction uses a plain strategy.
        omssInstallDirSection.putPropertyUpdateValueStrategy("Property.TextValueModel", modelStrategy);
        omssInstallDirSection.putPropertyUpdateValueStrategy("Property.TextValueUi",
                                                             new EMFUpdateValueStrategy());
        
        validationStatusProvider.
            observeValidatedValue (omssInstallDirTextValid);
        

        omssInstallDirSection.bind(dbc);

    }

    /**
     * Checks run in order and the first failure wins: not a directory, then no bin/c14n, then
     * neither platform tool, then the version range. Null or an empty string counts as OK, so the
     * field may be left blank. For example, a directory with bin/c14n and bin/ios-c14n passes on
     * to checkC14NVersion.
     */
    private IStatus validateString (Object value) {

        String omssDir = (String)value;
        if (value == null || value.equals ("")){
            return Status.OK_STATUS;
        }
        File file = new File (omssDir);

        if (!file.isDirectory ()) {
            return new Status (IStatus.ERROR,
                               "oracle.eclipse.tools.adf.mobile",
                               file.getName () + Messages.ContainerizePreferencePage_notAValidDirMsg);
        }

        //Check if "bin/c14n" is present under the location
        File c14nFile = new File (file, "bin/c14n");
        if (!c14nFile.exists ()) {
            return new Status (IStatus.ERROR,
                               "oracle.eclipse.tools.adf.mobile",
                               Messages.ContainerizePreferencePage_unableToLocateC14NTool + file);
        }
        
        if (!isIosSupported(omssDir) && !isAndroidSupported(omssDir)) {
            return new Status (IStatus.ERROR,
                               "oracle.eclipse.tools.adf.mobile",
                               Messages.ContainerizePreferencePage_iosSupportMissing);
        }

        return checkC14NVersion (omssDir);

    }
    
    private boolean isIosSupported (String omssDir) {
        File iosc14n = new File (new File (omssDir), "bin/ios-c14n");
        return iosc14n.exists ();
    }
    
    private boolean isAndroidSupported (String omssDir) {
        File androidc14n = new File (new File (omssDir), "bin/android-c14n");
        return androidc14n.exists ();
    }
    
    /**
     * The version read from the install is compared with inclusive bounds, so a value equal to
     * RANGE_OMSS_VERSION_MIN or RANGE_OMSS_VERSION_MAX passes. Any exception, such as a version
     * string that cannot be parsed, gives the same range error.
     */
    private IStatus checkC14NVersion (String omssDir) {
        String omssVersion = SecurityUtil.getOmssVersion (omssDir);
        try {
            double version = SecurityUtil.parseVersionToDouble (omssVersion, 3);
            if (version < SecurityUtil.RANGE_OMSS_VERSION_MIN ||
                version > SecurityUtil.RANGE_OMSS_VERSION_MAX) {
                return new Status (IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                                   Messages.ContainerizePreferencePage_c14nVersionStrRange);
           
            }
        } catch (Exception ex) {
            return new Status (IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                               Messages.ContainerizePreferencePage_c14nVersionStrRange);
        }
        return Status.OK_STATUS;
    }
}
