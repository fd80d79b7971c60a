/*
 * Handles the command that prepares a selected project for mobile deployment. It takes the project
 * from the first selected element and gets a Targets model, either from the "TargetConfiguration"
 * event variable or from a one-page wizard that is seeded from the project's settings file or from
 * defaults. It saves the result from the wizard and adds the mobile nature and builder to the
 * project description. It then asks each enabled target's runtime build configurator to create
 * that target for an app id. CoreException and IOException are logged, while other exceptions
 * surface as ExecutionException.
 */
package oracle.eclipse.tools.adf.mobile.project;

import java.io.IOException;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetUtil;
import oracle.eclipse.tools.adf.mobile.runtime.IMafBuildConfigurator;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;
import oracle.eclipse.tools.adf.mobile.util.MafUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.Version;

/**
 * Handler which configures the build/deploy targets of the selected project,
 * adds the mobile nature and builder, and initializes each enabled target.
 */
public class ConfigureProjectHandler implements IHandler {
    /**
     * The id string of the project configuration command.
     */
    public static final String PROJECT_CONFIGURATION_COMMAND_ID = "oracle.eclipse.tools.adf.mobile.projectConfigure";
    
    /**
     * These are event context keys that execute reads. A caller that supplies a Targets object
     * under TargetConfiguration bypasses the wizard, and AppId overrides the project's own app id.
     */
    public static final String VARIABLE_NAME_TARGET_CONFIGURATION = "TargetConfiguration";
    public static final String VARIABLE_NAME_APPID = "AppId";
    
    public ConfigureProjectHandler() {
        
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#dispose()
     */
    public void dispose() {

    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
        
        try {
                    // Only the first element of a structured selection is considered. Any other
                    // kind of selection, or an element that is neither an IProject nor an
                    // IJavaProject, leaves project null, and execute returns null without changing
                    // anything.
                    ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
                    if (currentSelection instanceof IStructuredSelection) {
                        IProject project = null;
                        Object selectedObj = ((IStructuredSelection)currentSelection).getFirstElement();
                        if (selectedObj instanceof IProject) {
                            project = (IProject)selectedObj;
                        } else if (selectedObj instanceof IJavaProject) {
                            IJavaProject iProj = (IJavaProject)selectedObj;                        
                            project = iProj.getProject();
                        } 
                        
                        if (project != null) {
                         
                           try {
                                       // A non-null variable means the caller already supplied the
                                       // configuration. In that case the wizard and the save step
                                       // are both skipped, so the supplied value is not written to
                                       // the project here.
                                       Object variable = HandlerUtil.getVariable(event, VARIABLE_NAME_TARGET_CONFIGURATION);
                                       if (variable == null) {
                                                        final ConfigureTargetsWizard targetsWizard = new ConfigureTargetsWizard();
        
                                                        // The runtime version string comes from the
                                                        // project's metadata. Without it, the command stops
                                                        // before the project is touched.
                                                        String strVersion = OEPEMetadataUtil.getMobileRuntimeVersion(project);      
                                                        if (strVersion == null) {
                                                            return null;
                                                        }
                                                        // Parsed as an OSGi Version. A malformed string
                                                        // throws IllegalArgumentException, which the outer
                                                        // catch wraps in an ExecutionException.
                                                        final Version version = new Version(strVersion);
                                                        // The page gets SDKs read from a fresh target
                                                        // resource set, targets from initTargetsData, the
                                                        // runtime version, and the Android range validator.
                                                        final ConfigureTargetsWizardPage page = 
                                                            new ConfigureTargetsWizardPage(TargetsModelUtil.getSDKs(TargetsModelUtil.createTargetResourceSet()),
                                                                                           initTargetsData(project), 
                                                                                           version, 
                                                                                           new AndroidTargetsConfigurationValidator());
                                                    
                                                        targetsWizard.addPage(page);
                                                    
                                                        WizardDialog dialog = 
                                                            new WizardDialog(HandlerUtil.getActiveShell(event), targetsWizard);
                                                        
                                                        // This call blocks until the dialog closes. Cancel
                                                        // returns before the nature, builder or target
                                                        // initialization steps, so a cancelled wizard leaves
                                                        // the project as it was.
                                                        int open = dialog.open();
                                                        if (open == WizardDialog.CANCEL) {
                                                            return null;
                                                        } else {                                               
                                                            // Returns the page's Targets object, which is the
                                                            // same one initTargetsData produced, as edited
                                                            // through the table. It is saved to the project
                                                            // before the description is changed.
                                                            variable = targetsWizard.getTargets();
                                                            if (variable instanceof Targets) {
                                                                TargetsModelUtil.saveTargets(project, (Targets)variable);
                                                            }
                                                        } 
                                        }                                                                      
                                       
                                       // Runs for both the wizard result and a caller-supplied
                                       // variable, including a variable that is not a Targets
                                       // instance.
                                       addProjectSpecStuff(project);                                                   
                                       
                                       // Call the targets init
                                       if (variable instanceof Targets) {                                                   
                                           // Lookup AppId from the event variable
                                           String appId = (String)HandlerUtil.getVariable(event, VARIABLE_NAME_APPID);
                                           // Fall back to the project's AppId
                                           if (appId == null) {
                                               // The app id from the event variable takes
                                               // precedence, and the project's own app id is used
                                               // only when the event has none.
                                               appId = MafUtil.getAppId(project);
                                           }
                                           initTargets(project, (Targets)variable, appId);
                                       }   
                
                               } catch (CoreException e) {
                                   // Core or IO failures from loading, saving or changing the
                                   // description are logged, and execute then returns null
                                   // normally. Failures of individual targets are handled inside
                                   // initTargets.
                                   Activator.log(e);
                               } catch (IOException e) {            
                                   Activator.log(e);
                               } 
                    }                
                
                }
                return null;
    } catch (Exception e) {
        // Any other exception, including runtime exceptions from the inner block or from the app
        // id cast, reaches the caller as an ExecutionException with the original cause.
        throw new ExecutionException("Error configuring build/deploy targets", e);
    }

    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#isEnabled()
     */
    public boolean isEnabled() {
        // The handler is always enabled and always handled. It keeps no listeners, so the add and
        // remove listener methods do nothing.
        return true;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#isHandled()
     */
    public boolean isHandled() {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#addHandlerListener(org.eclipse.core.commands.IHandlerListener)
     */
    public void addHandlerListener(IHandlerListener handlerListener) {

    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#removeHandlerListener(org.eclipse.core.commands.IHandlerListener)
     */
    public void removeHandlerListener(IHandlerListener handlerListener) {

    }

    /**
     * A minimal wizard whose finish always succeeds, so pressing Finish just closes the dialog
     * with OK. The chosen targets are read afterwards through getTargets.
     */
    private static class ConfigureTargetsWizard
        extends
            Wizard {
        /*
         * (non-Javadoc)
         * @see org.eclipse.jface.wizard.Wizard#performFinish()
         */
        @Override
        public boolean performFinish() {
            return true;
        }
        
        public Targets getTargets() {
            // Looks the page up by its fixed name. The cast relies on execute having added a
            // ConfigureTargetsWizardPage under that name.
            IWizardPage page = getPage(ConfigureTargetsWizardPage.CONFIGURE_TARGETS_WIZARD_PAGE_NAME);
            return ((ConfigureTargetsWizardPage)page).getTargets();
        }
    }
    
    /**
     * Call all the targets init methods.
     */
    private void initTargets(IProject project, Targets targets, String appId) {
        // Call the runtime's build configurator for each enabled target
        for (Target target : targets.getTarget()) {
            // Disabled targets are skipped. Each failure is logged for its own target and the loop
            // continues, so one bad target does not stop the targets after it.
            if (target.isEnabled()) {
                try {
                    // The runtime is resolved for each target through the extension manager. It
                    // must adapt to IMafBuildConfigurator before it can create the target, and a
                    // missing runtime or adapter is only logged.
                    IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE.getRuntime(target);
                    if (runtime != null) {
                        IMafBuildConfigurator adapter = runtime.getAdapter(IMafBuildConfigurator.class);
                        if (adapter != null) {
                            adapter.createTarget(project, target, appId);
                        } else {
                            Activator.log(new Exception("Runtime doesn't support project configuration: "+ target));
                        }                            
                    } else {
                        Activator.log(new Exception("Could not find a runtime for target: "+ target));
                    }
                } catch (Exception exc) {
                    Activator.log(new Exception("Problem initializing target: " + target.getName(), exc));
                }
            }
        } 
    }

    private Targets initTargetsData(IProject project)
        throws IOException {
        // The path is relative to the project. The file is read only when it exists.
        IFile file = project.getFile(new Path(".settings/.adfmf.targets"));
        if (!file.exists()) {                
            // When no settings file exists, default targets are built from the SDKs stored in
            // preferences, so a first-time configuration still has data. These defaults are not
            // written here and are saved only if the wizard finishes.
            ResourceSet resSet = TargetsModelUtil.createTargetResourceSet();
            SDKs sdks = TargetsModelUtil.getOrCreateSDKFromPrefs(resSet);
            return AdfmfTargetUtil.createDefaultTargetsData(sdks);
        } 
        return TargetsModelUtil.loadTargets(project);
        
    }
    
    private void addProjectSpecStuff(IProject project)
        throws CoreException {
        // The nature step and the builder step each check first, so running the command again adds
        // no duplicates.
        IProjectDescription description = project.getDescription();
        if (!description.hasNature(MAFConstants.ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_NATURE_ID)) {
            String[] natureIds = description.getNatureIds();
            // The nature is appended at the end, for example [javanature] becomes [javanature,
            // mobileNature], and the description is stored at once.
            String[] newNatureIds = new String[natureIds.length + 1];
            System.arraycopy(natureIds, 0, newNatureIds, 0, natureIds.length);
            newNatureIds[natureIds.length] = MAFConstants.ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_NATURE_ID;
            description.setNatureIds(newNatureIds);
            project.setDescription(description, null);
        }
        
        // The same description object is reused after the nature update, so the second
        // setDescription call carries both changes.
        ICommand[] buildSpec = description.getBuildSpec();
        boolean hasBuilder = false;
        for (ICommand command : buildSpec) {
            if (MAFConstants.ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_BUILDER_ID.equals(command.getBuilderName())) {
                hasBuilder = true;
                break;
            }
        }
        if (!hasBuilder) {
            ICommand command = description.newCommand();
            command.setBuilderName(MAFConstants.ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_BUILDER_ID);
            ICommand[] nc = new ICommand[buildSpec.length + 1];
            // Existing builders shift up by one so the mobile builder runs first, for example
            // [javabuilder] becomes [mobile builder, javabuilder].
            System.arraycopy(buildSpec, 0, nc, 1, buildSpec.length);
            nc[0] = command;
            description.setBuildSpec(nc);
            project.setDescription(description, null);
        }
    }   
    
}
