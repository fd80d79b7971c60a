/*
 * Builds a mobile application at runtime 2.1.3 before each test and seeds its assembly and view
 * projects with files the migrators must rewrite. After each test it deletes every workspace
 * project whose name starts with "Mig". Tests either run a workbench command, with a display timer
 * pressing Finish in the wizard and collecting message dialog titles, or call MAFMigrationService
 * directly. Migration completes asynchronously, so each test polls with waitFor, which keeps
 * dispatching UI events, until the .oepe file and classpaths show the target version, and only
 * then asserts. read and classpath return failures as text, so a polling predicate fails its
 * contains checks instead of throwing.
 */
package oracle.eclipse.tools.adf.mobile.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import oracle.eclipse.tools.adf.mobile.project.creation.CreateMobileApplicationOperation;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;
import oracle.eclipse.tools.adf.mobile.util.CVMUtil;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaModelMarker;
import org.eclipse.jdt.core.JavaCore;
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
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Version;

/**
 * The MAF migration of an application made by the new-application operation at 2.1.3: the
 * migration command opens the wizard, and Finish migrates the files, metadata and classpaths to
 * 2.3.3 and saves the targets; a migration from 2.0.1 through many migrators reaches the member
 * projects too; a dirty editor refuses the migration. The older migration command
 * moves an application made at 2.0.0 to 2.0.1.
 */
public class MAFMigrationHostTest {

    /**
     * Titles of the message dialogs the timer closed; tests of a clean migration require this to
     * print as "[]".
     */
    private final List<String> messages = new ArrayList<String>();

    /**
     * Set in teardown so the self-rescheduling timer started by closeDialogsPressingFinish stops;
     * JUnit makes a new instance per test, so each timer sees its own test's flag.
     */
    private boolean done;

    /**
     * Limits pressing Finish to once per test, so a wizard still visible after the press, or any
     * later wizard, is not pressed again.
     */
    private boolean finishPressed;

    private IProject assembly;

    private IProject view;

    @Before
    public void createApplication() throws Exception {
        // The operation's result puts the assembly project at index 0 and the view project at
        // index 2; every test here relies on that layout.
        IProject[] projects = new CreateMobileApplicationOperation("Mig", "Mig", "com.example", "com.example.mig", "MigApplication",
                "application", new String[] { "MigView" }, new String[] { "view" }, "2.1.3").execute();
        assembly = projects[0];
        view = projects[2];
        // The @2x key shares the prefix of the icon40 key but is a different key, and the
        // iphone.icon40 value is the one the migration test later expects under icon40.
        write(assembly.getFile("res/ios/ios-resources.properties"),
                "oepe.adfmf.res.source.icon40@2x=Icon-40@2x.png\noepe.adfmf.res.source.iphone.icon40=old-40.png\n");
        // The disabled list lacks MD5withRSA; after migration the test expects it between RC4 and
        // the DH entry.
        write(assembly.getFile("lib/security/java.security"), "jdk.tls.disabledAlgorithms=SSLv3, RC4, DH keySize < 768\n");
        IFile application = assembly.getFile("adf/META-INF/maf-application.xml");
        // Adds a remoteURLWhiteList element before the closing tag, which the migration is
        // expected to leave only inside an XML comment.
        write(application, read(application).replace("</adfmf:application>",
                "<adfmf:remoteURLWhiteList><adfmf:domain>*.example.com</adfmf:domain></adfmf:remoteURLWhiteList>\n</adfmf:application>"));
        // A feature with the single property "theme", which must survive migration alongside an
        // added iOSWebView property.
        write(view.getFile("src/META-INF/maf-feature.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
                + "<adfmf:features xmlns:adfmf=\"http://xmlns.oracle.com/adf/mf\"><adfmf:feature id=\"f1\" name=\"F1\">"
                + "<adfmf:properties><adfmf:property name=\"theme\" value=\"dark\"/></adfmf:properties>"
                + "</adfmf:feature></adfmf:features>\n");
    }

    @After
    public void deleteApplication() throws Exception {
        done = true;
        // The prefix covers MigApplication and the MigOld projects created by one test; each
        // delete is forced and removes contents.
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            if (project.getName().startsWith("Mig")) {
                project.delete(true, true, null);
            }
        }
    }

    @Test
    public void migrationCommandMigratesTheApplicationTo233() throws Exception {
        // Finish is pressed by the timer, so the migration may still be running when this returns.
        execute("oracle.eclipse.tools.adf.mobile.migrateMAFApplication", assembly);
        // Waits up to 60 seconds for both the .oepe version and the view's 2.3.3 library; on
        // timeout the assertions below report the failure.
        waitFor(() -> read(assembly.getFile(".oepe")).contains("runtimeVersion=\"2.3.3\"")
                && classpath(view).contains(MAFRuntime.v233.getLibraryPath().toString()));

        assertEquals("[]", messages.toString());
        // Parsing as Properties checks the effective value, not the raw text layout.
        Properties ios = new Properties();
        ios.load(new StringReader(read(assembly.getFile("res/ios/ios-resources.properties"))));
        assertEquals("old-40.png", ios.getProperty("oepe.adfmf.res.source.icon40"));
        assertTrue(read(assembly.getFile("res/android/android-resources.properties")).contains("oepe.adfmf.res.source.android.xxhdpi.icon="));
        assertTrue(read(assembly.getFile("lib/security/java.security")).contains("SSLv3, RC4, MD5withRSA, DH keySize < 768"));
        assertTrue(read(assembly.getFile("adf/META-INF/maf-application.xml")).matches("(?s).*<!--.*remoteURLWhiteList.*-->.*"));
        String feature = read(view.getFile("src/META-INF/maf-feature.xml"));
        assertTrue(feature, feature.contains("name=\"theme\"") && feature.contains("name=\"iOSWebView\""));
        // The old 2.1.3 library must be replaced, not kept beside the new one.
        assertFalse(classpath(view).toString(), classpath(view).contains(MAFRuntime.v213.getLibraryPath().toString()));
        assertTrue(assembly.getFile(".settings/.adfmf.targets").exists());
        assertTrue(assembly.hasNature("oracle.eclipse.tools.adf.mobile.mobileNature"));
    }

    @Test
    public void migrationThroughManyMigratorsUpdatesTheMemberProjects() throws Exception {
        IFile oepe = assembly.getFile(".oepe");
        // Rewriting the recorded version makes the service treat the project as 2.0.1, so
        // migration starts from there.
        write(oepe, read(oepe).replace("runtimeVersion=\"2.1.3\"", "runtimeVersion=\"2.0.1\""));
        IFile feature = view.getFile("src/META-INF/maf-feature.xml");
        // "MigApplication" is the application project name given to the operation in setup.
        IProject application = ResourcesPlugin.getWorkspace().getRoot().getProject("MigApplication");
        // Gives the application project the CVM runtime for 2.0.1, as an application at that
        // version would have.
        CVMUtil.makeCVMTheProjectJRE(application, new Version("2.0.1"));
        // the switch keeps the project's other containers
        assertTrue(classpath(application).toString(), classpath(application).contains(MAFRuntime.v213.getLibraryPath().toString()));
        IFile logs = application.getFile("src/application/Logs.java");
        // A source whose import the migration must rewrite; the build below shows it then compiles
        // against the new JRE.
        write(logs, "package application;\nimport com.sun.util.logging.Level;\npublic class Logs { Level level = Level.INFO; }\n");
        // Direct call without the wizard, so no message dialogs are collected and messages is not
        // checked here.
        MAFMigrationService.INSTANCE.migrate(assembly, new Version("2.0.1"), new Version("2.3.2"));
        // The Java SE 8 JRE container for 2.3.2 that must replace the CVM container on the
        // application's classpath.
        String jvm = "/org.eclipse.jdt.launching.JRE_CONTAINER/oracle.eclipse.tools.maf.JVMType-V232/Java-SE8-CP2";
        // Waits for all four results, since the migrators touch different projects and finish at
        // different times.
        waitFor(() -> read(oepe).contains("runtimeVersion=\"2.3.2\"") && read(feature).contains("value=\"legacy\"")
                && classpath(view).contains(MAFRuntime.v232.getLibraryPath().toString()) && classpath(application).contains(jvm));

        assertTrue(classpath(view).toString(), classpath(view).contains(MAFRuntime.v232.getLibraryPath().toString()));
        assertFalse(classpath(view).toString(), classpath(view).contains(MAFRuntime.v23.getLibraryPath().toString()));
        assertTrue(read(feature), read(feature).contains("value=\"legacy\""));
        // the sources' logging imports move to java.util.logging, which the CVM's class library holds
        assertTrue(read(logs), read(logs).contains("import java.util.logging.Level;"));
        // A full build makes the Java problem markers current before their maximum severity is
        // read.
        ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.FULL_BUILD, null);
        assertTrue(application.findMaxProblemSeverity(IJavaModelMarker.JAVA_MODEL_PROBLEM_MARKER, true, IResource.DEPTH_INFINITE)
                < IMarker.SEVERITY_ERROR);
    }

    @Test
    public void migrateProjectCommandMovesAnOlderApplicationTo201() throws Exception {
        // A second application at 2.0.0; its "MigOld" names match the teardown prefix.
        final IProject[] old = new CreateMobileApplicationOperation("MigOld", "MigOld", "com.example", "com.example.migold",
                "MigOldApplication", "application", new String[] { "MigOldView" }, new String[] { "view" }, "2.0.0").execute();
        execute("oracle.eclipse.tools.adf.mobile.projectMigrate", old[0]);
        // The CDC JRE container for 2.0.1 expected on the view's classpath.
        String cdc = "/org.eclipse.jdt.launching.JRE_CONTAINER/oracle.eclipse.tools.maf.JVMType-V201/Java-CDC";
        waitFor(() -> read(old[0].getFile(".oepe")).contains("runtimeVersion=\"2.0.1\"")
                && classpath(old[2]).contains(MAFRuntime.v201.getLibraryPath().toString()) && classpath(old[2]).contains(cdc));

        assertEquals("[]", messages.toString());
        // The 2.0 library must be replaced, not kept beside the 2.0.1 one.
        assertFalse(classpath(old[2]).toString(), classpath(old[2]).contains(MAFRuntime.v20.getLibraryPath().toString()));
        assertTrue(classpath(old[2]).toString(), classpath(old[2]).contains(cdc));
        assertTrue(old[0].getFile(".settings/.adfmf.targets").exists());
        assertTrue(old[0].hasNature("oracle.eclipse.tools.adf.mobile.mobileNature"));
    }

    @Test
    public void dirtyEditorRefusesTheMigration() throws Exception {
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        IFile application = assembly.getFile("adf/META-INF/maf-application.xml");
        // Opens the file in the plain text editor so its document can be changed without saving.
        IEditorPart editor = IDE.openEditor(page, application, "org.eclipse.ui.DefaultTextEditor");
        ITextEditor textEditor = (ITextEditor) editor;
        // Inserting a space at offset 0 makes the editor dirty while the file on disk is
        // unchanged.
        textEditor.getDocumentProvider().getDocument(editor.getEditorInput()).replace(0, 0, " ");
        try {
            // Requests 2.1.3 to 2.3.3 directly; the dirty editor must make it fail with ERROR
            // severity.
            IStatus status = MAFMigrationService.INSTANCE.migrate(assembly, new Version("2.1.3"), new Version("2.3.3"));
            assertEquals(IStatus.ERROR, status.getSeverity());
            // Strips the {0} placeholder from the resource text and requires the status message to
            // start with the remainder; the next check looks for the dirty file's path.
            assertTrue(status.getMessage(), status.getMessage().startsWith(
                    MAFMigrationResources.MIGRATOR_PRECONDITION_ERROR_DIRTY_FILES.replace("{0}", "")));
            assertTrue(status.getMessage(), status.getMessage().contains(application.getFullPath().toString()));
            // The recorded version is unchanged, so nothing was migrated.
            assertTrue(read(assembly.getFile(".oepe")).contains("runtimeVersion=\"2.1.3\""));
        } finally {
            // Closes without saving so the inserted space is discarded, even when an assertion
            // fails.
            page.closeEditor(editor, false);
        }
    }

    /**
     * Runs the command on the project as its selection, pressing Finish in the wizard it opens.
     */
    private void execute(String commandId, IProject project) throws Exception {
        // The timer is scheduled before the command runs because a modal wizard keeps
        // executeCommandInContext from returning until it closes.
        closeDialogsPressingFinish(Display.getCurrent());
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IHandlerService handlers = window.getService(IHandlerService.class);
        // A snapshot of the current context with "selection" replaced, so the handler sees the
        // project as the selected element.
        IEvaluationContext context = handlers.createContextSnapshot(true);
        context.addVariable("selection", new StructuredSelection(project));
        handlers.executeCommandInContext(new ParameterizedCommand(window.getService(ICommandService.class).getCommand(commandId), null),
                null, context);
    }

    /**
     * Presses Finish on wizard dialogs and closes message dialogs, keeping their messages.
     */
    private void closeDialogsPressingFinish(final Display display) {
        // Runs every 300 ms on the UI thread, including inside the nested event loop of a modal
        // dialog.
        display.timerExec(300, new Runnable() {
            public void run() {
                if (done || display.isDisposed()) {
                    return;
                }
                // Rescheduling comes before the shell scan, so the timer keeps running until done
                // is set or the display is disposed.
                display.timerExec(300, this);
                for (Shell shell : display.getShells()) {
                    if (shell.isDisposed() || !shell.isVisible()) {
                        continue;
                    }
                    // A JFace Window stores itself as its shell's data, which is how the dialog
                    // type is identified here.
                    if (shell.getData() instanceof MessageDialog) {
                        messages.add(shell.getText());
                        ((MessageDialog) shell.getData()).close();
                    } else if (shell.getData() instanceof WizardDialog && !finishPressed) {
                        // Finish is found by its label and pressed only once enabled, by firing
                        // Selection as a click would.
                        Button finish = findButton(shell, IDialogConstants.FINISH_LABEL);
                        if (finish != null && finish.isEnabled()) {
                            finishPressed = true;
                            finish.notifyListeners(SWT.Selection, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Depth-first search returning the first button with the label, or null when the tree holds
     * none.
     */
    private static Button findButton(Composite parent, String label) {
        for (Control child : parent.getChildren()) {
            if (child instanceof Button && label.equals(((Button) child).getText())) {
                return (Button) child;
            }
            if (child instanceof Composite) {
                Button button = findButton((Composite) child, label);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * The raw classpath entries as path strings. If reading it fails, for example when the project
     * is not a Java project, the list holds just the exception text, so contains checks fail
     * instead of throwing.
     */
    private static List<String> classpath(IProject project) {
        List<String> paths = new ArrayList<String>();
        try {
            for (IClasspathEntry entry : JavaCore.create(project).getRawClasspath()) {
                paths.add(entry.getPath().toString());
            }
        } catch (Exception e) {
            paths.add(e.toString());
        }
        return paths;
    }

    /**
     * Returns when the condition holds or after 60000 ms, silently on timeout. It dispatches
     * pending UI events so UI-thread work and the dialog timer can run, and sleeps 20 ms only when
     * no event was waiting.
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

    private static String read(IFile file) {
        try {
            // Depth-0 refresh picks up changes written to disk outside the workspace API before
            // the contents are read.
            file.refreshLocal(0, null);
            try (InputStream in = file.getContents(true)) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Errors come back as text, so the callers' contains and matches checks simply fail.
            return e.toString();
        }
    }

    /**
     * Overwrites an existing file or creates a missing one, forcing past out-of-sync state; the
     * file's parent folder must already exist.
     */
    private static void write(IFile file, String text) throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
        if (file.exists()) {
            file.setContents(in, true, false, null);
        } else {
            file.create(in, true, null);
        }
    }
}
