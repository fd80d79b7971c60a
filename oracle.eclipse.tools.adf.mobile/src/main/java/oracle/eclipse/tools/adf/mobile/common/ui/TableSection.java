/*
 * An abstract section that lays out a table with a vertical strip of Add and Remove buttons on its
 * right. It shows a model collection as the viewer input and keeps an optional validation status
 * in step with that collection. Subclasses supply the columns and may replace the table widget,
 * the viewer or the button listeners. When the model value changes, refreshBindings registers an
 * observable for the new value, swaps it in as input, validates it once and then listens to it, so
 * each list or set change validates again. Button enablement is bound only in doBind.
 */
package oracle.eclipse.tools.adf.mobile.common.ui;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.IObservableCollection;
import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListChangeEvent;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.set.ISetChangeListener;
import org.eclipse.core.databinding.observable.set.SetChangeEvent;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

public abstract class TableSection extends BindableSection
{
  private Table table;

  private TableViewer viewer;

  /**
   * Optional model-side source for the Add button's enabled state; only bound if set before
   * doBind.
   */
  private IObservableValue addButtonEnablement;

  private Button addButton;

  private Button removeButton;

  private IObservableValue removeButtonEnablement;

  /**
   * Receives the IStatus from validator; both this and validator must be set for any validation to
   * happen.
   */
  private IObservableValue validationObservable;

  private IValidator validator;

  /**
   * Key under which the content collection observable is registered and later read back by
   * refreshBindings.
   */
  public static final String TABLE_CONTENT_MODEL_PROPERTY = "Property.TableContentModel";

  /**
   * One shared instance, so the listener added to one input can be removed from it by identity
   * when the input changes.
   */
  private CollectionListener collectionListener = new CollectionListener();

  private class CollectionListener implements ISetChangeListener, IListChangeListener
  {
    public void handleListChange(ListChangeEvent event)
    {
      validateOnChange(event.getObservableList());
    }

    public void handleSetChange(SetChangeEvent event)
    {
      validateOnChange(event.getObservableSet());
    }

    /**
     * Validates the whole changed collection, not just the diff, and writes the resulting status.
     */
    private void validateOnChange(IObservableCollection obsCollection)
    {
      if (validationObservable != null && validator != null)
      {
        validationObservable.setValue(validator.validate(obsCollection));
      }
    }
  }

  @Override
  public Control createContents(Composite parent)
  {
    Composite panel = new Composite(parent, SWT.NONE);
    // Two columns: the table in the first and the button strip in the second.
    GridLayout gl = new GridLayout(2, false);
    panel.setLayout(gl);

    table = createTableWidget(panel);
    // The table grabs space both ways, while the button strip below stays at its natural size,
    // aligned top-left.
    GridDataFactory.fillDefaults().grab(true, true).applyTo(table);
    viewer = createTableViewer(table);
    // Columns are set up before configureTable, so header and other table settings apply to the
    // built columns.
    configureColumns(viewer);
    configureTable(viewer);

    Composite toolBarPanel = new Composite(panel, SWT.NONE);
    FillLayout fl = new FillLayout(SWT.VERTICAL);
    toolBarPanel.setLayout(fl);
    UIBuilder.INSTANCE.createFrom(toolBarPanel).
      align(SWT.BEGINNING, SWT.BEGINNING).applyTo(toolBarPanel);

    addButton = new Button(toolBarPanel, SWT.PUSH);
    addButton.setText("Add...");
    addButton.addSelectionListener(createAddSelectionListener());

    removeButton = new Button(toolBarPanel, SWT.PUSH);
    removeButton.setText("Remove");
    removeButton.addSelectionListener(createRemoveSelectionListener());

    setControl(panel);
    return panel;
  }

  /**
   * The default adapter ignores every click; subclasses override this to give Remove behaviour.
   */
  protected SelectionListener createRemoveSelectionListener()
  {
    return new SelectionAdapter()
      {
      };
  }

  /**
   * Called once from createContents, with the newly created viewer.
   */
  protected abstract void configureColumns(TableViewer viewer);

  /**
   * The default adapter ignores every click; subclasses override this to give Add behaviour.
   */
  protected SelectionListener createAddSelectionListener()
  {
    return new SelectionAdapter()
      {
      };
  }

  protected TableViewer createTableViewer(Table table)
  {
    return new TableViewer(table);
  }

  protected void configureTable(TableViewer tableViewer)
  {
    tableViewer.getTable().setHeaderVisible(true);
  }

  protected Table createTableWidget(Composite parent)
  {
    // Single selection, bordered, with full-row highlighting.
    return new Table(parent, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
  }

  protected TableViewer getViewer()
  {
    return this.viewer;
  }

  /**
   * Goes through the viewer, so it is valid only after createContents; before that the viewer is
   * null.
   */
  public Table getTable()
  {
    return viewer.getTable();
  }

  public Control getControl()
  {
    return super.getControl();
  }

  @Override
  protected void refreshBindings(DataBindingContext context, ValueChangeEvent event)
  {
    // Wraps the new value in a property observable, registers it under the content key, then
    // reuses the plain refresh to rebind.
    Object value = event.diff.getNewValue();
    IObservable modelObservable = createPropertyObservable(TABLE_CONTENT_MODEL_PROPERTY, value);
    registerPropertyObservables(TABLE_CONTENT_MODEL_PROPERTY, modelObservable);
    refreshBindings(context);
  }

  @Override
  protected void refreshBindings(DataBindingContext context)
  {
    IObservable iObservable = getPropertyObservables().get(TABLE_CONTENT_MODEL_PROPERTY);
    // Any other observable, or none at all, leaves the current input and its listener untouched.
    if (iObservable instanceof IObservableCollection)
    {
      Object input = viewer.getInput();
      // The listener is detached from the old input first, so the previous collection no longer
      // drives validation. For example, when switching from list A to list B, the listener leaves
      // A, B becomes the input, B is validated, and the listener is added to B.
      maybeDisposeOldListener(input);
      viewer.setInput(iObservable);
      if(validator != null)
      {
        // Validates once straight away, so the status matches the new input before any change
        // event arrives.
        IStatus validationResult = validator.validate(iObservable);
        if (validationObservable != null)
        {
          validationObservable.setValue(validationResult);
        }        
        maybeAddCollectionChangeValidator(context, iObservable);
      }      
    }
  }

  private void maybeDisposeOldListener(Object input)
  {
    // Inputs that are neither a list nor a set had no listener added, so there is nothing to
    // remove.
    if (input instanceof IObservableList)
    {
      ((IObservableList)input).removeListChangeListener(collectionListener);
    }
    else if (input instanceof IObservableSet)
    {
      ((IObservableSet)input).removeSetChangeListener(collectionListener);
    }
  }

  /**
   * Must be called before doBind, because the binding is only made there.
   */
  public void setAddButtonEnablement(IObservableValue enablementObservable)
  {
    addButtonEnablement = enablementObservable;
  }

  public void setRemoveButtonEnablement(IObservableValue enablementObservable)
  {
    removeButtonEnablement = enablementObservable;
  }

  @Override
  protected void doBind(DataBindingContext context)
  {
    super.doBind(context);
    bindEnablementIfDefined(context);
  }

  @Override
  protected void bindEnablementIfDefined(DataBindingContext bindingContext)
  {
    if (addButtonEnablement != null)
    {
      // Each call observes the button again; POLICY_NEVER means the button never writes back, and
      // model changes set its enabled state.
      bindingContext.bindValue(SWTObservables.observeEnabled(addButton),
        addButtonEnablement, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy());
    }

    if (removeButtonEnablement != null)
    {
      bindingContext.bindValue(SWTObservables.observeEnabled(removeButton),
        removeButtonEnablement, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy());
    }
  }

  /**
   * Takes both at once because validation runs only when both are non-null.
   */
  public void setValidationObservable(IObservableValue validationObservable, IValidator validator)
  {
    this.validationObservable = validationObservable;
    this.validator = validator;
  }

  /**
   * Only lists and sets get a change listener; other collections are validated just once, at
   * refresh.
   */
  private void maybeAddCollectionChangeValidator(DataBindingContext context, IObservable iObservable)
  {
    if (validationObservable != null && validator != null)
    {
      if (iObservable instanceof IObservableList)
      {
        ((IObservableList)iObservable).addListChangeListener(collectionListener);
      }
      else if (iObservable instanceof IObservableSet)
      {        
        ((IObservableSet)iObservable).addSetChangeListener(collectionListener);
      }
    }
  }
}
