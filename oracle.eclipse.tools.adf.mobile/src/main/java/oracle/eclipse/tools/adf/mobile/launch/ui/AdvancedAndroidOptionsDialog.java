/*
 * Builds the Android page of the advanced options dialog. createOptionsArea adds label and control
 * pairs for SDK levels, version code, source and class file levels, zip alignment and storage
 * location, and preselects each control to its first or only item. initDataBindings then ties each
 * control's selection to a named property of the shared options bean returned by getOptionsInfo().
 * The widget fields are set only in createOptionsArea, so that method must run before
 * initDataBindings. The remaining overrides tell the base dialog which resource file, image
 * folder, title and image metadata belong to Android.
 */
package oracle.eclipse.tools.adf.mobile.launch.ui;

import oracle.eclipse.tools.adf.mobile.util.MobileSDKUtil;

import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

/**
 * 
 * Dialog to show advanced Android options
 *
 */
public class AdvancedAndroidOptionsDialog extends AbstractOptionsInfoDialog
{    
    /**
     * The base dialog receives this through getResourcesFileName; it is a bare file name, and
     * getResourcesFolder supplies the folder separately.
     */
    private static final String ANDROID_RESOURCES_FILE = "android-resources.properties";
    
    /**
     * This combo holds a single computed default and is disabled, so the minimum level cannot be
     * changed from this dialog.
     */
    private Combo minSdkCombo;
    private Combo targetSdkCombo;
    private Spinner spnVersionCode;
    private Combo cmbSourcesFiles;
    private Combo cmbClassFiles;
    private Combo cmbZipAlignment;
    private Combo cmbPreferredStorage;
    
    public AdvancedAndroidOptionsDialog(Shell parentShell)
    {
        super(parentShell);
    }

    @Override
    protected void createOptionsArea(Composite container)
    {                    
        Label lblMinSdkLabel = new Label(container, SWT.NONE);
        lblMinSdkLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblMinSdkLabel.setText("Minimum SDK API Level");
        
        // The value is computed once and reused below, because the target level default is derived
        // from this same minimum level.
        String defaultMinAndroidSdkVersion = MobileSDKUtil.getDefaultMinAndroidSdkVersion(getMafRuntime());
        minSdkCombo = new Combo(container, SWT.NONE);
        minSdkCombo.setItems(new String[] { defaultMinAndroidSdkVersion });
        minSdkCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,false, 1, 1));
        // Selecting index 0 puts the only item into the combo's text, and that text is what the
        // selection binding observes.
        minSdkCombo.select(0);
        minSdkCombo.setEnabled(false);
        
        Label lblTargetSdk = new Label(container, SWT.NONE);
        lblTargetSdk.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblTargetSdk.setText("Target SDK API Level");
        
        // This combo is created with SWT.NONE, so it stays editable and the single suggested
        // target level can be replaced by typing another.
        targetSdkCombo = new Combo(container, SWT.NONE);
        targetSdkCombo.setItems(new String[] {MobileSDKUtil.getDefaultTargetAndroidSdkVersion(getMafRuntime(), defaultMinAndroidSdkVersion) });
        targetSdkCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        targetSdkCombo.select(0);
        
        Label lblVersionCode = new Label(container, SWT.NONE);
        lblVersionCode.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false,1, 1));
        lblVersionCode.setText("Version Code");
        
        spnVersionCode = new Spinner(container, SWT.NONE);
        // SWT spinners default to a minimum of 0, so the range is 0 to 999, and the
        // three-character text limit matches the widest value, 999.
        spnVersionCode.setMaximum(999);
        spnVersionCode.setTextLimit(3);
        // The version code starts at 1.
        spnVersionCode.setSelection(1);
        
        Label lblSourcesFiles = new Label(container, SWT.NONE);
        lblSourcesFiles.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,false, 1, 1));
        lblSourcesFiles.setText("Sources Files");
        
        cmbSourcesFiles = new Combo(container, SWT.NONE);
        cmbSourcesFiles.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        // This combo is editable, so besides Default, 1.5 and 1.6, any typed text becomes the
        // selection string bound to sourceFiles; the class files combo below behaves the same way.
        cmbSourcesFiles.setItems(new String[] {
                "Default", "1.5", "1.6" });
        cmbSourcesFiles.select(0);
        
        Label lblClassFiles = new Label(container, SWT.NONE);
        lblClassFiles.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblClassFiles.setText("Class Files");
        
        cmbClassFiles = new Combo(container, SWT.NONE);
        cmbClassFiles.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false,1, 1));
        cmbClassFiles.setItems(new String[] {
                "Default", "1.5", "1.6" });
        cmbClassFiles.select(0);
                
        Label lblZipAlignment = new Label(container, SWT.NONE);
        lblZipAlignment.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblZipAlignment.setText("Zip Alignment Optimization");
                        
        // Zip alignment and preferred storage use READ_ONLY combos, so only the listed strings can
        // reach their bound properties.
        cmbZipAlignment = new Combo(container, SWT.READ_ONLY);
        cmbZipAlignment.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        cmbZipAlignment.setItems(new String[] {
                "32-bit Alignment",
                "64-bit Alignment" });
        cmbZipAlignment.select(0);
        
        Label lblPreferredStorage = new Label(container, SWT.NONE);
        lblPreferredStorage.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblPreferredStorage.setText("Preferred Storage Location");
                
        cmbPreferredStorage = new Combo(container, SWT.READ_ONLY);
        cmbPreferredStorage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        cmbPreferredStorage.setItems(new String[] {
                "Auto",
                "External",
                "Internal" });
        cmbPreferredStorage.select(0);        
    }

    /**
     * Pairs each control created in createOptionsArea with one bean property. Passing null
     * strategies leaves both directions at the data binding library's default update policy.
     */
    @Override
    protected void initDataBindings()
    {
        IObservableValue observeSelectionMinSdkComboObserveWidget = WidgetProperties.selection().observe(minSdkCombo);
        // The property is looked up by name through bean reflection, so each string must match an
        // accessor on the options bean, and the compiler cannot catch a misspelled name.
        IObservableValue minSdkVersionOptionsInfoObserveValue = BeanProperties.value("minSdkVersion").observe(getOptionsInfo());
        bindingContext.bindValue(observeSelectionMinSdkComboObserveWidget, minSdkVersionOptionsInfoObserveValue, null, null);
        
        IObservableValue observeSelectionTargetSdkComboObserveWidget = WidgetProperties.selection().observe(targetSdkCombo);
        IObservableValue targetSdkVersionOptionsInfoObserveValue = BeanProperties.value("targetSdkVersion").observe(getOptionsInfo());
        bindingContext.bindValue(observeSelectionTargetSdkComboObserveWidget, targetSdkVersionOptionsInfoObserveValue, null, null);
                
        // A Spinner's selection is an int, so versionCode is bound as a number, while the combos
        // bind strings.
        IObservableValue observeSelectionSpnVersionCodeObserveWidget = WidgetProperties.selection().observe(spnVersionCode);
        IObservableValue versionCodeGetOptionsInfoObserveValue = BeanProperties.value("versionCode").observe(getOptionsInfo());
        bindingContext.bindValue(observeSelectionSpnVersionCodeObserveWidget, versionCodeGetOptionsInfoObserveValue, null, null);
        
        IObservableValue observeSelectionCmbSourcesFilesObserveWidget = WidgetProperties.selection().observe(cmbSourcesFiles);
        IObservableValue sourceFilesGetOptionsInfoObserveValue = BeanProperties.value("sourceFiles").observe(getOptionsInfo());
        bindingContext.bindValue(observeSelectionCmbSourcesFilesObserveWidget, sourceFilesGetOptionsInfoObserveValue, null, null);

        IObservableValue observeSelectionCmbClassFilesObserveWidget = WidgetProperties.selection().observe(cmbClassFiles);
        IObservableValue classFilesGetOptionsInfoObserveValue = BeanProperties.value("classFiles").observe(getOptionsInfo());
        bindingContext.bindValue(observeSelectionCmbClassFilesObserveWidget, classFilesGetOptionsInfoObserveValue, null, null);
        
        // Combo selection observes the selected string, so the bean receives text such as 32-bit
        // Alignment rather than an index.
        IObservableValue observeSelectionCmbZipAlignmentObserveWidget = WidgetProperties.selection().observe(cmbZipAlignment);
        IObservableValue zipAlignmentGetOptionsInfoObserveValue = BeanProperties.value("zipAlignment").observe(getOptionsInfo());
        bindingContext.bindValue(observeSelectionCmbZipAlignmentObserveWidget, zipAlignmentGetOptionsInfoObserveValue, null, null);
        
        IObservableValue observeSelectionCmbPreferredStorageObserveWidget = WidgetProperties.selection().observe(cmbPreferredStorage);
        IObservableValue preferredStorageGetOptionsInfoObserveValue = BeanProperties.value("preferredStorage").observe(getOptionsInfo());
        bindingContext.bindValue(observeSelectionCmbPreferredStorageObserveWidget, preferredStorageGetOptionsInfoObserveValue, null, null);
    }

    @Override
    protected String getResourcesFileName()
    {
        return ANDROID_RESOURCES_FILE;
    }

    @Override
    protected String getResourcesFolder()
    {
        // The folder is read from the options bean on each call, so it reflects whatever the bean
        // holds at that moment.
        return getOptionsInfo().getAndroidImageFolder();
    }

    @Override
    protected String getTitle()
    {
        return "Advanced Android Options";
    }

    @Override
    protected ImagesMetadataUtil.PlatformImageMetadata getPlatformImageMetadata(ImagesMetadataUtil.ImagesMetadata imagesMetadata)
    {
        // Picks the Android part out of the metadata the base class passes in; the iOS dialog
        // picks its own part from the same structure.
        return imagesMetadata.getAndroidMetadata();
    }
}
