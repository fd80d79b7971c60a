/*
 * Drives the workbench preference dialog through its widgets. The static helpers search the
 * control tree recursively, fire Selection and FocusOut events in place of clicks and typing, and
 * find shells by title. An instance holds the one dialog it opened. open creates a non-blocking
 * dialog showing only the requested page; ok and cancel press the dialog's buttons and clear the
 * reference. whenOpen queues an answer with asyncExec; it runs on the next pass of the event loop,
 * which is the nested loop of the modal dialog that the following press opens.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Works the workbench preference dialog as a user does: opens a page, types, presses buttons and
 * answers the dialogs the page opens.
 */
class PreferencePageDriver {

    /**
     * The dialog opened by open, or null once ok or cancel has run.
     */
    PreferenceDialog dialog;

    /**
     * Pre-order search that includes the root itself, so results follow widget order.
     */
    static <T extends Control> List<T> find(Control root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Composite) {
            for (Control child : ((Composite) root).getChildren()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    /** The button with the given text or dialog button id. */
    static Button button(Control root, Object textOrId) {
        for (Button button : find(root, Button.class)) {
            // Matches by label or by data; JFace dialog buttons carry their id as an Integer in
            // data, which equals a boxed int id such as OK_ID.
            if (textOrId.equals(button.getText()) || textOrId.equals(button.getData())) {
                return button;
            }
        }
        // Failing with the wanted text or id names the missing button in the test report.
        throw new AssertionError("no button " + textOrId);
    }

    static void press(Button button) {
        // Firing Selection directly does not need the button to be focused or visible.
        button.notifyListeners(SWT.Selection, new Event());
    }

    /** Types into the text and leaves it, as sections update on Modify or on FocusOut. */
    static void type(Text text, String value) {
        text.setText(value);
        text.notifyListeners(SWT.FocusOut, new Event());
    }

    /** The editable texts, in widget order. */
    static List<Text> texts(Control root) {
        List<Text> texts = new ArrayList<Text>();
        for (Text text : find(root, Text.class)) {
            // Texts with the READ_ONLY style bit are left out.
            if ((text.getStyle() & SWT.READ_ONLY) == 0) {
                texts.add(text);
            }
        }
        return texts;
    }

    static Shell shell(String text) {
        for (Shell shell : Display.getCurrent().getShells()) {
            // The first live shell with the exact title, or null when none is open.
            if (!shell.isDisposed() && text.equals(shell.getText())) {
                return shell;
            }
        }
        return null;
    }

    /**
     * The first label with the text decides the result; false when no label has it.
     */
    static boolean visibleLabel(Control page, String text) {
        for (Label label : find(page, Label.class)) {
            if (text.equals(label.getText())) {
                return label.isVisible();
            }
        }
        return false;
    }

    /** Runs the answer once the dialog that the next press opens is up. */
    static void whenOpen(Runnable answer) {
        Display.getCurrent().asyncExec(answer);
    }

    Control open(String id) {
        Shell parent = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        // The page id is also the only entry in the display filter, so the dialog shows just that
        // page.
        dialog = PreferencesUtil.createPreferenceDialogOn(parent, id, new String[] { id }, null);
        // Without blocking, open returns at once instead of running the dialog's event loop.
        dialog.setBlockOnOpen(false);
        dialog.open();
        return page().getControl();
    }

    IPreferencePage page() {
        return (IPreferencePage) dialog.getSelectedPage();
    }

    /** Presses OK, answering No to a rebuild question. */
    void ok() {
        // Queued before OK is pressed so that, if the rebuild question opens, it is answered No in
        // its own event loop; if it never opens, the runnable does nothing.
        whenOpen(new Runnable() {
            public void run() {
                Shell question = shell(Messages.AdfMobileSDKPreferencePage_RebuildOnSDKChange);
                if (question != null) {
                    press(button(question, IDialogConstants.NO_LABEL));
                }
            }
        });
        press(button(dialog.getShell(), IDialogConstants.OK_ID));
        // Clearing the reference lets a later cancel, such as a teardown's, skip the closed
        // dialog.
        dialog = null;
    }

    void cancel() {
        // Nothing to press when no dialog was opened or its shell is already gone.
        if (dialog != null && !dialog.getShell().isDisposed()) {
            press(button(dialog.getShell(), IDialogConstants.CANCEL_ID));
        }
        dialog = null;
    }
}
