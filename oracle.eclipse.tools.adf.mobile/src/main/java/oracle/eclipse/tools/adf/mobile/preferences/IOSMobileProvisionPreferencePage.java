/*
 * Preference page for managing a list of iOS mobile provision configurations. Each configuration
 * has a name, a provision file location, a team and a signing certificate. init loads the model
 * through SecurityUtil, and createPageControls builds the widgets. doPageBind then wires them with
 * data binding: the selection in the provisions combo drives the name, file, entitled app id,
 * team, certificate and certificate info sections. Team and certificate choices come from the
 * selected provision file, parsed once per URI and cached in teamCache and certCache. Three
 * validation status values feed validate(), and performOk writes the model back through
 * SecurityUtil.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.common.ui.BindablePreferencePage;
import oracle.eclipse.tools.adf.mobile.common.ui.BindableSection;
import oracle.eclipse.tools.adf.mobile.common.ui.ComboViewerSection;
import oracle.eclipse.tools.adf.mobile.common.ui.DisposablesTracker;
import oracle.eclipse.tools.adf.mobile.common.ui.HorizontalButtonSection;
import oracle.eclipse.tools.adf.mobile.common.ui.SectionBuilder;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertySection;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertyWithEllipsisSection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.preferences.serializable.IOSMobileProvision;
import oracle.eclipse.tools.adf.mobile.preferences.serializable.IOSMobileProvisions;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.SecurityUtil;
import oracle.eclipse.tools.common.services.Activator;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.Observables;
import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListChangeEvent;
import org.eclipse.core.databinding.observable.list.ListDiffVisitor;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;

/**
 * The page keeps one model object for its whole life and edits it in place through observable
 * wrappers, so performOk only has to save that object.
 */
public class IOSMobileProvisionPreferencePage extends BindablePreferencePage {


    /**
     * Its getMobileProvisions list is wrapped, not copied, by mobileProvisionsList, so every add
     * or remove made through the page changes the model that performOk saves.
     */
    private IOSMobileProvisions iosMobileProvisions;
    private ComboViewerSection mobileProvisionsSection;
    private HorizontalButtonSection horizonalButtonSection;
    private ComboViewerSection teamIdComboSection;
    private ComboViewerSection certificateComboSection;
    private TextPropertySection idTextSection;
    private TextPropertyWithEllipsisSection mobileProvisionFileSection;
    private TextPropertySection certificateInfoTextSection;
    private BindableSection entitledAppIdsText;
    /**
     * Selection model of the provisions combo, set in bindMobileProvisionComboViewer. The id,
     * file, team, certificate and entitled app id sections all read the selected provision through
     * it.
     */
    private IObservableValue mobileProvisionSelection;
    /**
     * The same list instance is returned for every selection and reconciled in place, so the combo
     * keeps one contents observable while its entries change.
     */
    private IObservableList teamList;
    private IObservableList certificateList;
    private WritableList mobileProvisionsList;
    /**
     * True while a provision is selected. It enables or disables every detail section and the show
     * certificate button.
     */
    private IObservableValue enablementObservable;
    /**
     * Labels certificates in the certificate combo by the CN of their X.509 subject, falling back
     * to UnknownName when the subject has no CN. Any other element goes through LabelProvider,
     * which uses toString.
     */
    public static class CertificateLabelProvider extends LabelProvider {
        @Override
        public String getText(Object element) {
            if (element instanceof Certificate && element instanceof X509Certificate) {
                String cn = new ParsedX509Principal(((X509Certificate) element).getSubjectX500Principal()).getCn();
                return cn != null ? cn : Messages.IOSMobileProvisionPreferencePage_UnknownName;
            } else {
                return super.getText(element);
            }
        }
    }
    /**
     * Collects the sections created in createPageControls so that dispose can release them all
     * with one call.
     */
    private DisposablesTracker disposablesTracker = new DisposablesTracker();
    /**
     * Keyed by provision file URI. A failed or empty load is cached as an empty list too, so each
     * URI's file is read at most once while the page lives.
     */
    private Map<URI, List<java.security.cert.Certificate>> certCache = new HashMap<URI, List<java.security.cert.Certificate>>();
    private Map<URI, List<String>> teamCache = new HashMap<URI, List<String>>();
    /**
     * Shared by every provision in mobileProvisionsList. It is added and removed as elements enter
     * and leave the list.
     */
    private PropertyChangeListener iosMobileProvisionListener;
    /**
     * Holds the latest result of the id validator. validate() checks it first.
     */
    private WritableValue idValid;
    private WritableValue mobileProvisionTextValid;
    /**
     * Whether the certificate info panel is expanded. It is flipped by the button and forced back
     * to false whenever enablementObservable changes.
     */
    private boolean showingCertificate;
    private Composite certificateInfoSectionComp;
    private Button showCertificateButton;
    private Composite pageRoot;
    /**
     * Certificate status; its errors have already been downgraded to warnings by the certificate
     * validator.
     */
    private WritableValue certificateValid;

    public IOSMobileProvisionPreferencePage() {
    }

    public IOSMobileProvisionPreferencePage(String title) {
        super(title);
    }

    public IOSMobileProvisionPreferencePage(String title, ImageDescriptor image) {
        super(title, image);
    }


    /**
     * Hides the Restore Defaults and Apply buttons. The model is loaded only while the field is
     * null, so a second init call keeps unsaved edits, and an empty model stands in when nothing
     * was stored.
     */
    @Override
    public void init(IWorkbench workbench) {
        this.noDefaultAndApplyButton();
        if (iosMobileProvisions == null) {
            iosMobileProvisions = loadFromPrefs();
            if (iosMobileProvisions == null) {
                iosMobileProvisions = new IOSMobileProvisions();
            }
        }
    }

    private IOSMobileProvisions loadFromPrefs() {
        return SecurityUtil.loadIosMobileProvisions();
    }

    @Override
    protected Control createPageControls(Composite parent) {
        // Two stacked children are built: a placeholder label and the real form. Only one is
        // shown, chosen at the end of this method by FileUtil.isIOSDevSupported.
        StackLayout stackLayout = new StackLayout();
        Composite root = new Composite(parent, SWT.NONE);
        root.setLayout(stackLayout);
        Composite emptyContainer = new Composite(root, SWT.NONE);
        emptyContainer.setLayout(new GridLayout(1, false));
        UIBuilder.INSTANCE.grabFillHorizontal(emptyContainer);

        Label emptylabel = new Label(emptyContainer, SWT.LEFT);
        GridDataFactory.swtDefaults().span(1, 1).applyTo(emptylabel);
        emptylabel.setText(Messages.ContainerizePreferencePage_emptyLabelStr);
        pageRoot = new Composite(root, SWT.NONE);
        pageRoot.setLayout(new GridLayout(1, false));
        UIBuilder.INSTANCE.grabFillHorizontal(pageRoot);

        //plist configuration combo
        Composite mobileProvisionSelectComp = new Composite(pageRoot, SWT.NONE);
        // Two columns: the provisions combo section and the add/remove button row.
        mobileProvisionSelectComp.setLayout(new GridLayout(2, false));
        UIBuilder.INSTANCE.grabFillHorizontal(mobileProvisionSelectComp);

        mobileProvisionsSection = new SectionBuilder.ComboSectionBuilder().setLabel(Messages.IOSMobileProvisionPreferencePage_MobileProvision)
                                                           .setEmptyLabel(Messages.IOSMobileProvisionPreferencePage_NoMobileProvisionsFound)
                                                           .setLabelProvider(new MobileProvisionLabelProvider())
                                                           .setDisposableTracker(disposablesTracker).create(mobileProvisionSelectComp);
        //plist add remove button_
        createAddRemoveButtons(mobileProvisionSelectComp);

        //section for identity and team id
        Group keyStoreGroup = new Group(pageRoot, SWT.NONE);
        keyStoreGroup.setText(Messages.IOSMobileProvisionPreferencePage_MobileProvisionInfo);
        // Three columns, so each section using setUseParentLayout(3) places its label, field and
        // any extra control on one row.
        keyStoreGroup.setLayout(new GridLayout(3, false));
        GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).applyTo(keyStoreGroup);
        //id text
        idTextSection = new TextPropertySection(UIBuilder.INSTANCE).setLabel(Messages.IOSMobileProvisionPreferencePage_ConfigurationName)
                                                                   .setUseParentLayout(3)
                                                                   .setEventType(SWT.Modify);
        idTextSection.createContents(keyStoreGroup);
        disposablesTracker.add(idTextSection);
        //file text
        mobileProvisionFileSection =
                new TextPropertyWithEllipsisSection(UIBuilder.INSTANCE).setLabel(Messages.IOSMobileProvisionPreferencePage_MobileProvisionFile)
                                                                       .setUseParentLayout(3);
        mobileProvisionFileSection.createContents(keyStoreGroup);
        disposablesTracker.add(mobileProvisionFileSection);

        //entitled application ids text
        entitledAppIdsText =
                new TextPropertySection(UIBuilder.INSTANCE).setLabel(Messages.IOSMobileProvisionPreferencePage_EntitledApplicationId)
                                                           .setTextReadonly(true)
                                                           .setUseParentLayout(3);
        entitledAppIdsText.createContents(keyStoreGroup);
        disposablesTracker.add(entitledAppIdsText);

        //team combo
        teamIdComboSection = new SectionBuilder.ComboSectionBuilder().setLabel(Messages.IOSMobileProvisionPreferencePage_Team)
                                                      .setEmptyLabel(Messages.IOSMobileProvisionPreferencePage_NoTeamFound)
                                                      .setDisposableTracker(disposablesTracker).setUseParentLayout(3).create(keyStoreGroup);
        //certificate info
        certificateComboSection = new SectionBuilder.ComboSectionBuilder().setLabel(Messages.IOSMobileProvisionPreferencePage_Certificate)
                                                           .setEmptyLabel(Messages.IOSMobileProvisionPreferencePage_NoCertificateFound)
                                                           .setDisposableTracker(disposablesTracker)
                                                           .setLabelProvider(new CertificateLabelProvider()).setUseParentLayout(3)
                                                           .create(keyStoreGroup);

        //toggle to show certificate
        showCertificateButton = new Button(keyStoreGroup, SWT.PUSH);
        showCertificateButton.setText("Show Certificate");
        GridDataFactory.swtDefaults().span(3, 1).applyTo(showCertificateButton);
        // The panel starts collapsed; the exclude flag computed from this value below makes the
        // layout skip the composite.
        showingCertificate = false;
        showCertificateButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                showingCertificate = !showingCertificate;
                changeShowingCertificateState();
            }
        });
        certificateInfoSectionComp = new Composite(keyStoreGroup, SWT.NONE);
        certificateInfoSectionComp.setLayout(new GridLayout(1, true));

        // exclude(true) at first means the composite takes no space until
        // changeShowingCertificateState re-includes it.
        GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).exclude(!showingCertificate).span(3, 1)
                       .applyTo(certificateInfoSectionComp);
        certificateInfoTextSection = new TextPropertySection(UIBuilder.INSTANCE);
        certificateInfoTextSection.setLabel(Messages.IOSMobileProvisionPreferencePage_CertificateInfo).setTextReadonly(true)
                                  .setMultiline(true).setScrollable(true).setUseParentLayout(3).createContents(certificateInfoSectionComp);
        disposablesTracker.add(certificateInfoTextSection);
        //make certifcate info text box large by default
        int lineHeight = ((Text) certificateInfoTextSection.getText()).getLineHeight();
        int charWidth = -1;
        // The GC is needed only to read font metrics and is disposed in finally so the native
        // handle is released even if reading fails.
        GC gc = new GC((Text) certificateInfoTextSection.getText());
        try {
            FontMetrics fontMetrics = gc.getFontMetrics();
            charWidth = (fontMetrics.getAverageCharWidth() * 100);
        } finally {
            gc.dispose();
        }
        // createFrom starts from the layout data the section already set, so only grab, fill and
        // the size hint change.
        GridDataFactory.createFrom(((GridData) certificateInfoTextSection.getText().getLayoutData())).grab(true, true)
                       .align(SWT.FILL, SWT.FILL).hint(charWidth, lineHeight * 25).applyTo(certificateInfoTextSection.getText());

        if (FileUtil.isIOSDevSupported()) {
            stackLayout.topControl = pageRoot;
        } else {
            stackLayout.topControl = emptyContainer;
        }
        return root;
    }

    /**
     * Syncs the button label and the panel's exclude flag with showingCertificate. Relayout of
     * pageRoot is needed, because changing exclude alone does not move the other controls.
     */
    private void changeShowingCertificateState() {
        showCertificateButton.setText(showingCertificate ? "Hide Certificate" : "Show Certificate");
        GridDataFactory.createFrom(((GridData) certificateInfoSectionComp.getLayoutData())).exclude(!showingCertificate)
                       .applyTo(certificateInfoSectionComp);
        pageRoot.layout();
    }

    /**
     * A LinkedHashMap keeps Add before Remove in the row. The message strings used as keys are the
     * same ones later passed to getButton to find each button.
     */
    private void createAddRemoveButtons(Composite mobileProvisionSelectComp) {
        Map<String, HorizontalButtonSection.ButtonConfiguration> configs = new LinkedHashMap<String, HorizontalButtonSection.ButtonConfiguration>();

        configs.put(Messages.AdfMobileSDKPreferencePage_Add,
                    new HorizontalButtonSection.ButtonConfiguration().setText(Messages.AdfMobileSDKPreferencePage_Add));
        configs.put(Messages.AdfMobileSDKPreferencePage_Remove,
                    new HorizontalButtonSection.ButtonConfiguration().setText(Messages.AdfMobileSDKPreferencePage_Remove));
        horizonalButtonSection = new HorizontalButtonSection(UIBuilder.INSTANCE, configs);
        Control buttonSection = horizonalButtonSection.createContents(mobileProvisionSelectComp);
        GridDataFactory.swtDefaults().applyTo(buttonSection);
        disposablesTracker.add(horizonalButtonSection);
    }


    @Override
    protected void doPageBind(DataBindingContext context) {
        bindMobileProvisionButtons();
        bindMobileProvisionComboViewer(context);

        bindTeamIdentifierComboViewer(context);
        bindCertificateComboViewer(context);
        bindRemoveButtonEnablement(context);
        bindIdText(context);
        bindEntitledAppIdText(context);
        bindMobileProvisionText(context);
        bindCertificateInfo(context);
        // Selects the first stored provision so the detail sections open filled. An empty model
        // leaves the selection null and the sections disabled.
        if (!mobileProvisionsList.isEmpty())
            mobileProvisionSelection.setValue(mobileProvisionsList.get(0));
        Iterator iterator = mobileProvisionsList.iterator();
        // Refreshing the combo on an id change redraws its labels, so renaming a configuration in
        // the name field shows up in the combo at once.
        iosMobileProvisionListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                if ("id".equals(event.getPropertyName())) {
                    // refresh combo viewer
                    mobileProvisionsSection.getComboViewer().refresh();
                }
            }
        };
        // Attaches the listener to the provisions already loaded; the list listener below covers
        // those added or removed later.
        while (iterator.hasNext()) {
            IOSMobileProvision next = (IOSMobileProvision) iterator.next();
            next.addPropertyChangeListener(iosMobileProvisionListener);
        }
        // Keeps listener registration in step with list contents. For example, Add attaches the
        // listener to the new provision and Remove detaches it.
        mobileProvisionsList.addListChangeListener(new IListChangeListener() {
            @Override
            public void handleListChange(ListChangeEvent event) {
                event.diff.accept(new ListDiffVisitor() {
                    @Override
                    public void handleRemove(int index, Object element) {
                        if (element instanceof IOSMobileProvision) {
                            ((IOSMobileProvision) element).removePropertyChangeListener(iosMobileProvisionListener);
                        }
                    }

                    @Override
                    public void handleAdd(int index, Object element) {
                        if (element instanceof IOSMobileProvision) {
                            ((IOSMobileProvision) element).addPropertyChangeListener(iosMobileProvisionListener);
                        }
                    }
                });
            }
        });
        // One-way binding: POLICY_NEVER on the widget-to-model side means only
        // enablementObservable drives the button's enabled state.
        context.bindValue(SWTObservables.observeEnabled(showCertificateButton), enablementObservable,
                          new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy());
        // Each change reported by enablementObservable collapses the certificate panel and resets
        // the button text.
        enablementObservable.addValueChangeListener(new IValueChangeListener() {
            @Override
            public void handleValueChange(ValueChangeEvent event) {
                showingCertificate = false;
                changeShowingCertificateState();
            }
        });
        // Registers the three status values created by bindIdText, bindMobileProvisionText and
        // bindCertificateComboViewer. validate() then reads them in that order.
        validationStatusProvider.observeValidatedValue(idValid);
        validationStatusProvider.observeValidatedValue(mobileProvisionTextValid);
        validationStatusProvider.observeValidatedValue(certificateValid);
    }

    @Override
    protected IStatus validate() {
        setValid(true);
        if (idValid != null) {
            IStatus value = (IStatus) idValid.getValue();
            if (value != null && !value.isOK()) {
                // a warning is shown but does not block saving
                setValid(value.getSeverity() < IStatus.ERROR);
                return value;
            }
        }

        if (mobileProvisionTextValid != null) {
            IStatus value = (IStatus) mobileProvisionTextValid.getValue();
            if (value != null && !value.isOK()) {
                // a warning is shown but does not block saving
                setValid(value.getSeverity() < IStatus.ERROR);
                return value;
            }
        }
        if (certificateValid != null) {
            IStatus value = (IStatus) certificateValid.getValue();
            if (value != null && !value.isOK()) {
                // a warning is shown but does not block saving
                setValid(value.getSeverity() < IStatus.ERROR);
                return value;
            }
        }
        setValid(true);
        return Status.OK_STATUS;
    }

    /**
     * Shows the selected provision's entitled application identifier without the part before the
     * first dot. For example, "TEAM1.com.example.app" becomes "com.example.app", while "TEAM1." or
     * a value with no dot is shown unchanged. A provision without entitlements shows "ERROR".
     */
    private void bindEntitledAppIdText(DataBindingContext context) {
        entitledAppIdsText.setPropertyObservableFactory("Property.TextValueModel", new IObservableFactory() {
            @Override
            public IObservable createObservable(Object target) {
                IOSMobileProvision data = (IOSMobileProvision) target;
                Entitlements entitlements = data.getEntitlements();
                if (entitlements != null) {
                    String appID = entitlements.getApplicationIdentifier();
                    int firstDot = appID.indexOf(".");
                    if (firstDot > -1 && firstDot < appID.length() - 1) {
                        appID = appID.substring(appID.indexOf(".") + 1);
                    }
                    return Observables.constantObservableValue(appID, String.class);
                } else {
                    return Observables.constantObservableValue("ERROR", String.class);
                }
            }
        });
        // Supplies the provision selection as the target the factory receives, so the shown text
        // follows the selected configuration.
        entitledAppIdsText.setBindingRefreshObservable(new BindableSection.AcquireObservableFunction<IObservableValue>() {
            @Override
            public IObservableValue acquire() {
                return mobileProvisionSelection;
            }
        });
        // POLICY_NEVER keeps the read-only value from ever being written back to the constant
        // observable.
        entitledAppIdsText.getPropertyUpdateValueStrategies().put("Property.TextValueModel",
                                                                  new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        entitledAppIdsText.bind(context);
    }

    /**
     * Shows the selected certificate's toString output, which for an X.509 certificate is its full
     * text dump. It follows the certificate combo's selection rather than the provision selection.
     */
    private void bindCertificateInfo(DataBindingContext context) {
        certificateInfoTextSection.setPropertyObservableFactory("Property.TextValueModel", new IObservableFactory() {
            @Override
            public IObservable createObservable(Object target) {
                java.security.cert.Certificate cert = (java.security.cert.Certificate) target;
                return Observables.constantObservableValue(cert.toString(), String.class);
            }
        });
        certificateInfoTextSection.setBindingRefreshObservable(new BindableSection.AcquireObservableFunction<IObservableValue>() {
            @Override
            public IObservableValue acquire() {
                return certificateComboSection.getSelectionValueModel();
            }
        });
        certificateInfoTextSection.getPropertyUpdateValueStrategies().put("Property.TextValueModel",
                                                                          new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        certificateInfoTextSection.setEnablementObservable(enablementObservable);
        certificateInfoTextSection.bind(context);
    }

    private void bindMobileProvisionText(DataBindingContext context) {
        // The text edits the provision's "location" bean property, which holds a URI. Hence the
        // converters below run in both directions.
        mobileProvisionFileSection.setPropertyObservableFactory("Property.TextValueModel", BeansObservables.valueFactory("location"));
        mobileProvisionFileSection.setEnablementObservable(enablementObservable);
        mobileProvisionFileSection.setBindingRefreshObservable(mobileProvisionSelection);
        mobileProvisionFileSection.putPropertyUpdateValueStrategy("Property.TextValueModel",
                                                                  new UpdateValueStrategy().setConverter(new Converter(String.class,
                                                                                                                       URI.class) {
                                                                      @Override
                                                                      public Object convert(Object fromObject) {
                                                                          IStatus validateMobileProvisionPath =
                                                                              SecurityUtil.validateMobileProvisionURI((String) fromObject);
                                                                          if (validateMobileProvisionPath.getSeverity() !=
                                                                              IStatus.ERROR) {
                                                                              try {
                                                                                  return new URI((String) fromObject);
                                                                              } catch (URISyntaxException e) {
                                                                                  throw new RuntimeException(e);
                                                                              }
                                                                          }
                                                                      return validateMobileProvisionPath;
                                                                      }
                                                                  }).setAfterConvertValidator(new IValidator() {
                                                                      @Override
                                                                      public IStatus validate(Object value) {
                                                                          // Only an ERROR status produced by the converter
                                                                          // stops the update; any URI or non-error status
                                                                          // passes.
                                                                          if (value instanceof IStatus) {
                                                                              if (((IStatus) value).getSeverity() ==
                                                                                  IStatus.ERROR) {
                                                                                  return (IStatus) value;
                                                                              }
                                                                          }
                                                                          return Status.OK_STATUS;
                                                                      }
                                                                  }));
        mobileProvisionFileSection.putPropertyUpdateValueStrategy("Property.TextValueUi",
                                                                  new UpdateValueStrategy().setConverter(new Converter(URI.class,
                                                                                                                       String.class) {
                                                                      @Override
                                                                      public Object convert(Object fromObject) {
                                                                          return ((URI) fromObject).toString();
                                                                      }
                                                                  }));

        // Receives the result of validateMobileProvisionPath on the converted URI, so a
        // well-formed URI can still be reported as a bad provision file. An exception during the
        // check is logged and treated as OK.
        mobileProvisionTextValid = new WritableValue(Status.OK_STATUS, IStatus.class);
        mobileProvisionFileSection.setValidationObservable(mobileProvisionTextValid, new IValidator() {
            @Override
            public IStatus validate(Object value) {
                if (value instanceof URI) {
                    URI fileName = (URI) value;
                    try {
                        return SecurityUtil.validateMobileProvisionPath(fileName);
                    } catch (Exception e) {
                        Activator.log(e);
                    }
                }
                return Status.OK_STATUS;
            }
        });

        // The file chosen with the ellipsis button is written as a URI straight into the model
        // observable, bypassing the string converter. A cancelled dialog returns null and changes
        // nothing.
        mobileProvisionFileSection.setEllipsisSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                String newMobileProvisionPath = new FileDialog(getShell()).open();
                if (newMobileProvisionPath != null) {
                    File newMobileProvisionFile = new File(newMobileProvisionPath);
                    URI uri = newMobileProvisionFile.toURI();
                    if (uri != null) {
                        IObservableValue prop =
                            (IObservableValue) mobileProvisionFileSection.getPropertyObservables().get("Property.TextValueModel");
                        prop.setValue(uri);
                    }
                }
            }
        });
        mobileProvisionFileSection.bind(context);

    }

    /**
     * The name edits the "id" bean property of the selected provision. Its validator rejects an
     * empty or whitespace-only name and any name already used by another provision.
     */
    private void bindIdText(final DataBindingContext context) {
        idTextSection.setPropertyObservableFactory("Property.TextValueModel", BeansObservables.valueFactory("id"));
        idTextSection.setBindingRefreshObservable(mobileProvisionSelection);
        idTextSection.setEnablementObservable(enablementObservable);
        idValid = new WritableValue(Status.OK_STATUS, IStatus.class);
        idTextSection.setValidationObservable(idValid, new IValidator() {
            @Override
            public IStatus validate(Object value) {
                if (value instanceof String) {
                    String newId = (String) value;
                    if (newId.trim().isEmpty()) {
                        return new Status(IStatus.ERROR, "oracle.eclipse.tools.common.services",
                                          Messages.IOSMobileProvisionPreferencePage_ConfigurationNamesCannotBeEmpty);
                    }
                    // The current selection is skipped by identity, so keeping a provision's own
                    // name is allowed. With "dev" and "prod", renaming prod to "dev" fails. "dev "
                    // passes, because only the emptiness test trims.
                    Iterator<IOSMobileProvision> it = mobileProvisionsList.iterator();
                    while (it.hasNext()) {
                        IOSMobileProvision next = it.next();
                        IOSMobileProvision curSelection = (IOSMobileProvision) mobileProvisionSelection.getValue();
                        if (next != curSelection) {
                            if (next.getId().equals(newId)) {
                                return new Status(IStatus.ERROR, "oracle.eclipse.tools.common.services",
                                                  Messages.IOSMobileProvisionPreferencePage_ConfigurationNamesMustBeUnique);
                            }
                        }
                    }
                }
                return Status.OK_STATUS;
            }
        });
        idTextSection.bind(context);
    }

    /**
     * Remove is enabled only while at least one provision exists. The ComputedValue re-runs when
     * mobileProvisionsList changes size, and POLICY_NEVER keeps the widget from writing back.
     */
    private void bindRemoveButtonEnablement(DataBindingContext context) {
        context.bindValue(SWTObservables.observeEnabled(horizonalButtonSection.getButton(Messages.AdfMobileSDKPreferencePage_Remove)),
                          new ComputedValue() {
                              @Override
                              protected Object calculate() {
                                  boolean isRemoveEnabled = !mobileProvisionsList.isEmpty();
                                  return isRemoveEnabled;
                              }
                          }, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy());
    }

    /**
     * Returns the signing certificates embedded in the provision file at location, loading them
     * through SecurityUtil on a cache miss. An unresolvable URI or any load failure is logged and
     * cached as an empty list, so callers always receive a non-null list.
     */
    private List<Certificate> getOrLoadCertificate(URI location) {
        List<Certificate> certs = certCache.get(location);
        if (certs == null) {
            certs = new ArrayList<Certificate>(2);
            try {
                File file = FileUtil.uri2File(location);
                if (file == null) {
                    Activator.log(new Exception("Cannot find certificate location: " + location)); //Do not have to NLS this. Never will be shown to user
                } else {
                    MobileProvision mp = SecurityUtil.load(file);
                    if (mp != null) {
                        java.security.cert.Certificate[] storedCerts = mp.getDecodedDeveloperCerticates();
                        certs.addAll(Arrays.asList(storedCerts));
                    }
                }
            } catch (Exception e) {
                Activator.log(e);
            }
            certCache.put(location, certs);
        }
        return certs;
    }
    /**
     * Same caching scheme as getOrLoadCertificate, but for the team identifiers stored in the
     * provision file.
     */
    private List<String> getOrLoadTeams(URI location) {
        List<String> teams = teamCache.get(location);
        if (teams == null) {
            teams = new ArrayList<String>(2);
            try {
                File file = FileUtil.uri2File(location);
                if (file == null) {
                    Activator.log(new Exception("Cannot find mobile provision location: " + location)); //Do not have to NLS this. Never will be shown to user
                } else {
                    MobileProvision mp = SecurityUtil.load(file);
                    if (mp != null) {
                        String[] storedTeams = mp.getTeamIdentifier();
                        teams.addAll(Arrays.asList(storedTeams));
                    }
                }
            } catch (Exception e) {
                Activator.log(e);
            }
            teamCache.put(location, teams);
        }

        return teams;
    }


    private void bindTeamIdentifierComboViewer(DataBindingContext context) {
        final List<Certificate> toWrap = new ArrayList<Certificate>();
        teamList = new WritableList(toWrap, String.class);

        // Reconciles teamList with the teams of the selected provision instead of replacing it.
        // For example, [A, B] against new teams [B, C] drops A through the backing list and then
        // adds C, giving [B, C]. With no provision selected, the new team list is empty, so every
        // entry is removed.
        teamIdComboSection.setContentsObservableFactory(new IObservableFactory() {
            @Override
            public IObservable createObservable(Object target) {
                List<String> teams = new ArrayList<String>();
                Object value = mobileProvisionSelection.getValue();
                if (value instanceof IOSMobileProvision) {
                    teams = getOrLoadTeams(((IOSMobileProvision) value).getLocation());
                }
                ListIterator listIterator = teamList.listIterator();
                List<Object> toRemove = new ArrayList<Object>(teamList.size());
                while (listIterator.hasNext()) {
                    Object next = listIterator.next();
                    if (!teams.contains(next)) {
                        toRemove.add(next);
                    }
                }

                for (Object removeMe : toRemove) {
                    toWrap.remove(removeMe);
                }

                for (String team : teams) {
                    if (!teamList.contains(team)) {
                        teamList.add(team);
                    }
                }
                return teamList;
            }
        });

        // The combo selection edits the selected provision's "team" bean property, or a detached
        // WritableValue when nothing is selected. If the provision has no team yet, the first
        // listed team is written into it, so a provision with any team listed never stays without
        // one.
        teamIdComboSection.setPropertyObservableFactory("Property.SelectionValueModel", new IObservableFactory() {

            @Override
            public IObservable createObservable(Object target) {
                IObservableValue obsValue = null;
                if (mobileProvisionSelection != null && mobileProvisionSelection.getValue() != null) {
                    obsValue = BeansObservables.observeValue(mobileProvisionSelection.getValue(), "team"); //Do not have to NLS this. Never will be shown to user
                } else {
                    obsValue = new WritableValue();
                }
                if (obsValue.getValue() == null && teamList.size() > 0) {
                    obsValue.setValue(teamList.get(0));
                }
                return obsValue;
            }
        });

        teamIdComboSection.setEnablementObservable(enablementObservable);
        teamIdComboSection.setBindingRefreshObservable(mobileProvisionSelection);
        
        teamIdComboSection.bind(context);
    }

    /**
     * Set only while stale certificates are being removed from the combo contents; the certificate
     * validator returns OK while it is set.
     */
    private boolean ignoreCertValidation = false;
    private void bindCertificateComboViewer(DataBindingContext context) {
        final List<Certificate> toWrap = new ArrayList<Certificate>();
        certificateList = new WritableList(toWrap, Certificate.class);

        // Same in-place reconciliation as the team combo, using the certificates decoded from the
        // selected provision file. The removals run between setting and clearing
        // ignoreCertValidation, with finally guaranteeing the flag is cleared.
        certificateComboSection.setContentsObservableFactory(new IObservableFactory() {
            @Override
            public IObservable createObservable(Object target) {
                List<Certificate> certificates = new ArrayList<Certificate>();
                Object value = mobileProvisionSelection.getValue();
                if (value instanceof IOSMobileProvision) {
                    certificates = getOrLoadCertificate(((IOSMobileProvision) value).getLocation());
                }
                ListIterator listIterator = certificateList.listIterator();
                List<Object> toRemove = new ArrayList<Object>(certificateList.size());
                while (listIterator.hasNext()) {
                    Object next = listIterator.next();
                    if (!certificates.contains(next)) {
                        toRemove.add(next);
                    }
                }
                try {
                    ignoreCertValidation = true;
                    for (Object removeMe : toRemove) {
                        toWrap.remove(removeMe);
                    }
                } finally {
                    ignoreCertValidation = false;
                }

                for (java.security.cert.Certificate cert : certificates) {
                    if (!certificateList.contains(cert)) {
                        certificateList.add(cert);
                    }
                }
                return certificateList;
            }
        });

        // Edits the selected provision's "certificate" bean property. Unlike teams, a default is
        // filled in only when the file holds exactly one certificate; with two, the property stays
        // null until the user picks one.
        certificateComboSection.setPropertyObservableFactory("Property.SelectionValueModel", new IObservableFactory() {
            @Override
            public IObservable createObservable(Object target) {
                IObservableValue obsValue = null;
                if (mobileProvisionSelection != null && mobileProvisionSelection.getValue() != null) {
                    obsValue = BeansObservables.observeValue(mobileProvisionSelection.getValue(), "certificate"); //Do not have to NLS this. Never will be shown to user
                } else {
                    obsValue = new WritableValue();
                }
                if (obsValue.getValue() == null && certificateList.size() == 1) {
                    obsValue.setValue(certificateList.get(0));
                }
                return obsValue;
            }
        });
        certificateValid = new WritableValue(Status.OK_STATUS, IStatus.class);
        certificateComboSection.setValidationObservable(certificateValid,new IValidator() {
           
            @Override
            public IStatus validate(Object value) {
                // Each selected X.509 certificate is checked by SecurityUtil.validateCertificate.
                // An ERROR result is downgraded to WARNING with the same plugin and message, so
                // validate() shows the problem without blocking the page; other severities pass
                // unchanged.
                if(!ignoreCertValidation&&value instanceof X509Certificate){
                    IStatus status =
                        SecurityUtil.validateCertificate((X509Certificate) value);
                        int severity = status.getSeverity() == IStatus.ERROR?IStatus.WARNING:status.getSeverity();
                        return new Status(severity,status.getPlugin(),status.getMessage());
                }
                return Status.OK_STATUS;
            }
        });
        certificateComboSection.setEnablementObservable(enablementObservable);
        certificateComboSection.setBindingRefreshObservable(mobileProvisionSelection);

        certificateComboSection.bind(context);
    }

    /**
     * Wires Add and Remove. Add asks for a provision file and accepts it only if it exists as a
     * regular file. It creates a configuration with a unique id from the model, adds it and
     * selects it, then reads the refreshed team and certificate lists to fill defaults.
     */
    private void bindMobileProvisionButtons() {
        Button addButton = horizonalButtonSection.getButton(Messages.AdfMobileSDKPreferencePage_Add);
        addButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Widget widget = e.widget;
                if (widget instanceof Button) {
                    File location = new PickMobileProvisionDialogPresenter().open(getShell());
                    if (location != null && location.isFile()) {
                        IOSMobileProvision ks = new IOSMobileProvision();
                        ks.setId(iosMobileProvisions.getUniqueId());
                        ks.setLocation(location.toURI());
                        mobileProvisionsList.add(ks);
                        mobileProvisionSelection.setValue(ks);
                        // A single certificate is chosen automatically, matching the rule in the
                        // certificate selection factory. The first team is taken whenever any
                        // exists.
                        if (certificateList.size() == 1) {
                            certificateComboSection.getSelectionValueModel().setValue(certificateList.get(0));
                        }
                        if (teamList.size() > 0) {
                            teamIdComboSection.getSelectionValueModel().setValue(teamList.get(0));
                        }
                    }
                }
            }
        });
        Button removeButton = horizonalButtonSection.getButton(Messages.AdfMobileSDKPreferencePage_Remove);
        removeButton.addSelectionListener(new SelectionAdapter() {
            // Removes the selected provision from the model-backed list. The list listener in
            // doPageBind then detaches its property listener.
            public void widgetSelected(SelectionEvent e) {
                Object value = mobileProvisionSelection.getValue();

                if (value instanceof IOSMobileProvision) {
                    mobileProvisionsList.remove(value);
                }
            }
        });

    }

    /**
     * Creates the shared state the other bind methods read, so it has to run before them. The
     * WritableList wraps the model's own list, and the selection value is fetched only after bind,
     * when the section has created it.
     */
    private void bindMobileProvisionComboViewer(final DataBindingContext context) {

        mobileProvisionsList =
                new WritableList(iosMobileProvisions.getMobileProvisions(), IOSMobileProvision.class);
        mobileProvisionsSection.setContentsObservableFactory(new BindableSection.StaticValueObservableFactory<WritableList>(mobileProvisionsList));
        mobileProvisionsSection.bind(context);
        mobileProvisionSelection = mobileProvisionsSection.getSelectionValueModel();

        // Recomputed whenever the selection changes, because the ComputedValue tracks
        // mobileProvisionSelection read inside calculate.
        enablementObservable = new ComputedValue() {
            @Override
            protected Object calculate() {
                return mobileProvisionSelection.getValue() != null;
            }
        };
    }


    @Override
    public boolean performOk() {
        try {
            SecurityUtil.saveIosMobileProvisions(iosMobileProvisions);
            return true;
        } catch (Exception e) {
            Activator.log(e);
            return false;
        }
    }

    @Override
    public void dispose() {
        if (disposablesTracker != null) {
            disposablesTracker.dispose();
            disposablesTracker = null;
        }
        if (mobileProvisionSelection != null) {
            mobileProvisionSelection.dispose();
            mobileProvisionSelection = null;
        }
        if (certificateList != null) {
            certificateList.dispose();
            certificateList = null;
        }
        if (mobileProvisionsList != null) {
            mobileProvisionsList.dispose();
            mobileProvisionsList = null;
        }
        if (enablementObservable != null) {
            enablementObservable.dispose();
            enablementObservable = null;
        }
        if (teamList != null) {
            teamList.dispose();
            teamList = null;
        }
        iosMobileProvisions = null;
        super.dispose();
    }
}
