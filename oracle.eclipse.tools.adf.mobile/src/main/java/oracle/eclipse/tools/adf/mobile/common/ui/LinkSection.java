/*
 * Shows a single SWT link inside its own two-column grid composite and ties the link's text and
 * enabled state to model observables through data binding. createContents has to run first,
 * because the observable getters wrap the link widget it creates. On doBind, the inherited
 * bindings run first. Then the link's enablement follows the enablement observable one way, and
 * the selection listener is attached. refreshBindings binds the observable registered under
 * LINK_MODEL_PROPERTY to the link text in both directions.
 */
package oracle.eclipse.tools.adf.mobile.common.ui;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;

public class LinkSection extends BindableSection
{
  private UIBuilder uiBuilder;
  
  private String label;
  
  private Link link;
  
  /**
   * Key for the model observable; refreshBindings looks it up to find what the link text binds to.
   */
  public static final String LINK_MODEL_PROPERTY = "LinkModel";
  
  /**
   * Key for the link-text UI observable, registered the first time getCheckboxObservable runs.
   */
  private static final String LINK_UI_PROPERTY = "LinkUI";
  
  private ISWTObservableValue linkObservable;
  
  private ISWTObservableValue linkEnabledObservable;
  
  /**
   * Kept so doBind can remove and re-add this same instance.
   */
  private SelectionListener selectionListener;

  /** link text */
  public LinkSection(UIBuilder uiBuilder, String ctrlText)
  {
    this.uiBuilder = uiBuilder;
    this.label = ctrlText;
  }
  
  public Control createContents(Composite parent)
  {
    Composite sectionComp = new Composite(parent, SWT.NONE);
    sectionComp.setLayout(new GridLayout(2, false));
    uiBuilder.grabFillHorizontal(sectionComp);
        
    setControl(sectionComp);
    // setControl must come first, because the link is created inside getControl(), which is the
    // composite just built.
    link = uiBuilder.createLink((Composite)getControl(), SWT.NONE);    
    uiBuilder.grabFillHorizontal(link);
    link.setText(label);
    
    return getControl();
  }
  
  /** listener is (re)attached to the link when the section is bound */
  public LinkSection setSelectionListener(SelectionListener selectionListener)
  {
    this.selectionListener = selectionListener;
    return this;
  }


  /**
   * Observes the link's text only once and registers it under the UI key; it needs createContents
   * to have run, since it wraps the link widget.
   */
  public IObservableValue getCheckboxObservable()
  {
    if(linkObservable == null)
    {
      linkObservable = SWTObservables.observeText(link);
      registerPropertyObservables(LINK_UI_PROPERTY, linkObservable);
    }
    return linkObservable;
  }
  
  /** model observable bound to the link text */
  public void setLinkModelObservable(IObservableValue observable)
  {
    registerPropertyObservables(LINK_MODEL_PROPERTY, observable);
  }
  
  
  @Override
  protected void doBind(DataBindingContext context)
  {
    super.doBind(context);
    bindEnablementIfDefined(context);
    if(link != null && selectionListener != null)
    {
      // Removing before adding keeps a single registration when doBind runs more than once,
      // instead of the listener firing once per bind.
      link.removeSelectionListener(selectionListener);
      link.addSelectionListener(selectionListener);
    }
  }
  
  @Override
  protected void bindEnablementIfDefined(DataBindingContext context)
  {
      // POLICY_NEVER stops the link's enabled state from ever writing back, so only model changes
      // reach the widget.
      if (enablementObservable != null) 
      {
        //link enablement
        context.bindValue(getCheckboxEnabledObservable(), 
            enablementObservable, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
         new UpdateValueStrategy());         
      }      
  }
  
  @Override
  protected void refreshBindings(DataBindingContext context)
  {
    IObservable iObservable = getPropertyObservables().get(LINK_MODEL_PROPERTY);
    if(iObservable instanceof IObservableValue)
    {
      // Default strategies on both sides, so edits flow from link text to model and from model to
      // link text.
      context.bindValue(getCheckboxObservable(), (IObservableValue)iObservable
          , new UpdateValueStrategy(), new UpdateValueStrategy());    
    }
  }  
  protected IObservableValue getCheckboxEnabledObservable() 
  {
    if (linkEnabledObservable == null) 
    {
      linkEnabledObservable = SWTObservables.observeEnabled(link);
    }
    return linkEnabledObservable;
  }
  
 
  
}
