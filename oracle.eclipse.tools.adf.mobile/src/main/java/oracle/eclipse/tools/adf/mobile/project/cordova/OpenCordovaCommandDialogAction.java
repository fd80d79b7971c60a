/*
 * Handles the command that opens the Cordova command dialog for a selected project. It acts only
 * when the selection is a structured selection of exactly one IProject. Any other selection
 * returns silently. When the Cordova CLI is found, a project that the metadata marks as a Cordova
 * mobile project gets the command dialog, and any other project gets an information message. When
 * the CLI is not found, a custom information dialog with a download link opens instead. The
 * handler is always enabled and handled and keeps no listeners, so all the filtering happens
 * inside execute.
 */
package oracle.eclipse.tools.adf.mobile.project.cordova;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenCordovaCommandDialogAction implements IHandler {

    /**
     * Utility method for opening cordova command dialog
     * 
     * @param proj
     *            The selected project
     */
    private void openCordovaCommandDialog(IProject proj) {
        // The dialog's parent is the workbench's modal dialog shell, so it stays above the active
        // window.
        CordovaCommandDialog dialog = new CordovaCommandDialog(PlatformUI.getWorkbench().getModalDialogShellProvider()
          .getShell(), proj);
        // open() blocks until the user closes the dialog.
        dialog.open();
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
        if (currentSelection instanceof IStructuredSelection) {
            // Selections of more than one item, or of none, do nothing.
            if (((IStructuredSelection) currentSelection).size() == 1) {
                Object firstElement = ((IStructuredSelection) currentSelection).getFirstElement();
                if (firstElement instanceof IProject) {
                    IProject proj = (IProject) firstElement;
                    // The CLI check runs on every invocation, so installing the CLI takes effect
                    // without a restart.
                    if (ConfigureCordovaProjectHandler.cordovaOnClasspath()) {
                        if (OEPEMetadataUtil.isCordovaMobileProject(proj)) {
                            openCordovaCommandDialog(proj);
                        } else {
                            MessageDialog.openInformation(PlatformUI.getWorkbench().getModalDialogShellProvider().getShell(),
                              Messages.OpenCordovaCommandDialogAction_cannotRunCLI,
                              Messages.OpenCordovaCommandDialogAction_convertToCordovaProjectMsg);
                        }
                    } else {
                        // Modal dialog in which user can download cli tool
                        CustomInformationDialog dialog = new CustomInformationDialog(PlatformUI.getWorkbench()
                          .getModalDialogShellProvider().getShell(), Messages.OpenCordovaCommandDialogAction_cannotRunCLI, null,
                          Messages.OpenCordovaCommandDialogAction_installCordovaCLITool, MessageDialog.INFORMATION, new String[] {
                            IDialogConstants.OK_LABEL }, 0);
                        dialog.open();
                    }
                }
            }

        }
        // IHandler expects a result, and this handler has none to return.
        return null;
    }

    @Override
    public boolean isEnabled() {
        // The command is always enabled, so invalid selections are dealt with inside execute
        // rather than by disabling the command.
        return true;
    }

    @Override
    public boolean isHandled() {
        return true;
    }

    /**
     * No listeners are stored, because enablement never changes and there is nothing to notify.
     */
    @Override
    public void removeHandlerListener(IHandlerListener handlerListener) {

    }

    @Override
    public void addHandlerListener(IHandlerListener handlerListener) {

    }

    /**
     * The handler holds no resources to release.
     */
    @Override
    public void dispose() {
    }

    /**
     * Custom dialog to display information message and download link
     */
    static class CustomInformationDialog extends MessageDialog {

        /**
         * Constructor
         * @param parentShell
         *           The shell
         * @param dialogTitle
         *           The dialog title
         * @param dialogTitleImage
         *           Image on title bar           
         * @param dialogMessage
         *           The message
         * @param dialogImageType
         *           Type image
         * @param dialogButtonLabels
         *           Button labels, such as OK, Cancel, etc
         * @param defaultIndex
         *           button default
         */
        public CustomInformationDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage,
          int dialogImageType, String[] dialogButtonLabels, int defaultIndex) {
            // All arguments are passed to MessageDialog unchanged. The only addition is the custom
            // area below the message.
            super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex);
        }

        @Override
        protected Control createCustomArea(Composite parent) {
            // MessageDialog calls this while building the dialog area and places the returned
            // control below the message. Only text inside the link markup of the message is
            // clickable.
            Link downloadLink = new Link(parent, SWT.NONE);
            downloadLink.setText(Messages.OpenCordovaCommandDialogAction_downloadCordovaCLIMessage);
            downloadLink.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // This opens the Cordova download page in the system's default program for web
                    // addresses. If the launch fails, nothing is reported.
                    Program.launch("http://cordova.apache.org/#download/");
                }

            });
            return downloadLink;
        }

    }

}
