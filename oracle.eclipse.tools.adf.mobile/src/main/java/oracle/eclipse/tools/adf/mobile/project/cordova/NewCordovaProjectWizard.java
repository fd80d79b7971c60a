/*
 * Provides a new-project wizard that creates a workspace project with the Cordova nature and then
 * generates the Cordova app inside it. performFinish runs two steps in a fixed order.
 * createProject builds the project in the UI thread through an undoable create operation and
 * returns null on failure or cancel. runCordovaCreate then runs "cordova create" into the
 * project's cordova-project folder in a forked operation and refreshes the project. The Cordova
 * create step needs the project's location on disk, which is why creation comes first. Whether the
 * CLI is available is checked once, when the wizard is constructed, and that result both blocks
 * Finish and guards the command run.
 */
package oracle.eclipse.tools.adf.mobile.project.cordova;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;

import oracle.eclipse.tools.adf.dtrt.ui.util.DTRTUIUtil;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.util.ProcessUtil;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;
import org.eclipse.ui.ide.undo.CreateProjectOperation;
import org.eclipse.ui.ide.undo.WorkspaceUndoUtil;
import org.eclipse.ui.internal.ide.StatusUtil;
import org.eclipse.ui.internal.wizards.newresource.ResourceMessages;
import org.eclipse.ui.statushandlers.IStatusAdapterConstants;
import org.eclipse.ui.statushandlers.StatusAdapter;
import org.eclipse.ui.statushandlers.StatusManager;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class NewCordovaProjectWizard extends BasicNewResourceWizard {

    private WizardNewProjectCreationPage mainPage;

    /**
     * This is set only in the constructor. Installing the CLI while the wizard is open does not
     * change it.
     */
    private boolean isCordovaOnClassPath;

    /**
     * Constructor
     */
    public NewCordovaProjectWizard() {
        setWindowTitle(Messages.NewCordovaProjectWizard_wizardTitle);
        isCordovaOnClassPath = ConfigureCordovaProjectHandler.cordovaOnClasspath();
    }

    @Override
    public void addPages() {
        this.mainPage = new WizardNewProjectCreationPage("NewCordovaProjectPage"); //$NON-NLS-1$
        this.mainPage.setTitle(Messages.NewCordovaProjectWizard_wizardTitle);
        this.mainPage.setDescription(Messages.NewCordovaProjectWizard_wizardDesc);
        this.mainPage.setImageDescriptor(Activator.imageDescriptorFromPlugin("oracle.eclipse.tools.adf.mobile", //$NON-NLS-1$
          "icons/wizards/cordova_64.png")); //$NON-NLS-1$
        addPage(this.mainPage);
        // A progress monitor is needed so the container can show progress for both runnables.
        setNeedsProgressMonitor(true);
    }

    @Override
    public boolean canFinish() {
        boolean toReturn = super.canFinish();
        // While the CLI is missing, Finish stays disabled and the page keeps showing the warning,
        // whatever the page's own state.
        if (!isCordovaOnClassPath) {
            mainPage.setErrorMessage(Messages.NewCordovaProjectWizard_cordovaCLIToolMissingWarning);
            return false;
        }
        return toReturn;
    }

    @Override
    public boolean performFinish() {
        // createProject returns null if creation was cancelled or failed. runCordovaCreate and the
        // selection step both handle null.
        IProject createdProject = createProject();
        runCordovaCreate(createdProject);
        if (createdProject != null) {
            DTRTUIUtil.selectResourceInExplorer(ResourcesPlugin.getWorkspace().getRoot().getProject(createdProject.getName()));
        }
        // The wizard always closes. Any failure has already been reported through StatusManager.
        return true;
    }

    private void runCordovaCreate(IProject createdProject) {
        // The project must exist and be open, because the CLI writes into its location and the
        // refresh below needs it.
        if (createdProject != null && createdProject.isAccessible()) {
            final IProject project = createdProject;
            IRunnableWithProgress addCordovaSupportOperation = new IRunnableWithProgress() {
                @Override
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    try {
                        // The task has 100 units: 80 are reported after the shell command, and
                        // done() completes the rest after the refresh.
                        monitor.beginTask(Messages.NewCordovaProjectWizard_runningCordovaAdd, 100);
                        String command = CordovaUtil.makeCordovaCreateCommand(project, true);
                        int returnValue = ProcessUtil.runShellCommand(command, null, null);
                        // A non-zero exit code is treated as a network or proxy problem, and the
                        // thrown message carries the npm proxy instructions.
                        if (returnValue != 0) {
                            String error = CordovaUtil.createProxyErrorString();
                            throw new ShellCommandException(error);
                        }

                        monitor.setTaskName(Messages.NewCordovaProjectWizard_refreshingProject);
                        monitor.worked(80);

                        // The refresh uses infinite depth so files written by the CLI outside
                        // Eclipse appear in the workspace.
                        project.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
                        monitor.done();

                    } catch (CoreException | IOException | ShellCommandException e) {
                        // run may only throw InvocationTargetException, so checked failures are
                        // wrapped. CordovaUtil.handleError unwraps them again.
                        throw new InvocationTargetException(e);
                    }

                }
            };

            try {
                if (this.isCordovaOnClassPath) {
                    // fork=true runs the command off the UI thread. cancelable=false means the
                    // user cannot interrupt it midway.
                    getContainer().run(true, false, addCordovaSupportOperation);
                }
            } catch (InvocationTargetException | InterruptedException e) {
                // handleError removes the Cordova nature that createProject added, then shows the
                // failure.
                CordovaUtil.handleError(project, e, Messages.NewCordovaProjectWizard_cordovaAddCommandErrorTitle);
            }
        }

    }

    /**
     * Creates the project from the settings of the main page
     * @return the created project, or null if creation failed or was cancelled
     */
    private IProject createProject() {
        // This handle refers to a project that does not exist yet. It gets its name from the page.
        final IProject newProjectHandle = this.mainPage.getProjectHandle();
        URI location = null;
        // When the page uses the default location, the location stays null and the project goes in
        // the workspace root.
        if (!this.mainPage.useDefaults()) {
            location = this.mainPage.getLocationURI();
        }
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        final IProjectDescription description = workspace.newProjectDescription(newProjectHandle.getName());
        description.setLocationURI(location);
        // The nature is set on the description, so the project has it from the moment it is
        // created.
        description.setNatureIds(new String[] { "oracle.eclipse.tools.adf.mobile.cordovaNature" }); //$NON-NLS-1$
        IRunnableWithProgress op = new IRunnableWithProgress() {
            @Override
            public void run(IProgressMonitor monitor) throws InvocationTargetException {
                CreateProjectOperation op = new CreateProjectOperation(description, ""); //$NON-NLS-1$
                try {
                    // The UI info adapter lets the operation prompt with the wizard's shell if it
                    // needs to.
                    op.execute(monitor, WorkspaceUndoUtil.getUIInfoAdapter(getShell()));
                } catch (ExecutionException e) {
                    throw new InvocationTargetException(e);
                }
            }
        };

        try {
            // fork=false runs the creation in the UI thread, and the wizard cannot cancel it.
            getContainer().run(false, false, op);
        } catch (InterruptedException e) {
            return null;
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            if (t instanceof ExecutionException && t.getCause() instanceof CoreException) {
                CoreException cause = (CoreException) t.getCause();
                StatusAdapter status;
                // A case-variant clash, such as "App" when "app" exists, is reported as a warning
                // naming the project.
                if (cause.getStatus().getCode() == IResourceStatus.CASE_VARIANT_EXISTS) {
                    status = new StatusAdapter(StatusUtil.newStatus(IStatus.WARNING, NLS.bind(
                      ResourceMessages.NewProject_caseVariantExistsError, newProjectHandle.getName()), cause));
                } else {
                    status = new StatusAdapter(StatusUtil.newStatus(cause.getStatus().getSeverity(),
                      ResourceMessages.NewProject_errorMessage, cause));
                }
                status.setProperty(IStatusAdapterConstants.TITLE_PROPERTY, ResourceMessages.NewProject_errorMessage);
                // Resource errors are shown but not logged. Unexpected errors below are both
                // logged and shown.
                StatusManager.getManager().handle(status, StatusManager.BLOCK);
            } else {
                StatusAdapter status = new StatusAdapter(new Status(IStatus.WARNING, "org.eclipse.ui.ide", 0, //$NON-NLS-1$               
                  NLS.bind(ResourceMessages.NewProject_internalError, t.getMessage()), t));
                status.setProperty(IStatusAdapterConstants.TITLE_PROPERTY, ResourceMessages.NewProject_errorMessage);
                StatusManager.getManager().handle(status, StatusManager.LOG | StatusManager.BLOCK);
            }
            return null;
        }
        return newProjectHandle;
    }
}
