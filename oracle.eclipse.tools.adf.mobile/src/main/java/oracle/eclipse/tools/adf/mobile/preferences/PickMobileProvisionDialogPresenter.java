package oracle.eclipse.tools.adf.mobile.preferences;

import java.io.File;

import oracle.eclipse.tools.adf.mobile.common.ui.BindableTitleAreaDialog;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertyWithEllipsisSection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.util.SecurityUtil;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * A presenter which can be used to call a dialog for selecting a mobile provision file
 */
public class PickMobileProvisionDialogPresenter {

    /**
     * Open the dialog with the selected parent so that the dialog is an child of parent
     * 
     * @param parent the parent of the dialog
     * @return the selected file, or null
     */
    public File open(Shell parent) {
        // The dialog is created before it opens, so its shell exists when the title is set. Any
        // return code other than OK, such as Cancel or closing the window, gives null.
        PickMobileProvisionDialog dialog = createDialog(parent);
        int open = dialog.open();

        if (open == Dialog.OK) {
            return dialog.getFile();
        }

        return null;
    }

    /**
     * Creates the dialog
     * 
     * @param parent the parent for the dialog
     * @return the created dialog
     */
    private PickMobileProvisionDialog createDialog(Shell parent) {
        PickMobileProvisionDialog dialog = new PickMobileProvisionDialog(parent);
        // create() builds the shell. getShell() would be null before it, so the title can only be
        // set after this call.
        dialog.create();
        dialog.getShell().setText(Messages.PickMobileProvisionDialogPresenter_SelectMobileProvisionFile);

        return dialog;
    }

    /**
     * The dialog for selecting the mobile provision file
     */
    static class PickMobileProvisionDialog extends BindableTitleAreaDialog {

        // The model representing the path to the mobile provision file
        WritableValue mobileProvisionPath;

        // Section for the selection of the mobile provision file
        private TextPropertyWithEllipsisSection selectMobileProvisionSection;

        public PickMobileProvisionDialog(Shell parentShell) {
            super(parentShell);
            // Adds SWT.RESIZE to the inherited style so the user can widen the dialog for long
            // paths.
            setShellStyle(getShellStyle() | SWT.RESIZE);
        }

        @Override
        protected void createPageControls(Composite parent) {
            // This is a single-column grid that fills the width but does not grab extra height.
            Composite contentParent = new Composite(parent, SWT.NONE);
            GridDataFactory.swtDefaults().align(GridData.FILL, GridData.BEGINNING).grab(true, false)
                    .applyTo(contentParent);
            contentParent.setLayout(new GridLayout(1, false));

            selectMobileProvisionSection = new TextPropertyWithEllipsisSection(UIBuilder.INSTANCE);
            selectMobileProvisionSection
                    .setLabel(Messages.PickMobileProvisionDialogPresenter_MobileProvisionLocation);
            selectMobileProvisionSection.setEllipsisSelectionListener(new SelectionAdapter() {

                public void widgetSelected(SelectionEvent e) {
                    // FileDialog.open returns null on cancel, and that null is also written to the
                    // model.
                    FileDialog dlg = new FileDialog(parent.getShell());
                    String keyStorePath = dlg.open();

                    // mobileProvisionPath is only assigned in doPageBind, so this listener depends
                    // on binding having run before the first click.
                    mobileProvisionPath.setValue(keyStorePath);
                }
            });
            Control keyStoreSection = selectMobileProvisionSection.createContents(contentParent);
            GridDataFactory.swtDefaults().align(GridData.FILL, GridData.CENTER).grab(true, false)
                    .applyTo(keyStoreSection);

            setTitle(Messages.PickMobileProvisionDialogPresenter_PleaseSelectTheMobileProvisionFile);
        }

        @Override
        protected void doPageBind(DataBindingContext context) {
            // Model for storing the path of the mobile provision file
            mobileProvisionPath = new WritableValue();
            validateObservableValue(mobileProvisionPath);
            selectMobileProvisionSection.setTextModelObservable(mobileProvisionPath);
            selectMobileProvisionSection.bind(getBindingContext());
        }

        @Override
        protected IStatus validateSelection() {
            // No converter is registered for this section, so the model holds the raw text as a
            // String.
            String path = (String) mobileProvisionPath.getValue();
            IStatus status = SecurityUtil.validateMobileProvisionPath(path);

            return status;
        }

        /**
         * Returns the selected file
         * 
         * @return the file selected
         */
        public File getFile() {
            // new File rejects a null path with NullPointerException. The presenter calls this
            // only after the dialog returned OK.
            return new File((String) mobileProvisionPath.getValue());
        }
    }
}
