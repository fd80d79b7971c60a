package oracle.eclipse.tools.adf.mobile.preferences;

import java.io.File;

import oracle.eclipse.tools.adf.mobile.common.ui.BindableTitleAreaDialog;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertyWithEllipsisSection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for choosing a SDK Location
 */
public class PickSDKDialogPresenter {

    /**
     * Open a dialog for picking the SDK location
     * 
     * @param parent the parent
     * @param sdkType the SDK type
     * @return the location of the selected SDK
     */
    public File open(Shell parent, SDKType sdkType) {
        // Returns null unless the dialog closed with OK.
        PickSDKDialog dialog = createDialog(parent, sdkType);
        int open = dialog.open();

        if (open == Dialog.OK) {
            return dialog.getFile();
        }

        return null;
    }

    /**
     * Creates the dialog for selecting the SDK
     * 
     * @param parent the parent for the dialog
     * @param sdkType the type of sdk
     * @return the created dialog
     */
    private PickSDKDialog createDialog(Shell parent, SDKType sdkType) {

        PickSDKDialog dialog = null;

        // Only these three SDK types have a dialog. Any other value, including null, throws
        // AssertionError. The throw is explicit, so it happens even when assertions are disabled.
        if (sdkType == SDKType.APPLE_XCODE) {
            dialog = new PickIOSSDKDialog(parent);
        } else if (sdkType == SDKType.GOOGLE_ADT) {
            dialog = new PickAndroidSDKDialog(parent);
        } else if (sdkType == SDKType.MS_BUILD) {
            dialog = new PickUwpSDKDialog(parent);
        } else {
            throw new AssertionError("Invalid sdkType " + sdkType); //$NON-NLS-1$
        }

        // create() must come before getShell(), because the shell does not exist until then.
        dialog.create();
        dialog.getShell().setText(Messages.PickSDKDialogPresenter_SelectSDK);

        return dialog;
    }

    /**
     * Dialog for picking the SDK Location
     */
    protected abstract static class PickSDKDialog extends BindableTitleAreaDialog {

        // The path of the selected sdk location
        IObservableValue selection;

        // The section for binding into the UI
        private TextPropertyWithEllipsisSection locationTextSection;

        public PickSDKDialog(Shell parentShell) {
            super(parentShell);
            setShellStyle(getShellStyle() | SWT.RESIZE);
        }

        @Override
        protected void createPageControls(Composite parent) {
            Composite contentParent = new Composite(parent, SWT.NONE);
            GridDataFactory.swtDefaults().align(GridData.FILL, GridData.BEGINNING).grab(true, false)
                    .applyTo(contentParent);
            // Uses three columns. This must match the span of the info label and the column count
            // passed to setUseParentLayout below, so both share one grid.
            contentParent.setLayout(new GridLayout(3, false));

            Label infoLabel = new Label(contentParent, SWT.WRAP);
            GridDataFactory.swtDefaults().span(3, 1).grab(false, false).align(GridData.BEGINNING, GridData.BEGINNING)
                    .applyTo(infoLabel);
            infoLabel.setText(getInfoMessage());

            locationTextSection = new TextPropertyWithEllipsisSection(UIBuilder.INSTANCE).setUseParentLayout(3);
            // Uses SWT.Modify as the section's event type, so text changes reach the model while
            // typing.
            locationTextSection.setEventType(SWT.Modify);
            locationTextSection.setEllipsisSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e) {
                    // Reads the selection field at click time. It is only assigned in doPageBind.
                    handleSDKSelection(selection);
                }
            });

            locationTextSection.setLabel(Messages.PickSDKDialogPresenter_PathToSDK);
            locationTextSection.createContents(contentParent);

            setTitle(Messages.PickSDKDialogPresenter_SelectAnSdkLocation);
        }

        @Override
        protected void doPageBind(DataBindingContext context) {
            // Model for storing the selected SDK location
            selection = new WritableValue(null, File.class);
            validateObservableValue(selection);
            locationTextSection.setTextModelObservable(this.selection);
            // Text to model conversion: empty or whitespace-only text, e.g. "   ", becomes null.
            // The validator then reports the no-selection status instead of checking a blank path.
            locationTextSection.putPropertyUpdateValueStrategy("Property.TextValueModel", //$NON-NLS-1$
                    new UpdateValueStrategy().setConverter(new Converter(String.class, File.class) {

                        public Object convert(Object fromObject) {
                            if (fromObject instanceof String && !((String) fromObject).trim().isEmpty()) {
                                return new File((String) fromObject);
                            }
                            return null;
                        }
                    }));
            // Model to text conversion: a File is shown as its absolute path, and null leaves the
            // field empty.
            locationTextSection.putPropertyUpdateValueStrategy("Property.TextValueUi", //$NON-NLS-1$
                    new UpdateValueStrategy().setConverter(new Converter(File.class, String.class) {

                        public Object convert(Object fromObject) {
                            if (fromObject != null) {
                                File file = (File) fromObject;
                                return file.getAbsolutePath();
                            }
                            return null;
                        }
                    }));
            locationTextSection.bind(getBindingContext());
        }

        @Override
        protected IStatus validateSelection() {
            File selectedFile = (File) selection.getValue();
            SDKLocationValidator validator = getValidator();
            // A null file is handled by the validator, which returns its no-selection status.
            IStatus status = validator.validate(selectedFile);

            return status;
        }

        @Override
        public int open() {
            // The initial value is written before super.open(). This relies on selection having
            // been created by doPageBind, which the presenter triggers through create().
            setInitialValue(selection);
            return super.open();
        }
        
        /**
         * Shows the selection dialog for the SDK location
         * @param selection the observable receiving the selected location
         */
        protected abstract void handleSDKSelection(IObservableValue selection);

        /**
         * Returns the info message for the container
         * @return the info message
         */
        protected abstract String getInfoMessage();

        /**
         * Returns the validator
         * @return the validator
         */
        protected abstract SDKLocationValidator getValidator();
        
        /**
         * Sets the initial value for the dialog
         */
        protected void setInitialValue(IObservableValue selection) {
            
            // do nothing by default
        }

        /**
         * Returns the selected file
         * 
         * @return the file selected
         */
        public File getFile() {

            // Accepts either a String or a File in the model. Any other value, including null,
            // gives null.
            File file = null;
            Object value = selection.getValue();
            if (value instanceof String) {
                file = new File((String) value);
            } else if (value instanceof File) {
                file = (File) value;
            }

            return file;
        }
    }

    /**
     * Validates the SDK
     */
    public static abstract class SDKLocationValidator {
        
        /**
         * Tries to validate the SDKLocation
         * @param location the location file
         * @return the status
         */
        public IStatus validate(File location) {

            // Checks run in order: null gives the no-selection status, and a missing path gives an
            // error naming its absolute path. Only existing locations reach validateSDKSpecific,
            // so subclasses may assume the file exists.
            IStatus status = Status.OK_STATUS;

            if (location == null) {
                status = getNoSelectionStatus();
            } else if (!location.exists()) {
                String message = String.format(Messages.PickSDKDialogPresenter_TheLocationDoesNotExist,
                        location.getAbsolutePath());
                // The plug-in id string is the status source.
                status = new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", message); //$NON-NLS-1$
            } else {
                status = validateSDKSpecific(location);
            }

            return status;
        }
        
        /**
         * Returns the status for the SDK specific validation
         * @param location
         */
        protected abstract IStatus validateSDKSpecific(File location);
        
        /**
         * Returns the ok status
         * @return the ok status
         */
        protected abstract IStatus getOkStatus();
        
        /**
         * Returns the no selection status 
         * @return the no selection status
         */
        protected abstract IStatus getNoSelectionStatus();
    }
}
