/*
 * Shows a label and a ComboViewer as a BindableSection. The combo's items come from an observable
 * list or set built by a factory registered under CONTENTS_MODEL_PROPERTY, and its selection is
 * bound to a model value registered under SELECTION_VALUE_MODEL_PROPERTY. The fluent setters for
 * parent layout, empty text and combo style must be called before createContents, since it reads
 * them. Both refreshBindings overloads rebuild the contents and selection bindings; the
 * ValueChangeEvent overload rebuilds them against the event's new target. When empty text is set,
 * layoutForListContents swaps the combo for an italic label whenever the contents are empty. An
 * optional validator turns the selected model value into an IStatus.
 */
package oracle.eclipse.tools.adf.mobile.common.ui;

import oracle.eclipse.tools.common.ui.util.FontUtil;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.IObservableCollection;
import org.eclipse.core.databinding.observable.Observables;
import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListChangeEvent;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.set.ISetChangeListener;
import org.eclipse.core.databinding.observable.set.SetChangeEvent;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class ComboViewerSection extends BindableSection {
    public static final String SELECTION_VALUE_UI_PROPERTY = "Property.SelectionValueUi";
    public static final String SELECTION_VALUE_MODEL_PROPERTY = "Property.SelectionValueModel";
    public static final String TEXT_VALUE_UI_PROPERTY = "Property.TextValueUi";
    public static final String CONTENTS_MODEL_PROPERTY = "Property.ContentModel";

    private UIBuilder uiBuilder;
    private ComboViewer comboViewer;
    /**
     * READ_ONLY by default; when that bit is cleared, bindSelection also binds the typed combo
     * text to the model value.
     */
    private int comboStyle = SWT.READ_ONLY;
    private String label;
    /**
     * Counts grid columns still free while createContents places controls; whatever remains after
     * the label and combo is added to the combo's span.
     */
    private int numColumnsAvaliable;
    /**
     * -1 means the section builds its own 3-column composite; a positive value, set by
     * setUseParentLayout, places the controls directly in the caller's composite.
     */
    private int numColumns = -1;
    private Label emptyText;
    private String emptyComboText;
    private Binding selectionBinding;
    private Binding textBinding;
    private ISWTObservableValue comboEnabledObservable;
    private IObservableCollection contentsList;
    /**
     * Both listeners re-run the empty and non-empty layout using the current contentsList field
     * rather than the collection carried by the event.
     */
    private IListChangeListener listContentChangeListener = new IListChangeListener() {
        @Override
        public void handleListChange(ListChangeEvent event) {
            layoutForListContents(contentsList);
        }
    };

    private ISetChangeListener setContentListener = new ISetChangeListener() {
        @Override
        public void handleSetChange(SetChangeEvent event) {
            layoutForListContents(contentsList);
        }
    };
    private Control mainLabel;
    private IObservableValue validationObservable;
    private IValidator validator;
    private Binding validationBinding;

    public ComboViewerSection(UIBuilder uiBuilder, String label) {
        this.uiBuilder = uiBuilder;
        this.label = label;
        numColumnsAvaliable = 2; // default: label & combo
    }

    @Override
    public Control createContents(Composite parent) {
        Composite sectionComp = doCreateSectionComposite(parent);
        setControl(sectionComp);

        mainLabel = uiBuilder.createLabel((Composite) getControl(), label, getLinkSelectionListener());
        // One column is now taken by the label.
        numColumnsAvaliable--;
        comboViewer = uiBuilder.createCollectionComboViewer(
                (Composite) getControl(),
                getComboStyle());
        uiBuilder.grabFillHorizontal(comboViewer.getCombo());

        if (emptyComboText != null) {
            emptyText = (Label)uiBuilder.createLabel((Composite) getControl(), emptyComboText, UIBuilder.NO_LINK);
            emptyText.setFont(FontUtil.getItalic());
        }
        // One more column is taken by the combo. Example: with setUseParentLayout(4), the count
        // goes 4, 3, 2, so the span becomes 3 and the label plus combo fill all four columns. With
        // the default of 2, it goes 2, 1, 0 and the span stays 1.
        numColumnsAvaliable--;
        // assign all remaining columns to the combo viewer
        int span = 1; // combo column span
        if (numColumnsAvaliable > 0) {
            span += numColumnsAvaliable;
        }
        uiBuilder.applySpan(comboViewer.getControl(), span, 1);
        if (emptyText != null) {
            uiBuilder.applySpan(emptyText, span, 1);
        }

        // check if combo is hidden initially, so that controls are properly sized on creation.
        if (emptyText != null) {
            // Starting with an empty collection hides the combo and shows the empty text until
            // contents are bound, so the initial size matches the hidden state.
            layoutForListContents(Observables.emptyObservableList());
        }

        return getControl();
    }

    /**
     * With a parent layout, the parent must already use a GridLayout with at least numColumns
     * columns, since the controls go straight into it.
     */
    protected Composite doCreateSectionComposite(Composite parent) {
        if (numColumns > 0) {
            return parent;
        }
        Composite sectionComposite = new Composite(parent, SWT.NONE);
        sectionComposite.setLayout(new GridLayout(3, false));

        GridDataFactory.defaultsFor(sectionComposite).align(GridData.FILL, GridData.CENTER).grab(true, false)
                .applyTo(sectionComposite);

        return sectionComposite;
    }

    public StructuredViewer getComboViewer() {
        return comboViewer;
    }

    @Override
    protected void refreshBindings(DataBindingContext context) {
        super.refreshBindings(context);

        // The contents factory is called with a null target here; only the ValueChangeEvent
        // overload passes a real target.
        bindContents(null);
        bindSelection(context);

        // if validation observable is set, rebind it now as well
        maybeBindValidation(context);
    }

    private void bindSelection(DataBindingContext context) {
        // first clear any current selection binding
        if (selectionBinding != null) {
            // Disposing the old binding and clearing the registered model observable lets
            // getSelectionValueModel build a fresh observable for the new binding.
            selectionBinding.dispose();
            registerPropertyObservables(SELECTION_VALUE_MODEL_PROPERTY, null);
        }
        if (textBinding != null) {
            textBinding.dispose();
            // Clearing the text observable makes getTextValueUi create a new text observable on
            // the next bind.
            registerPropertyObservables(TEXT_VALUE_UI_PROPERTY, null);
        }
        // then bind the new selection value to the model
        UpdateValueStrategy targetToModelStrategy = getPropertyUpdateValueStrategies().get(SELECTION_VALUE_MODEL_PROPERTY);
        if (targetToModelStrategy == null) {
            targetToModelStrategy = new UpdateValueStrategy();
        }
        UpdateValueStrategy modelToTargetStrategy = getPropertyUpdateValueStrategies().get(SELECTION_VALUE_UI_PROPERTY);
        if (modelToTargetStrategy == null) {
            modelToTargetStrategy = new UpdateValueStrategy();
        }
        selectionBinding = context.bindValue(getSelectionValueUi(), getSelectionValueModel(), targetToModelStrategy,
                modelToTargetStrategy);
        // An editable combo also binds its text to the same model value, reusing the selection's
        // model-to-target strategy.
        if ((comboStyle & SWT.READ_ONLY) == 0){
            UpdateValueStrategy targetTextToModelStrategy = getPropertyUpdateValueStrategies().get(TEXT_VALUE_UI_PROPERTY);
            if (targetTextToModelStrategy == null) {
                targetTextToModelStrategy = new UpdateValueStrategy();
            }
            textBinding = context.bindValue(getTextValueUi(), getSelectionValueModel(), targetTextToModelStrategy,
                modelToTargetStrategy);
        } 
    }

    @Override
    protected void refreshBindings(DataBindingContext context, ValueChangeEvent event) {
        super.refreshBindings(context, event);

        // rebind the combo contents against the new value
        Object value = event.diff.getNewValue();
        // A null new value leaves the existing contents and bindings untouched.
        if (value != null) {
            bindContents(value);
            // update selection model to reflect the new list observable
            IObservable oldObservable = clearSelectionObs();
            bindSelection(context);
            if (oldObservable != null) {
                oldObservable.dispose();
            }
            maybeBindValidation(context);
        }
    }

    private IObservable clearSelectionObs() {
        IObservable iObservable = getPropertyObservables().get(SELECTION_VALUE_MODEL_PROPERTY);
        registerPropertyObservables(SELECTION_VALUE_MODEL_PROPERTY, null);
        return iObservable;
    }

    public IObservableValue getSelectionValueUi() {
        IObservableValue comboSelectionValueUi = (IObservableValue) getPropertyObservables().get(
                SELECTION_VALUE_UI_PROPERTY);
        if (comboSelectionValueUi == null) {
            // Created and registered on first use, so later calls and rebinding reuse the same
            // selection observable.
            comboSelectionValueUi = ViewersObservables.observeSingleSelection(comboViewer);
            registerPropertyObservables(SELECTION_VALUE_UI_PROPERTY, comboSelectionValueUi);
        }
        return comboSelectionValueUi;
    }

    public IObservableValue getTextValueUi() {
        IObservableValue textValueUi = (IObservableValue) getPropertyObservables().get(TEXT_VALUE_UI_PROPERTY);
        if (textValueUi == null) {
            textValueUi = SWTObservables.observeText(comboViewer.getCombo());
            registerPropertyObservables(TEXT_VALUE_UI_PROPERTY, textValueUi);
        }
        return textValueUi;
    }

    public IObservableValue getSelectionValueModel() {
        IObservableValue comboSelectionValueModel = (IObservableValue) getPropertyObservables().get(
                SELECTION_VALUE_MODEL_PROPERTY);
        if (comboSelectionValueModel == null) {
            // The factory receives the current value of the binding refresh observable, or null
            // when there is none.
            Object target = null;
            if (getBindingRefreshObservable() != null) {
                target = getBindingRefreshObservable().getValue();
            }
            comboSelectionValueModel = (IObservableValue) createPropertyObservable(SELECTION_VALUE_MODEL_PROPERTY,
                    target);

            if (comboSelectionValueModel == null) {
                // if no property observable factory for SELECTION_VALUE_MODEL_PROPERTY has been set,
                // allocate a WritableValue to act as a placeholder and register it as the observable for the property
                comboSelectionValueModel = new WritableValue(null, Object.class);
            }
            registerPropertyObservables(SELECTION_VALUE_MODEL_PROPERTY, comboSelectionValueModel);
        }
        return comboSelectionValueModel;
    }

    public void setSelectionValueModel(IObservableValue modelObservable) {
        registerPropertyObservables(SELECTION_VALUE_MODEL_PROPERTY, modelObservable);
    }

    public Object getSelection() {
        return getSelectionValueModel().getValue();
    }

    public void setContentsObservableFactory(IObservableFactory factory) {
        setPropertyObservableFactory(CONTENTS_MODEL_PROPERTY, factory);
    }

    /**
     * A new content provider is installed on each call. Removing each listener before adding it
     * keeps it registered only once when the factory returns the same collection again. The old
     * collection is disposed only after the viewer has switched input, and only if it is a
     * different instance that is not already disposed.
     */
    private void bindContents(Object target) {
        ObservableListContentProvider contentProvider = new ObservableListContentProvider();
        comboViewer.setContentProvider(contentProvider);
        IObservableCollection oldContents = contentsList;
        contentsList = (IObservableCollection) createPropertyObservable(CONTENTS_MODEL_PROPERTY, target);
        if (contentsList instanceof IObservableList) {
            ((IObservableList) contentsList).removeListChangeListener(listContentChangeListener);
            ((IObservableList) contentsList).addListChangeListener(listContentChangeListener);
        } else if (contentsList instanceof IObservableSet) {
            ((IObservableSet) contentsList).removeSetChangeListener(setContentListener);
            ((IObservableSet) contentsList).addSetChangeListener(setContentListener);
        }
        comboViewer.setInput(contentsList);
        if (oldContents != null && oldContents != contentsList && !oldContents.isDisposed()) {
            oldContents.dispose();
        }

        layoutForListContents(contentsList);
    }

    protected void layoutForListContents(IObservableCollection list) {
        // This does nothing before createContents, after disposal, or when no empty text was
        // configured, since there is then nothing to swap.
        if (getControl() == null || getControl().isDisposed() || emptyText == null) {
            return;
        }

        if (list.isEmpty()) {
            show(emptyText, true);
            show(comboViewer.getControl(), false);
        } else {
            show(emptyText, false);
            show(comboViewer.getControl(), true);
        }

        // Excluding a control changes the section's size, so the grandparent is laid out with
        // caches flushed for all descendants to reclaim or give back the space.
        getControl().getParent().getParent().layout(true, true);
    }

    private void show(Control control, boolean isVisible) {
        if (control.isDisposed()) {
            return;
        }
        control.setVisible(isVisible);
        // Setting exclude makes GridLayout skip the hidden control entirely, so it takes no cell.
        // The control must already carry GridData layout data.
        GridDataFactory.createFrom((GridData) control.getLayoutData()).exclude(!isVisible).applyTo(control);
    }

    public ComboViewerSection setUseParentLayout(int numColumns) {
        // Fewer than two columns cannot hold both the label and the combo, so setup fails fast
        // with an AssertionError.
        if (numColumns < 2) {
            throw new AssertionError("ComboViewerSection requires at least two columns");
        }
        this.numColumns = numColumns;
        numColumnsAvaliable = numColumns;

        return this;
    }

    public ComboViewerSection setEmptyComboText(String emptyComboText) {
        this.emptyComboText = emptyComboText;
        return this;
    }

    @Override
    protected void doBind(DataBindingContext context) {
        super.doBind(context);

        bindEnablementIfDefined(context);
    }

    @Override
    protected void bindEnablementIfDefined(DataBindingContext context) {
        if (enablementObservable != null) {
            // As with the checkbox, the enabled state only flows from the model to the combo and
            // never back.
            context.bindValue(getComboEnabledObservable(), enablementObservable,
                    new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy());
        }
    }

    protected IObservableValue getComboEnabledObservable() {
        if (comboEnabledObservable == null) {
            comboEnabledObservable = SWTObservables.observeEnabled(getComboViewer().getControl());
        }
        return comboEnabledObservable;
    }

    @Override
    public ComboViewerSection setLinkSelectionListener(SelectionListener listener) {
        return (ComboViewerSection)super.setLinkSelectionListener(listener);
    }

    public int getComboStyle() {
        return comboStyle;
    }

    public ComboViewerSection setComboStyle(int comboStyle) {
        this.comboStyle = comboStyle;
        return this;
    }

    @Override
    public void dispose() {
        super.dispose();
        // The contents collection was created by the factory in bindContents, so it is disposed
        // here along with the section.
        if (contentsList != null && !contentsList.isDisposed()) {
            contentsList.dispose();
        }
    }

    public void setViewerFilters(ViewerFilter[] filters) {
        getComboViewer().setFilters(filters);
    }

    public void setVisible(boolean visible) {
        // When sharing the parent's layout, there is no section composite to hide, so each control
        // is hidden and excluded on its own. On showing, layoutForListContents hides again
        // whichever of the combo or empty text does not match the current contents.
        if (numColumns > 0) {
            setVisible(mainLabel, visible);
            setVisible(comboViewer.getControl(), visible);
            if (emptyText != null) {
                setVisible(emptyText, visible);
                if (visible) {
                    layoutForListContents(contentsList != null ? contentsList : Observables.emptyObservableList());
                }
            }
        } else {
            setVisible(getControl(), visible);
        }
    }

    private void setVisible(Control control, boolean visible) {
        control.setVisible(visible);
        ((GridData)control.getLayoutData()).exclude = !visible;
    }

    public void setValidationObservable(IObservableValue validationObservable, IValidator validator) {
        this.validationObservable = validationObservable;
        this.validator = validator;
    }

    /**
     * Rebuilt on every refresh because bindSelection may have replaced the model observable. The
     * POLICY_NEVER target-to-model side means the validation value never writes into the model. On
     * the model-to-target side, each selected value is converted to an IStatus by the validator.
     */
    private void maybeBindValidation(DataBindingContext context) {
        if (validationBinding != null) {
            validationBinding.dispose();
            validationBinding = null;
        }
        if (validationObservable != null && validator != null) {
            validationBinding = context
                    .bindValue(validationObservable,
                            (IObservableValue) getPropertyObservables().get(SELECTION_VALUE_MODEL_PROPERTY),
                            new EMFUpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
                            new EMFUpdateValueStrategy().setConverter(new Converter(Object.class, IStatus.class) {
                                @Override
                                public Object convert(Object fromObject) {
                                    // The validator's IStatus becomes the validation observable's
                                    // value directly.
                                    IStatus status = validator.validate(fromObject);
                                    return status;
                                }
                            }));
        }
    }    
}
