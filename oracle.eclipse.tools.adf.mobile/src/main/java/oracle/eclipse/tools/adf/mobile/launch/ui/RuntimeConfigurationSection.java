/*
 * Builds the launch-configuration section where the user picks a deployment target and fills in
 * the options for that target's SDK, then binds every widget to the shared RuntimesInfo.
 * createContents lays out the target combo, a stack-layout group holding a blank, Android, iOS and
 * Windows panel, and a containerization group. doBind then connects each widget to an observable
 * made by the LaunchBindingBuilder, and most of them are also registered for dirty tracking. A
 * change of selected target goes through updateSDKSpecific, which raises the matching panel. Call
 * order matters: setRuntimeInfo and setAssemblyProjectObservable come before createContents, and
 * createContents comes before doBind, which uses the built widgets. dispose unregisters the
 * listeners put on the selected-target observable, the preference store and the device monitor.
 */
package oracle.eclipse.tools.adf.mobile.launch.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.common.ui.BindableSection;
import oracle.eclipse.tools.adf.mobile.common.ui.CheckboxSection;
import oracle.eclipse.tools.adf.mobile.common.ui.ComboViewerSection;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertySection;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertyWithEllipsisSection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.device.android.adb.Device;
import oracle.eclipse.tools.adf.mobile.device.android.adb.DeviceMonitor;
import oracle.eclipse.tools.adf.mobile.device.android.adb.DeviceMonitor.KnownDeviceChangeListener;
import oracle.eclipse.tools.adf.mobile.device.android.adb.DeviceMonitor.KnownDevices;
import oracle.eclipse.tools.adf.mobile.launch.DeployedTargetStore;
import oracle.eclipse.tools.adf.mobile.launch.MainConfigurationTab;
import oracle.eclipse.tools.adf.mobile.launch.model.LaunchConfigurationAdapter;
import oracle.eclipse.tools.adf.mobile.launch.model.RuntimesInfo;
import oracle.eclipse.tools.adf.mobile.launch.model.RuntimesInfo.IOSDeployTargets;
import oracle.eclipse.tools.adf.mobile.preferences.AndroidKeystorePreferencePage.AndroidKeyStore;
import oracle.eclipse.tools.adf.mobile.preferences.AndroidKeystorePreferencePage.AndroidKeyStores;
import oracle.eclipse.tools.adf.mobile.preferences.LaunchPreferences;
import oracle.eclipse.tools.adf.mobile.preferences.MobileProvisionLabelProvider;
import oracle.eclipse.tools.adf.mobile.preferences.OMSSInstallInfo;
import oracle.eclipse.tools.adf.mobile.preferences.serializable.IOSMobileProvision;
import oracle.eclipse.tools.adf.mobile.preferences.serializable.IOSMobileProvisions;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.util.LaunchUtil;
import oracle.eclipse.tools.adf.mobile.util.ProcessUtil;
import oracle.eclipse.tools.adf.mobile.util.SecurityUtil;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.ChangeEvent;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.Observables;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.osgi.framework.Version;

/**
 * A section for selecting the launch target and its SDK-specific deployment options.
 */
public class RuntimeConfigurationSection extends BindableSection
{

  /**
   * Bean holding the displayed containerization install location, with property-change support so
   * bindContainizationView can observe its linkText property through BeansObservables.
   */
  public static class OMSSInstallLinkInfo
  {
    private String linkText;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public String getLinkText()
    {
      return linkText;
    }

    public void setLinkText(String linkText)
    {
      String oldValue = this.linkText;
      this.linkText = linkText;

      // PropertyChangeSupport sends no event when the old and new values are equal and non-null,
      // so setting the same location twice notifies nobody.
      changeSupport.firePropertyChange(Messages.RuntimeConfigurationSection_linkTextStr, oldValue, this.linkText);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
      changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
      changeSupport.removePropertyChangeListener(listener);
    }

  }

  private ComboViewerSection runtimesViewer;
  private UIBuilder uiBuilder;
  private Composite blankGroup;
  private Group sdkSpecificConfiguration;
  private Composite androidConfiguration;
  private ComboViewerSection androidKeyStoreViewer;
  private ComboViewerSection androidAliasViewer;
  private Composite iosConfiguration;
  private ComboViewerSection iosKeyStoreViewer;
  private ComboViewerSection iosDeployTarget;
  private TextPropertyWithEllipsisSection iosPackageOutputDir;
  private CheckboxSection enablePackageDeploySection;
  private TextPropertyWithEllipsisSection androidPackageOutputDir;
  /**
   * Advanced-options dialogs for each platform; each one is opened by its Options button and gets
   * the selected target whenever the selection changes.
   */
  private AbstractOptionsInfoDialog iosOptionsDialog;
  private AbstractOptionsInfoDialog androidOptionsDialog;
  private Group containerizeGroup;
  private CheckboxSection enableOMSSSection;
  private TextPropertySection omssInstallSection;

  private Composite windowsConfiguration;
  private CheckboxSection winEnablePackageDeploySection;
  private TextPropertyWithEllipsisSection winPackageOutputDir;
  private IObservableValue winPackageOutputDirObs;
  private IObservableValue winEnablePackageDeployObs;

  private MainConfigurationTab.LaunchBindingBuilder bindingBuilder;
  /**
   * Observable for the target chosen in the runtimes combo; the enablement computations and
   * isContainerizationViewEnabled all read it, so it must exist before they are evaluated.
   */
  private IObservableValue selectedTargetObservable;
  private IOSMobileProvisions iosMobileProvisions;
  private IObservableValue iosDeployTargetObservable;
  private RuntimesInfo runtimeInfo;
  /**
   * One instance for the life of the section, so rebinding the containerization view observes the
   * same bean.
   */
  private OMSSInstallLinkInfo omssInstallLinkInfo = new OMSSInstallLinkInfo();
  private IObservableValue assemblyProjectObservable;
  private IObservableValue iosPackageOutputDirObs;
  private IObservableValue androidPackageOutputDirObs;
  private IObservableValue enableOMSSObservable;
  private IObservableValue enablePackageDeployObservable;

  private ComboViewerSection androidDeviceTargetViewer;
  private Button refreshDevicesButton;
  private DeviceMonitor deviceMonitor;
  /**
   * Live list of known Android devices that backs the device combo; it is seeded from the device
   * monitor and then kept current by androidDeviceChangeListener.
   */
  private WritableList availableDeviceList;
  private IObservableValue androidDeviceTargetObservable;
  private IObservableValue androidKeyAliasObservable;

  /**
   * Kept in fields so dispose and repeated binding can remove exactly the listeners that were
   * registered.
   */
  private IValueChangeListener selectedTargetObservableListener;
  private IPropertyChangeListener preferenceChangeListener;
  private WritableList androidKeyStoreObsList;
  private IObservableValue androidKeyStorePathObservable;

  private IObservableValue omssInstallObs;
  /**
   * Compile-time switch for the quick-deploy widgets; when it is true, createIosConfiguration
   * builds them and bindIosTargetView binds them.
   */
  private static final boolean shouldShowHotDeploy = true;

  /**
   * Merges each device snapshot from the monitor into availableDeviceList and keeps the user's
   * device selection whenever that device is still reported.
   */
  private DeviceMonitor.KnownDeviceChangeListener androidDeviceChangeListener = new KnownDeviceChangeListener() {
    @Override
    public void changed(final KnownDevices devices)
    {
      // Realm.exec runs the update in the realm of the device observable, so the list and the
      // selection change on the thread that owns the bound viewer rather than on the monitor's
      // thread.
      androidDeviceTargetObservable.getRealm().exec(new Runnable() {

        @Override
        public void run()
        {
          // record the old selection so we can maintain it if possible
          Device oldSelection = (Device) androidDeviceTargetObservable.getValue();

          Map<String, Device> devs = devices.getDevices();

          for (Map.Entry<String, Device> entry : devs.entrySet())
          {
            Device device = entry.getValue();

            // Removing and then re-adding replaces an equal, older Device instance with the fresh
            // one and moves it to the end of the list.
            if (availableDeviceList.contains(device))
            {
              availableDeviceList.remove(device);
            }
            availableDeviceList.add(device);

            // Setting the value again makes the selection refer to the fresh instance. A device is
            // picked automatically only when nothing was selected and the list holds exactly one
            // entry; for example, an empty list plus one reported device A gives [A], and A is
            // selected.
            if (device.equals(oldSelection))
            {
              // maintain old selection
              androidDeviceTargetObservable.setValue(device);
            } else if (oldSelection == null && availableDeviceList.size() == 1)
            {
              // if the device selection is null and there is only 1 device, select it
              androidDeviceTargetObservable.setValue(availableDeviceList.get(0));
            }
          }

          // if we had any devices that we knew about before that are no longer known,
          // reset the selection (ie, the old selection is no longer around)
          if (devs.isEmpty() || availableDeviceList.size() > devs.size())
          {
            // Removes every device the monitor no longer reports. Example: the list is [A, B] and
            // the monitor reports only A; the loop leaves [B, A], 2 > 1, so retainAll reduces the
            // list to [A].
            availableDeviceList.retainAll(devs.values());
            // Clearing and then restoring the old value forces a value-change event even when the
            // old selection is unchanged, so the viewer re-resolves it against the trimmed list.
            androidDeviceTargetObservable.setValue(null);
            androidDeviceTargetObservable.setValue(oldSelection);
          }
        }
      });
    }
  };

  private WritableList observableMobileProvisions;
  private IObservableValue iosMobileProvisionObservable;
  private LaunchConfigurationAdapter launchConfigurationAdapter;
  private CheckboxSection enableHotDeploy;
  private SimulatorSelectionControl simulatorSelectionControl201;
  private SimulatorSelectionControl21 simulatorSelectionControl21;
  private IObservableValue hotDeployEnabled;
  private TextPropertySection quickDeployDelay;
  private WritableValue quickDeployDelayObservable;

  /**
   * Constructs a section for editing launch configurations
   */
  public RuntimeConfigurationSection(UIBuilder uiBuilder, MainConfigurationTab.LaunchBindingBuilder abstractBindingBuilder)
  {
    // Only stores the collaborators; no widgets exist until createContents runs.
    this.uiBuilder = uiBuilder;
    this.bindingBuilder = abstractBindingBuilder;
  }

  /**
   * Set the runtimes info.
   * 
   * @param runtimeInfo
   * @return this
   */
  public RuntimeConfigurationSection setRuntimeInfo(RuntimesInfo runtimeInfo)
  {
    // Has to be called before createContents and doBind, because both dereference runtimeInfo
    // without a null check.
    this.runtimeInfo = runtimeInfo;
    return this;
  }

  @Override
  public Control createContents(Composite parent)
  {
    // The link beside the target label opens the project property page for the current assembly
    // project. After that dialog returns, targets are reloaded so that edits made in it reach the
    // combo.
    runtimesViewer = new ComboViewerSection(uiBuilder, Messages.RuntimeConfigurationSection_targetLabelStr)
        .setLinkSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e)
          {

            Object value = assemblyProjectObservable.getValue();
            if (value instanceof IProject)
            {
              // The dialog is opened through asyncExec, which runs it after the current selection
              // event has finished.
              Display.getDefault().asyncExec(new Runnable() {
                public void run()
                {
                  PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(parent.getShell(), (IProject) value,
                      "oracle.eclipse.tools.adf.mobile.propertyPage", null, null);

                  dialog.open();

                  runtimeInfo.reloadTargets((IProject) value);
                  // in case the user changed some targets, just reload
                }
              });
            } else
            {
              // With no IProject selected there is no page to open, so the user gets an error
              // dialog instead.
              MessageDialog.openError(parent.getShell(),
                  Messages.RuntimeConfigurationSection_noAssemblyProjMsg,
                  Messages.RuntimeConfigurationSection_mustSelectAssemblyProjMsg);
            }
          }
        });

    runtimesViewer.createContents(parent);

    // Shows a target as "name [runtime on platform version]"; for example, a target named Dev on
    // runtime R for platform P 5.0 reads "Dev [R on P 5.0]". A null platform version leaves that
    // last part empty.
    runtimesViewer.getComboViewer().setLabelProvider(new LabelProvider() {
      @Override
      public String getText(Object element)
      {
        if (element instanceof Target)
        {
          String targetName = ((Target) element).getName();
          String mafRtName = ((Target) element).getMafRuntimeConfiguration().getName();
          String platformType = ((Target) element).getPlatform().getType().toString();
          Version version = ((Target) element).getPlatform().getVersion();
          String platformVersion = version == null ? "" : version.toString();
          return String.format("%s [%s on %s %s]", targetName, mafRtName, platformType, platformVersion);
        } else
        {
          return element != null ? element.toString() : Messages.RuntimeConfigurationSection_unknownElement;
        }
      }
    });

    // Targets compare by id, so a Target instance rebuilt by reloadTargets still matches the
    // earlier selection. hashCode follows the same rule to stay consistent with equals, and null
    // hashes to 0.
    runtimesViewer.getComboViewer().setComparer(new IElementComparer() {

      public int hashCode(Object element)
      {
        return element instanceof Target ? ((Target) element).getId().hashCode() : element != null ? element.hashCode() : 0;
      }

      public boolean equals(Object a, Object b)
      {
        if (a instanceof Target && b instanceof Target)
        {
          return ((Target) a).getId().equals(((Target) b).getId());
        } else
        {
          return a != null ? a.equals(b) : b == null;
        }
      }

    });

    // StackLayout shows only its topControl, so exactly one SDK panel is visible at a time;
    // setTopConfiguration chooses which.
    sdkSpecificConfiguration = new Group(parent, SWT.NONE);
    sdkSpecificConfiguration.setText(oracle.eclipse.tools.adf.mobile.preferences.Messages.AdfMobileSDKPreferencePage_SDKConfiguration);
    sdkSpecificConfiguration.setLayout(new StackLayout());
    UIBuilder.INSTANCE.grabFillHorizontal(sdkSpecificConfiguration);

    // Empty panel shown when no target is selected or its SDK type has no panel of its own.
    blankGroup = new Composite(sdkSpecificConfiguration, SWT.NONE);
    blankGroup.setLayout(new GridLayout(1, false));
    GridDataFactory.fillDefaults().indent(new Point(0, 0)).grab(true, true).applyTo(blankGroup);

    androidConfiguration = createAndroidConfiguration(sdkSpecificConfiguration);

    // Both simulator controls are created here because createIosConfiguration calls createControl
    // on them; updateExclusion later shows only one of them.
    simulatorSelectionControl201 = new SimulatorSelectionControl(Messages.RuntimeConfigurationSection_iosSimulatorVerStr);
    simulatorSelectionControl21 = new SimulatorSelectionControl21("iOS Simulator Name:");
    iosConfiguration = createIosConfiguration(sdkSpecificConfiguration);
    windowsConfiguration = createWindowsConfiguration(sdkSpecificConfiguration);
    // The section starts on the blank panel until doBind restores or receives a target.
    setTopConfiguration(blankGroup);

    createContainerizationGroup(parent);

    // getControl returns this parent, which the selected-target listener tests for disposal and
    // re-lays out.
    setControl(parent);

    return null;
  }

  /**
   * Three-column grid: the label takes one column and the package-only checkbox spans the other
   * two.
   */
  private Composite createWindowsConfiguration(Group parent)
  {
    Composite winGroup = new Composite(parent, SWT.NONE);
    winGroup.setLayout(new GridLayout(3, false));
    Label enablePackageLabel = new Label(winGroup, SWT.NONE);
    enablePackageLabel.setText("Build Package Only:");
    winEnablePackageDeploySection = new CheckboxSection(uiBuilder, "");
    Control checkBox = winEnablePackageDeploySection.createContents(winGroup);
    GridDataFactory.swtDefaults().span(2, 1).applyTo(checkBox);

    winPackageOutputDir = new TextPropertyWithEllipsisSection(uiBuilder).setUseParentLayout(3).setLabel("Package Location:");
    winPackageOutputDir.setEllipsisSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // DirectoryDialog.open returns null on cancel, in which case nothing is written. A chosen
        // folder goes into the section's own text observable, which bindWindowsTargetComponents
        // ties to the Windows output-directory model.
        DirectoryDialog dirDialog = new DirectoryDialog(winPackageOutputDir.getText().getShell());
        String dir = dirDialog.open();
        IObservable iObservable = winPackageOutputDir.getPropertyObservables().get("Property.TextValueModel");
        if (dir != null && iObservable instanceof IObservableValue)
        {
          ((IObservableValue) iObservable).setValue(dir);
        }
      }
    });
    winPackageOutputDir.createContents(winGroup);

    return winGroup;
  }

  /**
   * Two-column group holding the containerization checkbox and the read-only install-location
   * field with a link to its preference page.
   */
  private Composite createContainerizationGroup(Composite parent)
  {
    containerizeGroup = new Group(parent, SWT.NONE);
    containerizeGroup.setText(Messages.RuntimeConfigurationSection_containerizationGroupStr);
    containerizeGroup.setLayout(new GridLayout(2, false));
    UIBuilder.INSTANCE.grabFillHorizontal(containerizeGroup);

    enableOMSSSection = new CheckboxSection(uiBuilder, Messages.RuntimeConfigurationSection_enableomssLabelStr);
    Control checkBox = enableOMSSSection.createContents(containerizeGroup);
    GridDataFactory.swtDefaults().span(2, 1).applyTo(checkBox);

    omssInstallSection = new TextPropertySection(uiBuilder).setTextReadonly(true).setUseParentLayout(2);
    omssInstallSection.setLabel(Messages.RuntimeConfigurationSection_containerizeToolLoc);
    omssInstallSection.setLinkSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e)
      {

        PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(e.display.getActiveShell(),
            "oracle.eclipse.tools.adf.mobile.containerize.prefs", null, null);

        // isContainerizationViewEnabled reads the install location from preferences, and no
        // observable tracks that, so after OK the link text is refreshed and the view is bound
        // again to force enablement to be recomputed.
        if (dialog.open() == Window.OK)
        {
          // just call in case location has changed
          omssInstallObs.setValue(getOMSSLinkText());
          bindContainizationView(getContext());
        }
      }
    });
    omssInstallSection.createContents(containerizeGroup);

    return containerizeGroup;
  }

  /**
   * Returns the configured install directory, or an empty string when there is no install info or
   * the directory is null or empty, so the text field never receives null.
   */
  private String getOMSSLinkText()
  {
    OMSSInstallInfo installinfo = SecurityUtil.loadOMSSInstallInfoFromPrefs();
    if (installinfo == null || installinfo.getOmssInstallDir() == null || installinfo.getOmssInstallDir().isEmpty())
    {
      return "";
    }
    return installinfo.getOmssInstallDir();
  }

  /**
   * Three-column grid for iOS: the deploy target, both simulator pickers, optional quick-deploy
   * controls, the provisioning profile, the output directory and the advanced-options button.
   */
  private Composite createIosConfiguration(Group parent)
  {
    Composite iosGroup = new Composite(parent, SWT.NONE);
    iosGroup.setLayout(new GridLayout(3, false));

    iosDeployTarget = new ComboViewerSection(UIBuilder.INSTANCE, Messages.RuntimeConfigurationSection_iosDeployTargetStr);
    Control comboSection = iosDeployTarget.setUseParentLayout(3).createContents(iosGroup);
    GridDataFactory.swtDefaults().span(2, 1).applyTo(comboSection);
    UIBuilder.INSTANCE.grabFillHorizontal(iosDeployTarget.getComboViewer().getControl());

    simulatorSelectionControl201.createControl(iosGroup, uiBuilder);
    simulatorSelectionControl21.createControl(iosGroup, uiBuilder);
    if (shouldShowHotDeploy)
    {
      enableHotDeploy = new CheckboxSection(UIBuilder.INSTANCE, "Enable Quick Deploy");
      Control chkBox = enableHotDeploy.createContents(iosGroup);
      GridDataFactory.swtDefaults().span(3, 1).applyTo(chkBox);

      // The delay field is read-only here; its link opens the launch preference page, and the
      // preference listener in bindIosTargetView refreshes the shown value.
      quickDeployDelay = new TextPropertySection(UIBuilder.INSTANCE).setLabel("Quick Deploy Delay (s):").setTextReadonly(true);
      quickDeployDelay.setLinkSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e)
        {

          PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(parent.getShell(),
              "oracle.eclipse.tools.adf.mobile.launch.prefs", null, null);
          dialog.open();
        }
      });
      Control txtBox = quickDeployDelay.createContents(iosGroup);
      txtBox.setToolTipText("Minimum Delay Between Quick Deploy");
      // Indents the delay field by one fifth of the checkbox width, or by 25 when the checkbox has
      // no width yet; for example, a 120-pixel-wide checkbox gives an indent of 24.
      int indent = chkBox.getSize().x != 0 ? chkBox.getSize().x / 5 : 25;
      GridDataFactory.swtDefaults().grab(true, false).indent(indent, 0).align(SWT.FILL, 1).span(3, 1).applyTo(txtBox);
    }

    iosKeyStoreViewer = new ComboViewerSection(UIBuilder.INSTANCE,
        Messages.RuntimeConfigurationSection_selectMobileProvProfileStr).setLinkSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e)
      {

        PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(parent.getShell(),
            "oracle.eclipse.tools.adf.mobile.ios.mobileprovision.prefs", null, null);
        // After OK, when exactly one provisioning profile exists, its id is selected so the user
        // does not have to pick the only choice.
        if (dialog.open() == Window.OK && observableMobileProvisions.size() == 1)
        {
          iosMobileProvisionObservable.setValue(((IOSMobileProvision) observableMobileProvisions.get(0)).getId());
        }

      }
    });
    comboSection = iosKeyStoreViewer.setUseParentLayout(3).createContents(iosGroup);
    GridDataFactory.swtDefaults().span(2, 1).applyTo(comboSection);
    UIBuilder.INSTANCE.grabFillHorizontal(iosKeyStoreViewer.getComboViewer().getControl());

    iosPackageOutputDir = new TextPropertyWithEllipsisSection(uiBuilder).setUseParentLayout(3).setLabel(
        Messages.RuntimeConfigurationSection_iosDistPkgStr);
    iosPackageOutputDir.setEllipsisSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        DirectoryDialog dirDialog = new DirectoryDialog(iosPackageOutputDir.getText().getShell());
        String dir = dirDialog.open();
        IObservable iObservable = iosPackageOutputDir.getPropertyObservables().get("Property.TextValueModel");
        if (dir != null && iObservable instanceof IObservableValue)
        {
          ((IObservableValue) iObservable).setValue(dir);
        }
      }
    });
    iosPackageOutputDir.createContents(iosGroup);

    // The dialog object is made once per panel and reused on every press of the Options button.
    iosOptionsDialog = new AdvancedIosOptionsDialog(parent.getShell());
    createAdvancedOptionsDialogButton(iosGroup, iosOptionsDialog);

    return iosGroup;
  }

  /**
   * Android panel in three columns: the device combo spans two columns, with the refresh button in
   * the third.
   */
  private Composite createAndroidConfiguration(Group parent)
  {
    Composite androidGroup = new Composite(parent, SWT.NONE);
    androidGroup.setLayout(new GridLayout(3, false));

    androidDeviceTargetViewer = new ComboViewerSection(UIBuilder.INSTANCE,
        Messages.RuntimeConfigurationSection_deviceEmulatorStr).setUseParentLayout(2);
    androidDeviceTargetViewer.setEmptyComboText(Messages.RuntimeConfigurationSection_noDevicesOrEmulatorsMsg);

    Control deviceCombo = androidDeviceTargetViewer.createContents(androidGroup);
    UIBuilder.INSTANCE.grabFillHorizontal(deviceCombo);

    refreshDevicesButton = new Button(androidGroup, SWT.NONE);
    refreshDevicesButton.setText(Messages.RuntimeConfigurationSection_refreshTextStr);
    refreshDevicesButton.setToolTipText(Messages.RuntimeConfigurationSection_refreshTextTooltipStr);

    Label enablePackageLabel = new Label(androidGroup, SWT.NONE);
    enablePackageLabel.setText("Generate APK Only:");
    enablePackageDeploySection = new CheckboxSection(uiBuilder, "");
    Control checkBox = enablePackageDeploySection.createContents(androidGroup);
    GridDataFactory.swtDefaults().span(2, 1).applyTo(checkBox);

    androidPackageOutputDir = new TextPropertyWithEllipsisSection(uiBuilder).setUseParentLayout(3).setLabel("APK Location:");
    androidPackageOutputDir.setEllipsisSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        DirectoryDialog dirDialog = new DirectoryDialog(androidPackageOutputDir.getText().getShell());
        String dir = dirDialog.open();
        IObservable iObservable = androidPackageOutputDir.getPropertyObservables().get("Property.TextValueModel");
        if (dir != null && iObservable instanceof IObservableValue)
        {
          ((IObservableValue) iObservable).setValue(dir);
        }
      }
    });
    androidPackageOutputDir.createContents(androidGroup);

    androidKeyStoreViewer = new ComboViewerSection(UIBuilder.INSTANCE,
        Messages.RuntimeConfigurationSection_selectKeystoreStr);
    Control comboSection = androidKeyStoreViewer.setUseParentLayout(3).setLinkSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // Key stores are reloaded from preferences after the dialog closes, whether it was
        // confirmed or cancelled, and the combo list is replaced and refreshed. The list field is
        // set by bindKeyStore, so this relies on binding having run.
        PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(parent.getShell(),
            "oracle.eclipse.tools.adf.mobile.android.keystore.prefs", null, null);
        dialog.open();
        AndroidKeyStores keyStores = SecurityUtil.loadKeyStores();
        androidKeyStoreObsList.clear();
        androidKeyStoreObsList.addAll(keyStores.getKeystores());
        androidKeyStoreViewer.getComboViewer().refresh();
      }
    }).createContents(androidGroup);
    UIBuilder.INSTANCE.grabFillHorizontal(comboSection);

    androidAliasViewer = new ComboViewerSection(UIBuilder.INSTANCE, Messages.RuntimeConfigurationSection_keyAliasStr)
        .setUseParentLayout(3);
    comboSection = androidAliasViewer.createContents(androidGroup);
    UIBuilder.INSTANCE.grabFillHorizontal(comboSection);

    androidOptionsDialog = new AdvancedAndroidOptionsDialog(parent.getShell());
    createAdvancedOptionsDialogButton(androidGroup, androidOptionsDialog);

    return androidGroup;
  }

  /**
   * Adds a label and an Options button. Pressing the button loads the launch configuration's
   * options into runtimeInfo, hands them and the assembly project to the dialog and opens it.
   */
  private void createAdvancedOptionsDialogButton(Composite parent, final AbstractOptionsInfoDialog dialog)
  {

    Label advancedOptions = new Label(parent, SWT.NONE);
    advancedOptions.setText(Messages.RuntimeConfigurationSection_advancedOptionsStr);

    Button optionsButton = new Button(parent, SWT.NONE);
    optionsButton.setText(Messages.RuntimeConfigurationSection_optionsStr);
    optionsButton.addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e)
      {

        launchConfigurationAdapter.updateOptionsInfo(runtimeInfo);
        dialog.setOptionsInfo(runtimeInfo.getAdvancedOptionsInfo());
        dialog.setAssmblyProject((IProject) assemblyProjectObservable.getValue());
        int result = dialog.open();
        if (result == Window.OK)
        {
          // Only on OK: the edited options are stored in runtimeInfo, the dialog saves its
          // selections, the adapter gets the options when one is set, and the dialog applies its
          // values last.
          runtimeInfo.setAdvancedOptionsInfo(dialog.getOptionsInfo());
          dialog.saveSelections();
          if (launchConfigurationAdapter != null)
          {
            launchConfigurationAdapter.setAdvancedOptionsInfo(runtimeInfo.getAdvancedOptionsInfo());
          }
          dialog.applyValues();
        }
      }

      public void widgetDefaultSelected(SelectionEvent e)
      {
      }
    });
  }

  /**
   * Changing topControl has no visible effect until layout runs. The group is laid out with its
   * cache flushed, and so is its parent, because the new panel may need a different size.
   */
  private void setTopConfiguration(Composite topControl)
  {
    ((StackLayout) sdkSpecificConfiguration.getLayout()).topControl = topControl;
    sdkSpecificConfiguration.layout(true);
    sdkSpecificConfiguration.getParent().layout(true);
  }

  @Override
  protected void doBind(DataBindingContext bindingContext)
  {
    // Combo for availableTargetsViewer
    IObservableValue availableTargetValues = bindingBuilder.createAvailableTargetValue(runtimeInfo);
    // Re-evaluated whenever assemblyProjectObservable changes, because calculate reads it. For a
    // project, it points runtimeInfo at that project and returns the project's targets; otherwise
    // it returns null.
    ComputedValue recalculateAvailableTargets = new ComputedValue() {
      @Override
      protected Object calculate()
      {
        Object value = assemblyProjectObservable.getValue();
        if (value instanceof IProject)
        {
          runtimeInfo.setAssemblyProject((IProject) value);
          List<Target> targets = runtimeInfo.getTargets();
          return targets;
        }
        return null;
      }

    };
    // The strategy that writes into the computed value is POLICY_NEVER, so values flow only from
    // the computed target list into availableTargetValues.
    bindingContext.bindValue(availableTargetValues, recalculateAvailableTargets,
        new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy());

    // On a new target list, the combo input is replaced. If the previously selected target is
    // absent, the selection is cleared, and when the new list has exactly one target that target
    // is selected; for example, switching projects from selection T0 to the list [T1] ends with T1
    // selected.
    availableTargetValues.addChangeListener(new IChangeListener() {
      public void handleChange(ChangeEvent event)
      {
        runtimesViewer.getComboViewer().setInput(runtimeInfo.getTargets());

        if (!runtimeInfo.getTargets().contains(runtimeInfo.getSelectedTarget()))
        {
          selectedTargetObservable.setValue(null);

          // there was just a single target on the new loading of it
          if (runtimeInfo.getTargets().size() == 1)
          {
            selectedTargetObservable.setValue(runtimeInfo.getTargets().get(0));
          }
        }

      }
    });

    if (runtimeInfo.getTargets() != null)
    {
      runtimesViewer.getComboViewer().setInput(runtimeInfo.getTargets());
    }

    selectedTargetObservable = bindingBuilder.createSelectTargetObservable(runtimeInfo);
    // Two-way binding between the combo selection and the selected-target model, so restoring the
    // model at 702 also moves the combo.
    bindingContext.bindValue(ViewersObservables.observeSingleSelection(runtimesViewer.getComboViewer()),
        selectedTargetObservable);

    bindingBuilder.bindIsDirty(selectedTargetObservable);
    selectedTargetObservableListener = new IValueChangeListener() {
      public void handleValueChange(ValueChangeEvent event)
      {
        // The listener can fire after the section's widgets are gone, so it does nothing once the
        // control or its parent is disposed.
        if (getControl() == null || getControl().isDisposed() || getControl().getParent() == null
            || getControl().getParent().isDisposed())
          return;
        Object newValue = event.diff.getNewValue();
        updateSDKSpecific(newValue);
        if (newValue instanceof Target)
        {
          androidOptionsDialog.setTarget((Target) newValue);
          iosOptionsDialog.setTarget((Target) newValue);
          // Turns quick deploy off when the newly selected target has no earlier deployment that
          // allows it. The hotDeployEnabled null check covers the time before bindIosTargetView
          // creates it.
          if (shouldShowHotDeploy && !DeployedTargetStore.isHotDeployAvailable((Target) newValue)
              && hotDeployEnabled != null)
          {
            hotDeployEnabled.setValue(false);
          }
        }
        runtimesViewer.getComboViewer().getControl().redraw();
        // Re-lays out the parent, because swapping SDK panels can change the height the section
        // needs.
        getControl().getParent().layout(true, true);
      }
    };
    selectedTargetObservable.addValueChangeListener(selectedTargetObservableListener);

    // iOS/Android target part
    bindAndroidTargetView(bindingContext);
    bindIosTargetView(bindingContext);
    // windows target part
    bindWindowsTargetComponents(bindingContext);
    // containization part
    bindContainizationView(bindingContext);

    // iOS simulator selection
    simulatorSelectionControl201.bind(bindingContext, bindingBuilder, runtimeInfo, iosDeployTargetObservable);
    simulatorSelectionControl21.bind(bindingContext, bindingBuilder, runtimeInfo, iosDeployTargetObservable);

    Target selectedTarget = runtimeInfo.getSelectedTarget();
    if (selectedTarget != null)
    {
      // select Android or iOS target, keeping the current simulator selection
      ISelection selection;
      // The 2.1 simulator combo selection is saved before the target is selected, because
      // selecting an iOS target runs updateExclusion, which refreshes that combo's list for 2.1 or
      // later runtimes; the saved selection is put back afterwards.
      selection = simulatorSelectionControl21.getSelectionSection().getComboViewer().getSelection();
      runtimesViewer.getComboViewer().setSelection(new StructuredSelection(selectedTarget));
      updateSDKSpecific(selectedTarget);
      simulatorSelectionControl21.getSelectionSection().getComboViewer().setSelection(selection);
    }

    AndroidKeyStore selectedKS = runtimeInfo.getAndroidKeyStore();
    if (selectedKS != null)
    {
      // The key store is restored first and the alias viewer refreshed with it, so the alias combo
      // lists that store's aliases before the saved alias is selected below.
      androidKeyStoreViewer.getComboViewer().setSelection(new StructuredSelection(selectedKS));
      androidAliasViewer.refresh(selectedKS);
    }

    String aliasKey = runtimeInfo.getAndroidKeyAlias();
    if (aliasKey != null)
    {
      androidAliasViewer.getComboViewer().setSelection(new StructuredSelection(aliasKey));
    }

    // The dialogs also get the restored target, because the selected-target listener only reacts
    // to later changes.
    androidOptionsDialog.setTarget(runtimeInfo.getSelectedTarget());
    iosOptionsDialog.setTarget(runtimeInfo.getSelectedTarget());
  }

  /**
   * The Windows output directory is enabled only while package-only is checked, because the
   * checkbox observable itself serves as the directory field's enablement.
   */
  private void bindWindowsTargetComponents(DataBindingContext bindingContext)
  {
    winPackageOutputDirObs = bindingBuilder.createWindowsPackageOutputDir(runtimeInfo);
    winPackageOutputDir.setTextModelObservable(winPackageOutputDirObs);
    bindingBuilder.bindIsDirty(winPackageOutputDirObs);
    winEnablePackageDeployObs = bindingBuilder.createWinEnablePackageDeployOnly(runtimeInfo);
    winEnablePackageDeploySection.setCheckboxModelObservable(winEnablePackageDeployObs);
    bindingBuilder.bindIsDirty(winEnablePackageDeployObs);
    winPackageOutputDir.setEnablementObservable(winEnablePackageDeployObs);
    winPackageOutputDir.bind(bindingContext);
    winEnablePackageDeploySection.bind(bindingContext);
  }

  /**
   * Seeds the device list with the devices already known before registering the listener, so
   * devices found earlier are not missed. Package output is bound first because the device
   * enablement and the containerization check read enablePackageDeployObservable.
   */
  private void bindAndroidTargetView(DataBindingContext bindingContext)
  {
    // Android Device Target

    availableDeviceList = new WritableList();
    deviceMonitor = Activator.getDefault().getDeviceMonitor();
    availableDeviceList.addAll(deviceMonitor.getKnownDevices().getDevices().values());

    deviceMonitor.addDeviceChangeListener(androidDeviceChangeListener);

    bindAndroidPackageOutputDir(bindingContext);
    bindAndroidDevice(bindingContext);
    bindKeyStore(bindingContext);
    bindAndroidKeyAlias(bindingContext);

  }

  private void bindAndroidPackageOutputDir(DataBindingContext bindingContext)
  {
    androidPackageOutputDirObs = bindingBuilder.createAndroidPackageOutputDir(runtimeInfo);
    androidPackageOutputDir.setTextModelObservable(androidPackageOutputDirObs);
    bindingBuilder.bindIsDirty(androidPackageOutputDirObs);
    androidPackageOutputDir.bind(bindingContext);
    enablePackageDeployObservable = bindingBuilder.createEnablePackageDeployOnly(runtimeInfo);
    enablePackageDeploySection.setCheckboxModelObservable(enablePackageDeployObservable);
    bindingBuilder.bindIsDirty(enablePackageDeployObservable);
    // Toggling package-only disables the device combo and refresh button when it is checked, and
    // recomputes whether containerization may be enabled, since Android package-only always allows
    // it.
    enablePackageDeployObservable.addChangeListener(new IChangeListener() {
      public void handleChange(ChangeEvent event)
      {
        androidDeviceTargetViewer.getComboViewer().getControl().setEnabled(
            !(Boolean) enablePackageDeployObservable.getValue());
        refreshDevicesButton.setEnabled(!(Boolean) enablePackageDeployObservable.getValue());
        enableOMSSSection.getCheckboxEnabledObservable().setValue(isContainerizationViewEnabled());
      }
    });
    enablePackageDeploySection.bind(bindingContext);
  }

  private void bindAndroidDevice(DataBindingContext bindingContext)
  {
    androidDeviceTargetViewer.getComboViewer().setLabelProvider(new DeviceLabelProvider());

    androidDeviceTargetViewer.setContentsObservableFactory(new BindableSection.StaticValueObservableFactory<WritableList>(
        availableDeviceList));

    androidDeviceTargetObservable = bindingBuilder.createAndroidDeviceTarget(runtimeInfo);
    androidDeviceTargetViewer.setSelectionValueModel(androidDeviceTargetObservable);
    bindingBuilder.bindIsDirty(androidDeviceTargetObservable);
    // Besides returning enablement, this sets the refresh button to match, keeping the button and
    // the combo consistent whenever package-only changes.
    androidDeviceTargetViewer.setEnablementObservable(new ComputedValue(Boolean.class) {

      @Override
      protected Object calculate()
      {
        if (enablePackageDeployObservable != null && (Boolean) enablePackageDeployObservable.getValue())
        {
          refreshDevicesButton.setEnabled(false);
          return Boolean.FALSE;
        }

        refreshDevicesButton.setEnabled(true);

        return Boolean.TRUE;
      }
    });

    androidDeviceTargetViewer.bind(bindingContext);

    // if there's only 1 device, just use it
    if (availableDeviceList.size() == 1)
    {
      androidDeviceTargetObservable.setValue(availableDeviceList.get(0));
    }

    refreshDevicesButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // Restarts adb before re-reading the known devices, then rebuilds the list from the
        // monitor's current snapshot.
        refreshAdbProcess();
        availableDeviceList.clear();
        availableDeviceList.addAll(deviceMonitor.getKnownDevices().getDevices().values());
      }
    });
  }

  private void bindKeyStore(DataBindingContext bindingContext)
  {
    // The selection model holds the AndroidKeyStore object itself, and the combo lists the stores
    // loaded from preferences.
    AndroidKeyStores keyStores = SecurityUtil.loadKeyStores();
    androidKeyStorePathObservable = bindingBuilder.createAndroidKeyStorePathObservable(runtimeInfo);
    androidKeyStoreViewer.setSelectionValueModel(androidKeyStorePathObservable);
    bindingBuilder.bindIsDirty(androidKeyStorePathObservable);
    androidKeyStoreObsList = new WritableList(keyStores.getKeystores(), AndroidKeyStore.class);
    androidKeyStoreViewer.setContentsObservableFactory(new BindableSection.StaticValueObservableFactory<WritableList>(
        androidKeyStoreObsList));

    androidKeyStoreViewer.bind(bindingContext);

    // A single configured key store is selected automatically.
    if (androidKeyStoreObsList.size() == 1)
    {
      androidKeyStorePathObservable.setValue(androidKeyStoreObsList.get(0));
    }
  }

  private void bindAndroidKeyAlias(DataBindingContext bindingContext)
  {
    // The alias list is built from the keys of the selected key store's alias-to-password map; any
    // other input, including null, gives an empty list.
    androidAliasViewer.setContentsObservableFactory(new IObservableFactory() {
      public IObservable createObservable(Object target)
      {
        if (target instanceof AndroidKeyStore)
        {
          AndroidKeyStore androidKeyStore = (AndroidKeyStore) target;
          Map<String, String> aliasAndPassword = androidKeyStore.getAliasAndPassword();
          return new WritableList(aliasAndPassword.keySet(), String.class);
        }
        return new WritableList();
      }
    });
    androidAliasViewer.setPropertyObservableFactory("Property.SelectionValueModel",
        new IObservableFactory() {

          // A fresh alias observable is created and registered for dirty tracking on every call of
          // this factory, and the field keeps only the most recent one.
          public IObservable createObservable(Object target)
          {
            androidKeyAliasObservable = bindingBuilder.createAndroidKeyAliasObservable(runtimeInfo);
            bindingBuilder.bindIsDirty(androidKeyAliasObservable);
            return androidKeyAliasObservable;
          }
        });
    // The alias viewer is given the key-store selection observable, so its alias contents depend
    // on the chosen store.
    androidAliasViewer.setBindingRefreshObservable(androidKeyStorePathObservable);
    androidAliasViewer.bind(bindingContext);
  }

  private void bindIosTargetView(DataBindingContext bindingContext)
  {
    // iOS Deploy Target
    iosDeployTarget.setContentsObservableFactory(new BindableSection.StaticValueObservableFactory<>(
        Observables.staticObservableList(Arrays.asList(IOSDeployTargets.SIMULATOR, IOSDeployTargets.ITUNES,
            IOSDeployTargets.IOS_DISTRIBUTION_PACKAGE))));
    iosDeployTargetObservable = bindingBuilder.createIosDeployTargetObservable(runtimeInfo);
    iosDeployTarget.setSelectionValueModel(iosDeployTargetObservable);
    bindingBuilder.bindIsDirty(iosDeployTargetObservable);
    iosDeployTarget.bind(bindingContext);

    // iOS Mobile Provision
    iosMobileProvisions = SecurityUtil.loadIosMobileProvisions();

    // A missing provisions object is replaced by an empty one, so the list and the find converter
    // below always have something to call.
    if (iosMobileProvisions == null)
    {
      iosMobileProvisions = new IOSMobileProvisions();
    }

    iosMobileProvisionObservable = bindingBuilder.createIosMobileProvisionObservable(runtimeInfo);
    iosKeyStoreViewer.setSelectionValueModel(iosMobileProvisionObservable);
    bindingBuilder.bindIsDirty(iosMobileProvisionObservable);

    observableMobileProvisions = new WritableList(iosMobileProvisions.getMobileProvisions(), IOSMobileProvision.class);
    iosKeyStoreViewer.setContentsObservableFactory(new BindableSection.StaticValueObservableFactory<WritableList>(
        observableMobileProvisions));

    iosKeyStoreViewer.getComboViewer().setLabelProvider(new MobileProvisionLabelProvider());
    // The model stores a profile id string while the combo holds IOSMobileProvision objects. One
    // converter maps the object to its id, the other looks the id up with find, and null stays
    // null both ways.
    iosKeyStoreViewer.getPropertyUpdateValueStrategies().put(
        "Property.SelectionValueModel",
        new UpdateValueStrategy().setConverter(new Converter(IOSMobileProvision.class, String.class) {
          public Object convert(Object fromObject)
          {
            return fromObject == null ? null : ((IOSMobileProvision) fromObject).getId();
          }
        }));
    iosKeyStoreViewer.getPropertyUpdateValueStrategies().put(
        "Property.SelectionValueUi",
        new UpdateValueStrategy().setConverter(new Converter(String.class, IOSMobileProvision.class) {
          public Object convert(Object fromObject)
          {
            return fromObject == null ? null : iosMobileProvisions.find((String) fromObject);
          }
        }));

    // A provisioning profile only matters when installing to ITUNES or building
    // IOS_DISTRIBUTION_PACKAGE, so the combo is disabled for SIMULATOR or no value.
    iosKeyStoreViewer.setEnablementObservable(new ComputedValue(Boolean.class) {
      @Override
      protected Object calculate()
      {
        Object value = iosDeployTargetObservable.getValue();
        if (value == RuntimesInfo.IOSDeployTargets.ITUNES
            || value == RuntimesInfo.IOSDeployTargets.IOS_DISTRIBUTION_PACKAGE)
          return Boolean.TRUE;

        return Boolean.FALSE;
      }
    });

    // An earlier listener is removed before a new one is added, so binding again leaves a single
    // preference listener.
    if (preferenceChangeListener != null)
    {
      Activator.getDefault().getPreferenceStore().removePropertyChangeListener(preferenceChangeListener);
    }
    // A change to "ios.mobile.provisions" reloads the profile list, leaving it empty when nothing
    // loads; a change to "launch" refreshes the quick-deploy delay text.
    preferenceChangeListener = new IPropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event)
      {
        if (event.getProperty() == "ios.mobile.provisions")
        {
          IOSMobileProvisions iosMobileProvisions = SecurityUtil.loadIosMobileProvisions();
          observableMobileProvisions.clear();
          if (iosMobileProvisions != null)
          {
            observableMobileProvisions.addAll(iosMobileProvisions.getMobileProvisions());
          }
        }
        if (event.getProperty() == "launch" && shouldShowHotDeploy)
        {
          updateQuickDeployDelayObservable();
        }
      }
    };
    Activator.getDefault().getPreferenceStore().addPropertyChangeListener(preferenceChangeListener);

    iosKeyStoreViewer.bind(bindingContext);

    // Selects the only profile when exactly one exists and the new deploy target is ITUNES, or is
    // IOS_DISTRIBUTION_PACKAGE reached from SIMULATOR or from no value.
    iosDeployTargetObservable.addValueChangeListener(new IValueChangeListener() {
      public void handleValueChange(ValueChangeEvent event)
      {
        Object oldValue = event.diff.getOldValue();
        Object newValue = event.diff.getNewValue();
        if (((oldValue == null || oldValue == IOSDeployTargets.SIMULATOR)
            && newValue == IOSDeployTargets.IOS_DISTRIBUTION_PACKAGE || newValue == IOSDeployTargets.ITUNES)
            && observableMobileProvisions.size() == 1)
        {
          iosMobileProvisionObservable.setValue(((IOSMobileProvision) observableMobileProvisions.get(0)).getId());
        }
      }
    });

    iosPackageOutputDirObs = bindingBuilder.createIosPackageOutputDir(runtimeInfo);
    iosPackageOutputDir.setTextModelObservable(iosPackageOutputDirObs);
    bindingBuilder.bindIsDirty(iosPackageOutputDirObs);

    // The output directory uses the same rule as the profile combo: it is enabled only for ITUNES
    // or IOS_DISTRIBUTION_PACKAGE.
    iosPackageOutputDir.setEnablementObservable(new ComputedValue(Boolean.class) {
      @Override
      protected Object calculate()
      {
        Object value = iosDeployTargetObservable.getValue();
        if (value == RuntimesInfo.IOSDeployTargets.ITUNES
            || value == RuntimesInfo.IOSDeployTargets.IOS_DISTRIBUTION_PACKAGE)
          return Boolean.TRUE;

        return Boolean.FALSE;
      }
    });
    iosPackageOutputDir.bind(bindingContext);

    if (shouldShowHotDeploy)
    {
      hotDeployEnabled = bindingBuilder.createHotDeployEnabled(runtimeInfo);
      bindingBuilder.bindIsDirty(hotDeployEnabled);
      enableHotDeploy.setCheckboxModelObservable(hotDeployEnabled);
      // Quick deploy is disabled for device and package targets. For the simulator, it depends on
      // whether DeployedTargetStore allows it for the selected target, and it stays enabled when
      // no target is selected.
      enableHotDeploy.setEnablementObservable(new ComputedValue(Boolean.class) {
        @Override
        protected Object calculate()
        {
          Object value = iosDeployTargetObservable.getValue();
          if (value == RuntimesInfo.IOSDeployTargets.ITUNES
              || value == RuntimesInfo.IOSDeployTargets.IOS_DISTRIBUTION_PACKAGE)
            return Boolean.FALSE;
          else
          {
            // quick deploy is not available until a deploy to the target has been performed
            value = selectedTargetObservable.getValue();
            if (value instanceof Target)
              return DeployedTargetStore.isHotDeployAvailable((Target) value);
          }

          return Boolean.TRUE;
        }
      });

      enableHotDeploy.bind(bindingContext);

      // The delay is not stored in the launch configuration; this local observable mirrors the
      // launch preference and is refreshed by the preference listener.
      quickDeployDelayObservable = new WritableValue();
      updateQuickDeployDelayObservable();
      quickDeployDelay.setTextModelObservable(quickDeployDelayObservable);
      quickDeployDelay.bind(bindingContext);

    }
  }

  /**
   * Copies the preference value into the delay field, using "6" when the preference has no value.
   */
  private void updateQuickDeployDelayObservable()
  {
    LaunchPreferences launchPreferences = LaunchUtil.getLaunchPreferences();
    String numSecondsBetweenHotDeploys = launchPreferences.getNumSecondsBetweenHotDeploys();
    numSecondsBetweenHotDeploys = numSecondsBetweenHotDeploys == null ? "6" : numSecondsBetweenHotDeploys;
    quickDeployDelayObservable.setValue(numSecondsBetweenHotDeploys);

  }

  /**
   * Creates new observables on every call, which is what lets the install-location link rebind the
   * view after the preferences change.
   */
  private void bindContainizationView(DataBindingContext bindingContext)
  {
    enableOMSSObservable = bindingBuilder.createEnableOmss(runtimeInfo);
    enableOMSSSection.setCheckboxModelObservable(enableOMSSObservable);
    bindingBuilder.bindIsDirty(enableOMSSObservable);
    // When containerization becomes unavailable, the checkbox is also unchecked, so a disabled
    // option is never left selected in the configuration.
    enableOMSSSection.setEnablementObservable(new ComputedValue(Boolean.class) {
      @Override
      protected Object calculate()
      {
        boolean enabled = isContainerizationViewEnabled();

        if (!enabled)
        {
          // if we're disabling the control, ensure the checkbox get unchecked as well
          if ((Boolean) enableOMSSObservable.getValue())
          {
            enableOMSSObservable.setValue(false);
          }

        }
        return enabled;
      }
    });
    enableOMSSSection.bind(bindingContext);

    // Observes linkText on the bean, so setting the observable updates the bean and the read-only
    // field shows the current install location.
    omssInstallObs = BeansObservables.observeValue(omssInstallLinkInfo, "linkText");
    omssInstallObs.setValue(getOMSSLinkText());
    bindingBuilder.bindIsDirty(omssInstallObs);
    omssInstallSection.setTextModelObservable(omssInstallObs);
    omssInstallSection.setEnablementObservable(new ComputedValue(Boolean.class) {
      @Override
      protected Object calculate()
      {
        return isContainerizationViewEnabled();
      }
    });
    omssInstallSection.bind(bindingContext);
  }

  /**
   * <p>
   * Returns true if containerization view should be enabled, based on the current target, its deploy options and
   * the OMSS install.
   * </p>
   * <p>
   * Android is always enabled when only a package is generated; otherwise it needs a device (not an emulator) and a
   * runtime of 2.1.3 or later. iOS needs the iTunes deploy target.
   * </p>
   */
  public boolean isContainerizationViewEnabled()
  {

    Object value = selectedTargetObservable.getValue();

    boolean isIOS = false;
    boolean isAndroid = false;
    boolean isOmssInstalled = false;

    // check for OMSS install
    OMSSInstallInfo omssInstallInfo = SecurityUtil.loadOMSSInstallInfoFromPrefs();
    String installDir = null;
    if (omssInstallInfo != null)
    {
      installDir = omssInstallInfo.getOmssInstallDir();
      if (installDir != null)
      {
        // install dir needs to end with a / for directory lookup
        if (!installDir.endsWith("/"))
          installDir += "/";
        if (new File(installDir + "bin/c14n").exists())
        {
          isOmssInstalled = true;
        }
      }
    }

    if (value instanceof Target)
    {
      SDKType type = ((Target) value).getSdk().getType();
      if (type == SDKType.APPLE_XCODE)
      {
        isIOS = true;
      } else if (type == SDKType.GOOGLE_ADT)
      {
        isAndroid = true;
      }
    }

    // ALWAYS allow android when package only
    if (isAndroid && (Boolean) enablePackageDeployObservable.getValue())
    {
      return Boolean.TRUE;
    }

    // ios to itunes
    if (isOmssInstalled && isIOS && iosDeployTargetObservable != null)
    {
      value = iosDeployTargetObservable.getValue();
      if (value == RuntimesInfo.IOSDeployTargets.ITUNES)
      {
        if (new File(installDir + "bin/ios-c14n").exists())
        {
          return Boolean.TRUE;
        }
      }
    }

    // android to a device (not an emulator)
    if (isOmssInstalled && isAndroid && androidDeviceTargetObservable != null
        && new File(installDir + "bin/android-c14n").exists())
    {
      Device deviceTarget = (Device) androidDeviceTargetObservable.getValue();
      if (deviceTarget != null && !deviceTarget.getId().startsWith("emulator"))
      {
        Target target = (Target) selectedTargetObservable.getValue();
        // Version.compareTo checks the runtime; for example, 2.1.2 compares below 2.1.3 and falls
        // through to false, while 2.1.3 and above return true.
        if (target.getMafRuntimeConfiguration().getVersion().compareTo(new Version("2.1.3")) >= 0)
        {
          return Boolean.TRUE;
        }
      }
    }

    //otherwise, disabled
    return Boolean.FALSE;
  }

  /**
   * Whether OMSS is enabled or not
   */
  public boolean isEnableOmss()
  {
    // Unboxes the checkbox value, so it requires doBind to have created the observable.
    return (Boolean) enableOMSSObservable.getValue();
  }

  /**
   * Update the overriding sdk-specific configuration view to match the given input.
   * 
   * @param newValue
   */
  private void updateSDKSpecific(Object newValue)
  {
    if (newValue == null)
    {
      setTopConfiguration(blankGroup);
      return;
    }
    Target target = (Target) newValue;

    SDKType type = target.getSdk().getType();

    switch (type)
    {
      case GOOGLE_ADT:
        setTopConfiguration(androidConfiguration);
        break;
      case APPLE_XCODE:
        setTopConfiguration(iosConfiguration);
        // Only iOS targets need the simulator pickers switched according to the runtime version.
        updateExclusion((Target) newValue);
        break;
      case MS_BUILD:
        setTopConfiguration(windowsConfiguration);
        break;
      default:
        setTopConfiguration(blankGroup);
        break;

    }
  }

  /**
   * Returns quietly when the simulator controls or their sections do not exist yet. Runtimes below
   * 2.1 show the older picker; 2.1 and later show the newer one and reload its simulators for this
   * target. For example, 2.0.1 shows the older picker, while 2.1 compares equal and shows the
   * newer one.
   */
  private void updateExclusion(Target target)
  {
    if (null == simulatorSelectionControl201 || null == simulatorSelectionControl21)
    {
      return;
    }

    ComboViewerSection section201 = simulatorSelectionControl201.getSelectionSection();
    ComboViewerSection section21 = simulatorSelectionControl21.getSelectionSection();

    if (null == section201 || null == section21)
    {
      return;
    }

    if (target.getMafRuntimeConfiguration().getVersion().compareTo(new Version("2.1")) < 0)
    {
      section201.setVisible(true);
      section21.setVisible(false);
    } else
    {
      section201.setVisible(false);
      section21.setVisible(true);
      simulatorSelectionControl21.updateSimulatorInfoList(target);
    }

    // Re-lays out the iOS panel, because the visible picker changed.
    iosConfiguration.layout(true, true);
  }

  /**
   * Walks the tree depth first, setting every descendant's visibility before the control's own.
   */
  public void recursiveSetVisible(Control control, boolean visible)
  {
    if (control instanceof Composite)
    {
      Composite comp = (Composite) control;
      for (Control child : comp.getChildren())
      {
        recursiveSetVisible(child, visible);
      }
    }
    control.setVisible(visible);
  }

  /**
   * Set the observable holding the assembly project.
   * 
   * @param assemblyProjectObservable
   * 
   * @return this
   */
  public RuntimeConfigurationSection setAssemblyProjectObservable(IObservableValue assemblyProjectObservable)
  {
    // Has to be set before createContents and doBind, which read it in the target link handler and
    // in the target recomputation.
    this.assemblyProjectObservable = assemblyProjectObservable;
    return this;
  }

  /**
   * Set the default iOS simulator version.
   * 
   * @param defaultVersion
   * @return this
   */
  public RuntimeConfigurationSection setIosDefaultVersion(RuntimesInfo.SimulatorInfo defaultVersion)
  {
    // set the Simulator Version (Control) to use (default)
    simulatorSelectionControl201.setDefaultVersion(defaultVersion);
    return this;
  }

  public RuntimeConfigurationSection setLaunchConfigurationAdapter(LaunchConfigurationAdapter launchConfigurationAdapter)
  {
    this.launchConfigurationAdapter = launchConfigurationAdapter;
    // Options are pulled from the adapter into runtimeInfo only once both advanced-options dialogs
    // exist, that is, after createContents.
    if (this.launchConfigurationAdapter != null && iosOptionsDialog != null && androidOptionsDialog != null)
    {
      this.launchConfigurationAdapter.updateOptionsInfo(runtimeInfo);
      this.launchConfigurationAdapter.updateOptionsInfo(runtimeInfo);
    }
    return this;
  }

  @Override
  public void dispose()
  {
    // Each listener is removed before super.dispose, so no device, preference or target event
    // reaches widgets that are being torn down.
    if (selectedTargetObservableListener != null)
    {
      selectedTargetObservable.removeValueChangeListener(selectedTargetObservableListener);
      selectedTargetObservableListener = null;
    }
    if (preferenceChangeListener != null)
    {
      Activator.getDefault().getPreferenceStore().removePropertyChangeListener(preferenceChangeListener);
      preferenceChangeListener = null;
    }
    if (deviceMonitor != null)
    {
      deviceMonitor.removeDeviceChangeListener(androidDeviceChangeListener);
    }
    super.dispose();
  }

  private void refreshAdbProcess()
  {
    // Uses the SDK of the first Android-platform target that has one, and returns without doing
    // anything when no such target exists.
    List<Target> targets = runtimeInfo.getTargets();
    SDK sdk = null;

    for (Target target : targets)
    {
      if (!target.getPlatform().getType().equals(PlatformType.ANDROID))
      {
        continue;
      }
      sdk = target.getSdk();

      if (sdk != null)
        break;
    }

    if (sdk == null)
    {
      return;
    }

    // get adb full path
    URI sdkUrl = sdk.getLocation();

    // Prefers the adb inside the SDK's platform-tools folder. When the SDK has no location or the
    // file is missing, the bare executable name is used.
    String adbExecutable = ProcessUtil.IS_WINDOWS ? "adb.exe" : "adb";

    String adbPath = adbExecutable;
    if (sdkUrl != null)
    {
      File fullAdbFile = new File(sdkUrl.getPath() + "/platform-tools/" + adbExecutable);
      if (fullAdbFile.exists())
      {
        adbPath = fullAdbFile.getAbsolutePath();
      }

    }

    try
    {
      // Any running adb is killed first and then "adb devices" is run from the root directory with
      // output to System.out; a failure is only printed, so the refresh button then just re-reads
      // the known devices.
      ProcessUtil.killProcessByNameIfExist(adbExecutable);
      ProcessUtil.runProcess(new String[]{adbPath, "devices"}, "/", System.out);
    } catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * For runtimes 2.1 or later, a simulator must be chosen in the newer picker; older runtimes
   * always pass. A Target has to be selected, because it is cast and dereferenced.
   */
  public boolean validateSimulatorSelection()
  {
    Target target = (Target) selectedTargetObservable.getValue();
    if (target.getMafRuntimeConfiguration().getVersion().compareTo(new Version("2.1")) >= 0)
    {
      StructuredSelection selection = (StructuredSelection) simulatorSelectionControl21.getSelectionSection()
          .getComboViewer().getSelection();

      Object firstElement = selection.getFirstElement();
      if (firstElement == null)
      {
        return false;
      }
    }

    return true;
  }
}
