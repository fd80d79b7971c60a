/*
 * Drives NewADFMobileAppWizard through a non-blocking WizardDialog in the running workbench, on
 * the SWT UI thread. Before each test, a minimal Android SDK folder is written to a temporary
 * folder and saved as the only SDK in the plugin preferences. After each test, the dialog is
 * closed, every workspace project is deleted and the preferences are cleared. Each test starts
 * with an empty workspace and that one SDK. Fields are filled by reflection on the overview page's
 * private Text fields, the dialog is stepped through Next and Finish, and the resulting projects,
 * files, build, metadata and targets are checked.
 */
package oracle.eclipse.tools.adf.mobile.project.creation.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.MAFConstants;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.util.MobileSDKUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > New > MAF Application with an Android SDK defined: the wizard's pages and its Finish,
 * which creates the assembly, application and view projects and configures the Android target
 * through the stand-in runtime.
 */
public class NewADFMobileAppWizardHostTest {

    /**
     * The folder is removed after each test, and the saved SDK location points into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Presses the buttons of the wizard dialog. */
    static class Dialog extends WizardDialog {
        Dialog(NewADFMobileAppWizard wizard) {
            // The parent is the active workbench window's shell. Without blocking, open() returns
            // at once, so the test can keep driving the dialog from the same thread.
            super(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
            setBlockOnOpen(false);
        }

        void next() {
            // nextPressed and finishPressed are protected in WizardDialog, and this subclass
            // exposes them to the test.
            nextPressed();
        }

        void finish() {
            finishPressed();
        }

        boolean finishEnabled() {
            // Reads the real button state, so the test checks what a user would see and not only
            // wizard.canFinish().
            return getButton(IDialogConstants.FINISH_ID).isEnabled();
        }
    }

    /**
     * Kept so that cleanUp can close the dialog when a test fails before Finish closes it.
     */
    private Dialog dialog;

    @Before
    public void defineAndroidSdk() throws Exception {
        // Cleared first so the preferences hold no SDK but the one added below.
        Activator.getPreferenceNode().clear();
        File dir = tmp.newFolder("android-sdk");
        new File(dir, "tools").mkdirs();
        // The folder gets an empty tools/android file and platforms/android-23/source.properties
        // at API level 23. The first test later expects android.api.level=23 in build.properties.
        Files.write(new File(dir, "tools/android").toPath(), new byte[0]);
        new File(dir, "platforms/android-23").mkdirs();
        Files.write(new File(dir, "platforms/android-23/source.properties").toPath(),
                "AndroidVersion.ApiLevel=23\n".getBytes(StandardCharsets.UTF_8));
        // The SDK model is named adt, and its type and version come from the detection calls on
        // the folder. Its location is the folder's file URI and it has an Android configuration.
        // calcPlatforms fills its platforms before it is saved.
        SDK sdk = AdfmfTargetsFactory.eINSTANCE.createSDK();
        sdk.setName("adt");
        sdk.setType(MobileSDKUtil.determineSDKType(dir));
        sdk.setLocation(dir.toURI());
        sdk.setVersion(MobileSDKUtil.determineVersion(dir, sdk.getType()));
        sdk.setConfiguration(AdfmfTargetsFactory.eINSTANCE.createAndroidSdkConfiguration());
        TargetsModelUtil.calcPlatforms(sdk);
        // Appends to whatever SDK list the preferences hold, which is empty after the clear, and
        // saves it back. This is the SDK the targets page later offers.
        SDKs sdks = TargetsModelUtil.getOrCreateSDKFromPrefs(TargetsModelUtil.createTargetResourceSet());
        sdks.getSdk().add(sdk);
        MobileSDKUtil.saveSDKsToPreferences(sdks);
    }

    @After
    public void cleanUp() throws Exception {
        // A JFace Window's shell is null after it closes. The check skips the dialog that Finish
        // already closed.
        if (dialog != null && dialog.getShell() != null) {
            dialog.close();
        }
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            // Force and delete contents on disk, so later runs can reuse the same project names.
            project.delete(true, true, null);
        }
        Activator.getPreferenceNode().clear();
        // clear changes only the node in memory; flush persists the empty node.
        Activator.getPreferenceNode().flush();
    }

    private NewADFMobileAppWizard openWizard() {
        NewADFMobileAppWizard wizard = new NewADFMobileAppWizard();
        wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
        dialog = new Dialog(wizard);
        dialog.open();
        return wizard;
    }

    /**
     * Text.setText sends SWT.Modify, as typing does, so the page's listeners on that field run.
     * The field name must match a declared field of NewADFMobileAppWizardOverviewPage, or
     * getDeclaredField throws.
     */
    private static void type(NewADFMobileAppWizardOverviewPage page, String field, String text) throws Exception {
        Field f = NewADFMobileAppWizardOverviewPage.class.getDeclaredField(field);
        f.setAccessible(true);
        ((Text) f.get(page)).setText(text);
    }

    private static String read(IProject project, String path) throws IOException, CoreException {
        IFile file = project.getFile(path);
        // The assertion message is the workspace path, so a missing template copy is named.
        assertTrue(file.getFullPath().toString(), file.exists());
        // Reads through the file-system location rather than getContents. The text is checked even
        // if the workspace copy is out of date.
        return new String(Files.readAllBytes(file.getLocation().toFile().toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void finishCreatesTheThreeProjectsAndTheAndroidTarget() throws Exception {
        // The second pass runs while the first application's projects still exist. It checks that
        // a second, differently named application is created beside them.
        for (String name : new String[] { "Shop", "Cart" }) {
            NewADFMobileAppWizard wizard = openWizard();
            // Only the name is typed, so the values the other fields already hold must be enough
            // for canFinish.
            type(wizard.getOverviewPage(), "txtApplicationName", name);
            assertTrue(wizard.canFinish());
            // The package is read before Finish, because the expected source, class and listener
            // paths are built from it.
            String appPackage = wizard.getProjectConfigurationPage().getApplicationDefaultPackage();
            dialog.next();
            dialog.next();
            assertTrue(dialog.getCurrentPage() == wizard.getConfigureTargetsPage());
            // Two Next presses must reach the targets page. It must offer exactly one target, from
            // the one SDK defined in defineAndroidSdk.
            assertEquals(1, wizard.getConfigureTargetsPage().getTargets().getTarget().size());
            dialog.finish();

            // For "Shop" the projects are "Shop", "ShopApplication" and "ShopView".
            IProject assembly = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
            IProject application = ResourcesPlugin.getWorkspace().getRoot().getProject(name + "Application");
            IProject view = ResourcesPlugin.getWorkspace().getRoot().getProject(name + "View");
            assertTrue(assembly.isOpen() && application.isOpen() && view.isOpen());
            // the listener step rewrote maf-application.xml on disk; the workspace knows it
            assertTrue(assembly.getFile("adf/META-INF/maf-application.xml").isSynchronized(IResource.DEPTH_ZERO));

            // templates copied and filled in
            String mafApplication = read(assembly, "adf/META-INF/maf-application.xml");
            // The expected id is "maf." plus the lowercased name plus "." plus the name, for
            // example "maf.shop.Shop".
            assertTrue(mafApplication, mafApplication.contains("id=\"maf." + name.toLowerCase() + "." + name + "\"")
                    && mafApplication.contains("listener-class=\"" + appPackage + ".LifeCycleListenerImpl\"")
                    && !mafApplication.contains("${"));
            // With runtime version 2.3.0, asserted below, the skin version here is v1.5.
            assertTrue(read(assembly, "adf/META-INF/maf-config.xml").contains("<skin-version>v1.5</skin-version>"));
            assertTrue(assembly.getFile("res/windows/icon.png").exists());
            assertTrue(read(application, "src/" + appPackage.replace('.', '/') + "/LifeCycleListenerImpl.java")
                    .startsWith("package " + appPackage + ";"));
            assertTrue(view.getFile("src/META-INF/maf-feature.xml").exists());

            // the application builds on the runtime's CVM and libraries
            ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.FULL_BUILD, null);
            // The problem markers go into the assertion message. The check allows warnings but no
            // errors, and the compiled listener class must then exist under bin.
            IMarker[] problems = application.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
            assertTrue(Arrays.toString(problems), application.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE) < IMarker.SEVERITY_ERROR);
            assertTrue(application.getFile("bin/" + appPackage.replace('.', '/') + "/LifeCycleListenerImpl.class").exists());

            // metadata, nature and builder
            assertEquals("2.3.0", OEPEMetadataUtil.getMobileRuntimeVersion(assembly));
            assertTrue(OEPEMetadataUtil.isMobileAssemblyProject(assembly));
            assertTrue(OEPEMetadataUtil.isMobileProject(view));
            assertTrue(assembly.hasNature(MAFConstants.ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_NATURE_ID));
            // The MAF builder must be the first entry of the assembly's build spec.
            assertEquals(MAFConstants.ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_BUILDER_ID,
                    assembly.getDescription().getBuildSpec()[0].getBuilderName());

            // the Android target, and its staging folder from the runtime's build template
            Targets targets = TargetsModelUtil.loadTargets(assembly);
            assertNotNull(targets);
            assertEquals(1, targets.getTarget().size());
            Target target = targets.getTarget().get(0);
            assertEquals(PlatformType.ANDROID, target.getPlatform().getType());
            assertEquals("2.3.0", target.getMafRuntimeConfiguration().getVersion().toString());
            // The staging directory is a path relative to the assembly project.
            assertTrue(assembly.getFolder(target.getStagingDir() + "/build/debug").exists());
            assertTrue(assembly.getFile(target.getStagingDir() + "/bin/build.xml").exists());
            String properties = read(assembly, target.getStagingDir() + "/bin/build.properties");
            // For "Cart" the file must contain app.id=maf.cart.Cart, assembly.project=Cart and the
            // SDK's API level 23.
            assertTrue(properties, properties.contains("app.id=maf." + name.toLowerCase() + "." + name)
                    && properties.contains("assembly.project=" + name) && properties.contains("android.api.level=23"));
        }
    }

    @Test
    public void takenNameOrBadPackageKeepsFinishOff() throws Exception {
        // A project is created but not opened, which is enough for its name to count as taken.
        ResourcesPlugin.getWorkspace().getRoot().getProject("Taken").create(null);
        NewADFMobileAppWizard wizard = openWizard();
        NewADFMobileAppWizardOverviewPage page = wizard.getOverviewPage();

        type(page, "txtApplicationName", "Taken");
        assertFalse(wizard.canFinish());
        // The expected message is the resource pattern formatted with the name. The Finish button
        // must be disabled as well as canFinish being false.
        assertEquals(String.format(WizardResources.VALIDATION_PROJECT_EXISTS, "Taken"), page.getErrorMessage());
        assertFalse(dialog.finishEnabled());

        // A new prefix removes the name collision, which leaves the package "fresh" as the only
        // error reported.
        type(page, "txtProjectPrefix", "Fresh");
        type(page, "txtPackage", "fresh");
        assertFalse(wizard.canFinish());
        assertEquals(String.format(WizardResources.VALIDATION_PACKAGE_INVALID, "fresh"), page.getErrorMessage());
        assertFalse(dialog.finishEnabled());

        // With a valid id typed, a package ending in a dot still yields the package error.
        type(page, "txtId", "maf.fresh.Fresh");
        type(page, "txtPackage", "maf.fresh.");
        assertEquals(String.format(WizardResources.VALIDATION_PACKAGE_INVALID, "maf.fresh."), page.getErrorMessage());

        // Once the package is valid, both canFinish and the Finish button turn on.
        type(page, "txtPackage", "maf.fresh");
        assertTrue(wizard.canFinish());
        assertTrue(dialog.finishEnabled());
    }
}
