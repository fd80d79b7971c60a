/*
 * Edits the path of a .pfx certificate file and its password, and saves both through WindowsUtils.
 * init loads the stored values into two observables, creating each only once. createPageControls
 * builds the widgets, and doPageBind then ties those observables and two validators to the text
 * sections, so it needs both init and createPageControls to have run first. Each validator writes
 * its latest status into a validity observable, and validate() reports the first non-OK status
 * from those before asking the superclass. performOk writes the two observable values back.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.io.File;

import oracle.eclipse.tools.adf.mobile.common.ui.BindablePreferencePage;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertySection;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertyWithEllipsisSection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.WindowsUtils;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;

public class WindowsCertificatePreferencePage extends BindablePreferencePage {

    private TextPropertyWithEllipsisSection certificatePathSection;

    private TextPropertySection certificatePasswordSection;

    private IObservableValue certificatePasswordObs;

    private UIBuilder uiBuilder = new UIBuilder();

    private IObservableValue certificatePathObs;

    /**
     * Holds the latest status from the path validator for validate() to read. It is created in
     * doPageBind, so validate() relies on binding having run.
     */
    private WritableValue certificatePathTextValid;

    /**
     * The password counterpart of certificatePathTextValid, filled by the password validator.
     */
    private WritableValue certificatePasswordValid;

    /**
     * The null checks keep init from replacing observables that a binding may already use, if it
     * runs again.
     */
    public void init(final IWorkbench workbench) {
        String certificatePath = WindowsUtils.getCertificatePathFromPreferences();
        this.noDefaultAndApplyButton();
        if (certificatePathObs == null) {
            certificatePathObs = new WritableValue();
            // A missing stored path becomes "" so the text field always starts with a String.
            certificatePathObs.setValue(certificatePath == null ? "" : certificatePath);
        }
        // The password observable is created once as well. The stored password is loaded only when
        // a non-blank path is already stored.
        if (certificatePasswordObs == null) {
            certificatePasswordObs = new WritableValue();
            if (certificatePath != null && !certificatePath.trim().equals("")) {
                String certificatePass = WindowsUtils.getCertificatePassword();
                certificatePasswordObs.setValue(certificatePass);
            }
        }
    }

    /**
     * Saves whatever the observables hold, which may be a null password when none was loaded, and
     * always returns true so the page can close.
     */
    @Override
    public boolean performOk() {
        if (this.certificatePathObs != null) {
            WindowsUtils.saveCertificatePathToPreferences((String) this.certificatePathObs.getValue());
        }
        if (certificatePasswordObs != null) {
            WindowsUtils.saveCertificatePassword((String) certificatePasswordObs.getValue());
        }
        return true;
    }

    @Override
    protected Control createPageControls(Composite parent) {

        // Both panels are built on every platform; the StackLayout shows only the one chosen as
        // topControl.
        StackLayout stackLayout = new StackLayout();
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(stackLayout);
        UIBuilder.INSTANCE.grabFillHorizontal(container);

        Composite emptyContainer = new Composite(container, SWT.NONE);
        emptyContainer.setLayout(new GridLayout(1, false));
        UIBuilder.INSTANCE.grabFillHorizontal(emptyContainer);

        Label emptylabel = new Label(emptyContainer, SWT.LEFT);
        GridDataFactory.swtDefaults().span(1, 1).applyTo(emptylabel);
        emptylabel.setText("This functionality available only on Windows.");

        Composite dataContainer = new Composite(container, SWT.NONE);
        dataContainer.setLayout(new GridLayout(3, false));
        UIBuilder.INSTANCE.grabFillHorizontal(dataContainer);


        Label label = new Label(dataContainer, SWT.LEFT | SWT.WRAP);
        // The 450-pixel width hint gives the wrapping label a width to wrap at; -1 keeps the
        // default height.
        GridDataFactory.swtDefaults().span(3, 1).hint(new Point(450, -1)).applyTo(label);
        UIBuilder.INSTANCE.grabFillHorizontal(label);


        String text =
            "Specify the location of Personal Information Exchange (.pfx) file.";
        label.setText(text);

        this.certificatePathSection = new TextPropertyWithEllipsisSection(uiBuilder).setUseParentLayout(3).setLabel("Certificate Location:");
        this.certificatePathSection.setEllipsisSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // FileDialog.open returns null on cancel, and the check below then leaves the
                // current path as it was.
                FileDialog dialog = new FileDialog(getShell());
                final String certificatePath = dialog.open();
                // The section's text model is looked up by key, and the listener acts only when
                // that is a writable IObservableValue.
                IObservable iObservable = certificatePathSection.getPropertyObservables().get("Property.TextValueModel");
                if (iObservable instanceof IObservableValue) {
                    if (certificatePath != null) {
                        ((IObservableValue) iObservable).setValue(certificatePath);
                        // The chosen path is checked at once rather than waiting for the binding.
                        // For example, an existing "C:\cert.p12" gives an ERROR for the extension
                        // and marks the page invalid, while a WARNING only shows its message.
                        IStatus status = validateString(certificatePath);
                        if (status != null && !status.isOK()) {
                            WindowsCertificatePreferencePage.this.setErrorMessage(status.getMessage());
                            if (status.getSeverity() == IStatus.ERROR) {
                                WindowsCertificatePreferencePage.this.setValid(false);
                            }
                        }
                        updateLabels(status);
                    }
                }
            }

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {
                // Pressing Enter on the ellipsis button acts like a normal click.
                widgetSelected(e);
            }
        });
        this.certificatePathSection.createContents(dataContainer);

        this.certificatePasswordSection = (TextPropertySection) new TextPropertySection(uiBuilder).setUseParentLayout(3).setLabel("Certificate Password:").setPassword(true);
        this.certificatePasswordSection.createContents(dataContainer);

        // The check is the same FileUtil.isWindows test the validators use, so hidden fields off
        // Windows never produce errors.
        if (!FileUtil.isWindows()) {
            stackLayout.topControl = emptyContainer;
        }
        else {
            stackLayout.topControl = dataContainer;
        }

        return container;
    }

    /**
     * An empty hook that runs after each path or password check with that check's status;
     * subclasses can override it.
     */
    protected void updateLabels(IStatus status) {

    }

    /**
     * The checks run in order, and the first failure wins: empty is a WARNING, then a missing file
     * and a name not ending in ".pfx" are ERRORs. The extension test is case-sensitive, so
     * "cert.PFX" fails.
     */
    private IStatus validateString(String value) {
        if (!FileUtil.isWindows()) {
            return Status.OK_STATUS;
        }
        if (value == null || value.equals("")) {
            return new Status(IStatus.WARNING, "oracle.eclipse.tools.adf.mobile", "No certificate file selected");
        }
        else if (!new File(value).exists()) {
            return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "File does not exist");
        }
        else if (!value.endsWith(".pfx")) {
            return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "File must have .pfx extension");
        }
        else {
            return Status.OK_STATUS;
        }
    }

    /**
     * A blank or null password is accepted. Otherwise the trimmed length decides: "  abc " trims
     * to 3 and is an ERROR, while six or more characters pass.
     */
    private IStatus validatePassword(String value) {
        if (!FileUtil.isWindows()) {
            return Status.OK_STATUS;
        }
        if (value == null || "".equals(value.trim())) {
            return Status.OK_STATUS;
        }
        else if (value.trim().length() < 6 && value.trim().length() >= 1) {
            return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Password must have at least 6 characters");
        }
        else {
            return Status.OK_STATUS;
        }
    }

    @Override
    protected void doPageBind(DataBindingContext context) {
        certificatePathSection.setTextModelObservable(certificatePathObs);
        // Starts as OK_STATUS, so validate() passes until the validator first stores a result.
        certificatePathTextValid = new WritableValue(Status.OK_STATUS, IStatus.class);
        IValidator validator = new IValidator() {

            @Override
            public IStatus validate(final Object value) {
                IStatus status = validateString((String) value);
                updateLabels(status);
                return status;
            }
        };
        certificatePathSection.setValidationObservable(certificatePathTextValid, validator);

        certificatePasswordSection.setTextModelObservable(certificatePasswordObs);
        // SWT.Modify is the event SWT fires on every text change.
        certificatePasswordSection.setEventType(SWT.Modify);
        certificatePasswordValid = new WritableValue(Status.OK_STATUS, IStatus.class);
        IValidator passwordValidator = new IValidator() {

            @Override
            public IStatus validate(final Object value) {
                IStatus status = validatePassword((String) value);
                updateLabels(status);
                return status;
            }
        };
        certificatePasswordSection.setValidationObservable(certificatePasswordValid, passwordValidator);

        // Binding comes last, after each section has its model, validator and validity observable.
        this.certificatePathSection.bind(context);
        this.certificatePasswordSection.bind(context);
    }

    /**
     * The path is checked before the password, so when both fail only the path message appears. A
     * WARNING is not OK either, so an empty path is reported here too.
     */
    @Override
    protected IStatus validate() {
        IStatus delayedValidationValue = (IStatus) certificatePathTextValid.getValue();
        if (delayedValidationValue != null && !delayedValidationValue.isOK()) {
            return delayedValidationValue;
        }
        delayedValidationValue = (IStatus) certificatePasswordValid.getValue();
        if (delayedValidationValue != null && !delayedValidationValue.isOK()) {
            return delayedValidationValue;
        }
        return super.validate();
    }
}
