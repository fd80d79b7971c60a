/*
 * Lets the user run cordova CLI commands in the project's cordova-project folder, either typed as
 * arguments after a fixed prefix or built by the add-plugin flow. Each command runs as an external
 * process inside a background job, and its output is streamed into a read-only text area through
 * asyncExec. The volatile process field is shared between that job thread and close(): close()
 * asks for confirmation and kills the process tree while the field is set. setRunning disables
 * both command buttons from the start of a command until the job has refreshed the project and
 * posted its result.
 */
package oracle.eclipse.tools.adf.mobile.project.cordova;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.util.ProcessUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Runs cordova CLI commands in the project's cordova-project folder and shows their output.
 */
public class CordovaCommandDialog extends TitleAreaDialog {

    /**
     * Opened in the external browser by the link under the plugin button; a malformed URL is an
     * IOException, so it lands in the same error dialog as a browser failure.
     */
    private static final String PLUGIN_REGISTRY_URL = "http://cordova.apache.org/plugins/"; //$NON-NLS-1$

    private final IProject project;

    private final File cordovaFolder;

    private Text commandText;

    private Text outputText;

    private Button executeButton;

    private Button addPluginButton;

    /**
     * The running command, null when none runs.
     */
    private volatile Process process;

    public CordovaCommandDialog(Shell parentShell, IProject project) {
        super(parentShell);
        this.project = project;
        // The folder is resolved once here and checked for existence only in createDialogArea, so
        // a folder created while the dialog is open does not re-enable the buttons.
        this.cordovaFolder = new File(CordovaUtil.makeCordovaProjectFolder(project, false));
        // RESIZE is added so the output area, which grabs both directions, can grow with the
        // shell.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.OpenCordovaCommandDialogAction_dialogTitle);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        setTitle(Messages.OpenCordovaCommandDialogAction_dialogTitle);
        setMessage(Messages.OpenCordovaCommandDialogAction_dialogMessage);

        Composite area = (Composite) super.createDialogArea(parent);
        Composite composite = new Composite(area, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Four columns: label, fixed prefix label, command text, execute button; the later rows
        // span 3+1, 4 and 4 columns to fit this grid.
        composite.setLayout(new GridLayout(4, false));

        new Label(composite, SWT.NONE).setText(Messages.CordovaCommandDialog_commandOpLabel);
        new Label(composite, SWT.NONE).setText(Messages.CordovaCommandDialog_cordovaCommandOp);
        commandText = new Text(composite, SWT.BORDER);
        commandText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        executeButton = new Button(composite, SWT.PUSH);
        executeButton.setText(Messages.CordovaCommandDialog_execute);
        executeButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Blank input runs nothing; otherwise the trimmed prefix, one space and the
                // trimmed arguments form the command line, so input "  plugin ls " is sent as the
                // prefix followed by " plugin ls".
                String args = commandText.getText().trim();
                if (args.length() > 0) {
                    execute(Messages.CordovaCommandDialog_cordovaCommandOp.trim() + ' ' + args);
                }
            }
        });

        Label folderLabel = new Label(composite, SWT.NONE);
        folderLabel.setText(NLS.bind(Messages.OpenCordovaCommandDialogAction_executeCordovaCLIDirectly, cordovaFolder.getPath()));
        // Spans three columns so the add-plugin button takes the fourth, under the execute button.
        folderLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        addPluginButton = new Button(composite, SWT.PUSH);
        addPluginButton.setText(Messages.CordovaCommandDialog_addPlugin);
        addPluginButton.setToolTipText(Messages.CordovaCommandDialog_addPlugin_tooltip);
        addPluginButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                addPlugin();
            }
        });

        Link registryLink = new Link(composite, SWT.NONE);
        registryLink.setText(Messages.addPluginDescription);
        registryLink.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
        registryLink.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                try {
                    PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(PLUGIN_REGISTRY_URL));
                } catch (PartInitException | IOException ex) {
                    MessageDialog.openError(getShell(), Messages.unableToOpenBrowserTitle, Messages.unableToOpenBrowserMessage);
                }
            }
        });

        outputText = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
        GridData outputData = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
        // Size hints give the output area a usable starting size; the grab flags let it stretch
        // beyond them.
        outputData.heightHint = 250;
        outputData.widthHint = 550;
        outputText.setLayoutData(outputData);

        // With no cordova folder, an error is shown and setRunning(true) disables both buttons for
        // the dialog's whole life, though nothing runs.
        if (!cordovaFolder.isDirectory()) {
            setErrorMessage(NLS.bind(Messages.CordovaCommandDialog_errorMissingCordovaProject, cordovaFolder.getPath()));
            setRunning(true);
        }
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Close is the only button and the default one, and it goes through the close() override
        // below, so a running command is never left without a prompt.
        createButton(parent, IDialogConstants.CLOSE_ID, Messages.CordovaCommandDialog_closeButton, true);
    }

    @Override
    protected void buttonPressed(int buttonId) {
        if (buttonId == IDialogConstants.CLOSE_ID) {
            close();
        } else {
            super.buttonPressed(buttonId);
        }
    }

    /**
     * Asks before closing while a command runs; stopping it kills the command's processes.
     */
    @Override
    public boolean close() {
        // The volatile field is read once because the job may null it at any moment; the local
        // copy keeps the destroy calls from hitting null.
        Process running = process;
        if (running != null) {
            if (!MessageDialog.openQuestion(getShell(), Messages.CordovaCommandDialog_cancelOperationTitle,
                    Messages.CordovaCommandDialog_cancelOperationMessage)) {
                return false;
            }
            // Descendants are destroyed before the parent, since once the parent is gone its
            // children may no longer be reachable through descendants().
            running.descendants().forEach(ProcessHandle::destroy);
            running.destroy();
        }
        // Reached when no command runs or after the user agreed to stop it; declining returns
        // false and keeps the dialog open.
        return super.close();
    }

    /**
     * Asks for a plugin id and adds the plugin; a plugin already in the project is removed first
     * if the user agrees.
     */
    private void addPlugin() {
        InputDialog input = new InputDialog(getShell(), Messages.addPluginTitle, Messages.addPluginMessage, "", //$NON-NLS-1$
                text -> text.trim().isEmpty() ? Messages.addPluginIdMissing : null);
        if (input.open() != Window.OK) {
            return;
        }
        String pluginId = input.getValue().trim();
        String command = CordovaUtil.makeAddPluginCommand(pluginId);
        // An existing plugin is detected as a plugins/<id> entry inside the cordova folder.
        if (new File(new File(cordovaFolder, "plugins"), pluginId).exists()) { //$NON-NLS-1$
            if (!MessageDialog.openQuestion(getShell(), Messages.CordovaCommandDialog_overwritePluginTitle,
                    NLS.bind(Messages.CordovaCommandDialog_overwritePluginMessage, pluginId))) {
                return;
            }
            // Removal and add are joined with && into one command line, so they run in a single
            // job with one output stream.
            command = "cordova plugin rm " + pluginId + " && " + command; //$NON-NLS-1$ //$NON-NLS-2$
        }
        execute(command);
    }

    /**
     * Runs the command in the cordova-project folder in a job, showing its output as it comes,
     * then refreshes the project.
     */
    private void execute(final String command) {
        // The display is taken here on the UI thread because the job needs it later, after the
        // shell may already be gone.
        final Display display = getShell().getDisplay();
        // Buttons are disabled before scheduling so no second command can start; the dialog tracks
        // only one process at a time.
        setRunning(true);
        append(NLS.bind(Messages.CordovaCommandDialog_runningCommand, command) + '\n');
        Job job = new Job(NLS.bind(Messages.CordovaCommandDialog_runningCommand, command)) {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                String result;
                try {
                    // Stored in the shared field so close() can kill the command while it runs.
                    process = ProcessUtil.createProcess(command, cordovaFolder.getPath());
                    // Every byte written to this stream is decoded with the default charset and
                    // appended to the output area; single-byte writes go through the array form.
                    int exitCode = ProcessUtil.getProcessOutput(process, new OutputStream() {
                        @Override
                        public void write(int b) {
                            write(new byte[] { (byte) b }, 0, 1);
                        }

                        @Override
                        public void write(byte[] b, int off, int len) {
                            append(new String(b, off, len));
                        }
                    });
                    result = exitCode == 0 ? Messages.CordovaCommandDialog_successMessage
                            : NLS.bind(Messages.CordovaCommandDialog_failureMessage, exitCode);
                } catch (IOException | InterruptedException e) {
                    result = NLS.bind(Messages.CordovaCommandDialog_errorExecute, e.getMessage());
                } finally {
                    // Cleared in finally, on success or failure, so close() stops prompting once
                    // the process has ended.
                    process = null;
                }
                try {
                    // The refresh makes files written by the command visible in the workspace; a
                    // refresh failure is only logged and does not change the result text.
                    project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
                } catch (CoreException e) {
                    Activator.log(e);
                }
                // The result is appended after the refresh, so it is the last line shown for the
                // command.
                append(result + '\n');
                // setRunning touches widgets, so it must run on the UI thread.
                display.asyncExec(() -> setRunning(false));
                return Status.OK_STATUS;
            }
        };
        // A system job stays out of the progress views; the dialog's own output area reports
        // progress.
        job.setSystem(true);
        job.schedule();
    }

    /**
     * Callable from any thread: it posts the append to the UI thread and skips it when the shell
     * or the text area has been disposed in the meantime.
     */
    private void append(final String text) {
        Shell shell = getShell();
        if (shell != null && !shell.isDisposed()) {
            shell.getDisplay().asyncExec(() -> {
                if (!outputText.isDisposed()) {
                    outputText.append(text);
                }
            });
        }
    }

    private void setRunning(boolean running) {
        // Both buttons are created together and disposed with the dialog, so checking one of them
        // is enough.
        if (!executeButton.isDisposed()) {
            executeButton.setEnabled(!running);
            addPluginButton.setEnabled(!running);
        }
    }
}
