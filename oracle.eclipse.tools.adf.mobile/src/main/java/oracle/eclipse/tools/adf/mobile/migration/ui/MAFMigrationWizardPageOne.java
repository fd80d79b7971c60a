/*
 * Builds the first wizard page: it shows the project's current application version, the assembly
 * project and its referenced projects, and a read-only list of the versions the migration service
 * offers from that start version. The last entry is preselected, and each selection, including the
 * initial one, is pushed to the wizard's targets page so that page matches the chosen version. The
 * wizard reads the choice through getEndVersion when it finishes. isPageComplete stops the user
 * from going on while the runtime check rejects the chosen version, and it shows an error on the
 * page in that case.
 */
package oracle.eclipse.tools.adf.mobile.migration.ui;

import java.util.Collection;
import java.util.List;

import oracle.eclipse.tools.adf.dtrt.util.DTRTApplicationUtil;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationResources;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationService;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationUtils;
import oracle.eclipse.tools.adf.mobile.util.MafRuntimeUtil;
import oracle.eclipse.tools.common.ui.systemresources.FontKey;
import oracle.eclipse.tools.common.ui.util.SwtUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.osgi.framework.Version;

/**
 * Page one of the migration wizard.  Shows user the current project info and, more importantly, their current ADF Mobile version
 * and allows them to migrate to a future version.
 */
public class MAFMigrationWizardPageOne extends WizardPage {

    private IProject assemblyProject;
    private Combo cboEndVersions;

    /**
     * @param assemblyProject the Assembly project to migrate
     */
    public MAFMigrationWizardPageOne(IProject assemblyProject) {
        super("MAFMigrationWizardPageOne");
        setTitle(MAFMigrationResources.PAGE_ONE_TITLE);
        setDescription(MAFMigrationResources.PAGE_ONE_DESCRIPTION);
        
        this.assemblyProject = assemblyProject;
    }

    @Override
    public void createControl(Composite parent) {
        Version startVersion = MAFMigrationUtils.getApplicationVersion(this.assemblyProject);
        
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        
        Label lblProject = new Label(composite, SWT.NONE);
        lblProject.setText(NLS.bind(MAFMigrationResources.PAGE_ONE_LBL_PROJECT, startVersion));
        // Only the first FontData entry of the label's current font is restyled to bold.
        FontData fd = lblProject.getFont().getFontData()[0];
        fd.setStyle(SWT.BOLD);
        lblProject.setFont(new FontKey(fd).getFont());
        
        Label lblAssemblyProject = new Label(composite, SWT.NONE);
        lblAssemblyProject.setText("- " + this.assemblyProject.getName());
        GridDataFactory.swtDefaults().indent(15, 0).applyTo(lblAssemblyProject);
        
        // Each project referenced by the assembly is listed under it with the same 15-pixel
        // indent.
        Collection<? extends IProject> referencedProjects = DTRTApplicationUtil.getAssemblyReferencedProjects(this.assemblyProject);
        for (IProject referencedProject : referencedProjects) {
            Label lblReferencedProject = new Label(composite, SWT.NONE);
            lblReferencedProject.setText("- " + referencedProject.getName());
            GridDataFactory.swtDefaults().indent(15, 0).applyTo(lblReferencedProject);
        }
        
        // Space
        new Label(composite, SWT.NONE);
        
        // Migrate to version
        Composite versionComposite = new Composite(composite, SWT.NONE);
        versionComposite.setLayoutData(SwtUtil.gdhfill());
        versionComposite.setLayout(new GridLayout(2, false));
        
        Label lblEndVersions = new Label(versionComposite, SWT.NONE);
        lblEndVersions.setText(MAFMigrationResources.PAGE_ONE_LBL_END_VERSIONS);
        
        this.cboEndVersions = new Combo(versionComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
        // Items are added in the order the service returns them, and getEndVersion later parses
        // the item text back into a Version.
        List<Version> endVersions = MAFMigrationService.INSTANCE.getPossibleEndVersions(startVersion);
        for (Version endVersion : endVersions) {
            this.cboEndVersions.add(endVersion.toString());
        }
        // With three versions, index 2 is selected; with none, nothing is selected, getEndVersion
        // returns null and the page stays incomplete.
        if (this.cboEndVersions.getItemCount() > 0) {
            // pre-select the last item (by default - most recent version)
            this.cboEndVersions.select(this.cboEndVersions.getItemCount() - 1);
        }
        // A default selection, such as pressing Enter, is handled the same way as a normal
        // selection.
        this.cboEndVersions.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                MAFMigrationWizardPageOne.this.handleEndVersionSelected(true);
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                this.widgetSelected(e);
            }
        });
        // Pushes the preselected version to the targets page while the page is being built,
        // passing false so that no button update is asked of the container yet.
        this.handleEndVersionSelected(false);
        
        // Space
        new Label(composite, SWT.NONE);
        
        // Note
        Composite noteComposite = new Composite(composite, SWT.NONE);
        noteComposite.setLayoutData(SwtUtil.gdhfill());
        noteComposite.setLayout(new GridLayout(2, false));
        
        Label lblNoteHeading = new Label(noteComposite, SWT.NONE);
        FontData noteFd = lblNoteHeading.getFont().getFontData()[0];
        noteFd.setStyle(SWT.BOLD | SWT.ITALIC);
        lblNoteHeading.setFont(new FontKey(noteFd).getFont());
        lblNoteHeading.setText(MAFMigrationResources.PAGE_ONE_LBL_NOTE_HEADING);
        lblNoteHeading.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
        
        Label lblNote = new Label(noteComposite, SWT.WRAP);
        lblNote.setLayoutData(SwtUtil.gdwhint(SwtUtil.gdhfill(), 300));
        lblNote.setText(MAFMigrationResources.PAGE_ONE_LBL_NOTE);
        
        setControl(composite);
    }
    
    /**
     * @return the user-selected end/target version
     */
    public Version getEndVersion() {
        Version version = null;
        if (this.cboEndVersions != null && this.cboEndVersions.getItemCount() > 0) {
            // For example, an item "2.1.0" gives a Version with major 2, minor 1 and micro 0.
            version = new Version(this.cboEndVersions.getItem(this.cboEndVersions.getSelectionIndex()));
        }
        return version;
    }
    
    /**
     * Set the version for page two and update page two
     */
    private void handleEndVersionSelected(boolean validate) {
        Version version = this.getEndVersion();
        if (version != null) {
            // The cast requires this page to belong to a MAFMigrationWizard.
            MAFMigrationWizard wizard = (MAFMigrationWizard)this.getWizard();
            wizard.getTargetsPage().setVersion(version);
            if (validate) {
                // updateButtons makes the container ask isPageComplete again, so Next and Finish
                // reflect the new selection.
                this.getContainer().updateButtons();
            }
        }
    }

    @Override
    public boolean isPageComplete() {
        // Completeness is worked out again from the current selection on each call; a null version
        // gives false without touching the error message.
        boolean complete = false;
        Version version = this.getEndVersion();
        if (version != null) {
            if (MafRuntimeUtil.isValidVersion(version.toString())) {
                complete = true;
                // Clears any earlier error once a valid version is selected, because the message
                // set below stays until it is replaced.
                this.setErrorMessage(null);
            }
            else {
                this.setErrorMessage("The selected version of the runtime is not installed.  Go to Help->Install New Software and install this version in order to use it.");
            }
        }
        return complete;
    }
}
