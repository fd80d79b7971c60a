/*
 * Provides the shared base of a preference page that lists, adds, removes and edits mobile SDK
 * definitions of one SDK type chosen by a subclass. init takes a working copy of the SDK list from
 * the plugin's SDK manager. createContents builds an SDK combo with Add and Remove buttons, an
 * information group with four text sections, and a stacked group for the subclass's own
 * configuration controls. bind then ties all of these to one DataBindingContext, with sdkSelection
 * as the hub that every section follows. OK merges and commits the working copy, and Cancel
 * releases it.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.common.ui.BindableSection;
import oracle.eclipse.tools.adf.mobile.common.ui.ComboViewerSection;
import oracle.eclipse.tools.adf.mobile.common.ui.DisposablesTracker;
import oracle.eclipse.tools.adf.mobile.common.ui.HorizontalButtonSection;
import oracle.eclipse.tools.adf.mobile.common.ui.SectionBuilder;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertySection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.provider.AdfmfTargetsItemProviderAdapterFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetUtil;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.MobileSDKUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.databinding.EObjectObservableList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.databinding.preference.PreferencePageSupport;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.dialogs.ListDialog;
import org.osgi.framework.Version;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Subclasses supply the SDK type, the location validator, new configurations, combo filters and
 * the configuration section. init must run before createContents, because bind reads the sdks
 * working copy that init sets.
 */
public abstract class AdfMobileSDKPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
    /**
     * Working copy obtained in init. The bindings, Add and Remove change it in place. performApply
     * merges it, performCancel and performOk release it, and dispose drops it.
     */
    private SDKs sdks;
    private ComboViewerSection comboViewerSection;
    private TextPropertySection locationSection;
    private TextPropertySection typeSection;
    private TextPropertySection versionSection;
    private HorizontalButtonSection horizonalButtonSection;
    private TextPropertySection nameSection;
    /**
     * Holds the SDK currently selected in the combo. It is created in bindComboViewer, so that
     * call must come before any bindXxxSection call that passes this field on.
     */
    private IObservableValue sdkSelection;
    private DisposablesTracker disposables = new DisposablesTracker();
    private Group sdkSpecificConfigurationContainer;
    /**
     * Always equals the selected SDK's getConfiguration(), or null when nothing is selected. It
     * only follows sdkSelection and is never written back.
     */
    protected IObservableValue configurationSelection;
    /**
     * Set to TRUE in bind and never changed here. It serves as the enablement observable of every
     * text section.
     */
    protected IObservableValue sdkInfoSectionEnabled;
    /**
     * Labels Target entries in the confirmation dialog that Remove shows.
     */
    private AdapterFactoryLabelProvider targetLabelProvider = new AdapterFactoryLabelProvider(new AdfmfTargetsItemProviderAdapterFactory());
    private Composite sdkSpecificConfiguration;
    /**
     * Live view of the sdk feature of sdks. It feeds the combo contents, the name uniqueness check
     * and the Remove button enablement.
     */
    private EObjectObservableList sdkListObservable;
    private PreferencePageSupport pps;

    /**
     * With the Restore Defaults and Apply buttons removed, edits reach the SDK manager only
     * through performOk, which calls performApply itself.
     */
    public AdfMobileSDKPreferencePage() {
        super(Messages.AdfMobileSDKPreferencePage_InstalledSDKs);
        noDefaultAndApplyButton();
    }

    @Override
    public void init(IWorkbench workbench) {
        // Each page edits only the SDKs of its own type, as given by getSDKType().
        this.sdks = Activator.getDefault().getSDKManager().getWorkingCopy(getSDKType());
    }

    @Override
    protected Control createContents(Composite parent) {
        // This label provider gives the combo its SDK labels through the EMF item providers.
        ComposedAdapterFactory factory = new ComposedAdapterFactory(new AdfmfTargetsItemProviderAdapterFactory());
        AdapterFactoryLabelProvider emfLabelProvider = new AdapterFactoryLabelProvider(factory);
        
        Composite pageRoot = new Composite(parent, SWT.NONE);
        pageRoot.setLayout(new GridLayout(1, false)); // one big column
        UIBuilder.INSTANCE.grabFillHorizontal(pageRoot);
        Composite sdkSelectComposite = new Composite(pageRoot, SWT.NONE);
        sdkSelectComposite.setLayout(new GridLayout(2,false)); // two columns
        GridDataFactory.swtDefaults().applyTo(sdkSelectComposite);
        UIBuilder.INSTANCE.grabFillHorizontal(sdkSelectComposite);
        comboViewerSection =
          new SectionBuilder.ComboSectionBuilder().setLabel(Messages.AdfMobileSDKPreferencePage_MobileSDKs)
                             .setEmptyLabel(Messages.AdfMobileSDKPreferencePage_NoSDKSDefined)
                             .setLabelProvider(emfLabelProvider)
                             .setDisposableTracker(disposables)
                             .create(sdkSelectComposite);
        
        // The LinkedHashMap keeps Add ahead of Remove in the button row. The same message strings
        // are the keys that bindSDKButtons and bindRemoveButtonEnablement later pass to getButton.
        Map<String, HorizontalButtonSection.ButtonConfiguration> configs = new LinkedHashMap<String, HorizontalButtonSection.ButtonConfiguration>();
        configs.put(Messages.AdfMobileSDKPreferencePage_Add, 
                   new HorizontalButtonSection.ButtonConfiguration().setText(Messages.AdfMobileSDKPreferencePage_Add));
        configs.put(Messages.AdfMobileSDKPreferencePage_Remove, 
                   new HorizontalButtonSection.ButtonConfiguration().setText(Messages.AdfMobileSDKPreferencePage_Remove));
        this.horizonalButtonSection = new HorizontalButtonSection(UIBuilder.INSTANCE, configs);
        Control buttonSection = this.horizonalButtonSection.createContents(sdkSelectComposite);
        GridDataFactory.swtDefaults().applyTo(buttonSection);
        disposables.add(this.horizonalButtonSection);
        
        createSdkInfoGroup(pageRoot);
        
        // A StackLayout shows only its topControl, so the subclass composite becomes visible only
        // once setTopConfiguration names it.
        this.sdkSpecificConfigurationContainer = new Group(pageRoot, SWT.NONE);
        this.sdkSpecificConfigurationContainer.setText(Messages.AdfMobileSDKPreferencePage_SDKConfiguration);
        this.sdkSpecificConfigurationContainer.setLayout(new StackLayout());
        UIBuilder.INSTANCE.grabFillHorizontal(this.sdkSpecificConfigurationContainer);
        this.sdkSpecificConfiguration = createSDKSpecificConfiguration(sdkSpecificConfigurationContainer);
        // When a subclass has no SDK-specific controls it returns null, and the whole
        // configuration group is hidden.
        if (this.sdkSpecificConfiguration != null) {
            setTopConfiguration(this.sdkSpecificConfiguration);
        }else{
            this.sdkSpecificConfigurationContainer.setVisible(false);
        }
        // Binding comes last because it needs every section and button created above.
        bind();
        return pageRoot;
    }

    /**
     * Builds the subclass controls inside the given group. Returning null hides the group.
     */
    protected abstract Composite createSDKSpecificConfiguration(Group sdkSpecificConfiguration);

    /**
     * Builds a three-column group holding the name, location, type and version sections. Type and
     * version are read-only, so they change only through setSectionValue in handleSelectionResult.
     */
    private Group createSdkInfoGroup(Composite pageRoot) {
        Group sdkInfoGroup = new Group(pageRoot, SWT.NONE);
        sdkInfoGroup.setText(Messages.AdfMobileSDKPreferencePage_SDKInformation);
        sdkInfoGroup.setLayout(new GridLayout(3, false));
        UIBuilder.INSTANCE.grabFillHorizontal(sdkInfoGroup);

        
        this.nameSection = new TextPropertySection(UIBuilder.INSTANCE).setUseParentLayout(3);
        this.nameSection.setLabel(Messages.AdfMobileSDKPreferencePage_Name);
        this.nameSection.createContents(sdkInfoGroup);
        // SWT fires Modify on every change to the text, not only when focus is lost.
        this.nameSection.setEventType(SWT.Modify);
        disposables.add(this.nameSection);

        this.locationSection = new TextPropertySection(UIBuilder.INSTANCE).setUseParentLayout(3);
        this.locationSection.setLabel(Messages.AdfMobileSDKPreferencePage_Location);
        this.locationSection.createContents(sdkInfoGroup);
        this.locationSection.setEventType(SWT.Modify);
        disposables.add(this.locationSection);

        this.typeSection = new TextPropertySection(UIBuilder.INSTANCE).setUseParentLayout(3);
        this.typeSection.setLabel(Messages.AdfMobileSDKPreferencePage_Type);
        this.typeSection.setTextReadonly(true);
        this.typeSection.createContents(sdkInfoGroup);
        this.typeSection.setEventType(SWT.Modify);
        disposables.add(this.typeSection);

        this.versionSection = new TextPropertySection(UIBuilder.INSTANCE).setUseParentLayout(3);
        this.versionSection.setLabel(Messages.AdfMobileSDKPreferencePage_Version);
        this.versionSection.setTextReadonly(true);
        this.versionSection.createContents(sdkInfoGroup);
        this.versionSection.setEventType(SWT.Modify);
        disposables.add(this.versionSection);

        return sdkInfoGroup;
    }

    /**
     * Pushes the given composite to the top of the stack. The group and its parent are then laid
     * out again so that a size change in the group reaches the page.
     */
    private void setTopConfiguration(Composite topControl) {
        ((StackLayout) this.sdkSpecificConfigurationContainer.getLayout()).topControl = topControl;
        this.sdkSpecificConfigurationContainer.layout(true);
        this.sdkSpecificConfigurationContainer.getParent().layout(true);
    }

    /**
     * Wiring order matters: bindComboViewer creates sdkSelection, configurationSelection and
     * sdkListObservable, and the section, enablement and configuration bindings that follow all
     * read them. Through PreferencePageSupport, validation errors from this context appear as the
     * page's error message.
     */
    private void bind() {
        DataBindingContext context = new DataBindingContext();
        this.pps = PreferencePageSupport.create(this, context);
        this.sdkInfoSectionEnabled = new WritableValue(Boolean.TRUE, Boolean.class);

        bindSDKButtons(context);
        bindComboViewer(context);
        bindRemoveButtonEnablement(context);
        bindNameSection(context);
        bindLocationSection(context);
        bindTypeSection(context);
        bindVersionSection(context);
        bindConfigurationSection(context);
        
        // Selecting the first SDK pushes it into sdkSelection through the combo binding, so the
        // text sections show its values. When the list is empty, the combo's drop-down list is
        // hidden instead.
        if (!this.sdks.getSdk().isEmpty()){
            resizeCombo();
            // select first item
            comboViewerSection.getComboViewer().setSelection(new StructuredSelection(sdks.getSdk().get(0)));
        }else{
            Combo combo = (Combo) comboViewerSection.getComboViewer().getControl();
            combo.setListVisible(false);
        }
    }

    /**
     * Creates the bindings for the SDK configuration section.
     * @param context The databinding context. 
     */
    protected abstract void bindConfigurationSection(DataBindingContext context);
    
    /**
     * Selects each SDK in turn and keeps the largest combo width and height seen, starting from
     * 10x10. For example, sizes 120x25 and 180x25 give 180x25. The loop leaves the last SDK
     * selected, so callers set their own selection afterwards.
     */
    private void resizeCombo() {
        // resize the combo
        Point maxSize = new Point(10, 10);
        for (SDK sdk : this.sdks.getSdk()) {
            comboViewerSection.getComboViewer().setSelection(new StructuredSelection(sdk));
            maxSize =
                    new Point(Math.max(maxSize.x, comboViewerSection.getComboViewer().getControl().getSize().x),
                              Math.max(maxSize.y, comboViewerSection.getComboViewer().getControl().getSize().y));
        }
        comboViewerSection.getComboViewer().getControl().setSize(maxSize);
        // The grandparent is laid out again so that the row holding the combo and the buttons
        // takes the new size.
        comboViewerSection.getComboViewer().getControl().getParent().getParent().layout();
    }

    /**
     * The name must be non-null and not blank, and must differ from the names of all other SDKs in
     * the list. Keeping the selected SDK's current name is accepted at once. For example, with
     * SDKs "A" and "B", typing "B" while "A" is selected returns the duplicate-name error, and
     * typing "A" returns OK.
     */
    private void bindNameSection(DataBindingContext context) {
        bindTextSection(context, this.nameSection, 
                        AdfmfTargetsPackage.Literals.SDK__NAME,
                        this.sdkSelection, this.sdkInfoSectionEnabled,
                        new IValidator() {
                            public IStatus validate(Object value) {
                                if (value == null || (value instanceof String && ((String) value).trim().isEmpty())){
                                    return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
                                                      Messages.AdfMobileSDKPreferencePage_SDKCannotHaveAnEmptyName);
                                }
                                SDK curSdk = (SDK) sdkSelection.getValue();
                                String curSdkName = curSdk.getName();
                                if (curSdkName.equals(value)){
                                    return Status.OK_STATUS;
                                }
                                
                                // The check skips the selected SDK by identity rather than by
                                // name, so only other SDKs can cause a clash.
                                for (Iterator iterator = sdkListObservable.iterator(); iterator.hasNext();) {
                                    SDK sdk = (SDK) iterator.next();
                                    if (sdk != curSdk && value.equals(sdk.getName())){
                                        return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
                                                          Messages.AdfMobileSDKPreferencePage_AnSDKAlreadyHasTheName + value.toString());
                                    }
                                }
                                return Status.OK_STATUS;
                            }
                        });
            }

    /**
     * Version is read-only, so no validator is needed.
     */
    private void bindVersionSection(DataBindingContext context) {
        bindTextSection(context, this.versionSection, 
                        AdfmfTargetsPackage.Literals.SDK__VERSION,
                        this.sdkSelection, this.sdkInfoSectionEnabled,
                        null);
            }

    private void bindTypeSection(DataBindingContext context) {
        bindTextSection(context, this.typeSection, 
                        AdfmfTargetsPackage.Literals.SDK__TYPE,
                        this.sdkSelection, this.sdkInfoSectionEnabled, 
                        null);
        }

    /**
     * The location must be a non-blank String that parses as a URI and that FileUtil.uri2File
     * turns into a File. That File then goes to the subclass validator from getValidator. A syntax
     * error and any value that is not a non-blank String both return the invalid-URI error. A URI
     * that gives no File returns the not-absolute error.
     */
    private void bindLocationSection(DataBindingContext context) {
        bindTextSection(context, this.locationSection, 
                        AdfmfTargetsPackage.Literals.SDK__LOCATION,
                        this.sdkSelection, this.sdkInfoSectionEnabled, 
                        new IValidator() { 
                            public IStatus validate(Object value) {
                                if (value instanceof String && !((String) value).trim().isEmpty()){
                                    try {
                                       URI uri = new URI((String) value);
                                       File file = FileUtil.uri2File(uri);
                                       if (file != null){
                                           return getValidator().validate(file);
                                       }else{
                                           return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
                                                             "Location uri is not absolute (should start with file:/)");
                                       }
                                    } catch (URISyntaxException e) {
                                        return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
                                                          Messages.AdfMobileSDKPreferencePage_SDKLocationMustBeAValidURI);
                                    }
                                }
                                return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
                                                  Messages.AdfMobileSDKPreferencePage_SDKLocationMustBeAValidURI);
                            }
                        });
        }

    /**
     * Configures one text section and binds it. The model observable factory for the feature is
     * registered under "Property.TextValueModel", the same key setSectionValue reads back from
     * getPropertyObservables. The validator, if any, becomes the after-get validator of that key's
     * strategy.
     */
    protected static void bindTextSection(DataBindingContext context,
                                          BindableSection textSection, 
                                          EStructuralFeature feature,
                                          IObservableValue refreshObservable, 
                                          IObservableValue sdkInfoSectionEnabled, 
                                          IValidator modelValidator) {
        textSection.setPropertyObservableFactory("Property.TextValueModel", 
                                                 EMFObservables.valueFactory(Realm.getDefault(), feature));
        EMFUpdateValueStrategy modelStrategy = new EMFUpdateValueStrategy();
        if (modelValidator != null){
            modelStrategy.setAfterGetValidator(modelValidator);
        }
        textSection.putPropertyUpdateValueStrategy("Property.TextValueModel", modelStrategy);
        textSection.putPropertyUpdateValueStrategy("Property.TextValueUi", new EMFUpdateValueStrategy());
        textSection.setBindingRefreshObservable(refreshObservable);
        textSection.setEnablementObservable(sdkInfoSectionEnabled);
        textSection.bind(context);
        }

    private void bindComboViewer(DataBindingContext context) {
        // The list is observed directly on the sdks working copy, so Add and Remove show up in the
        // combo without any refresh call.
        this.sdkListObservable = new EObjectObservableList(this.sdks, AdfmfTargetsPackage.Literals.SD_KS__SDK);
        this.comboViewerSection
            .setContentsObservableFactory(new BindableSection.StaticValueObservableFactory(this.sdkListObservable));
        this.comboViewerSection.setViewerFilters(createSDKComboViewerFilter());
        this.sdkSelection = new WritableValue();
        this.comboViewerSection.setSelectionValueModel(this.sdkSelection);
        
        this.comboViewerSection.bind(context);
        
        this.configurationSelection = new WritableValue();
        // The target-to-model policy is POLICY_NEVER, so updates run only from sdkSelection to
        // configurationSelection, through the converter. For example, selecting SDK X sets
        // configurationSelection to X.getConfiguration(), and a null selection sets it to null.
        context.bindValue(this.configurationSelection, this.sdkSelection, 
                          new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), 
                          new UpdateValueStrategy().setConverter(new Converter(SDK.class, SDKConfiguration.class) {
                              public Object convert(Object fromObject) {
                                  if (fromObject != null) {
                                      return ((SDK) fromObject).getConfiguration();
                                  }
                                  return null;
                              }
                          }));
        
        // An EContentAdapter also follows the contents of sdks, so a name change on any SDK
        // reaches it. Calling super.notifyChanged keeps it attached to SDKs added later.
        EContentAdapter treeListener = new EContentAdapter() {
            public void notifyChanged(Notification notification) {
                super.notifyChanged(notification);
                // Event type and feature are copied into finals because the Runnable runs later on
                // the display thread.
                final int eventType = notification.getEventType();
                final EStructuralFeature feature = (EStructuralFeature) notification.getFeature();

                Display.getDefault().asyncExec(new Runnable() {
                    public void run() {

                        // Only a SET of SDK__NAME refreshes the combo, so renamed SDKs get new
                        // labels. Every other event is ignored.
                        switch (eventType) {
                        case Notification.SET:
                            if (feature == AdfmfTargetsPackage.Literals.SDK__NAME) {
                                comboViewerSection.getComboViewer().refresh();
                            }
                            break;
                        }
                    }
                });
            }
        };

        // The adapter stays on sdks until dispose clears eAdapters.
        sdks.eAdapters().add(treeListener);
        }
        
    /**
     * Filters applied to the SDK combo.
     */
    protected abstract ViewerFilter[] createSDKComboViewerFilter();
    
    private void bindSDKButtons(DataBindingContext context) {
        this.horizonalButtonSection.getButton(Messages.AdfMobileSDKPreferencePage_Add).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                Widget widget = e.widget;
                // The presenter returns a File, or null when the dialog is cancelled.
                // handleSelectionResult ignores null.
                if (widget instanceof Button){
                    PickSDKDialogPresenter presenter = new PickSDKDialogPresenter();
                    File location = presenter.open(getShell(), getSDKType());
                    handleSelectionResult(location);
                }
            }});
        this.horizonalButtonSection.getButton(Messages.AdfMobileSDKPreferencePage_Remove).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                Object value =  sdkSelection.getValue();
            if (value instanceof SDK){
                // Targets in all workspace projects that name this SDK are collected first. If
                // there are any, the user must confirm in a ListDialog, and Cancel leaves the SDK
                // in place.
                List<Target> references =
                    AdfMobileSDKPreferencePage.checkForReferences((SDK) value, ResourcesPlugin.getWorkspace().getRoot().getProjects());
                boolean shouldRemove = true;
                if (!references.isEmpty()){
                    ListDialog referencesDialog = new ListDialog(getShell());
                    referencesDialog.setTitle(Messages.AdfMobileSDKPreferencePage_AreYouSureYouWantToRemove + ((SDK) value).getName());
                    referencesDialog.setMessage(Messages.AdfMobileSDKPreferencePage_TheSDKIsUsedInTheFollowingTargetsThatWillBeBroken);
                    referencesDialog.setContentProvider(new ArrayContentProvider());
                    referencesDialog.setLabelProvider(new LabelProvider(){
                        // Each entry shows the target's label. When the target's resource has a
                        // platform URI that resolves to a workspace member, the name of its
                        // project is added.
                        public String getText(Object element) {
                            String text = targetLabelProvider.getText(element);
                            if (element instanceof Target){
                                Resource eResource = ((Target)element).eResource();
                                if (eResource != null){
                                    org.eclipse.emf.common.util.URI uri = eResource.getURI();
                                    if (uri.isPlatformResource()){
                                        IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(uri.toPlatformString(true));
                                        if (resource != null){
                                            text = text + Messages.AdfMobileSDKPreferencePage_InProject + resource.getProject().getName();
                                        }
                                    }
                                }
                            }
                            return text;
                        }});
                    referencesDialog.setInput(references);
                    int open = referencesDialog.open();
                    if (open == Window.CANCEL){
                        shouldRemove = false;
                    }
                }
                if (shouldRemove){
                    // After removal the selection moves to the same index, or to the last SDK if
                    // that index is now past the end. For example, removing index 2 of 3 leaves
                    // size 2, the loop steps down to 1, and index 1 is selected. Removing index 0
                    // of 3 keeps index 0. When the list becomes empty, the selection is not
                    // changed here.
                    int indexOf = AdfMobileSDKPreferencePage.this.sdks.getSdk().indexOf(value);
                    AdfMobileSDKPreferencePage.this.sdks.getSdk().remove(value);
                    if (!AdfMobileSDKPreferencePage.this.sdks.getSdk().isEmpty()){
                        for (; indexOf >= AdfMobileSDKPreferencePage.this.sdks.getSdk().size(); indexOf--){
                            ; // spin until we hit something valid
                        }
                        if (indexOf > - 1){
                            sdkSelection.setValue(sdks.getSdk().get(indexOf));
                        }
                    }
                }
            }
            }});
        }
        
    /**
     * ComputedValue recomputes whenever sdkListObservable changes, because calculate reads it.
     * Remove is therefore enabled only while at least one SDK exists. POLICY_NEVER makes the flow
     * one-way, from the value to the button.
     */
    private void bindRemoveButtonEnablement(DataBindingContext context) {
        context.bindValue(SWTObservables.observeEnabled(this.horizonalButtonSection.getButton(Messages.AdfMobileSDKPreferencePage_Remove)),
                          new ComputedValue() {
                       protected Object calculate() {
                           boolean isRemoveEnabled = ! sdkListObservable.isEmpty();
                           return isRemoveEnabled;
            }
                       }, 
                       new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy());  
        }
        
    protected abstract SDKType getSDKType();
    
    /**
     * Collects the Targets in mobile assembly projects whose SDK has the same name as the given
     * SDK. The match is by name, not by object identity. Projects whose targets fail to load
     * (null) are skipped, and an empty array gives an empty list.
     */
    protected static List<Target> checkForReferences(SDK sdk, IProject[] projects) {
        List<Target> referencingTargets = new ArrayList<Target>();
            for (IProject project: projects){
            if (OEPEMetadataUtil.isMobileAssemblyProject(project)){
                Targets targets = TargetsModelUtil.loadTargets(project);
                if (targets != null){
                    for (Target target : targets.getTarget()){
                        if (sdk.getName().equals(target.getSdk().getName())){
                            referencingTargets.add(target);
                        }
                    }
                }
            }
        }
        return referencingTargets;
    }

    /**
     * Turns a chosen SDK folder into a new SDK. sdkSelection is set to the new SDK before the
     * setSectionValue calls, which write through each section's model observable. The SDK joins
     * sdks only after its location, type, version, name, configuration and platforms are filled.
     * The selection is set again at the end because resizeCombo leaves the last SDK selected. A
     * null location, from a cancelled dialog, does nothing.
     */
    private void handleSelectionResult(File location) {
        if (location != null){
            SDKType sdkType = MobileSDKUtil.determineSDKType(location);
            Version version = MobileSDKUtil.determineVersion(location, sdkType);
            String name = getUniqueName(getSDKSimpleName());
            SDK sdk = AdfmfTargetsFactory.eINSTANCE.createSDK();
            SDKConfiguration configuration = createConfiguration();
            sdk.setConfiguration(configuration);
            sdkSelection.setValue(sdk);
            setSectionValue(locationSection, location.toURI());
            setSectionValue(typeSection, sdkType);
            setSectionValue(versionSection, version);
            setSectionValue(nameSection, name);
            updateSDKConfiguration(location, sdkType);
            TargetsModelUtil.calcPlatforms(sdk);
            sdks.getSdk().add(sdk);
            resizeCombo();

            comboViewerSection.getComboViewer().setSelection(new StructuredSelection(sdk));
        }
    }

    /**
     * Checks the File resolved from a location; used by the location validator.
     */
    protected abstract PickSDKDialogPresenter.SDKLocationValidator getValidator();

    /**
     * Supplies the configuration attached to each SDK created by Add.
     */
    protected abstract SDKConfiguration createConfiguration();

    /**
     * Base for generated names; getUniqueName appends a counter to it.
     */
    protected abstract String getSDKSimpleName();

    /**
     * Lets the subclass fill the selected SDK's configuration from the chosen folder and type.
     */
    protected abstract void updateSDKConfiguration(File location, SDKType sdkType);
    
    /**
     * Appends a counter, starting at 0, until AdfmfTargetUtil.findById finds nothing in sdks. For
     * example, with base "SDK" and "SDK0" already taken, the result is "SDK1". An unused base
     * always ends with 0.
     */
    private String getUniqueName(String base) {
        int counter = 0;
        String test = base + counter;
        while (AdfmfTargetUtil.findById(sdks, test) != null){
            counter++;
            test = base + counter;
        }
        return test;
    }
    
    /**
     * The section must already be bound through bindTextSection, since the observable is looked up
     * by the "Property.TextValueModel" key.
     */
    protected void setSectionValue(BindableSection section, Object value) {
        IObservableValue observableValue =
            (IObservableValue) section.getPropertyObservables().get("Property.TextValueModel");
        observableValue.setValue(value);
    }
    
    /**
     * Merges the edited working copy back into the SDK manager for this page's type.
     */
    protected void performApply() {
        Activator.getDefault().getSDKManager().mergeWorkingCopy(this.sdks, getSDKType());
    }
    
    /**
     * Releases the working copy, dropping its edits. Returning true always lets the dialog close.
     */
    @Override
    public boolean performCancel() {
        Activator.getDefault().getSDKManager().releaseWorkingCopy(this.sdks, getSDKType());
        return true;
    }

    /**
     * Apply, then release with a possible commit. Only when a commit happened and the workspace
     * has projects is the user offered a full workspace build. A build failure is only logged and
     * OK still succeeds. An IOException or BackingStoreException instead shows its message and
     * returns false, which keeps the dialog open.
     */
    @Override
    public boolean performOk() {
        try {
            performApply();
            boolean commited =
                Activator.getDefault().getSDKManager().releaseAndMaybeCommit(this.sdks, getSDKType());
            if (commited && ResourcesPlugin.getWorkspace().getRoot().getProjects().length > 0) {
                boolean rebuild =
                    MessageDialog.openQuestion(getShell(), Messages.AdfMobileSDKPreferencePage_RebuildOnSDKChange,
                                               Messages.AdfMobileSDKPreferencePage_ChangesHaveBeenCommittedToYourMAFSDKs);
                if (rebuild) {
                    try {
                        ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.FULL_BUILD, null);
                    } catch (CoreException e) {
                        Activator.log(e);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            setErrorMessage(e.getLocalizedMessage());
        } catch (BackingStoreException e) {
            setErrorMessage(e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean okToLeave() {
        return super.okToLeave();
    }

    /**
     * Each resource is nulled after release, so a second dispose does nothing. Clearing eAdapters
     * also removes the tree listener added in bindComboViewer.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        if (pps != null){
            pps.dispose();
            pps = null;
        }
        if (sdks != null) {
            sdks.eAdapters().clear();
            sdks = null;
        }
        comboViewerSection = null;
        horizonalButtonSection = null;
        locationSection = null;
        nameSection = null;
        typeSection = null;
        versionSection = null;
    }

}
