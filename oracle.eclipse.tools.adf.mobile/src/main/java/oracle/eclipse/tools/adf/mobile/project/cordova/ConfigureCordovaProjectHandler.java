/*
 * Command handler that adds the Cordova nature to the first selected project, after first checking
 * that a cordova command can run. The check runs "cordova --version" under a busy cursor and
 * records the exit code in a shared one-element array. When the check passes, the user confirms
 * and configure then adds the nature and, if asked, runs cordova create, refreshes the project and
 * reports success. Failures inside cordova create go to CordovaUtil.handleError, and any exception
 * escaping execute is wrapped in an ExecutionException.
 */
package oracle.eclipse.tools.adf.mobile.project.cordova;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.util.ProcessUtil;
import oracle.eclipse.tools.common.services.Activator;
import oracle.eclipse.tools.util.ProjectUtil;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.progress.IProgressService;

/**
 * This handler allows to add the OEPE Cordova Project Nature to an existing Application selected by the User with the possibility to run cordova
 * create
 */
public class ConfigureCordovaProjectHandler implements IHandler
{
  /**
   * Map key under which setCallCordovaCreateVariable stores its flag as text: "true", "false", or
   * "null" when the Boolean is null.
   */
  private static final String OEPE_MAF_EVENTVARIABLE_CALL_CORDOVA_CREATE = "oepe.maf.eventvariable.callCordovaCreate"; //$NON-NLS-1$

  public ConfigureCordovaProjectHandler()
  {
    super();
  }

  // allow the facet installer to set the property in the event to controls the execution of the handler
  public static void setCallCordovaCreateVariable(Map<String, String> event, Boolean create)
  {
    // The map must be mutable, because the flag is written straight into it.
    event.put(OEPE_MAF_EVENTVARIABLE_CALL_CORDOVA_CREATE, String.valueOf(create));
  }

  public Object execute(ExecutionEvent event) throws ExecutionException
  {
    try
    {
      ISelection currentSelection = HandlerUtil.getCurrentSelection(event);

      // For an empty selection getFirstElement gives null, so project stays null and the handler
      // does nothing.
      if (currentSelection instanceof IStructuredSelection)
      {
        Object selectedObj = ((IStructuredSelection) currentSelection).getFirstElement();

        IProject project = null;
        if (selectedObj instanceof IProject)
        {
          project = (IProject) selectedObj;
        }
        else if (selectedObj instanceof IJavaProject)
        {
          IJavaProject iProj = (IJavaProject) selectedObj;
          project = iProj.getProject();
        }

        // Any other element type also leaves project null, and execute returns without a dialog.
        if (project != null)
        {
          // Runs a blocking shell check before any dialog is shown.
          boolean cordovaOnClassPath = cordovaOnClasspath();

          if (cordovaOnClassPath)
          {
            if (MessageDialog.openQuestion(PlatformUI.getWorkbench().getModalDialogShellProvider().getShell(),
                Messages.ConfigureCordovaProjectHandler_title, Messages.ConfigureCordovaProjectHandler_message))
            {
              try
              {
                // A CoreException from adding the nature is logged here and not rethrown, so
                // execute still returns null.
                configure(project, true);
              }
              catch (CoreException e)
              {
                Activator.log(e);
              }
            }
          }
          else
          {
            // When the cordova check fails, only this information dialog is shown and the nature
            // is not added.
            OpenCordovaCommandDialogAction.CustomInformationDialog dialog = new OpenCordovaCommandDialogAction.CustomInformationDialog(PlatformUI.getWorkbench().getModalDialogShellProvider().getShell(),
                Messages.ConfigureCordovaProjectHandler_problemConfigureCordovaProject, null,
                Messages.ConfigureCordovaProjectHandler_problemCordovaProjectDesc, MessageDialog.INFORMATION,
                new String[] { IDialogConstants.OK_LABEL }, 0);
            dialog.open();
          }
        }
      }
    }
    catch (Exception e)
    {
      // Every exception from the selection lookup or the dialogs, including runtime exceptions, is
      // reported as a command execution failure.
      throw new ExecutionException("Installing OEPE Cordova Nature", e);//$NON-NLS-1$
    }

    return null;
  }

  @Override
  public boolean isEnabled()
  {
    return true;
  }

  @Override
  public boolean isHandled()
  {
    return true;
  }

  @Override
  public void removeHandlerListener(IHandlerListener handlerListener)
  {
  }

  @Override
  public void addHandlerListener(IHandlerListener handlerListener)
  {
  }

  @Override
  public void dispose()
  {
  }

  /**
   * Add OEPE Cordova Nature and, if <i>callCordovaCreate</i> is true, invoke Cordova create
   * 
   * @param project
   * @param callCordovaCreate whether Cordova create is run after adding the nature
   */
  public void configure(final IProject project, boolean callCordovaCreate) throws CoreException
  {

    // add CordovaNature to the Project
    ProjectUtil.addNature(project, "oracle.eclipse.tools.adf.mobile.cordovaNature");

    // With false, only the nature is added and no shell command runs.
    if (callCordovaCreate)
    {
      IProgressService progressService = PlatformUI.getWorkbench().getProgressService();
      try
      {
        // With fork false the runnable runs in the UI thread, which lets it open the result dialog
        // directly; true makes it cancelable.
        progressService.run(false, true, new IRunnableWithProgress()
        {

          @Override
          public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
          {
            try
            {
              // Run create
              String command = CordovaUtil.makeCordovaCreateCommand(project, true);

              int result = ProcessUtil.runShellCommand(command, null, System.out);
              // Any nonzero exit code skips the refresh and the success dialog and throws the
              // proxy error text instead.
              if (result != 0)
              {
                String error = CordovaUtil.createProxyErrorString();

                throw new ShellCommandException(error);
              }

              // Refreshes the whole tree so that files written by cordova create become visible in
              // the workspace.
              project.refreshLocal(IResource.DEPTH_INFINITE, monitor);

              MessageDialog.openInformation(PlatformUI.getWorkbench().getModalDialogShellProvider().getShell(),
                  Messages.ConfigureCordovaProjectHandler_result_title, Messages.ConfigureCordovaProjectHandler_result_message);
            }
            catch (IOException | CoreException | ShellCommandException e)
            {
              // Wrapping is required by IRunnableWithProgress, and progressService.run rethrows it
              // to the catch below.
              throw new InvocationTargetException(e);
            }
          }
        });
      }
      catch (InvocationTargetException | InterruptedException e)
      {
        // Errors end here and are not rethrown, so configure returns normally after a failed
        // create.
        CordovaUtil.handleError(project, e, Messages.ConfigureCordovaProjectHandler_problemConfigureCordovaProject);
      }
    }
  }

  public static boolean cordovaOnClasspath()
  {

    // A one-element array lets the anonymous runnable set the result; it starts as false.
    final boolean[] isCordovaOnPath = new boolean[1];

    IProgressService progressService = PlatformUI.getWorkbench().getProgressService();
    try
    {
      progressService.busyCursorWhile(new IRunnableWithProgress()
      {
        public void run(IProgressMonitor monitor)
        {
          // If the monitor is already canceled, the result stays false.
          if (monitor.isCanceled())
          {
            return;
          }

          try
          {
            // check whether the cordova command can be run
            String expr = "cordova --version";

            int exitValue = ProcessUtil.runShellCommand(expr, null, System.out);
            // Only exit code 0 counts as found, and every other code gives false.
            isCordovaOnPath[0] = exitValue == 0;

            monitor.worked(90);
          }
          catch (IOException | InterruptedException e)
          {
            isCordovaOnPath[0] = false;
          }
        }
      });
    }
    catch (InvocationTargetException | InterruptedException e)
    {
      // A failure here is only logged, and the method returns false unless the runnable already
      // stored true.
      Activator.log(e);
    }

    return isCordovaOnPath[0];
  }
}
