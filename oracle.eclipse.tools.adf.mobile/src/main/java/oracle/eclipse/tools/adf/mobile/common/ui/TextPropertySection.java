package oracle.eclipse.tools.adf.mobile.common.ui;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class TextPropertySection extends BindableSection
{
  public static final String TEXT_VALUE_UI_PROPERTY = "Property.TextValueUi";

  public static final String TEXT_VALUE_MODEL_PROPERTY = "Property.TextValueModel";
  
  protected final UIBuilder uiBuilder;

  private String label;

  protected Text text;

  private boolean textReadonly;

  private IObservableValue textObservable;

  private IObservableValue textUiEnabledObservable;
  
  private IObservableValue labelEnabledObservable;
  
  protected int numColumns = -1;
  
  protected int numColumnsAvaliable;  //to be used if client sets the parent layout
  
  private boolean password;

  private IObservableValue validationObservable;

  private IValidator validator;

  private boolean multiline;

  private boolean scrollable;

  private int eventType = SWT.FocusOut;

  private Control labelCtrl;

  private boolean bindLabelEnablementObservable = false;
  
  public boolean isTextReadonly()
  {
    return textReadonly;
  }

  public TextPropertySection setTextReadonly(boolean textReadonly)
  {
    this.textReadonly = textReadonly;
    return this;
  }

  public TextPropertySection setEventType(int event)
  {
    this.eventType = event;
    return this;
  }

  /**
   * needs a minimum of 2 columns so that text box can grab all the remaining cols.   */
  public TextPropertySection setUseParentLayout(int numColumns)
  {
    if(numColumns < 2) throw new AssertionError("TextPropertySection requires at least two columns");
    this.numColumns = numColumns;
    this.numColumnsAvaliable = numColumns;
    return this;
  }
  
  

  public TextPropertySection(UIBuilder uiBuilder)
  {
    this.uiBuilder = uiBuilder;
    numColumnsAvaliable = 2;
  }

  @Override
  public Control createContents(Composite composite)
  {    
    setControl(doCreateSectionComposite(composite));
    createControls(true); 
    
    return getControl();
  }

  /**
   * @param grabRemainingColumns
   * true if the remaining columns should be allocated to the text ctrl
   */
  protected void createControls(boolean grabRemainingColumns)
  {
    //label 
    labelCtrl = uiBuilder.createLabel( (Composite)getControl(), getLabel(), getLinkSelectionListener());
        
    if (isMultiline())
    {
      //Top Align label
      GridDataFactory.createFrom( (GridData)labelCtrl.getLayoutData())
          .align(SWT.BEGINNING, SWT.BEGINNING).applyTo(labelCtrl);
    }
    numColumnsAvaliable--;
    
    //text 
    text = uiBuilder.createText( (Composite)getControl(), getStyle());
    uiBuilder.grabFillHorizontal(text);
    int textColumns = 1;
    if(grabRemainingColumns) textColumns = numColumnsAvaliable;
    uiBuilder.applySpan(text, textColumns, 1);
    numColumnsAvaliable-= textColumns;        
  }

  /**
   * Method gets the text control style.
   * By default, the style is 
   * 
   *     SWT.BORDER 
   * 
   * <p>If TextPropertySection#isTextReadonly is true, then SWT.READ_ONLY added to the style</p>
   * <p>If TextPropertySection#getPassword is true, then SWT.PASSWORD added to the style</p>
   * 
   * @return the style defined. See {@link Text}
   */
  protected int getStyle()
  {    
    int style = SWT.BORDER;
    style |= isTextReadonly() ? SWT.READ_ONLY : 0;
    style |= getPassword() ? SWT.PASSWORD : 0;
    style |= isMultiline() ? SWT.MULTI : 0;
    style |= isScrollable() ? SWT.H_SCROLL | SWT.V_SCROLL : 0;
    
    return style;
  }

  /**
   @return  boolean indicating whether SWT.V_SCROLL and SWT.H_SCROLL style should be used.*/
  public boolean isScrollable()
  {
    return this.scrollable;
  }

  /**
   * Shows multi line textarea
   * @return boolean indicating whether SWT.MULTI style should be added
   * by default, returns false
   */
  public boolean isMultiline()
  {
    return this.multiline;
  }
    
  /**
   * true for multi-line
   */
  public TextPropertySection setMultiline(boolean newValue)
  {
    this.multiline = newValue;
    return this;
  }

  /**
   * Override this method to create composite used as a main control of this section in different UI widget (i.e. GridDataLayout for rows)
   */

  protected Composite doCreateSectionComposite(Composite parent)
  {
    
    if(numColumns > 0)
    {
     return parent;
    }
    Composite sectionComposite = new Composite(parent, SWT.NONE);
    sectionComposite.setLayout(new GridLayout(2, false));
    GridDataFactory.defaultsFor(sectionComposite).align(SWT.FILL, SWT.CENTER)
        .grab(true, false).applyTo(sectionComposite);
    return sectionComposite;
  }

  public String getLabel()
  {
    return label;
  }

  public TextPropertySection setLabel(String label)
  {
    this.label = label;
    return this;
  }

  public boolean getPassword()
  {
    return this.password;
  }

  public BindableSection setPassword(boolean password)
  {
    this.password = password;
    return this;
  }

  public Control getText()
  {
    return text;
  }

  /**
   * Returns the text control observable
   */
  public IObservableValue getTextValueUiObservable()
  {
    if (textObservable == null)
    {
      textObservable = SWTObservables.observeText(text, eventType);
      registerPropertyObservables(TEXT_VALUE_UI_PROPERTY, textObservable);
    }
    return textObservable;
  }

  /**
   * Returns the model observable that is bound to text control. 
   * Returned observable is created just before text binding is performed with {@link TextPropertySection#refreshBindings(DataBindingContext, ValueChangeEvent)} method
   */
  public IObservableValue getTextValueObservable()
  {
    return (IObservableValue)getPropertyObservables().get(TEXT_VALUE_MODEL_PROPERTY);
  }

  @Override
  protected void refreshBindings(DataBindingContext context, ValueChangeEvent event)
  {
    Object value = event.diff.getNewValue();
    if(value != null)
    {
      IObservableValue modelObservable = (IObservableValue)createPropertyObservable(TEXT_VALUE_MODEL_PROPERTY,
          value);
      registerPropertyObservables(TEXT_VALUE_MODEL_PROPERTY, modelObservable);
  
      UpdateValueStrategy targetToModelStrategy = createTargetToModelStrategy();
      UpdateValueStrategy modelToTargetStrategy = createModelToTargetStrategy();
      Binding b = context.bindValue(this.getTextValueUiObservable(), modelObservable, targetToModelStrategy,
          modelToTargetStrategy);
      registerRefreshableBinding(b);
      maybeBindValidation(context);
    } 
    else
    {
      if(text != null && !text.isDisposed()) this.text.setText("");
    }
  }

  @Override
  protected void refreshBindings(DataBindingContext context)
  {
    IObservable iObservable = getPropertyObservables().get(TEXT_VALUE_MODEL_PROPERTY);
    if (iObservable instanceof IObservableValue)
    {      
      UpdateValueStrategy targetToModel = createTargetToModelStrategy();
      UpdateValueStrategy modelToTarget = createModelToTargetStrategy();
      context.bindValue(this.getTextValueUiObservable(), (IObservableValue)iObservable, targetToModel,
          modelToTarget);
      maybeBindValidation(context);
    }
  }

  private void maybeBindValidation(DataBindingContext context)
  {
    if (validationObservable != null && validator != null)
    {
      Binding validationBinding = context.bindValue(validationObservable, (IObservableValue)getPropertyObservables().get(TEXT_VALUE_MODEL_PROPERTY),
        new EMFUpdateValueStrategy(EMFUpdateValueStrategy.POLICY_NEVER), new EMFUpdateValueStrategy().setConverter(new Converter(Object.class,
            IStatus.class)
          {
            @Override
            public Object convert(Object fromObject)
            {
              IStatus status = validator.validate(fromObject);
              return status;
            }
          }));
      registerRefreshableBinding(validationBinding);
    }
  }

  protected UpdateValueStrategy createModelToTargetStrategy()
  {
    UpdateValueStrategy modelToTarget = getPropertyUpdateValueStrategies().get(TEXT_VALUE_UI_PROPERTY);
    if (modelToTarget == null)
    {
      modelToTarget = new UpdateValueStrategy();
    }
    return modelToTarget;
  }

  protected UpdateValueStrategy createTargetToModelStrategy()
  {
    UpdateValueStrategy targetToModel = getPropertyUpdateValueStrategies().get(TEXT_VALUE_MODEL_PROPERTY);
    if (targetToModel == null)
    {
      targetToModel = new UpdateValueStrategy();
    }
    return targetToModel;
  }

  /**
   * EMF validation.
   */
  public void setValidationObservable(IObservableValue validationObservable, IValidator validator)
  {
    this.validationObservable = validationObservable;
    this.validator = validator;
  }

  /**
   * Sets the text model observable. If this method is invoked out of the 
   * TextPropertySection#refreshBindings(org.eclipse.core.databinding.DataBindingContext, org.eclipse.core.databinding.observable.value.ValueChangeEvent), 
   * plese explicitly bind this observable to text control using {@link TextPropertySection#getTextValueUiObservable} method and appropriative strategies.
   */
  public void setTextModelObservable(IObservableValue observable)
  {
    registerPropertyObservables(TEXT_VALUE_MODEL_PROPERTY, observable);
  }

  
  /* enables the label if enablementObservable changes value 
   * default false
   */
  public void setBindLabelEnablementObservable(boolean bind)
  {
    this.bindLabelEnablementObservable = bind;
  }
  
  @Override
  protected void doBind(DataBindingContext context)
  {
    super.doBind(context);
    bindEnablementIfDefined(context);
  }

  @Override
  protected void bindEnablementIfDefined(DataBindingContext context)
  {
    if (enablementObservable != null)
    {
      //text enablement
      context.bindValue(getTextUiEnabledObservable(), enablementObservable,
        new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy());
      if(bindLabelEnablementObservable)
      {
        //label enablement
        context.bindValue(getLabelEnabledObservable(), enablementObservable,
          new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy());
      }
    }
  }

  protected IObservableValue getTextUiEnabledObservable()
  {
    if (this.textUiEnabledObservable == null)
    {
      textUiEnabledObservable = SWTObservables.observeEnabled(getText());
    }
    return textUiEnabledObservable;
  }
  
  protected IObservableValue getLabelEnabledObservable()
  {
    if (this.labelEnabledObservable == null)
    {
      labelEnabledObservable = SWTObservables.observeEnabled(this.labelCtrl);
      
    }
    return labelEnabledObservable;
  }
  
  /** adds or removes the scroll bars of the text control */ 
  public TextPropertySection setScrollable(boolean scrollable)
  {
    this.scrollable = scrollable;
    return this;
  }
}
