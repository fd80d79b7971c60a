/*
 * Exercises the archive export and import wizards found through the workbench's wizard registries.
 * The dialogs open without blocking, so each test can type a path into the last editable text
 * field and press Finish itself. Setup creates an application whose projects all have names
 * starting with Arc, and teardown deletes every such project, including ones an import recreated.
 * The round trip exports to a .maa, deletes the projects, imports the archive and checks files,
 * metadata, classpath and that new view code compiles against the archived classes. Two tests give
 * hand-built archives to the import page and check its error, and the last exports a project and
 * reads the resulting jar.
 */
package oracle.eclipse.tools.adf.mobile.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.project.creation.CreateMobileApplicationOperation;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaModelMarker;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardRegistry;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The archive wizards as registered: an application exported to a .maa comes back as projects
 * when imported into a workspace without them, a .maa without maa-properties.xml is refused on the
 * import page, and a view project exports as a feature archive.
 */
public class ArchiveWizardsHostTest {

    /**
     * Each test's archive files go into a folder that is removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The projects returned by the creation operation; index 0 is selected for the .maa export and
     * index 2 for the feature archive export.
     */
    private IProject[] projects;

    @Before
    public void createApplication() throws Exception {
        // The names and version here return in the import test's assertions: projects Arc,
        // ArcApplication and ArcView, the package application and version 2.3.0.
        projects = new CreateMobileApplicationOperation("Arc", "Arc", "com.example", "com.example.arc", "ArcApplication",
                "application", new String[] { "ArcView" }, new String[] { "view" }, "2.3.0").execute();
    }

    @After
    public void deleteProjects() throws Exception {
        // Matching by name prefix rather than by the projects array also removes projects that the
        // import created anew under the same names.
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            if (project.getName().startsWith("Arc")) {
                project.delete(true, true, null);
            }
        }
    }

    @Test
    public void exportedArchiveImportsBackAsTheApplicationProjects() throws Exception {
        IWorkbench workbench = PlatformUI.getWorkbench();
        File maa = new File(tmp.getRoot(), "Arc.maa");
        // A full build runs before the export; after the import the application's classes are
        // expected back only in binary form.
        ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.FULL_BUILD, null);
        // The export wizard is initialised with the first created project selected.
        WizardDialog export = open(workbench.getExportWizardRegistry(), "oracle.eclipse.tools.adf.mobile.ui.wizard.MAAExportWizard", projects[0]);
        // The archive path goes into the last visible, editable Text in the dialog.
        lastText(export.getShell()).setText(maa.getPath());
        pressFinish(export);
        assertTrue(maa.isFile());
        // Deleting the projects with their contents means the import must recreate every file from
        // the archive.
        for (IProject project : projects) {
            project.delete(true, true, null);
        }

        // The import starts with an empty selection.
        WizardDialog dialog = open(workbench.getImportWizardRegistry(), "oracle.eclipse.tools.adf.mobile.ui.wizard.MAAImportWizard", null);
        lastText(dialog.getShell()).setText(maa.getPath());
        pressFinish(dialog);
        IProject assembly = ResourcesPlugin.getWorkspace().getRoot().getProject("Arc");
        // The test pumps UI events until the targets settings file exists or 30 seconds pass; a
        // timeout doesn't fail here, but the assertion on the same file further down does.
        waitFor(() -> assembly.getFile(".settings/.adfmf.targets").exists(), 30000);

        IProject application = ResourcesPlugin.getWorkspace().getRoot().getProject("ArcApplication");
        IProject view = ResourcesPlugin.getWorkspace().getRoot().getProject("ArcView");
        assertTrue(assembly.getFile("adf/META-INF/maf-application.xml").exists());
        assertTrue(assembly.getFile("res/android/android-resources.properties").exists());
        assertTrue(assembly.getFile("lib/security/cacerts").exists());
        assertTrue(view.getFile("ViewContent/adfc-mobile-config.xml").exists());
        assertTrue(view.getFile("src/META-INF/maf-feature.xml").exists());
        // The runtime version given at creation must come back from the archive.
        assertEquals("2.3.0", OEPEMetadataUtil.getMobileRuntimeVersion(assembly));
        // The assembly's metadata must again reference both the application project and the view
        // project.
        assertTrue(OEPEMetadataUtil.getReferencedProjects(assembly).contains(application));
        assertTrue(OEPEMetadataUtil.getReferencedProjects(assembly).contains(view));
        List<String> sources = new ArrayList<String>();
        // Only source entries are collected; both src and adfmsrc must be source folders of the
        // application project again.
        for (IClasspathEntry entry : JavaCore.create(application).getRawClasspath()) {
            if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE) {
                sources.add(entry.getPath().toString());
            }
        }
        assertTrue(sources.toString(), sources.contains("/ArcApplication/src") && sources.contains("/ArcApplication/adfmsrc"));
        assertTrue(assembly.getFile(".settings/.adfmf.targets").exists());
        // the classes come back, from the archive's classlib jar
        IType listener = JavaCore.create(application).findType("application.LifeCycleListenerImpl");
        // isBinary shows the type comes from a jar rather than from a compilation unit.
        assertTrue(listener != null && listener.isBinary());
        // the archive carries no sources: view code written after the import builds against them
        view.getFile("src/StockBean.java").create(new ByteArrayInputStream(
                "public class StockBean { application.LifeCycleListenerImpl listener; }\n".getBytes()), true, null);
        // After a full build the view project may hold no Java problem of error severity;
        // findMaxProblemSeverity gives -1 when there are no markers, which also passes.
        ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.FULL_BUILD, null);
        assertTrue(view.findMaxProblemSeverity(IJavaModelMarker.JAVA_MODEL_PROBLEM_MARKER, true, IResource.DEPTH_INFINITE)
                < IMarker.SEVERITY_ERROR);
    }

    @Test
    public void archiveWithoutPropertiesIsRefusedByTheImportPage() throws Exception {
        File maa = new File(tmp.getRoot(), "NoProperties.maa");
        // An archive with only the application descriptor and no maa-properties.xml entry.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(maa))) {
            zip.putNextEntry(new ZipEntry("adf/META-INF/maf-application.xml"));
            zip.write("<application/>".getBytes());
        }
        WizardDialog dialog = open(PlatformUI.getWorkbench().getImportWizardRegistry(), "oracle.eclipse.tools.adf.mobile.ui.wizard.MAAImportWizard", null);
        try {
            // Text.setText sends a Modify event, which is how the page gets to validate the path
            // with no further input.
            lastText(dialog.getShell()).setText(maa.getPath());
            WizardPage page = (WizardPage) dialog.getCurrentPage();
            assertFalse(page.isPageComplete());
            assertTrue(page.getErrorMessage(), page.getErrorMessage().contains("maa-properties.xml"));
        } finally {
            // The dialog was opened without blocking, so it is closed here even when an assertion
            // fails.
            dialog.close();
        }
    }

    @Test
    public void archiveWithUnparsableRuntimeVersionIsRefusedByTheImportPage() throws Exception {
        File maa = new File(tmp.getRoot(), "Snapshot.maa");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(maa))) {
            zip.putNextEntry(new ZipEntry("maa-properties.xml"));
            // The entry uses the XML format of java.util.Properties and parses, but its version
            // value carries a suffix; the page must still refuse it and name maa-properties.xml.
            zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n"
                    + "<properties><entry key=\"assembly.runtime.version\">2.3.0-SNAPSHOT</entry></properties>\n").getBytes());
        }
        WizardDialog dialog = open(PlatformUI.getWorkbench().getImportWizardRegistry(), "oracle.eclipse.tools.adf.mobile.ui.wizard.MAAImportWizard", null);
        try {
            lastText(dialog.getShell()).setText(maa.getPath());
            WizardPage page = (WizardPage) dialog.getCurrentPage();
            assertFalse(page.isPageComplete());
            assertTrue(page.getErrorMessage(), page.getErrorMessage().contains("maa-properties.xml"));
        } finally {
            dialog.close();
        }
    }

    @Test
    public void viewProjectExportsAsFeatureArchive() throws Exception {
        // The feature archive is written as a plain jar at this path.
        final File far = new File(tmp.getRoot(), "ArcView.jar");
        WizardDialog dialog = open(PlatformUI.getWorkbench().getExportWizardRegistry(), "oracle.eclipse.tools.adf.mobile.ui.wizard.FARExportWizard", projects[2]);
        lastText(dialog.getShell()).setText(far.getPath());
        pressFinish(dialog);
        // the export's Ant launch writes the jar in place: wait for its end, not for a first byte
        ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
        // The last launch in the manager's list is taken to be the export's; an empty list ends in
        // an index error, and the wait is capped at 60 seconds.
        waitFor(launches[launches.length - 1]::isTerminated, 60000);

        // The jar must hold the feature descriptor under META-INF, and the view project's
        // adfc-mobile-config.xml, which sat in ViewContent, under public_html.
        try (ZipFile jar = new ZipFile(far)) {
            assertNotNull(jar.getEntry("META-INF/maf-feature.xml"));
            assertNotNull(jar.getEntry("public_html/adfc-mobile-config.xml"));
        }
    }

    /**
     * Each call creates a new wizard instance from the registry entry; findWizard returns null for
     * an unknown id, which ends here in a NullPointerException.
     */
    private static WizardDialog open(IWizardRegistry registry, String id, IProject selected) throws Exception {
        IWorkbenchWizard wizard = registry.findWizard(id).createWizard();
        wizard.init(PlatformUI.getWorkbench(), selected == null ? StructuredSelection.EMPTY : new StructuredSelection(selected));
        WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
        // A non-blocking open returns at once, so the caller can fill in fields and press buttons;
        // Finish or close then ends the dialog.
        dialog.setBlockOnOpen(false);
        dialog.open();
        return dialog;
    }

    private static void pressFinish(WizardDialog dialog) {
        // Finish is found by its label and pressed by sending SWT.Selection to its listeners, as a
        // click would.
        Button finish = find(dialog.getShell(), Button.class, IDialogConstants.FINISH_LABEL);
        // The enabled check comes first because notifyListeners runs the listeners even on a
        // disabled button.
        assertTrue("Finish is enabled", finish.isEnabled());
        finish.notifyListeners(SWT.Selection, null);
    }

    private static Text lastText(Composite parent) {
        // With no label filter the result is the last visible, editable Text anywhere under
        // parent.
        return find(parent, Text.class, null);
    }

    /**
     * The last control of the type (with the label, for buttons) in the tree under parent.
     */
    private static <T extends Control> T find(Composite parent, Class<T> type, String label) {
        // The walk is depth-first in child order, and every later match replaces an earlier one,
        // so the result is the last match in that order, or null when none matches.
        T found = null;
        for (Control child : parent.getChildren()) {
            // The label test casts to Button, so a label may only be passed when looking for
            // buttons; Text fields with the READ_ONLY style are skipped.
            if (type.isInstance(child) && (label == null || label.equals(((Button) child).getText())) && child.isVisible()
                    && (!(child instanceof Text) || (child.getStyle() & SWT.READ_ONLY) == 0)) {
                found = type.cast(child);
            }
            if (child instanceof Composite) {
                T inner = find((Composite) child, type, label);
                // A match nested inside a composite wins over the composite itself when both
                // match.
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    /**
     * Spins the calling thread's SWT event loop until done holds or millis have passed; a timeout
     * returns quietly and leaves the failure to the caller's assertions.
     */
    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        // Display.getCurrent is null off a UI thread, so this must be called from one.
        Display display = Display.getCurrent();
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleeping only when no event was waiting keeps the loop from spinning hard while
            // queued work is still handled at once.
            if (!display.readAndDispatch()) {
                Thread.sleep(20);
            }
        }
    }
}
