/*
 * Launches the MAF assembly project behind the current selection from a launch shortcut. If the
 * selection's first element is a resource, its project is used. Each launch configuration of the
 * MAF launch type is wrapped in a LaunchConfigurationAdapter and kept when its assembly project
 * equals that project. The first match is run by LaunchConfigurationDelegate1 in a background user
 * Job, in the mode the shortcut received. With no resource selected, no launch type registered or
 * no matching configuration, nothing is launched and no message is shown; editor launches do
 * nothing.
 */
package oracle.eclipse.tools.adf.mobile.launch;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.launch.model.LaunchConfigurationAdapter;
import oracle.eclipse.tools.adf.mobile.util.SecurityUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;

public class LaunchShortcut implements ILaunchShortcut {
    public LaunchShortcut() {
        super();
    }

    public void launch(ISelection selection, String mode) {
        final IProject assemblyProject = getAssemblyProject(selection);
        if (assemblyProject == null) {
            return;
        }
        ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
        ILaunchConfigurationType launchConfigurationType =
            launchManager.getLaunchConfigurationType("oracle.eclipse.tools.adf.mobile.launchConfigurationType");
        if (launchConfigurationType != null) {
            try {
                ILaunchConfiguration[] launchConfigurations = launchManager.getLaunchConfigurations(launchConfigurationType);
                final List<ILaunchConfiguration> possibleLaunches = new ArrayList<ILaunchConfiguration>();
                if (launchConfigurations != null) {
                    for (ILaunchConfiguration config : launchConfigurations) {
                        LaunchConfigurationAdapter adapter =
                            new LaunchConfigurationAdapter(config, SecurityUtil.loadKeyStores());
                        IProject configuredAssemblyProject = adapter.getAssemblyProject();
                        if (configuredAssemblyProject != null && configuredAssemblyProject.equals(assemblyProject)) {
                            possibleLaunches.add(config);
                        }
                    }

                    if (possibleLaunches.size() > 0) {
                        // When several configurations target the same project, the first one
                        // returned by the launch manager is used and no choice is offered.
                        final ILaunchConfiguration launchConfig = possibleLaunches.get(0);
                        // The launch and the delegate call use the mode that was passed in.
                        final Launch launch = new Launch(launchConfig, mode, null);
                        // The delegate runs in a Job off the calling thread; a CoreException is
                        // logged and returned as an ERROR status.
                        Job job = new Job("Launching MAF Application") {
                                @Override
                                protected IStatus run(IProgressMonitor monitor) {
                                    try {
                                        new LaunchConfigurationDelegate1().launch(launchConfig, launch.getLaunchMode(),
                                                                                  launch, monitor);
                                        return Status.OK_STATUS;
                                    } catch (CoreException e) {
                                        Activator.log(e);
                                        return new Status(Status.ERROR, "oracle.eclipse.tools.adf.mobile",
                                                          "Error launch MAF application", e);
                                    }
                                }
                            };
                        // Marking the job as a user job shows its progress to the user instead of
                        // running it as a silent background job.
                        job.setUser(true);
                        job.schedule();
                    }
                }
            } catch (CoreException e) {
                Activator.log(e);
            }

        }

    }

    /**
     * Launching from an editor is not handled; this does nothing.
     */
    public void launch(IEditorPart editor, String mode) {
    }

    /**
     * Returns the project containing the first selected resource, or null for non-structured or
     * non-resource selections; only the first element counts.
     */
    private IProject getAssemblyProject(ISelection selection) {
        if (selection instanceof IStructuredSelection) {
            Object firstElement = ((IStructuredSelection)selection).getFirstElement();
            if (firstElement instanceof IResource) {
                return ((IResource)firstElement).getProject();
            }
        }
        return null;
    }
}
