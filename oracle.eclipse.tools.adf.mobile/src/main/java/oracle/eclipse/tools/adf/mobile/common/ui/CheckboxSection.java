/*
 * Shows a single labeled checkbox as a BindableSection. Its selected state is bound in both
 * directions to a model observable registered under CHECKBOX_MODEL_PROPERTY, and its enabled state
 * is bound one way from the inherited enablementObservable. createContents must run before either
 * observable getter is called, because both observe the checkbox widget that it creates.
 */
package oracle.eclipse.tools.adf.mobile.common.ui;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CheckboxSection extends BindableSection {
    /**
     * Public key under which callers register the model value, through setCheckboxModelObservable,
     * that the checkbox selection binds to.
     */
    public static final String CHECKBOX_MODEL_PROPERTY = "CheckBoxModel";
    private static final String CHECKBOX_UI_PROPERTY = "CheckboxUI";
    
    private UIBuilder uiBuilder;
    private String label;
    private Button checkbox;
    private ISWTObservableValue checkboxObservable;
    private ISWTObservableValue checkboxEnabledObservable;

    public CheckboxSection(UIBuilder uiBuilder, String label) {
        super();
        this.uiBuilder = uiBuilder;
        this.label = label;
    }

    @Override
    public Control createContents(Composite parent) {
        checkbox = uiBuilder.createCheckbox(parent);
        uiBuilder.grabFillHorizontal(checkbox);
        checkbox.setText(label);
        // The checkbox itself becomes the section's control; no wrapping composite is created.
        setControl(checkbox);

        return getControl();
    }

    public IObservableValue getCheckboxObservable() {
        // Created once and registered under CHECKBOX_UI_PROPERTY in the base class property map,
        // so repeated calls return the same observable.
        if (checkboxObservable == null) {
            checkboxObservable = SWTObservables.observeSelection(checkbox);
            registerPropertyObservables(CHECKBOX_UI_PROPERTY, checkboxObservable);
        }
        return checkboxObservable;
    }

    public void setCheckboxModelObservable(IObservableValue observable) {
        registerPropertyObservables(CHECKBOX_MODEL_PROPERTY, observable);
    }

    @Override
    protected void doBind(DataBindingContext context) {
        super.doBind(context);

        bindEnablementIfDefined(context);
    }

    @Override
    protected void bindEnablementIfDefined(DataBindingContext context) {
        if (enablementObservable != null) {
            // POLICY_NEVER on the target-to-model side means the checkbox's enabled state never
            // writes back, while the default model-to-target strategy pushes enablement changes
            // into the checkbox.
            context.bindValue(getCheckboxEnabledObservable(), enablementObservable,
                    new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy());
        }
    }

    @Override
    protected void refreshBindings(DataBindingContext context) {
        // Nothing is bound unless a model observable was registered and it is a value observable.
        IObservable iObservable = getPropertyObservables().get(CHECKBOX_MODEL_PROPERTY);
        if (iObservable instanceof IObservableValue) {
            context.bindValue(getCheckboxObservable(), (IObservableValue) iObservable, new UpdateValueStrategy(),
                    new UpdateValueStrategy());
        }
    }

    public IObservableValue getCheckboxEnabledObservable() {
        if (checkboxEnabledObservable == null) {
            // Created lazily once; unlike the selection observable, it is not registered in the
            // property map.
            checkboxEnabledObservable = SWTObservables.observeEnabled(checkbox);
        }
        return checkboxEnabledObservable;
    }
}
