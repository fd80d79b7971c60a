/*
 * Title-area dialog base class whose dialog area is built from subclass controls and then bound.
 * createDialogArea calls createPageControls and then bind, which attaches TitleAreaDialogSupport,
 * creates a MultiValidator around validateSelection, runs doPageBind, and registers the validator.
 * JFace builds the button bar after the dialog area, so createButtonBar can bind OK-button
 * enablement to the validator that bind created. close disposes the support and the binding
 * context.
 */
package oracle.eclipse.tools.adf.mobile.common.ui;

import oracle.eclipse.tools.adf.dtrt.ui.viewer.StatusConverter;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.MultiValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.dialog.TitleAreaDialogSupport;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * For use when you want to create a TitleAreadialog with bindable controls
 */
public abstract class BindableTitleAreaDialog extends TitleAreaDialog {

    /**
     * Created eagerly. close sets it to null, and getBindingContext creates a new one if it is
     * asked for again.
     */
    private DataBindingContext bindingContext = new DataBindingContext();
    private TitleAreaDialogSupport dps;
    /**
     * bind replaces this instance, so validateObservableValue has to be called after bind (for
     * example in doPageBind) to reach the validator that is actually registered.
     */
    private MultiValidator validationStatusProvider = new MultiValidator() {
        @Override
        protected IStatus validate() {

            return validateSelection();

        }
    };

    // whether the OK button's enablement follows the validation status
    private boolean bindOkButtonToValidationStatusProvider;

    public BindableTitleAreaDialog(Shell parentShell) {
        super(parentShell);
        bindOkButtonToValidationStatusProvider = true;
    }

    @Override
    protected Control createContents(Composite parent) {
        Control contents = super.createContents(parent);
        // Clears any error message set while the contents were being built, so the dialog opens
        // without one.
        setErrorMessage(null);
        return contents;
    }

    @Override
    protected final Control createDialogArea(Composite parent) {
        Control ctrl = super.createDialogArea(parent);
        createPageControls((Composite) ctrl);
        bind();
        return ctrl;
    }

    protected void bind() {
        dps = TitleAreaDialogSupport.create(this, getBindingContext());
        validationStatusProvider = new MultiValidator() {
            @Override
            protected IStatus validate() {
                return validateSelection();

            }
        };
        doPageBind(getBindingContext());
        getBindingContext().addValidationStatusProvider(validationStatusProvider);

    }

    protected abstract void createPageControls(Composite parent);

    protected abstract void doPageBind(DataBindingContext context);

    protected DataBindingContext getBindingContext() {
        if (bindingContext == null) {
            bindingContext = new DataBindingContext();
        }
        return bindingContext;
    }

    protected void validateObservableValue(IObservableValue obs) {
        validationStatusProvider.observeValidatedValue(obs);
    }

    @Override
    public boolean close() {
        // The dialog support is disposed only when the dialog actually closed.
        boolean isClosed = super.close();
        if (isClosed && dps != null) {
            dps.dispose();
            dps = null;
        }
        if (bindingContext != null) {
            bindingContext.dispose();
            bindingContext = null;
        }
        return isClosed;
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        Control control = super.createButtonBar(parent);
        if (bindOkButtonToValidationStatusProvider) {
            // The button starts disabled; the binding below sets it from the current validation
            // status, and after this only a change in the validation status updates it.
            getButton(IDialogConstants.OK_ID).setEnabled(false);

            // bind the enabled state of the ok button to the overall validation state of the dialog
            getBindingContext().bindValue(SWTObservables.observeEnabled(getButton(IDialogConstants.OK_ID)),
                                          validationStatusProvider.getValidationStatus(),
                                          new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
                                          new UpdateValueStrategy().setConverter(StatusConverter.statusToEnableBoolean()));
        }
        return control;
    }

    /**
     * @return the validation status from the observed wizard components like the list viewers
     */
    protected abstract IStatus validateSelection();

    /**
     * The flag is read in createButtonBar, so it takes effect only when set before the button bar
     * is created. It defaults to true from the constructor and returns this so calls can be
     * chained.
     */
    public BindableTitleAreaDialog setBindOkButtonToValidationStatusProvider(boolean bindOkButtonToValidationStatusProvider) {
        this.bindOkButtonToValidationStatusProvider = bindOkButtonToValidationStatusProvider;
        return this;
    }

}
