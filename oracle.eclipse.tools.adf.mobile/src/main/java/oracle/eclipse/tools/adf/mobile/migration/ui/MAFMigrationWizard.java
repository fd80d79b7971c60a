/*
 * Drives the migration of an assembly project from its current application version to the version
 * chosen on page one, using two pages added in a fixed order. On finish it reads the start version
 * from the project and the end version from page one, then asks the migration service to migrate.
 * Only when the returned status is OK does it save the targets edited on the targets page, create
 * each enabled target through its runtime's build configurator, and then make sure the project has
 * the mobile nature and builder. Page one pushes the selected version to the targets page through
 * getTargetsPage, so both pages must be created by this wizard. Problems in these follow-up steps
 * are logged, not shown to the user.
 */
package oracle.eclipse.tools.adf.mobile.migration.ui;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationResources;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationService;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationUtils;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.runtime.IMafBuildConfigurator;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;
import oracle.eclipse.tools.adf.mobile.util.MafUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Version;

/**
 * Wizard to migrate a MAF application to a selected newer version
 */
public class MAFMigrationWizard extends Wizard {
    
    private MAFMigrationWizardPageOne pageOne;
    private MAFMigrationWizardTargetsPage targetsPage;
    private IProject assemblyProject;
    
    /**
     * @param assemblyProject the Assembly project to migrate
     */
    public MAFMigrationWizard(IProject assemblyProject) {
        setWindowTitle(MAFMigrationResources.WIZARD_TITLE);
        
        this.assemblyProject = assemblyProject;
        
        this.pageOne = new MAFMigrationWizardPageOne(assemblyProject);
        // Page one is added first so that it is shown first; its selection handler casts
        // getWizard() to this class to reach the targets page, which already exists because it is
        // built here in the constructor.
        this.addPage(this.pageOne);
        
        // NOTE: page two's content is updated by page one, based on the version selected.
        this.targetsPage = new MAFMigrationWizardTargetsPage(assemblyProject);
        this.addPage(this.targetsPage);
    }
    
    @Override
    public boolean performFinish() {
        // If the project's version cannot be read, nothing is migrated, but the wizard still
        // closes.
        Version startVersion = MAFMigrationUtils.getApplicationVersion(this.assemblyProject);
        if (startVersion != null && this.pageOne != null) {
            Version endVersion = this.pageOne.getEndVersion();
            if (endVersion != null) {
                IStatus status = MAFMigrationService.INSTANCE.migrate(this.assemblyProject, startVersion, endVersion);
                // The two follow-up steps run only after a successful migration, in this order:
                // targets are saved before the nature and builder are checked.
                if (status.isOK()) {
                    // If migration was successful, complete other aspects of migration
                    this.saveAndInitTargets();
                    this.ensureProjectHasNatureAndBuilder();
                }
                else {
                    // If there was a problem with migration, open an error dialog
                    MessageDialog.openError(getShell(), MAFMigrationResources.WIZARD_ERROR_MIGRATION, status.getMessage());
                }
            }
        }

        // Returns true on every path, so the wizard closes even after a failed migration; the
        // error dialog is the only feedback.
        return true;
    }
    
    /**
     * Saves the targets from page two and creates each enabled target through
     * its runtime's build configurator
     */
    private void saveAndInitTargets() {
        // Returns null when there is no model, and then nothing is saved or created.
        Targets targets = this.targetsPage.getTargets();
        if (targets != null) {
            TargetsModelUtil.saveTargets(this.assemblyProject, targets);
            
            // The app id is read once and passed to every createTarget call below.
            String appId = MafUtil.getAppId(this.assemblyProject);
            
            for (Target target : targets.getTarget()) {
                if (target.isEnabled()) {
                    // Each target is handled inside its own try block, so one failing target is
                    // logged and the loop goes on to the next.
                    try {
                        IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE.getRuntime(target);
                        if (runtime != null) {
                            IMafBuildConfigurator adapter = runtime.getAdapter(IMafBuildConfigurator.class);
                            if (adapter != null) {
                                adapter.createTarget(this.assemblyProject, target, appId);
                            }
                            else {
                                // An enabled target whose runtime has no build configurator is
                                // only logged; the loop continues.
                                Activator.log(new Exception(NLS.bind(MAFMigrationResources.WIZARD_ERROR_NO_RUNTIME_SUPPORT, target.getName())));
                            }
                        }
                        else {
                            Activator.log(new Exception(NLS.bind(MAFMigrationResources.WIZARD_ERROR_NO_RUNTIME_FOR_TARGET, target.getName())));
                        }
                    }
                    catch (Exception ex) {
                        Activator.log(new Exception(NLS.bind(MAFMigrationResources.WIZARD_ERROR_INITIALIZING_TARGET, target.getName()),ex));
                    }
                }
            }
        }
    }
    
    /**
     * Ensures that the assembly project has the MAF nature & MAF builder
     */
    private void ensureProjectHasNatureAndBuilder() {
        try {
            IProjectDescription description = this.assemblyProject.getDescription();
            
            // Ensure the project has the MAF nature
            if (!description.hasNature("oracle.eclipse.tools.adf.mobile.mobileNature")) {
                // Appends the nature at the end of the array; for example, a project with two
                // natures gets an array of three, with the new id at index 2.
                String[] natureIds = description.getNatureIds();
                String[] newNatureIds = new String[natureIds.length + 1];
                System.arraycopy(natureIds, 0, newNatureIds, 0, natureIds.length);
                newNatureIds[natureIds.length] = "oracle.eclipse.tools.adf.mobile.mobileNature";
                description.setNatureIds(newNatureIds);
                // The description is written back at once, and the same object is then reused for
                // the builder check.
                this.assemblyProject.setDescription(description, null);
            }
            
            // Ensure the project builder exists
            ICommand[] buildSpec = description.getBuildSpec();
            boolean hasBuilder = false;
            for (ICommand command : buildSpec) {
                if ("oracle.eclipse.tools.adf.mobile.builder.ID".equals(command.getBuilderName())) {
                    hasBuilder = true;
                    break;
                }
            }
            
            if (!hasBuilder) {
                ICommand command = description.newCommand();
                command.setBuilderName("oracle.eclipse.tools.adf.mobile.builder.ID");
                
                ICommand[] nc = new ICommand[buildSpec.length + 1];
                // Existing commands are shifted by one so the builder comes first; for example,
                // [A, B] becomes [builder, A, B].
                System.arraycopy(buildSpec, 0, nc, 1, buildSpec.length);
                nc[0] = command;
                description.setBuildSpec(nc);
                this.assemblyProject.setDescription(description, null);
            }
        }
        catch (CoreException cex) {
            // A CoreException from reading or writing the description stops both steps and is
            // logged with the project name.
            Activator.log(new Exception(NLS.bind(MAFMigrationResources.WIZARD_ERROR_CONFIGURING_NATURE_AND_BUILDER, this.assemblyProject.getName()), cex));
        }
    }
    
    public MAFMigrationWizardTargetsPage getTargetsPage() {
        return this.targetsPage;
    }
}
