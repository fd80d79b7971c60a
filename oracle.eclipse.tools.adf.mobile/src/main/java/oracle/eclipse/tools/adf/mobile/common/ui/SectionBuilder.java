/*
 * Holds a shared base instance whose generic create always throws, and a nested
 * ComboSectionBuilder that does the real work. ComboSectionBuilder collects settings through
 * chained setters and then builds a ComboViewerSection in create. create checks the required
 * settings, passes on the optional ones, creates the contents, then applies the label provider and
 * fill layout. Last, it hands the section to the disposables tracker when one was given.
 */
package oracle.eclipse.tools.adf.mobile.common.ui;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SectionBuilder
{
  public static final SectionBuilder INSTANCE = new SectionBuilder();

  /**
   * The base version throws on every call; ComboSectionBuilder narrows the return type to
   * ComboViewerSection.
   */
  @SuppressWarnings("unchecked")
  public <T extends BindableSection> T create(Composite tabPanel)
  {
    throw new UnsupportedOperationException();
  }


  public static class ComboSectionBuilder extends SectionBuilder
  {
    private String label;

    private String emptyLabel;

    /**
     * Defaults to a plain LabelProvider, so only an explicit setLabelProvider(null) trips the
     * check in create.
     */
    private ILabelProvider labelProvider = new LabelProvider();

    private DisposablesTracker disposablesTracker;

    private UIBuilder uiBuilder = UIBuilder.INSTANCE;

    /**
     * -1 means the section builds its own layout; any value above -1 is passed to
     * setUseParentLayout.
     */
    private int numColumns = -1;

    public ComboSectionBuilder setLabel(String label)
    {
      this.label = label;
      return this;
    }

    public ComboSectionBuilder setEmptyLabel(String emptyLabel)
    {
      this.emptyLabel = emptyLabel;
      return this;
    }

    public ComboSectionBuilder setLabelProvider(ILabelProvider labelProvider)
    {
      this.labelProvider = labelProvider;
      return this;
    }

    public ComboSectionBuilder setDisposableTracker(DisposablesTracker disposablesTracker)
    {
      this.disposablesTracker = disposablesTracker;
      return this;
    }

    public ComboSectionBuilder setUiBuilder(UIBuilder uiBuilder)
    {
      this.uiBuilder = uiBuilder;
      return this;
    }
    
    public ComboSectionBuilder setUseParentLayout(int numColumns)
    {
      this.numColumns = numColumns;
      return this;
    }

    @Override
    public ComboViewerSection create(Composite parent)
    {
      if (label == null)
      {
        // This is an explicit throw, so it fires whether or not Java assertions are enabled.
        throw new AssertionError("Label must be set");
      }
      if (labelProvider == null)
      {
        throw new AssertionError("labelProvider must be set");
      }
      ComboViewerSection comboSection = new ComboViewerSection(uiBuilder, label);
      if (emptyLabel != null)
      {
        comboSection.setEmptyComboText(emptyLabel);
      }      
      // For example, setUseParentLayout(3) stores 3, which is above -1, so the section receives 3.
      if (numColumns > -1) comboSection.setUseParentLayout(numColumns);
     
      Control combo = comboSection.createContents(parent);
      // Applied after createContents, to the viewer that the section has built.
      comboSection.getComboViewer().setLabelProvider(labelProvider);
      uiBuilder.grabFillHorizontal(combo);
      if (disposablesTracker != null)
      {
        disposablesTracker.add(comboSection);
      }
      return comboSection;
    }
  }
}
