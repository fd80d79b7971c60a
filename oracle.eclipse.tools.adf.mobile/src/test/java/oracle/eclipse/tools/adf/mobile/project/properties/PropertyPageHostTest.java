/*
 * Tests the MAF property page of an assembly project in a property dialog opened without blocking.
 * Before each test, an Android SDK folder is written to a temporary folder and saved in the
 * preferences, and an application named Props is created with runtime 2.3.0. The page's private
 * tableSection is read by reflection, and buttons are found by their labels and pressed with
 * Selection events. A press that opens a blocking dialog returns only after that dialog closes, so
 * answerNextDialog schedules the answer on a timer before the press. cleanUp deletes every project
 * and clears the preferences.
 */
package oracle.eclipse.tools.adf.mobile.project.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.creation.CreateMobileApplicationOperation;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.util.MobileSDKUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredList;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The MAF property page of an application's assembly project: it lists the targets, one value per
 * column, and a target added or removed there is saved and configured.
 */
public class PropertyPageHostTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The assembly project, which is the first project returned by execute.
     */
    private IProject assembly;

    @Before
    public void createApplication() throws Exception {
        // Cleared first so the saved SDK list holds only the SDK added below.
        Activator.getPreferenceNode().clear();
        File dir = tmp.newFolder("android-sdk");
        new File(dir, "tools").mkdirs();
        Files.write(new File(dir, "tools/android").toPath(), new byte[0]);
        new File(dir, "platforms/android-23").mkdirs();
        Files.write(new File(dir, "platforms/android-23/source.properties").toPath(),
                "AndroidVersion.ApiLevel=23\n".getBytes(StandardCharsets.UTF_8));
        SDK sdk = AdfmfTargetsFactory.eINSTANCE.createSDK();
        sdk.setName("adt");
        sdk.setType(MobileSDKUtil.determineSDKType(dir));
        sdk.setLocation(dir.toURI());
        sdk.setConfiguration(AdfmfTargetsFactory.eINSTANCE.createAndroidSdkConfiguration());
        TargetsModelUtil.calcPlatforms(sdk);
        // Appends the SDK to the list in the preferences and saves it. The property page and Add
        // dialog read that list.
        SDKs sdks = TargetsModelUtil.getOrCreateSDKFromPrefs(TargetsModelUtil.createTargetResourceSet());
        sdks.getSdk().add(sdk);
        MobileSDKUtil.saveSDKsToPreferences(sdks);
        // Creates the application through the operation rather than the wizard, so each test
        // starts with an assembly that has no targets file.
        assembly = new CreateMobileApplicationOperation("Props", "Props", "maf.props", "maf.props.Props",
                "PropsApplication", "maf.props.application", new String[] { "PropsView" },
                new String[] { "maf.props.mobile" }, "2.3.0").execute()[0];
    }

    @After
    public void cleanUp() throws Exception {
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            project.delete(true, true, null);
        }
        Activator.getPreferenceNode().clear();
        Activator.getPreferenceNode().flush();
    }

    /**
     * Searches depth first and returns the first control of the type, visible or not. A non-null
     * text casts the match to Button to compare its label.
     */
    private static Control find(Composite parent, Class<?> type, String text) {
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child) && (text == null || text.equals(((Button) child).getText()))) {
                return child;
            }
            if (child instanceof Composite) {
                Control found = find((Composite) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void press(Composite parent, String text) {
        // Throws NullPointerException if no button has that label. The empty Event gives no item
        // or detail, so the listener sees a bare click.
        find(parent, Button.class, text).notifyListeners(SWT.Selection, new Event());
    }

    /**
     * Answers the next dialog opened over the given one: selects its first list entry, if any, and
     * presses OK. A FilteredList fills its table in a UI job, so it waits for the entries.
     */
    private static void answerNextDialog(final Shell parent) {
        // Runs on the UI thread after 100 ms, inside the event loop of whatever dialog is open. It
        // takes the last visible child shell whose data is a Window, since JFace sets a window as
        // its shell's data.
        Display.getCurrent().timerExec(100, () -> {
            Shell shell = null;
            for (Shell child : parent.getShells()) {
                if (child.getData() instanceof Window && child.isVisible()) {
                    shell = child;
                }
            }
            FilteredList list = shell == null ? null : (FilteredList) find(shell, FilteredList.class, null);
            // Retries every 100 ms, with no limit, until a dialog is showing and any FilteredList
            // in it has rows. The FilteredList's first child is its Table.
            if (shell == null || list != null && ((Table) list.getChildren()[0]).getItemCount() == 0) {
                answerNextDialog(parent);
                return;
            }
            if (list != null) {
                list.setSelection(new int[] { 0 });
            }
            // A dialog without a list, such as the remove question, is simply confirmed with OK.
            press(shell, "OK");
        });
    }

    private PreferenceDialog open() throws Exception {
        // The page id opens the dialog on the MAF property page. Both the filter and the data are
        // null.
        PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), assembly,
                "oracle.eclipse.tools.adf.mobile.propertyPage", null, null);
        dialog.setBlockOnOpen(false);
        dialog.open();
        return dialog;
    }

    private static TargetsTableSection section(PreferenceDialog dialog) throws Exception {
        Field f = PropertyPage.class.getDeclaredField("tableSection");
        f.setAccessible(true);
        // getSelectedPage is the MAF PropertyPage opened above. tableSection must remain a
        // declared field of it.
        return (TargetsTableSection) f.get(dialog.getSelectedPage());
    }

    @Test
    public void addedAndRemovedTargetsAreSaved() throws Exception {
        // no targets file yet: the page shows the default Android target
        PreferenceDialog dialog = open();
        TargetsTableSection section = section(dialog);
        // With no targets file, the single row is the default Android target.
        assertEquals(1, section.getTable().getItemCount());
        // Scheduled before the press, because pressing Add opens the dialog that the timer
        // answers.
        answerNextDialog(dialog.getShell());
        // Searching from the table's grandparent keeps the label search within the section's
        // controls.
        press(section.getTable().getParent().getParent(), "Add...");
        assertEquals(2, section.getTable().getItemCount());
        // Saves the targets and closes the dialog. A build.properties under the new target's
        // staging folder shows the target was configured.
        press(dialog.getShell(), "Apply and Close");

        Targets targets = TargetsModelUtil.loadTargets(assembly);
        assertEquals(2, targets.getTarget().size());
        // The added target is the second in the saved list.
        String added = targets.getTarget().get(1).getStagingDir();
        assertTrue(assembly.getFile(added + "/bin/build.properties").exists());

        dialog = open();
        section = section(dialog);
        assertEquals(2, section.getTable().getItemCount());
        // setSelection does not notify listeners, so the Selection event tells the section which
        // row Remove applies to.
        section.getTable().setSelection(1);
        section.getTable().notifyListeners(SWT.Selection, new Event());
        press(section.getTable().getParent().getParent(), "Remove");
        assertEquals(1, section.getTable().getItemCount());
        // OK asks whether to delete the removed target's staging folder
        answerNextDialog(dialog.getShell());
        press(dialog.getShell(), "Apply and Close");

        targets = TargetsModelUtil.loadTargets(assembly);
        assertEquals(1, targets.getTarget().size());
        assertFalse(assembly.getFolder(added).exists());
    }

    @Test
    public void targetsTableShowsEachColumnsValue() throws Exception {
        PreferenceDialog dialog = open();
        TargetsTableSection section = section(dialog);
        Target target = section.getTargets().getTarget().get(0);
        TableItem item = section.getTable().getItem(0);
        // Columns 0, 1, 2 and 4 are checked, and column 3 is not. The default target's column 2
        // must read "Enabled".
        assertEquals(target.getName(), item.getText(0));
        assertEquals(target.getStagingDir(), item.getText(1));
        assertEquals("Enabled", item.getText(2));
        assertEquals(target.getSdk().getName(), item.getText(4));
        // Closed here because cleanUp closes no dialogs.
        dialog.close();
    }
}
