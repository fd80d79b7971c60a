/*
 * A wizard page that shows and edits a Targets model through a TargetsTableSection, built in
 * createControl from the SDKs, runtime version and validators given to the constructor. getTargets
 * returns the same Targets object passed in, so the edits made through the table's data binding
 * are what callers read after the wizard closes. When the container reports page changes, a
 * listener moves focus to the table each time this page is shown, and dispose removes that
 * listener and disposes the table section.
 */
package oracle.eclipse.tools.adf.mobile.project;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.properties.TargetsTableSection;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.dialogs.IPageChangeProvider;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.osgi.framework.Version;

public class ConfigureTargetsWizardPage extends WizardPage {
    
    public static final String CONFIGURE_TARGETS_WIZARD_PAGE_NAME = "ConfigureTargetsWizardPage"; //$NON-NLS-1$
    
    private TargetsTableSection tableSection;
    private SDKs sdks;
    private Targets targets;
    private IPageChangedListener pageChangeListener;
    private Version version;
    private ITargetsConfigurationValidator [] configurationValidators; 
    
    /**
     * The validators are varargs, so a call with none passes an empty array, which goes to the
     * table section unchanged.
     */
    public ConfigureTargetsWizardPage(final SDKs sdks, 
                                      final Targets targets, 
                                      final Version version, 
                                      ITargetsConfigurationValidator... configurationValidators) {
        super(CONFIGURE_TARGETS_WIZARD_PAGE_NAME, Messages.ConfigureTargetsWizardPage_ConfigureDeploymentTargets, null);          
        this.sdks = sdks;
        this.targets = targets;
        this.version = version;
        this.configurationValidators = configurationValidators;
    }
        
    public Version getVersion() {
        return version;
    }
    
    /**
     * Before createControl has run, the version is only stored and used when the table is built.
     * Afterwards it is also pushed to the live table.
     */
    public void setVersion(Version version) {
        this.version =version;
        if (tableSection != null) {
            tableSection.setRtVersion(version);
        }
    }
    
    public Targets getTargets() {
        return targets;
    }
    
    /**
     * Must be called only after createControl, since tableSection is created there.
     */
    public void updateTargets(Targets targets) {
        tableSection.updateTargets(targets);
    }
    
    public void createControl(Composite parent) {
        
        final Composite content = new Composite(parent, SWT.NONE);
        content.setLayout(new GridLayout(1, true));
        
        tableSection = new TargetsTableSection(getShell(), this, sdks, targets, version, configurationValidators);
        
        // Create the controls.
        Control sectionControl = tableSection.createContents(content);
        GridDataFactory.defaultsFor(sectionControl).align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(sectionControl);

        // Set data binding.
        DataBindingContext dbc = new DataBindingContext();
        // A new binding context is made for each createControl call and handed to the table
        // section, which binds its controls to the model.
        tableSection.bind(dbc);        

        setControl(content);
        setDescription(Messages.ConfigureTargetsWizardPage_SelectTheTargetsYouWantToDeployTo);
        // Lays out the grandparent again so the container resizes around the new content.
        parent.getParent().layout();
        IWizardContainer container = getContainer();
        if (container instanceof IPageChangeProvider) {
            // Refocuses the table when the container shows this page.
            pageChangeListener = new IPageChangedListener() {
                public void pageChanged(final PageChangedEvent event) {
                    if (event.getSelectedPage() == ConfigureTargetsWizardPage.this) {
                        tableSection.getTable().setFocus();
                    }
                }
            };
            ((IPageChangeProvider)container).addPageChangedListener(pageChangeListener);
        }
        
    }
    
    @Override
    public void setWizard(IWizard newWizard) {        
        super.setWizard(newWizard);
    }
    
    @Override
    public void dispose() {
        // The listener is removed only if the container is still a page change provider. The field
        // is then cleared so a second dispose skips the removal.
        if (pageChangeListener != null ) {
            if (getContainer() instanceof IPageChangeProvider) {
                ((IPageChangeProvider)getContainer()).removePageChangedListener(pageChangeListener);
            }
            pageChangeListener = null;
        }        
        if (tableSection != null) {
            tableSection.dispose();
            tableSection = null;
        }
        super.dispose();
    }
    
}
