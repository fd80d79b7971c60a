package oracle.eclipse.tools.adf.mobile.migration.ui;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationResources;
import oracle.eclipse.tools.adf.mobile.project.AndroidTargetsConfigurationValidator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetUtil;
import oracle.eclipse.tools.adf.mobile.project.properties.TargetsTableSection;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;
import oracle.eclipse.tools.common.ui.systemresources.FontKey;
import oracle.eclipse.tools.common.ui.util.SwtUtil;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.jface.dialogs.IPageChangeProvider;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.layout.GridDataFactory;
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

/**
 * Page two of the migration wizard.  Allows user to update their targets post-migration
 */
public class MAFMigrationWizardTargetsPage extends WizardPage {
    
    private IProject assemblyProject;
    private SDKs sdks;
    private Version version;
    
    private Composite masterLayoutComposite;
    private TargetsTableSection targetsTableSection;
    private Label lblNote;
    private IPageChangedListener pageChangeListener;
    
    private String note = null;

    /**
     * @param assemblyProject the Assembly project to migrate
     */
    public MAFMigrationWizardTargetsPage(IProject assemblyProject) {
        super("MAFMigrationWizardTargetsPage");
        setTitle(MAFMigrationResources.TARGETS_PAGE_TITLE);

        // Keep the assembly project for reloading targets data
        this.assemblyProject = assemblyProject;
        
        // Get the SDKs for use in targets table control
        this.sdks = TargetsModelUtil.getSDKs(TargetsModelUtil.createTargetResourceSet());
        
        // Default version until page one sets the selected one
        this.version = MAFRuntime.v20.getVersion();
    }

    @Override
    public void createControl(Composite parent) {
        // The parent's parent is kept so the dialog area can be laid out again when the wrapped
        // note text changes length.
        this.masterLayoutComposite = parent.getParent();
        
        // Create controls
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, true));
        
        // This is built with the version current at creation. If page one has already called
        // setVersion, that is the selected version rather than the v20 default.
        this.targetsTableSection = new TargetsTableSection(this.getShell(), this,
                                                           this.sdks,
                                                           this.initTargetsData(this.version),
                                                           this.version,
                                                           new AndroidTargetsConfigurationValidator());
        Control sectionControl = this.targetsTableSection.createContents(composite);
        GridDataFactory.defaultsFor(sectionControl).align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(sectionControl);
        // Bind the section to a context of its own
        this.targetsTableSection.bind(new DataBindingContext());
        
        // When the page changes, set focus on the targets table
        IWizardContainer container = this.getContainer();
        // The focus listener is only registered when the container reports page changes. It then
        // focuses the table when this page is shown.
        if (container instanceof IPageChangeProvider) {
            this.pageChangeListener = new IPageChangedListener() {
                
                @Override
                public void pageChanged(PageChangedEvent event) {
                    if (event.getSelectedPage() == MAFMigrationWizardTargetsPage.this) {
                        MAFMigrationWizardTargetsPage.this.targetsTableSection.getTable().setFocus();
                    }
                }
            };
            ((IPageChangeProvider)container).addPageChangedListener(this.pageChangeListener);
        }
        
        // Note
        Composite noteComposite = new Composite(composite, SWT.NONE);
        noteComposite.setLayoutData(SwtUtil.gdhfill());
        noteComposite.setLayout(new GridLayout(2, false));
        
        Label lblNoteHeading = new Label(noteComposite, SWT.NONE);
        FontData noteFd = lblNoteHeading.getFont().getFontData()[0];
        noteFd.setStyle(SWT.BOLD | SWT.ITALIC);
        lblNoteHeading.setFont(new FontKey(noteFd).getFont());
        lblNoteHeading.setText(MAFMigrationResources.TARGETS_PAGE_LBL_NOTE_HEADING);
        lblNoteHeading.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
        
        this.lblNote = new Label(noteComposite, SWT.WRAP);
        this.lblNote.setLayoutData(SwtUtil.gdwhint(SwtUtil.gdhfill(), 300));
        // setVersion may have set the note before this label existed; it is applied here.
        if (this.note != null) {
            this.lblNote.setText(this.note);
        }
        
        this.masterLayoutComposite.layout();
        
        setControl(composite);
    }
    
    @Override
    public void dispose() {
        if (this.pageChangeListener != null) {
            // The listener is removed from the container so the container no longer refers to this
            // page after disposal.
            if (this.getContainer() instanceof IPageChangeProvider) {
                ((IPageChangeProvider)this.getContainer()).removePageChangedListener(this.pageChangeListener);
            }
            this.pageChangeListener = null;
        }

        super.dispose();
    }
    
    /**
     * Sets the runtime version to display in page two
     * @param version target version
     */
    public void setVersion(Version version) {
        // A null version is ignored and the previous one is kept.
        if (version != null) {
            this.version = version;
            
            this.setDescription(NLS.bind(MAFMigrationResources.TARGETS_PAGE_DESCRIPTION, version));
            this.note = NLS.bind(MAFMigrationResources.TARGETS_PAGE_LBL_NOTE, version);
            // Before createControl runs, only the description and the stored note change;
            // createControl applies the note later.
            if (this.lblNote != null) {
                this.lblNote.setText(this.note);
            }
            
            if (this.masterLayoutComposite != null) {
                this.masterLayoutComposite.layout();
            }
            
            if (this.targetsTableSection != null) {
                this.targetsTableSection.setRtVersion(version);
                // Targets are reloaded from the file or the defaults each time. Edits made in the
                // table are replaced when another version is chosen.
                this.targetsTableSection.updateTargets(this.initTargetsData(version));
            }
        }
    }

    /**
     * This is only valid after createControl, because the table section is built there.
     */
    public Targets getTargets() {
        return this.targetsTableSection.getTargets();
    }
    
    /**
     * Initialize the targets model from the assembly project.  If the assembly does not have the
     * .adfmf.targets file, a default Targets model will be created and returned.
     * @param version runtime version the targets must be compatible with
     * @return the Targets model
     */
    private Targets initTargetsData(Version version) {
        Targets targets = null;
        // Returns null when the project is null or not accessible.
        if (this.assemblyProject != null && this.assemblyProject.isAccessible()) {
            IFile file = this.assemblyProject.getFile(new Path(".settings/.adfmf.targets"));
            if(!file.exists()) {
                // .adfmf.targets does not exist yet.
                ResourceSet resSet = TargetsModelUtil.createTargetResourceSet();
                // A missing file yields default targets built from the SDKs in preferences, not
                // from the SDKs loaded in the constructor.
                SDKs sdks = TargetsModelUtil.getOrCreateSDKFromPrefs(resSet);
                targets = AdfmfTargetUtil.createDefaultTargetsData(sdks);
            }
            else {
                // .adfmf.targets exists - load it from disk
                targets = TargetsModelUtil.loadTargets(this.assemblyProject);
            }
            
            // Only display targets that are compatible with the given version
            if (targets != null) {
                // Targets whose runtime configuration version is older than version are dropped: a
                // 2.0.0 target goes when version is 2.1.0. Equal or newer ones stay, as do targets
                // with no configuration or no version. Removals are collected first so the list is
                // not changed while it is iterated.
                List<Target> targetsToRemove = new ArrayList<Target>();
                for(Target target : targets.getTarget()) {
                    if (target.getMafRuntimeConfiguration() != null &&
                        target.getMafRuntimeConfiguration().getVersion() != null &&
                        target.getMafRuntimeConfiguration().getVersion().compareTo(version) < 0) {
                        targetsToRemove.add(target);
                    }
                }

                // This changes only the model in memory; the file is not touched here.
                for (Target targetToRemove : targetsToRemove) {
                    targets.getTarget().remove(targetToRemove);
                }
            }
        }
        
        return targets;
    }
}
