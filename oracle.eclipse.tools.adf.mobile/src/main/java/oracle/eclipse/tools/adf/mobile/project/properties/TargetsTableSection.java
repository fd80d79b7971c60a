/*
 * Shows a mobile project's targets in a six-column table and lets the user add targets, remove
 * them and edit each target's enabled state. Adding opens a nested dialog in which the user picks
 * a runtime from a combo, one platform that runtime supports and, optionally, fragment runtimes.
 * On OK, one target plus one decorated target per checked fragment is appended to the Targets
 * model. doBind creates the SDK and target observables that validate, updateTargets and the add
 * dialog read. It also registers a preference listener that drops targets failing validation and
 * reloads the SDKs whenever an "sdks" property change fires. Removed targets are kept for the
 * caller, and performCancel restores the enabled states captured at bind time.
 */
package oracle.eclipse.tools.adf.mobile.project.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.builder.TargetValidator;
import oracle.eclipse.tools.adf.mobile.common.ui.BindableSection;
import oracle.eclipse.tools.adf.mobile.common.ui.ComboViewerSection;
import oracle.eclipse.tools.adf.mobile.common.ui.TableSection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.project.ITargetsConfigurationValidator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.provider.AdfmfTargetsItemProviderAdapterFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.provider.TargetsEditPlugin;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetUtil;
import oracle.eclipse.tools.adf.mobile.runtime.extension.AbstractRuntimeFactory;
import oracle.eclipse.tools.adf.mobile.runtime.extension.AbstractRuntimeFragmentFactory;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.MobileSDKUtil;
import oracle.eclipse.tools.adf.mobile.util.PreferenceUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;
import oracle.eclipse.tools.adf.mobile.util.ValidationUtil;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.MultiValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.databinding.dialog.DialogPageSupport;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeColumnViewerLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.AbstractElementListSelectionDialog;
import org.eclipse.ui.dialogs.FilteredList;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.osgi.framework.Version;

/**
 * Page to show Targets in a table
 *
 */
public class TargetsTableSection extends TableSection
{
  /*
   * Element list selection dialog that also lets the user pick
   * a MAF runtime and runtime fragments for the new target.
   */
  final static class AbstractElementListSelectionDialogExtension extends
      AbstractElementListSelectionDialog
  {
    /*
     * Sorts runtime factories by descending version
     */
    final static class RuntimeFactoryComparator implements Comparator<Object>
    {
      /**
       * Multiplying by -1 reverses natural version order so newer runtimes come first. For
       * example, comparing 2.1 with 2.0 gives 1, which becomes -1, so 2.1 sorts ahead. Any pair
       * that is not two factories compares as equal.
       */
      public int compare(Object arg0, Object arg1)
      {
        if (arg0 instanceof AbstractRuntimeFactory
            && arg1 instanceof AbstractRuntimeFactory)
        {
          int compare =
            ((AbstractRuntimeFactory) arg0).getVersion().compareTo(
                ((AbstractRuntimeFactory) arg1).getVersion()) * -1;
          return compare;
        }
        return 0;
      }
    }

    /**
     * Read after the dialog closes by the add listener to get the chosen runtime factory, and read
     * while open by the platform list's filter matcher.
     */
    ComboViewerSection comboSection;

    private DataBindingContext comboContext;

    /**
     * Fragment factories whose boxes are checked; the add listener reads this list after open
     * returns and before dispose sets it to null.
     */
    List<AbstractRuntimeFactory> fragments =
      new ArrayList<AbstractRuntimeFactory>(2);

    /**
     * Must be set through setSDKObservable before the dialog area is created, because
     * calculateElements reads it while the list is filled.
     */
    private WritableValue sdksObservable;

    /**
     * When non-null, the combo filter hides every non-fragment factory that does not support this
     * version.
     */
    Version rtVersion;

    private AbstractElementListSelectionDialogExtension(Shell parent,
        ILabelProvider renderer, Version rtVersion)
    {
      super(parent, renderer);
      this.rtVersion = rtVersion;
    }

    @Override
    protected void computeResult()
    {
      // The result holds every selected element, but the validator installed by the section only
      // allows OK with exactly one, and the add listener uses the first.
      setResult(Arrays.asList(getSelectedElements()));
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
      // The area is assembled step by step instead of by the base layout: message, hidden filter
      // text, SDK management link, runtime combo, platform list and, when fragments exist, a
      // fragment check table.
      Composite contents = (Composite) super.createDialogArea(parent);
      super.createMessageArea(contents);
      Text filterText = super.createFilterText(contents);

      /*
       * The filter textbox is not needed
       */
      UIBuilder.INSTANCE.createFrom(filterText).exclude(true)
                        .applyTo(filterText);
      // The filter box stays created because the base dialog expects it; a control excluded from
      // the grid layout would still be drawn, so it is also hidden.
      filterText.setVisible(false);
      // Let users manage their SDKs from within the dialog
      UIBuilder.INSTANCE.createLabel(contents,
                                     Messages.TargetsTableSection_ManageYourSDKs,
                                     new SelectionAdapter()
      {
        @Override
        public void widgetSelected(SelectionEvent e)
        {
          // The Android SDK preference page is opened by default, and the iOS page instead when
          // iOS development is supported on this machine.
          String defaultPreferencePageToSelect =
            "oracle.eclipse.tools.adf.mobile.android.sdkprefs";
          if (FileUtil.isIOSDevSupported())
          {
            defaultPreferencePageToSelect =
                "oracle.eclipse.tools.adf.mobile.ios.sdk.prefs";
          }
          PreferenceDialog dialog =
                  PreferencesUtil.createPreferenceDialogOn(parent.getShell(),
                                                   defaultPreferencePageToSelect,
                                                   PreferenceUtil.SHOW_ALL_SDK_PREFERENCES,
                                                   null);
          dialog.getTreeViewer().expandAll();
          dialog.open();

          // After the preferences dialog closes, the list is rebuilt from the current SDK
          // observable value, filtered for the runtime selected in the combo.
          setListElements(ValidationUtil.filterValidPlatformsForRuntime(calculateElements(),
                                                                        getRuntime()));
        }
      });

      this.comboSection =
          new ComboViewerSection(UIBuilder.INSTANCE,
                                 Messages.TargetsTableSection_MAFRuntime);
      this.comboSection.createContents(contents);

      // Only offer non-fragment runtimes that support the runtime version
      final ViewerFilter comboFilter = new ViewerFilter()
      {
        @Override
        public boolean select(Viewer viewer, Object parentElement,
                              Object element)
        {
          // Fragment factories never appear in the combo; they are offered in the check table
          // instead.
          boolean select =
            element instanceof AbstractRuntimeFactory
                && !((AbstractRuntimeFactory) element).isFragment();
          if (select && rtVersion != null)
          {
            select =
                ((AbstractRuntimeFactory) element).supports(rtVersion);
          }
          return select;
        }
      };
      this.comboSection.getComboViewer().setFilters(new ViewerFilter[]
      { comboFilter });

      this.comboSection.getComboViewer().setSorter(new ViewerSorter()
      {
        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        public void sort(Viewer viewer, Object[] elements)
        {
          if (elements.length > 0)
          {
            Arrays.sort(elements, 0, elements.length,
                        new RuntimeFactoryComparator());
          }
        }
      });

      /*
       * Pull out the runtime factories from the ExtensionManager and
       * sort them.
       */
      final List<AbstractRuntimeFactory> extensions =
          new ArrayList<AbstractRuntimeFactory>(MafRuntimeExtensionManager.INSTANCE.getExtensions());
      // Sorting newest first here matches the combo sorter and makes the selection loop below pick
      // the newest acceptable runtime.
      Collections.sort(extensions, new RuntimeFactoryComparator());
      this.comboSection.setContentsObservableFactory(
      new BindableSection.StaticValueObservableFactory<>(new WritableList(extensions,
                                                                          AbstractRuntimeFactory.class)));
      this.comboContext = new DataBindingContext();
      this.comboSection.bind(this.comboContext);

      // Selects the first non-fragment factory that passes the combo filter. If none passes, the
      // combo has no selection and getRuntime returns null.
      if (!extensions.isEmpty())
      {
        for (int i = 0; i < extensions.size(); i++)
        {
          if (!extensions.get(i).isFragment())
          {
            if (comboFilter.select(this.comboSection.getComboViewer(), null,
                              extensions.get(i)))
            {
              this.comboSection.getComboViewer()
                               .setSelection(new StructuredSelection(extensions.get(i)));
              break;
            }
          }
        }
      }

      // The base class builds the list; its label provider, comparator and filter matcher are all
      // replaced below.
      final FilteredList list = super.createFilteredList(contents);
      list.setLabelProvider(new LabelProvider()
      {
        @Override
        public String getText(Object element)
        {
          if (element instanceof Platform)
          {
            Platform platform = (Platform) element;
            SDK owner = platform.getOwner();

            // Each platform is labelled from its type, its version and the name of its owning SDK
            // through a formatted message.
            return String.format(Messages.TargetsTableSection_0,
                                 platform.getType(), platform.getVersion()
                                                             .toString(),
                                 owner.getName());
          }
          else
          {
            // A non-platform element is logged with a new exception so the stack shows where it
            // came from, and is shown as Unknown.
            Activator.logError(Messages.TargetsTableSection_UnexpectedTypeInPlatformList
                               + element, new Exception());
            return Messages.TargetsTableSection_Unknown;
          }
        }
      });

      /*
       * Sort the platforms, Android ones first.
       */
      list.setComparator(new Comparator<String>()
      {
        // Android labels sort before the others. Two Android labels compare in reverse string
        // order, so for "Android 5" and "Android 4", right.compareTo(left) is negative and Android
        // 5 is listed first.
        public int compare(String left, String right)
        {
          if (left.startsWith(Messages.TargetsTableSection_Android))
          {
            if (right.startsWith(Messages.TargetsTableSection_Android))
            {
              return right.compareTo(left);
            }
            else
            {
              return -1;
            }
          }
          else if (right.startsWith(Messages.TargetsTableSection_iOS))
          {
            return right.compareTo(left);
          }
          else
          {
            return 1;
          }
        }
      });

      list.setFilterMatcher(new FilteredList.FilterMatcher()
      {
        // The pattern is ignored because the filter text is hidden; matching depends only on the
        // runtime selected in the combo.
        public void setFilter(String pattern, boolean ignoreCase,
                              boolean ignoreWildCards)
        {
        }

        // A platform is shown only when the selected factory supports it, so with no runtime
        // selected nothing matches and the list is empty.
        public boolean match(Object element)
        {
          if (element instanceof Platform)
          {
            ISelection selection =
                comboSection.getComboViewer().getSelection();
            Object firstElement =
                ((IStructuredSelection) selection).getFirstElement();
            if (firstElement instanceof AbstractRuntimeFactory)
            {
              return ((AbstractRuntimeFactory) firstElement).supports((Platform) element);
            }
          }
          return false;
        }
      });

      this.comboSection.getComboViewer()
                       .setLabelProvider(new LabelProvider()
      {
        @Override
        public String getText(Object element)
        {
          if (element instanceof AbstractRuntimeFactory)
          {
            return ((AbstractRuntimeFactory) element).getName();
          }
          return super.getText(element);
        }
      });

      /*
       * Fill the list with the platforms valid for the selected runtime.
       */
      setListElements(ValidationUtil.filterValidPlatformsForRuntime(calculateElements(),
                                                                    getRuntime()));
      // The checkbox table lists every fragment runtime factory and starts unchecked. The check
      // listener below adds and removes entries of the fragments field, and on OK that list
      // becomes the set of fragment targets to create.
      final List<AbstractRuntimeFactory> allFragments = new ArrayList<AbstractRuntimeFactory>();
      for (AbstractRuntimeFactory factory : extensions)
      {
        if (factory.isFragment())
        {
          allFragments.add(factory);
        }
      }

      // The fragment check table is created only when at least one fragment factory is registered.
      if (!allFragments.isEmpty())
      {
        final CheckboxTableViewer decoratorViewer =
            CheckboxTableViewer.newCheckList(contents, SWT.CHECK);
        decoratorViewer.setLabelProvider(new LabelProvider()
        {
          @Override
          public String getText(Object element)
          {
            return ((AbstractRuntimeFactory) element).getName();
          }
        });

        decoratorViewer.setContentProvider(new ArrayContentProvider());

        // The check table gets its input only once a platform is selected, so the fragment choices
        // appear after the user picks a platform.
        list.addSelectionListener(new SelectionAdapter()
        {
          @Override
          public void widgetSelected(SelectionEvent e)
          {
            Object[] data = list.getSelection();
            if (data.length > 0)
            {
              if (data[0] instanceof Platform)
              {
                decoratorViewer.setInput(allFragments);
              }
            }
          }
        });

        decoratorViewer.addCheckStateListener(new ICheckStateListener()
        {
          public void checkStateChanged(CheckStateChangedEvent event)
          {
            boolean checked = event.getChecked();
            Object element = event.getElement();
            if (element instanceof AbstractRuntimeFactory)
            {
              // Checking an element already in the list adds nothing, so each fragment is listed
              // at most once and yields at most one fragment target.
              if (checked && !fragments.contains(element))
              {
                fragments.add((AbstractRuntimeFactory) element);
              }
              else
              {
                if (!checked)
                {
                  fragments.remove(element);
                }
              }
            }
          }
        });

        // The list's GridData is copied so the fragment table takes the same size and alignment as
        // the platform list.
        Object layoutData = list.getLayoutData();
        GridDataFactory.createFrom((GridData) layoutData).applyTo(decoratorViewer.getTable());
      }

      // Initial selections are applied only after the list has been filled, since selection
      // indexes into its current elements.
      setSelection(getInitialElementSelections().toArray());
      return contents;
    }

    /**
     * The combo selection may be a runtime itself or a factory; for a factory, create is called on
     * every invocation. Returns null when nothing usable is selected.
     */
    final IMafRuntime getRuntime()
    {
      final Object selection = this.comboSection.getSelection();
      IMafRuntime runtime = null;
      if (selection instanceof IMafRuntime)
      {
        runtime = (IMafRuntime) selection;
      }
      else
        if (selection instanceof AbstractRuntimeFactory)
      {
        runtime = ((AbstractRuntimeFactory) selection).create();
      }
      return runtime;
    }

    /**
     * Collect all platforms of the current SDKs.
     */
    final Object[] calculateElements()
    {
      // A value that is not an SDKs instance, including null, yields an empty array and so an
      // empty platform list.
      Object value = this.sdksObservable.getValue();
      List<Platform> platforms = Collections.emptyList();
      if (value instanceof SDKs)
      {
        platforms = MobileSDKUtil.getAllPlatforms((SDKs) value);
      }
      return platforms.toArray();
    }

    /**
     * Closing the dialog does not call this; the add listener calls it after reading the result
     * and fragments. Afterwards fragments is null.
     */
    public void dispose()
    {
      if (this.comboSection != null)
      {
        this.comboSection.dispose();
        this.comboSection = null;
      }
      if (this.comboContext != null)
      {
        this.comboContext.dispose();
        this.comboContext = null;
      }
      if (this.fragments != null)
      {
        this.fragments.clear();
        this.fragments = null;
      }
      this.sdksObservable = null;
    }

    public void setSDKObservable(WritableValue sdksObservable)
    {
      this.sdksObservable = sdksObservable;
    }
  }

  /**
   * The targets being edited
   */
  private Targets targets = null;

  /**
   * The known SDKs
   */
  private SDKs sdks = null;

  /**
   * Track targets that have been removed
   */
  private List<Target> removedTargets = new ArrayList<Target>(2);

  /**
   * The parent shell
   */
  private Shell shell;

  /**
   * The table content provider
   */
  private AdapterFactoryContentProvider tableContentProvider;

  /**
   * The table label provider
   */
  private AdapterFactoryLabelProvider tableLabelProvider;
  private DialogPage dialogPage;
  private MultiValidator validationStatusProvider;
  private WritableValue sdksObservable;
  private WritableValue targetsObservable;
  private IObservableList targetsListObservable;
  private IPropertyChangeListener preferencesChangeListener;
  private DialogPageSupport dps;
  private ComposedAdapterFactory uiAdapterFactory;
  private TableViewerColumn enabledColumnViewer;
  /**
   * Snapshot of each target's enabled state taken in doBind, used by performCancel to undo edits
   * made in the Enabled column.
   */
  private HashMap<Target, TargetEnabledState> enabledStates;
  /**
   * Created lazily inside the remove button's computed value so that reading it is tracked by that
   * computation.
   */
  protected IObservableValue removeTargetButtonSelectionObs;
  private Version rtVersion;
  /**
   * Run in array order by validate; the first non-OK status is returned and null entries are
   * skipped.
   */
  private ITargetsConfigurationValidator[] configurationValidators;

  /**
   * One composed adapter factory backs both the table content and label providers; dispose
   * releases all three.
   */
  public TargetsTableSection(Shell shell, DialogPage dialogPage, SDKs sdks,
                             Targets targets, Version rtVersion,
                             ITargetsConfigurationValidator... configurationValidators)
  {
    this.shell = shell;
    this.dialogPage = dialogPage;
    this.targets = targets;
    this.sdks = sdks;
    this.uiAdapterFactory =
        new ComposedAdapterFactory(new AdfmfTargetsItemProviderAdapterFactory());
    this.tableContentProvider =
        new AdapterFactoryContentProvider(uiAdapterFactory);
    this.tableLabelProvider =
        new AdapterFactoryLabelProvider(uiAdapterFactory);
    this.rtVersion = rtVersion;

    this.configurationValidators = configurationValidators;
  }

  public Version getRtVersion()
  {
    return rtVersion;
  }

  /**
   * Only add dialogs created afterwards see the new version, because the value is passed to each
   * dialog when it is built.
   */
  public void setRtVersion(Version rtVersion)
  {
    this.rtVersion = rtVersion;
  }

  public Targets getTargets()
  {
    return targets;
  }

  @Override
  protected void configureColumns(TableViewer viewer)
  {
    // Every column shares this provider, which asks the table label provider for text by column
    // index, so the order of the columns below fixes which value appears under each header.
    TreeColumnViewerLabelProvider viewerLabelProvider =
      new TreeColumnViewerLabelProvider(tableLabelProvider);
    // 1st Column Name
    TableViewerColumn name = new TableViewerColumn(viewer, SWT.NONE);
    name.getColumn().setText(Messages.TargetsTableSection_Name);
    name.setLabelProvider(viewerLabelProvider);
    // 2nd Column Path
    TableViewerColumn localPath = new TableViewerColumn(viewer, SWT.NONE);
    localPath.getColumn().setText(Messages.TargetsTableSection_Path);
    localPath.setLabelProvider(viewerLabelProvider);

    // 3rd Column Enabled
    this.enabledColumnViewer = new TableViewerColumn(viewer, SWT.NONE);
    // The Enabled column is kept in a field so doBind can attach the combo editing support to it.
    enabledColumnViewer.getColumn().setText(Messages.TargetsTableSection_Enabled);
    enabledColumnViewer.setLabelProvider(viewerLabelProvider);

    // 4th Column Platform Version
    TableViewerColumn platformVersion = new TableViewerColumn(viewer, SWT.NONE);
    platformVersion.getColumn()
                   .setText(Messages.TargetsTableSection_PlatformVersion);
    platformVersion.setLabelProvider(viewerLabelProvider);

    // 5th Column SDK Reference
    TableViewerColumn sdkReference = new TableViewerColumn(viewer, SWT.NONE);
    sdkReference.getColumn().setText(Messages.TargetsTableSection_SDKReference);
    sdkReference.setLabelProvider(viewerLabelProvider);

    // 6th Column MAF Runtime Version
    TableViewerColumn id = new TableViewerColumn(viewer, SWT.NONE);
    id.getColumn().setText(Messages.TargetsTableSection_MAFRuntimeVersion);
    id.setLabelProvider(viewerLabelProvider);
  }

  @Override
  protected SelectionListener createAddSelectionListener()
  {
    return new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {

        AbstractElementListSelectionDialogExtension pickSDK =
            createPickSDKDialog();

        // The dialog is created before open so its OK button exists and can be disabled until one
        // platform is chosen.
        bindPickSdkDialog(pickSDK);
        int open = pickSDK.open();
        // The result is null when the dialog is cancelled, which the check below handles together
        // with the return code.
        Object[] results = pickSDK.getResult();
        if (open == Window.OK && results != null && results.length > 0)
        {
          Object result = results[0];
          Object factory = (AbstractRuntimeFactory) pickSDK.comboSection.getSelection();

          // targets is null once the section is disposed; the other checks make sure a platform
          // and a factory were actually chosen.
          if (targets != null && result instanceof Platform
              && factory instanceof AbstractRuntimeFactory)
          {
            Target target =
                createTarget(result, (AbstractRuntimeFactory) factory);

            /*
             * Add the target and any fragment targets
             */
            targets.getTarget().add(target);
            // Fragment targets are created after the base target has been added, because each one
            // decorates that target.
            List<AbstractRuntimeFactory> checked = pickSDK.fragments;
            if (checked != null)
            {
              for (Iterator<AbstractRuntimeFactory> iterator =
                   checked.iterator(); iterator.hasNext();)
              {
                AbstractRuntimeFactory next = iterator.next();
                // Only fragment factory subclasses can produce a decorated target; other checked
                // entries are skipped.
                if (next instanceof AbstractRuntimeFragmentFactory)
                {
                  Target targetFragment =
                      createTargetForFragment(target,
                                              (AbstractRuntimeFragmentFactory) next);

                  targets.getTarget().add(targetFragment);
                }
              }
            }

            // Refreshing and repacking make the new rows visible with columns sized to their
            // contents.
            getViewer().refresh();
            packColumns();
          }
        }
        // The dialog is disposed on every path, including cancel.
        pickSDK.dispose();
      }

      private Target createTarget(Object result,
                                  AbstractRuntimeFactory abstractRuntimeFactory)
      {
        // Target creation is delegated to AdfmfTargetUtil, with a configurator that carries the
        // existing targets, the chosen platform and the runtime factory.
        AdfmfTargetUtil.TargetConfigurator defaultConfigurator =
            new AdfmfTargetUtil.DefaultTargetConfigurator(targets, (Platform) result,
                                                          abstractRuntimeFactory);
        Target target = AdfmfTargetUtil.create(defaultConfigurator);
        return target;
      }

      private Target createTargetForFragment(Target sourceTarget,
                                             AbstractRuntimeFragmentFactory fragFactory)
      {
        AdfmfTargetUtil.TargetConfigurator fragmentConfigurator =
            new AdfmfTargetUtil.DefaultFragmentTargetConfigurator(sourceTarget, fragFactory);
        return AdfmfTargetUtil.createDecorated(sourceTarget,
                                               fragmentConfigurator);
      }

      private void bindPickSdkDialog(
          AbstractElementListSelectionDialogExtension pickSDK)
      {
        // create builds the shell and buttons; getOkButton returns nothing usable before this, and
        // open does not rebuild an already created shell.
        pickSDK.create();
        // Bind the OK button on the dialog to only be enabled if the user has selected
        // a single platform from the list
        pickSDK.getOkButton().setEnabled(false);
        pickSDK.setValidator(new ISelectionStatusValidator()
        {
          public IStatus validate(Object[] selection)
          {
            // OK is allowed only when the selection holds exactly one platform; zero or several
            // give an error status.
            if (selection.length != 1)
              return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                                Messages.TargetsTableSection_YouCanOnlySelectOnePlatform);
            else
              return new Status(IStatus.OK, "oracle.eclipse.tools.adf.mobile", ""); //$NON-NLS-1$
          }
        });
      }

      private AbstractElementListSelectionDialogExtension createPickSDKDialog()
      {
        // create the tree based pick SDK/Platform dialog for a user to pick a single Platform for the new
        // target
        AbstractElementListSelectionDialogExtension pickSDK =
            new AbstractElementListSelectionDialogExtension(shell,
                                                            new LabelProvider()
                {
                  @Override
                  public String getText(Object element)
                  {
                    // Renders the platform id followed by its type in brackets.
                    String text = ((Platform) element).getId();
                    // Add on a word about what kind of platform we are dealing with to avoid confusion
                    text += String.format("[%s]", ((Platform) element).getType().toString()); //$NON-NLS-1$

                    return text;
                  }
                }, rtVersion);
        pickSDK.setTitle(Messages.TargetsTableSection_SelectPlatformForNewTarget);
        pickSDK.setMessage(Messages.TargetsTableSection_SelectThePlatformYouWishToUse);
        // The section's SDK observable exists only after doBind, so the add button must be used
        // after binding.
        pickSDK.setSDKObservable(sdksObservable);
        return pickSDK;
      }
    };
  }

  @Override
  protected SelectionListener createRemoveSelectionListener()
  {
    return new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // Only the first selected row is removed. A target is recorded as removed only if it was
        // actually in the list, so nothing is recorded twice for the same removal.
        ISelection selection = getViewer().getSelection();
        if (selection instanceof IStructuredSelection)
        {
          Object selectedElement =
              ((IStructuredSelection) selection).getFirstElement();
          if (targets.getTarget().remove(selectedElement))
          {
            removedTargets.add((Target) selectedElement);
          }
          getViewer().refresh();
        }
      }
    };
  }

  public List<Target> getRemovedTargets()
  {
    // Callers get a read-only view; the list itself is cleared and released on dispose.
    return Collections.unmodifiableList(removedTargets);
  }

  /**
   * Empties the observed list one element at a time from index 0, then adds the given targets, so
   * every change passes through the observable and re-runs validation. The existing Targets object
   * keeps its identity; only its contents change.
   */
  public void updateTargets(Targets targets)
  {
    while (!this.targetsListObservable.isEmpty())
    {
      this.targetsListObservable.remove(0);
    }
    if (targets != null)
    {
      targetsListObservable.addAll(targets.getTarget());
    }
    // Firing "sdks" triggers this section's own preference listener, which drops targets that fail
    // validation and reloads the SDKs.
    Activator.getDefault()
             .getPreferenceStore()
             .firePropertyChangeEvent("sdks", null, null);
    getViewer().refresh();
    packColumns();
  }

  /**
   * Bind a section
   * 
   * @param context The context to bind on
   */
  @Override
  protected void doBind(DataBindingContext context)
  {
    getViewer().setContentProvider(this.tableContentProvider);

    // The snapshot covers only targets present at bind time; targets added later are not restored
    // by performCancel.
    enabledStates = new HashMap<Target, TargetEnabledState>();
    for (Target target : targets.getTarget())
    {
      enabledStates.put(target, target.getEnabledState());
    }

    // The computed value is true exactly when a row is selected, and it recomputes whenever that
    // selection observable changes.
    setRemoveButtonEnablement(new ComputedValue()
    {

      @Override
      protected Object calculate()
      {
        if (null == removeTargetButtonSelectionObs)
        {
          removeTargetButtonSelectionObs =
              ViewersObservables.observeSingleSelection(getViewer());
        }
        Object value = removeTargetButtonSelectionObs.getValue();
        if (value != null)
        {
          return Boolean.TRUE;
        }
        return Boolean.FALSE;
      }
    });

    getViewer().setInput(targets);
    // The editing support binds each edited cell through the same context, so enabled-state
    // changes flow into the Target model.
    this.enabledColumnViewer.setEditingSupport(new MyComboEditingSupport(this.enabledColumnViewer.getViewer(),
                                                                         context));
    packColumns();
    getTable().setLinesVisible(true);

    // Shows the context's aggregate validation status as the dialog page's message.
    dps = DialogPageSupport.create(dialogPage, context);
    // Delegates to validate, and re-runs whenever the SDK value, the targets value or the target
    // list observed below changes.
    validationStatusProvider = new MultiValidator()
    {
      @Override
      protected IStatus validate()
      {
        return TargetsTableSection.this.validate();
      }
    };

    sdksObservable = new WritableValue(sdks, SDKs.class);
    targetsObservable = new WritableValue(targets, Targets.class);
    targetsListObservable =
        EMFObservables.observeList(targets,
                                   AdfmfTargetsPackage.Literals.TARGETS__TARGET);
    validationStatusProvider.observeValidatedValue(sdksObservable);
    validationStatusProvider.observeValidatedValue(targetsObservable);
    validationStatusProvider.observeValidatedList(targetsListObservable);

    context.addValidationStatusProvider(validationStatusProvider);
    // A second bind first unregisters the earlier listener, so the preference store never holds
    // two listeners for this section.
    if (null != preferencesChangeListener)
    {
      Activator.getDefault()
               .getPreferenceStore()
               .removePropertyChangeListener(preferencesChangeListener);
      preferencesChangeListener = null;
    }
    preferencesChangeListener = new IPropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent event)
      {
        if ("sdks".equals(event.getProperty())) //$NON-NLS-1$
        {
          // Invalid targets are collected first and removed in one call, so the list is not
          // modified while being iterated.
          List<Target> removeInvalidTargets =
            new ArrayList<Target>();
          Iterator<Target> checkTargetIt =
            targetsListObservable.iterator();
          while (checkTargetIt.hasNext())
          {
            Target next = checkTargetIt.next();
            // Each target is checked against a fresh, throwaway status; only the boolean result is
            // used.
            boolean validateTarget =
              TargetValidator.validateTarget(new MultiStatus("oracle.eclipse.tools.adf.mobile",
                                                             IStatus.OK,
                                                             "",
                                                             null),
                                             next,
                                             null);
            if (!validateTarget)
            {
              removeInvalidTargets.add(next);
            }
          }
          targetsListObservable.removeAll(removeInvalidTargets);

          // The SDKs are reloaded from a new resource set. Setting the observable re-runs
          // validation and changes what the add dialog lists.
          SDKs sdkss =
            TargetsModelUtil.getSDKs(TargetsModelUtil.createTargetResourceSet());
          sdksObservable.setValue(sdkss);
        }
      }
    };
    Activator.getDefault()
             .getPreferenceStore()
             .addPropertyChangeListener(preferencesChangeListener);

    // Finish doing the regular binding
    super.doBind(context);
  }

  /**
   * Roughly pack the columns
   */
  private void packColumns()
  {
    // Each column is sized to its current contents; called after binding and after every change to
    // the rows.
    Table table = getTable();
    TableColumn[] columns = table.getColumns();
    for (TableColumn tableColumn : columns)
    {
      tableColumn.pack();
    }
  }

  /**
   * Checked in order: with no SDK, return a no-SDKs warning; with SDKs but no targets, return a
   * no-targets warning; otherwise run each configuration validator. For example, one SDK and two
   * targets with all validators returning OK ends with OK. Requires doBind to have created the
   * observables.
   */
  public IStatus validate()
  {
    IStatus status = Status.OK_STATUS;
    SDKs sdks = (SDKs) sdksObservable.getValue();
    if (sdks != null && !sdks.getSdk().isEmpty())
    {
      Targets targets = (Targets) targetsObservable.getValue();
      boolean isEmpty = this.targetsListObservable.isEmpty();
      if (targets != null && !isEmpty)
      {
        if (this.configurationValidators != null
            && this.configurationValidators.length > 0)
        {
          for (ITargetsConfigurationValidator configurationValidator : this.configurationValidators)
          {
            if (configurationValidator != null)
            {
              status = configurationValidator.validate(targets);
              if (!status.isOK())
              {
                return status;
              }
            }
          }
        }
      }
      else
      {
        status =
            new Status(IStatus.WARNING, "oracle.eclipse.tools.adf.mobile",
                       Messages.TargetsTableSection_WarningYouHaveNotDefinedAnyTargets,
                       null);
      }
    }
    else
    {
      status =
          new Status(IStatus.WARNING, "oracle.eclipse.tools.adf.mobile",
                     Messages.TargetsTableSection_WarningYouHaveNotDefinedAnyMobileSDKs,
                     null);
    }
    return status;
  }

  @Override
  public void dispose()
  {
    // The page support is disposed before the base section so it stops listening to the context
    // first.
    if (this.dps != null)
    {
      this.dps.dispose();
      this.dps = null;
    }
    super.dispose();
    if (this.removedTargets != null)
    {
      this.removedTargets.clear();
      this.removedTargets = null;
    }
    if (this.tableContentProvider != null)
    {
      this.tableContentProvider.dispose();
      this.tableContentProvider = null;
    }
    if (this.tableLabelProvider != null)
    {
      this.tableLabelProvider.dispose();
      this.tableLabelProvider = null;
    }
    if (this.uiAdapterFactory != null)
    {
      this.uiAdapterFactory.dispose();
      this.uiAdapterFactory = null;
    }
    // The listener is removed so the shared preference store stops calling into this disposed
    // section.
    if (null != this.preferencesChangeListener)
    {
      Activator.getDefault()
               .getPreferenceStore()
               .removePropertyChangeListener(this.preferencesChangeListener);
      this.preferencesChangeListener = null;
    }
    if (this.sdksObservable != null)
    {
      this.sdksObservable.dispose();
      this.sdksObservable = null;
    }
    if (this.targetsObservable != null)
    {
      this.targetsObservable.dispose();
      this.targetsObservable = null;
    }
    if (this.targetsListObservable != null)
    {
      this.targetsListObservable.dispose();
      this.targetsListObservable = null;
    }
    if (this.validationStatusProvider != null)
    {
      this.validationStatusProvider.dispose();
      this.validationStatusProvider = null;
    }
    this.dialogPage = null;
    this.shell = null;
    this.targets = null;
  }


  /**
   * Edits a target's enabled state through a read-only combo listing every TargetEnabledState
   * value; the base class binds the combo's selection to the target's enabled-state feature.
   */
  static class MyComboEditingSupport extends ObservableValueEditingSupport
  {

    private ComboBoxViewerCellEditor cellEditor;

    public MyComboEditingSupport(ColumnViewer viewer, DataBindingContext dbc)
    {
      super(viewer, dbc);
      // A single cell editor is created for the whole column and reused for every row.
      this.cellEditor = new ComboBoxViewerCellEditor((Composite) viewer.getControl(),SWT.READ_ONLY);
      this.cellEditor.setLabelProvider(new LabelProvider()
      {
        public String getText(Object element)
        {
          // The label comes from the edit plugin's resources, using a key built from the state's
          // literal; other elements show as empty text.
          if (element instanceof TargetEnabledState)
            return TargetsEditPlugin.INSTANCE.getString(String.format("_UI_TargetEnabledState_%s_literal", ((TargetEnabledState)element).getLiteral()));
          else
            return "";
        }
      });
      this.cellEditor.setContentProvider(new ArrayContentProvider());
      this.cellEditor.setInput(TargetEnabledState.VALUES);
    }

    @Override
    protected IObservableValue doCreateCellEditorObservable(CellEditor cellEditor)
    {
      // Observes this class's own editor, which is also the one getCellEditor returns, so the
      // parameter is the same object.
      return
        ViewersObservables.observeSingleSelection(this.cellEditor.getViewer());
    }

    @Override
    protected IObservableValue doCreateElementObservable(Object element,
                                                         ViewerCell cell)
    {
      return
        EMFObservables.observeValue((EObject)element, AdfmfTargetsPackage.Literals.TARGET__ENABLED_STATE);
    }

    @Override
    protected CellEditor getCellEditor(Object element)
    {
      return this.cellEditor;
    }
  }
  /**
   * Puts back every enabled state recorded in doBind and writes only the ones that changed; doBind
   * must have run first, since it creates the snapshot.
   */
  public void performCancel()
  {
    // Restore the original enabled states
    for (Map.Entry<Target, TargetEnabledState> entry : enabledStates.entrySet())
    {
      if (entry.getKey().getEnabledState() != entry.getValue())
      {
        entry.getKey().setEnabledState(entry.getValue());
      }
    }


  }
}
