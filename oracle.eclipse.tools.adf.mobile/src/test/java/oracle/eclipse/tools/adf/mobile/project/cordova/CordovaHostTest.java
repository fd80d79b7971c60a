/*
 * Runs the Cordova configure command, the new-project wizard and the command dialog inside the
 * workbench on the UI thread. Dialogs open without blocking, buttons are pressed by sending
 * Selection events, and waitFor spins the event loop until the expected files exist or a minute
 * passes. The configure test arms a repeating timer that answers any visible message dialog with
 * Yes, or OK when there is no Yes. @After sets done so that timer stops rescheduling, then deletes
 * whichever of the two projects exists.
 */
package oracle.eclipse.tools.adf.mobile.project.cordova;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.After;
import org.junit.Test;

/**
 * With the cordova CLI stand-in on PATH (tools/start.sh), the new Cordova project wizard creates a
 * project with its cordova-project, and the Cordova command dialog adds a plugin to it; the
 * configure command makes an existing project a Cordova project.
 */
public class CordovaHostTest {

    private final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("CordovaApp");

    private final IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("CordovaPlain");

    /**
     * Read by the configure test's timer on the UI thread; once true, the timer stops rescheduling
     * itself.
     */
    private boolean done;

    @After
    public void deleteProject() throws Exception {
        done = true;
        for (IProject created : new IProject[] { project, plain }) {
            if (created.exists()) {
                created.delete(true, true, null);
            }
        }
    }

    @Test
    public void configureCommandMakesAProjectACordovaProject() throws Exception {
        plain.create(null);
        plain.open(null);
        final Display display = Display.getCurrent();
        // The timer re-arms itself before scanning the shells, so it keeps polling every 300 ms,
        // even after a scan that throws, until done is set or the display is disposed.
        display.timerExec(300, new Runnable() {
            public void run() {
                if (done || display.isDisposed()) {
                    return;
                }
                display.timerExec(300, this);
                for (Shell shell : display.getShells()) {
                    // A JFace window stores itself as its shell's data, so this test picks out
                    // message dialogs by type rather than by title.
                    if (!shell.isDisposed() && shell.isVisible() && shell.getData() instanceof MessageDialog) {
                        Button yes = find(shell, Button.class, IDialogConstants.YES_LABEL);
                        click(yes != null ? yes : find(shell, Button.class, IDialogConstants.OK_LABEL));
                    }
                }
            }
        });
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IHandlerService handlers = window.getService(IHandlerService.class);
        // The snapshot copies the current evaluation context, and the selection is set to the
        // plain project so the command's handler acts on it.
        IEvaluationContext context = handlers.createContextSnapshot(true);
        context.addVariable("selection", new StructuredSelection(plain));
        handlers.executeCommandInContext(new ParameterizedCommand(window.getService(ICommandService.class)
                .getCommand("oracle.eclipse.tools.adf.mobile.configureCordovaProject"), null), null, context);
        // waitFor returns silently on timeout; the assertions below are what fail if the
        // configuration never finished.
        waitFor(() -> plain.getFile("cordova-project/config.xml").exists());

        assertTrue(plain.hasNature("oracle.eclipse.tools.adf.mobile.cordovaNature"));
        assertTrue(plain.getFolder("cordova-project/www").exists());
    }

    @Test
    public void newCordovaProjectThenPluginAddThroughTheCommandDialog() throws Exception {
        IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry()
                .findWizard("oracle.eclipse.tools.adf.mobile.project.cordova.NewCordovaProjectWizard").createWizard();
        wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
        WizardDialog wizardDialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
        // With block-on-open off, open returns at once, so this same thread can fill in the wizard
        // and press Finish.
        wizardDialog.setBlockOnOpen(false);
        wizardDialog.open();
        // The first visible, editable Text in the wizard is taken to be the project-name field.
        find(wizardDialog.getShell(), Text.class, null).setText(project.getName());
        click(find(wizardDialog.getShell(), Button.class, IDialogConstants.FINISH_LABEL));
        final File cordovaProject = project.getLocation().append("cordova-project").toFile();
        waitFor(() -> new File(cordovaProject, "config.xml").isFile());
        assertTrue(project.hasNature("oracle.eclipse.tools.adf.mobile.cordovaNature"));
        assertTrue(project.getFolder("cordova-project/www").exists());

        CordovaCommandDialog dialog = new CordovaCommandDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), project);
        dialog.setBlockOnOpen(false);
        dialog.open();
        try {
            final Text command = find(dialog.getShell(), Text.class, null);
            command.setText("plugin add cordova-plugin-device");
            click(find(dialog.getShell(), Button.class, Messages.CordovaCommandDialog_execute));
            // The output area is found as the Text with a vertical scroll bar. The test then waits
            // for the success message before checking that the plugin was installed.
            final Text output = outputText(dialog.getShell());
            waitFor(() -> output.getText().contains(Messages.CordovaCommandDialog_successMessage));
            assertTrue(output.getText(), output.getText().contains("Installing \"cordova-plugin-device\""));
            assertTrue(project.getFolder("cordova-project/plugins/cordova-plugin-device").exists());
        } finally {
            // Closed in finally, so a failed assertion does not leave the dialog open for later
            // tests.
            dialog.close();
        }
    }

    /**
     * notifyListeners runs the listeners even on a disabled button, so enablement is asserted
     * first to match what a user could press.
     */
    private static void click(Button button) {
        assertTrue(button.getText() + " is enabled", button.isEnabled());
        button.notifyListeners(SWT.Selection, null);
    }

    /**
     * Depth-first search for the first Text that has a vertical scroll bar; returns null when none
     * exists.
     */
    private static Text outputText(Composite parent) {
        for (Control child : parent.getChildren()) {
            if (child instanceof Text && (child.getStyle() & SWT.V_SCROLL) != 0) {
                return (Text) child;
            }
            if (child instanceof Composite && outputText((Composite) child) != null) {
                return outputText((Composite) child);
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first visible control of the given type. A non-null label is
     * compared with the Button text, so a label is passed only when the type is Button. A
     * read-only Text is skipped, so the read-only output area is never chosen as an input field.
     */
    private static <T extends Control> T find(Composite parent, Class<T> type, String label) {
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child) && (label == null || label.equals(((Button) child).getText())) && child.isVisible()
                    && (!(child instanceof Text) || (child.getStyle() & SWT.READ_ONLY) == 0)) {
                return type.cast(child);
            }
            if (child instanceof Composite) {
                T inner = find((Composite) child, type, label);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /**
     * Processes UI events until the condition holds, sleeping 20 ms whenever no event is waiting.
     * After 60 seconds it gives up without failing, leaving the outcome to the caller's
     * assertions.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        Display display = Display.getCurrent();
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                Thread.sleep(20);
            }
        }
    }
}
