/*
 * Adds a push button labelled "..." as a third grid column after the label and text of a text
 * property section. The constructor reserves three columns. createControls hides one column from
 * the base class while it lays out label and text, then adds the button and marks that column as
 * used. Clicks are forwarded to the listener held at click time. Enablement binding also drives
 * the button's enabled state from the same observable.
 */
package oracle.eclipse.tools.adf.mobile.common.ui;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A {@link TextPropertySection} with a "..." button after the text. The button calls the ellipsis
 * selection listener current at the time of the click, so the listener may be set before or after
 * the controls are created.
 */
public class TextPropertyWithEllipsisSection extends TextPropertySection
{
  private Button ellipsisButton;

  private SelectionListener ellipsisSelectionListener;

  public TextPropertyWithEllipsisSection(UIBuilder uiBuilder)
  {
    super(uiBuilder);
    numColumnsAvaliable = 3;
  }

  /**
   * needs a minimum of 3 columns: label, text and button. */
  @Override
  public TextPropertyWithEllipsisSection setUseParentLayout(int numColumns)
  {
    // Rejects too small a grid before the base class records it, so for example 2 fails here.
    if(numColumns < 3) throw new AssertionError("TextPropertyWithEllipsisSection requires at least three columns");
    super.setUseParentLayout(numColumns);
    return this;
  }

  @Override
  public TextPropertyWithEllipsisSection setLabel(String label)
  {
    super.setLabel(label);
    return this;
  }

  public TextPropertyWithEllipsisSection setEllipsisSelectionListener(SelectionListener listener)
  {
    this.ellipsisSelectionListener = listener;
    return this;
  }

  public Button getEllipsisButton()
  {
    return ellipsisButton;
  }

  @Override
  protected Composite doCreateSectionComposite(Composite parent)
  {
    // A positive numColumns means the controls go straight into the parent's grid. Otherwise a new
    // three-column composite is made to hold them.
    if(numColumns > 0)
    {
     return parent;
    }
    Composite sectionComposite = new Composite(parent, SWT.NONE);
    sectionComposite.setLayout(new GridLayout(3, false));
    GridDataFactory.defaultsFor(sectionComposite).align(SWT.FILL, SWT.CENTER)
        .grab(true, false).applyTo(sectionComposite);
    return sectionComposite;
  }

  @Override
  protected void createControls(boolean grabRemainingColumns)
  {
    // keep the last column for the button
    numColumnsAvaliable--;
    // The decrement, call and increment around the base call leave the field as it was before. The
    // base class sees one column fewer, so the button column stays free.
    super.createControls(grabRemainingColumns);
    numColumnsAvaliable++;

    // The button goes into the section's own composite, in the next grid cell after the text.
    ellipsisButton = new Button((Composite)getControl(), SWT.PUSH);
    ellipsisButton.setText("..."); //$NON-NLS-1$
    GridDataFactory.swtDefaults().applyTo(ellipsisButton);
    ellipsisButton.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // The listener is read at click time, so a later setEllipsisSelectionListener still takes
        // effect. While it is null, clicks are ignored.
        if (ellipsisSelectionListener != null)
        {
          ellipsisSelectionListener.widgetSelected(e);
        }
      }
    });
    // The button's column now counts as taken.
    numColumnsAvaliable--;
  }

  @Override
  protected void bindEnablementIfDefined(DataBindingContext context)
  {
    super.bindEnablementIfDefined(context);
    // The button is null until createControls has run, and with no enablement observable nothing
    // is bound.
    if (enablementObservable != null && ellipsisButton != null)
    {
      // POLICY_NEVER keeps the button from writing back to the observable. The default strategy
      // still pushes model changes into the enabled state.
      context.bindValue(SWTObservables.observeEnabled(ellipsisButton), enablementObservable,
        new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy());
    }
  }
}
