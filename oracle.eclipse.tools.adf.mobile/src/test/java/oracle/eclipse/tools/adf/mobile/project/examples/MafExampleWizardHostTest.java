/*
 * Imports the MAF example twice through the MAF Examples wizard, found by id in the workbench's
 * new-wizard registry. importExample opens the dialog without blocking, checks the first table
 * entry with a simulated check event and presses Finish through its button listeners. The test
 * does not assume the projects exist when Finish returns. waitFor pumps the UI event loop until
 * they appear or 60 seconds pass. The second import must come out under the HelloMAF_1 prefix and
 * be wired to its own view project. Only HelloMAF projects are deleted afterwards.
 */
package oracle.eclipse.tools.adf.mobile.project.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

/**
 * The MAF Examples wizard as registered imports the stand-in runtime's example as its three
 * projects; importing it again gives them a new name prefix.
 */
public class MafExampleWizardHostTest {

    @After
    public void deleteProjects() throws Exception {
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            // Only projects whose names start with HelloMAF are deleted, which covers both the
            // HelloMAF and HelloMAF_1 projects.
            if (project.getName().startsWith("HelloMAF")) {
                project.delete(true, true, null);
            }
        }
    }

    @Test
    public void exampleImportedTwiceGetsANewPrefixTheSecondTime() throws Exception {
        final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        importExample();
        // The first import's view project must exist before the second wizard opens, so the second
        // import finds the HelloMAF names already in use.
        waitFor(() -> root.getProject("HelloMAFView").exists());
        importExample();
        // The new prefix is the old one plus "_1", for example HelloMAF_1, HelloMAF_1Application
        // and HelloMAF_1View.
        waitFor(() -> root.getProject("HelloMAF_1").exists() && root.getProject("HelloMAF_1Application").exists()
                && root.getProject("HelloMAF_1View").exists());

        for (String name : new String[] { "HelloMAF", "HelloMAFApplication", "HelloMAFView", "HelloMAF_1", "HelloMAF_1Application",
                "HelloMAF_1View" }) {
            assertTrue(name, root.getProject(name).exists());
        }
        IProject second = root.getProject("HelloMAF_1");
        assertTrue(OEPEMetadataUtil.getReferencedProjects(second).contains(root.getProject("HelloMAF_1View")));
        // The copied view project must point to the second assembly, not the first.
        assertEquals(second, OEPEMetadataUtil.getMobileProject(root.getProject("HelloMAF_1View")).getAssemblyProject());
        assertTrue(root.getProject("HelloMAF_1View").getFile("ViewContent/hello.amx").exists());
        assertTrue(second.hasNature("oracle.eclipse.tools.adf.mobile.mobileNature"));
    }

    private static void importExample() throws Exception {
        // createWizard builds the wizard as its registration declares it, so the test also covers
        // that registration.
        IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry()
                .findWizard("oracle.eclipse.tools.adf.mobile.project.examples.MafExampleWizard").createWizard();
        wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
        WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
        dialog.setBlockOnOpen(false);
        dialog.open();
        // Finds the first visible Table anywhere in the dialog, depth first, and checks its first
        // row.
        Table table = find(dialog.getShell(), Table.class, null);
        TableItem item = table.getItem(0);
        item.setChecked(true);
        // setChecked does not notify listeners. A Selection event with detail CHECK and the item
        // set is what a click on the checkbox would send, so the wizard sees the entry chosen.
        Event check = new Event();
        check.item = item;
        check.detail = SWT.CHECK;
        table.notifyListeners(SWT.Selection, check);
        Button finish = find(dialog.getShell(), Button.class, IDialogConstants.FINISH_LABEL);
        assertTrue("Finish is enabled", finish.isEnabled());
        // SWT builds the event when null is passed. The dialog's button listener then acts as it
        // would on a click.
        finish.notifyListeners(SWT.Selection, null);
    }

    /**
     * Searches depth first and returns the first visible control of the type. When a label is
     * given, the control is cast to Button for its text, so a label works only with Button.class.
     * isVisible is false when any ancestor is hidden, so controls on hidden pages never match.
     */
    private static <T extends Control> T find(Composite parent, Class<T> type, String label) {
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child) && (label == null || label.equals(((Button) child).getText())) && child.isVisible()) {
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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        Display display = Display.getCurrent();
        // The limit is 60000 ms, or 60 seconds. The loop ends quietly on timeout, and the
        // assertions that follow report what is missing.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // readAndDispatch runs pending UI events and async runnables, which lets queued work
            // finish on this thread. The loop sleeps 20 ms only when nothing was pending.
            if (!display.readAndDispatch()) {
                Thread.sleep(20);
            }
        }
    }
}
