/*
 * Builds the iOS page of the advanced options dialog. createOptionsArea adds controls for minimum
 * iOS version, target family and free-text Xcode build options, plus a Disable ATS checkbox only
 * when the target platform version is 9.0 or later. createMoreTabs adds a Device Orientation tab.
 * initDataBindings binds each control to a named property of the shared optionsInfo bean and
 * repeats the same version check, so the checkbox is bound exactly when it was created. The
 * remaining overrides give the base dialog the iOS resource file, image folder, title and image
 * metadata.
 */
package oracle.eclipse.tools.adf.mobile.launch.ui;

import oracle.eclipse.tools.adf.mobile.util.MobileSDKUtil;

import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.Version;

/**
 * 
 * Dialog to show advanced iOS options as target family and preferred Xcode build options
 *
 */
public class AdvancedIosOptionsDialog extends AbstractOptionsInfoDialog
{    
    /**
     * getResourcesFileName returns this name; getResourcesFolder supplies the folder separately.
     */
    private static final String IOS_RESOURCES_FILE = "ios-resources.properties";

    private Combo minIosVersionCombo;
    private Combo cmbTargetFamily;
    private Text txtXcodeBuildOptionsText;
    /**
     * This field stays null when the platform is older than 9.0, so any use of it must be guarded
     * by isValidIosVersion.
     */
    private Button chkDisableAts;
    
    public AdvancedIosOptionsDialog(Shell parentShell)
    {
        super(parentShell);
    }

    @Override
    protected void createOptionsArea(Composite container)
    {                
        Label lblMinIosVersionLabel = new Label(container, SWT.NONE);
        lblMinIosVersionLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblMinIosVersionLabel.setText("Minimum iOS Version");
        
        // The combo is editable and holds one computed default, unlike the disabled minimum SDK
        // combo on the Android page.
        minIosVersionCombo = new Combo(container, SWT.NONE);
        minIosVersionCombo.setItems(new String[] { MobileSDKUtil.getDefaultMinIosSdkVersion(getMafRuntime()) });
        minIosVersionCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        minIosVersionCombo.select(0);
        
        Label lblTargetFamily = new Label(container, SWT.NONE);
        lblTargetFamily.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblTargetFamily.setText("Target Family");
        
        // The combo is READ_ONLY, so targetFamily only ever receives one of the three listed
        // strings.
        cmbTargetFamily = new Combo(container, SWT.READ_ONLY);    
        cmbTargetFamily.setItems(new String[] {
                "iPhone/iPad",
                "iPhone",
                "iPad" });
        cmbTargetFamily.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        cmbTargetFamily.select(0);    
                        
        Label lblBuildOptions = new Label(container, SWT.NONE);
        lblBuildOptions.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblBuildOptions.setText("Advanced Build Options");
        
        // The field is single-line free text with no list of allowed values.
        txtXcodeBuildOptionsText = new Text(container, SWT.SINGLE | SWT.BORDER);
        txtXcodeBuildOptionsText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
        //disable ATS option is applicable from iOS 9.0 versions onwards
        if(isValidIosVersion())
        {
            Label lblDisableAts = new Label(container, SWT.NONE);
            lblDisableAts.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
            lblDisableAts.setText("Disable ATS");
            lblDisableAts.setToolTipText("Disable Application Transport Security (ATS)");
            chkDisableAts = new Button(container, SWT.CHECK);
            chkDisableAts.setToolTipText("Disable Application Transport Security (ATS)");
            chkDisableAts.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        }       
    }
    /**
     * Checks whether the target platform version is 9.0 or later.
     * @return true if the target platform version is at least 9.0
     */
    private boolean isValidIosVersion()
    {
        // OSGi versions compare major, minor, micro and qualifier in turn, and "9.0" parses as
        // 9.0.0, so 8.4 gives false while 9.0 and 10.1 give true.
        Version version = getTarget().getPlatform().getVersion();
        if (version.compareTo(new Version("9.0")) >= 0)
        {
            return true;
        }
        return false;
    }

    @Override
    protected void createMoreTabs(CTabFolder tabFolder)
    {
        // The extra tab holds a composite that fills it with one full-width column.
        CTabItem tbtmNewItem = new CTabItem(tabFolder, SWT.NONE);
        tbtmNewItem.setText("Device Orientation");
        
        Composite composite = new Composite(tabFolder, SWT.NONE);
        tbtmNewItem.setControl(composite);
        composite.setLayout(new GridLayout(1, true));
        // The composite receives optionsInfo, the same bean the controls on the main tab are bound
        // to.
        DeviceOrientationComposite deviceOrientationComposite = new DeviceOrientationComposite(composite, optionsInfo, SWT.NONE);
        deviceOrientationComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    }

    /**
     * Binds controls to optionsInfo properties by name and relies on createOptionsArea having
     * already created every widget field.
     */
    @Override
    protected void initDataBindings()
    {
        IObservableValue observeSelectionMinSdkComboObserveWidget = WidgetProperties.selection().observe(minIosVersionCombo);
        IObservableValue minSdkVersionOptionsInfoObserveValue = BeanProperties.value("minIosVersion").observe(optionsInfo);
        bindingContext.bindValue(observeSelectionMinSdkComboObserveWidget, minSdkVersionOptionsInfoObserveValue, null, null);
        IObservableValue observeSelectionMinSdkComboObserveWidget2 = WidgetProperties.selection().observe(minIosVersionCombo);
        bindingContext.bindValue(observeSelectionMinSdkComboObserveWidget2, minSdkVersionOptionsInfoObserveValue, null, null);
        
        IObservableValue observeSelectionTargetFamilyWidget = WidgetProperties.selection().observe(cmbTargetFamily);
        IObservableValue targetFamilyInfoObserveValue = BeanProperties.value("targetFamily").observe(optionsInfo);
        bindingContext.bindValue(observeSelectionTargetFamilyWidget, targetFamilyInfoObserveValue, null, null);        
        
        // text(SWT.Modify) pushes each edit to xcodeBuildOptions as it happens instead of waiting
        // for focus to leave the field.
        IObservableValue observeSelectionXcodeBuildOptionsText = WidgetProperties.text(SWT.Modify).observe(txtXcodeBuildOptionsText);
        IObservableValue xcodeBuildOptionsValue = BeanProperties.value("xcodeBuildOptions").observe(optionsInfo);
        bindingContext.bindValue(observeSelectionXcodeBuildOptionsText, xcodeBuildOptionsValue, null, null);
        
        // This check must give the same answer as in createOptionsArea, because chkDisableAts
        // exists only when the platform is 9.0 or later.
        if(isValidIosVersion())
        {
            // A check button's selection is a boolean, so disableAts is bound as a true or false
            // value.
            IObservableValue observeSelectionDisableAts = WidgetProperties.selection().observe(chkDisableAts);
            IObservableValue disableAtsValue = BeanProperties.value("disableAts").observe(optionsInfo);
            bindingContext.bindValue(observeSelectionDisableAts, disableAtsValue, null, null);
        } 
    }

    @Override
    protected String getResourcesFileName()
    {
        return IOS_RESOURCES_FILE;
    }

    @Override
    protected String getResourcesFolder()
    {
        // The folder is read from the options bean on each call.
        return optionsInfo.getIosImageFolder();
    }

    @Override
    protected String getTitle()
    {
        return "Advanced iOS Options";
    }

    @Override
    protected ImagesMetadataUtil.PlatformImageMetadata getPlatformImageMetadata(ImagesMetadataUtil.ImagesMetadata imagesMetadata)
    {
        // Selects the iOS part of the metadata structure the base class supplies.
        return imagesMetadata.getIosMetadata();
    }
}
