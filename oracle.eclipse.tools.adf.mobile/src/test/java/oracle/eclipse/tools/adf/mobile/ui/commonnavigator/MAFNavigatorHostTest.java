/*
 * Drives the workbench's Project Explorer on two workspace projects built in setup. One is an
 * assembly project with mobile assembly metadata. The other is a view project whose metadata is
 * tied to that assembly, and which has the Java nature, a src source folder and a JRE container.
 * Each test gets the explorer's CommonViewer through the active page, gives it the workspace root
 * as input when it has none, refreshes it and reads what the tree or its context menu shows. Setup
 * and teardown share the two project fields, so every test starts from the same pair and deletes
 * both.
 */
package oracle.eclipse.tools.adf.mobile.ui.commonnavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * In the MAF perspective the Project Explorer lists a view project's source folders first, then
 * ViewContent, then the rest, and hides its classpath containers; its context menu's Mobile
 * Application Framework submenu offers Configure MAF Targets for assembly projects only.
 */
public class MAFNavigatorHostTest {

    /**
     * The project holding mobile assembly metadata; the view project's metadata is created with
     * this project passed in.
     */
    private IProject assembly;
    /**
     * The view project: mobile project metadata tied to the assembly, three plain folders, and the
     * Java nature with src as its only source folder.
     */
    private IProject view;

    @Before
    public void createProjects() throws Exception {
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        assembly = root.getProject("NavApp");
        view = root.getProject("NavAppView");
        // getProject returns only handles, so each project must be created and opened before
        // metadata, folders or a description can be written into it.
        for (IProject p : new IProject[] { assembly, view }) {
            p.create(null);
            p.open(null);
        }
        // Each metadata model is edited and then saved through its EMF resource before the next
        // project's metadata is read.
        IMetadata metadata = OEPEMetadataUtil.getMetadata(assembly, true);
        OEPEMetadataUtil.createMobileAssembly(metadata, "2.3.0");
        metadata.eResource().save(null);
        metadata = OEPEMetadataUtil.getMetadata(view, true);
        // The assembly project is passed in, linking the view project's metadata to it.
        OEPEMetadataUtil.createMobileProject(metadata, assembly);
        metadata.eResource().save(null);
        // All three start as plain folders; only src becomes a source folder below, which is what
        // lets the first test tell the source folder apart from ViewContent and META-INF.
        for (String folder : new String[] { "src", "META-INF", "ViewContent" }) {
            view.getFolder(folder).create(true, true, null);
        }
        // setNatureIds replaces the natures wholesale, leaving the Java nature alone, so
        // JavaCore.create below treats the project as a Java project.
        IProjectDescription description = view.getDescription();
        description.setNatureIds(new String[] { JavaCore.NATURE_ID });
        view.setDescription(description, null);
        // The raw classpath holds one source entry for src and the default JRE container, with bin
        // as output; the container is the entry the tree is expected not to show.
        JavaCore.create(view).setRawClasspath(new IClasspathEntry[] {
            JavaCore.newSourceEntry(view.getFullPath().append("src")),
            JavaCore.newContainerEntry(JavaRuntime.newDefaultJREContainerPath()) },
            view.getFullPath().append("bin"), null);
    }

    @After
    public void deleteProjects() throws Exception {
        // deleteContent is true, so the files go from disk too and the next test can recreate
        // projects of the same names.
        view.delete(true, true, null);
        assembly.delete(true, true, null);
    }

    @Test
    public void viewProjectIsSortedAndHasNoContainersInTheMafPerspective() throws Exception {
        // Holds either the list of child names or an exception thrown inside the runnable, because
        // a Runnable can't throw checked exceptions and the assertions run back outside syncExec.
        final AtomicReference<Object> result = new AtomicReference<Object>();
        Display.getDefault().syncExec(() -> {
            try {
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                // The perspective is switched by id before the view is shown, since the expected
                // order and filtering belong to that perspective.
                PlatformUI.getWorkbench().showPerspective("oracle.eclipse.tools.adf.mobile.ui.MAFPerspective", window);
                // showView opens or activates the explorer; the cast assumes its part is a
                // CommonNavigator.
                CommonViewer viewer = ((CommonNavigator) window.getActivePage()
                    .showView(IPageLayout.ID_PROJECT_EXPLORER)).getCommonViewer();
                if (viewer.getInput() == null) {
                    // the test runner's workbench gives its pages no input
                    viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
                }
                // refresh makes the tree show the projects created in setup before one of them is
                // expanded.
                viewer.refresh();
                // Expanding one level makes TreeItems for the view project's children; without it
                // a lazily filled tree has no child items to read.
                viewer.expandToLevel(view, 1);
                List<String> names = new ArrayList<String>();
                // Only the top-level item whose data is the view project is read; the assembly's
                // children are ignored.
                for (TreeItem project : viewer.getTree().getItems()) {
                    if (view.equals(project.getData())) {
                        for (TreeItem child : project.getItems()) {
                            Object data = child.getData();
                            // A child is named by its resource name, else by its Java element
                            // name, else by its class's simple name, so any unexpected item, such
                            // as a container node, still adds a name and fails the comparison.
                            names.add(data instanceof IResource ? ((IResource) data).getName()
                                : data instanceof IJavaElement ? ((IJavaElement) data).getElementName()
                                : data.getClass().getSimpleName());
                        }
                    }
                }
                result.set(names);
            } catch (Exception e) {
                result.set(e);
            }
        });
        // Rethrowing on the test thread makes a failure inside the runnable the test's own error,
        // with its original stack.
        if (result.get() instanceof Exception) {
            throw (Exception) result.get();
        }
        // Exactly three names in this order: the src source folder, then ViewContent, then
        // META-INF.
        assertEquals(List.of("src", "ViewContent", "META-INF"), result.get());
    }

    /**
     * The item texts of the Project Explorer's Mobile Application Framework submenu, shown as a
     * right click on the project shows it.
     */
    private static List<String> mafMenu(IProject project) throws Exception {
        // Same lookup as in the first test, done on the calling thread.
        CommonViewer viewer = ((CommonNavigator) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
            .showView(IPageLayout.ID_PROJECT_EXPLORER)).getCommonViewer();
        // As in the first test, the workspace root becomes the input when the page gave the viewer
        // none.
        if (viewer.getInput() == null) {
            viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
        }
        viewer.refresh();
        // The project must be selected for the context menu to be built for it; the assertion
        // message names the project when the tree couldn't select it.
        viewer.setSelection(new StructuredSelection(project));
        assertFalse(project.getName(), viewer.getSelection().isEmpty());
        Menu menu = viewer.getTree().getMenu();
        // Sending SWT.Show lets the menu's listeners fill in its items as they would for a popup;
        // without it the item list may be empty.
        menu.notifyListeners(SWT.Show, null);
        List<String> texts = new ArrayList<String>();
        for (MenuItem item : menu.getItems()) {
            // The submenu is matched by its visible label, so a renamed label gives an empty list
            // rather than an error.
            if ("Mobile Application Framework".equals(item.getText())) {
                item.getMenu().notifyListeners(SWT.Show, null);
                for (MenuItem command : item.getMenu().getItems()) {
                    texts.add(command.getText());
                }
                // Hide is sent to the submenu before the outer menu, reversing the order of the
                // Show events and leaving both as a closed popup would.
                item.getMenu().notifyListeners(SWT.Hide, null);
            }
        }
        menu.notifyListeners(SWT.Hide, null);
        return texts;
    }

    @Test
    public void configureTargetsIsOnTheMafMenuOfAssemblyProjectsOnly() throws Exception {
        // a Java project, which the Project Explorer lists at once
        IProjectDescription description = assembly.getDescription();
        // This replaces the assembly's natures with the Java nature alone before its menu is read.
        description.setNatureIds(new String[] { JavaCore.NATURE_ID });
        assembly.setDescription(description, null);
        // mafMenu runs twice here, once for the message and once for the check, each time showing
        // and hiding the menu.
        assertTrue(mafMenu(assembly).toString(), mafMenu(assembly).contains("Configure MAF Targets"));
        // the view project's submenu is there, with the Cordova commands, but without Configure MAF Targets
        List<String> viewMenu = mafMenu(view);
        // The Cordova entry proves the submenu was found for the view project, so the absence
        // check below can't pass merely because no submenu was shown.
        assertTrue(viewMenu.toString(), viewMenu.contains("Cordova Command..."));
        assertFalse(viewMenu.toString(), viewMenu.contains("Configure MAF Targets"));
    }
}
