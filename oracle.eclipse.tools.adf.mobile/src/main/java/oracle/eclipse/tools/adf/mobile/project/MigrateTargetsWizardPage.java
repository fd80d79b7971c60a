/*
 * A wizard page for reviewing migrated targets against a latest runtime version. It builds a
 * TargetsTableSection over the given Targets and SDKs, with no validators, and adds a note below
 * the table. latestVersion serves as the table's runtime version and is also formatted into the
 * page description and the note text. getTargets returns the Targets object passed in, so edits
 * made through the table binding are what callers read. A page change listener added in
 * createControl moves focus to the table whenever this page is shown, and dispose removes that
 * listener.
 */
package oracle.eclipse.tools.adf.mobile.project;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.properties.TargetsTableSection;
import oracle.eclipse.tools.common.ui.systemresources.FontKey;
import oracle.eclipse.tools.common.ui.util.SwtUtil;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.dialogs.IPageChangeProvider;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.osgi.framework.Version;

public class MigrateTargetsWizardPage extends WizardPage {

    public static final String MIGRATE_TARGETS_WIZARD_PAGE_NAME = "MigrateTargetsWizardPage"; //$NON-NLS-1$
    
    private TargetsTableSection tableSection;
    private SDKs sdks;
    private Targets targets;
    private IPageChangedListener pageChangeListener;
    private Version latestVersion;
        
    /**
     * latestVersion must not be null, since createControl calls toString on it for the description
     * and the note.
     */
    public MigrateTargetsWizardPage(final SDKs sdks, final Targets targets, final Version latestVersion) {
        super(MIGRATE_TARGETS_WIZARD_PAGE_NAME, Messages.ConfigureTargetsWizardPage_ConfigureDeploymentTargets, null);          
        this.sdks = sdks;
        this.targets = targets;
        this.latestVersion = latestVersion;
    }
        
    public Targets getTargets() {
        return targets;
    }
    
    /**
     * Must be called only after createControl, because that is where tableSection is created.
     */
    public void updateTargets(Targets targets) {
        tableSection.updateTargets(targets);
    }
    
    public void createControl(Composite parent) {
        
        final Composite content = new Composite(parent, SWT.NONE);
        content.setLayout(new GridLayout(1, true));
        
        // The table section is built without validators and receives latestVersion as its runtime
        // version.
        tableSection = new TargetsTableSection(getShell(), this, sdks, targets, latestVersion);
        
        // Create the controls.
        Control sectionControl = tableSection.createContents(content);
        GridDataFactory.defaultsFor(sectionControl).align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(sectionControl);

        // Set data binding.
        DataBindingContext dbc = new DataBindingContext();
        tableSection.bind(dbc);        

        setControl(content);
        // The latest version string is substituted into the description pattern.
        setDescription(NLS.bind(Messages.MigrateTargetsWizardPage_MigrateTargetsDescription, latestVersion.toString()));
        parent.getParent().layout();
        IWizardContainer container = getContainer();
        if (container instanceof IPageChangeProvider) {
            pageChangeListener = new IPageChangedListener() {
                public void pageChanged(final PageChangedEvent event) {
                    if (event.getSelectedPage() == MigrateTargetsWizardPage.this) {
                        tableSection.getTable().setFocus();
                    }
                }
            };
            ((IPageChangeProvider) container).addPageChangedListener(pageChangeListener);
        }
        
        // Added after the table, so the note appears below it in the single-column layout.
        addNote(content);
        
    }
    
    @Override
    public void setWizard(IWizard newWizard) {        
        super.setWizard(newWizard);
    }
    
    @Override
    public void dispose() {
        if (pageChangeListener != null ) {
            if (getContainer() instanceof IPageChangeProvider) {
                ((IPageChangeProvider) getContainer()).removePageChangedListener(pageChangeListener);
            }
            pageChangeListener = null;
        }        
        // Clears the focus listener before letting WizardPage release the rest.
        super.dispose();
    }
    
    /**
     * Displays a note regarding the automatic migration changes that were made.
     *
     */    
    private void addNote(Composite parent) {
                
        // Two-column container for the note label and text
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(SwtUtil.gdhfill());
        // Two columns, holding the "Note" label on the left and the note text on the right.
        composite.setLayout(new GridLayout(2, false));
        
        // Create Note Label
        final Label noticeLabel = new Label(composite, SWT.NONE);
        // Copies the first FontData of the label's current font and adds bold and italic. The font
        // is obtained through FontKey rather than constructed here.
        FontData labelFontData = noticeLabel.getFont().getFontData()[0];
        labelFontData.setStyle(SWT.BOLD|SWT.ITALIC);        
        noticeLabel.setFont(new FontKey(labelFontData).getFont());
        noticeLabel.setText(Messages.MigrateTargetsWizardPage_NoteLbl);
        // Top-aligned, so the label stays level with the first line when the note text wraps.
        noticeLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        
        // Create Note Text
        final Label noticeText = new Label(composite, SWT.WRAP);
        noticeText.setLayoutData(SwtUtil.gdwhint(SwtUtil.gdhfill(), 300));        
        // The latest version string is substituted into the note pattern, the same way as in the
        // page description.
        noticeText.setText(NLS.bind(Messages.MigrateTargetsWizardPage_MigrateTargetsNote, latestVersion.toString()));
    }
    
}
