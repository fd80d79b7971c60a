/*
 * Writes a small property list into a fresh project, opens it through the workbench's editor
 * lookup, and checks the editor's type and the labels its outline tree gives the root and the
 * root's first two children. All UI work runs in one syncExec block, which hands back either the
 * values seen or an exception; the assertions run afterwards on the test thread.
 */
package oracle.eclipse.tools.adf.mobile.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A .plist file opens in the PList editor, whose outline shows the property list.
 */
public class PListEditorHostTest {

    /**
     * A root dictionary with a string entry and a two-integer array entry; the outline is expected
     * to list these as the root's first and second items.
     */
    private static final String PLIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<plist version=\"1.0\"><dict><key>CFBundleName</key><string>Demo</string>"
        + "<key>UIDeviceFamily</key><array><integer>1</integer><integer>2</integer></array></dict></plist>\n";

    private IProject project;

    @Before
    public void createProject() throws Exception {
        project = ResourcesPlugin.getWorkspace().getRoot().getProject("PListApp");
        project.create(null);
        project.open(null);
    }

    @After
    public void deleteProject() throws Exception {
        project.delete(true, true, null);
    }

    @Test
    public void plistOpensInThePListEditorWithItsOutline() throws Exception {
        final IFile file = project.getFile("Info.plist");
        // The file's bytes are UTF-8, matching the encoding its XML header declares.
        file.create(new ByteArrayInputStream(PLIST.getBytes(StandardCharsets.UTF_8)), true, null);
        final AtomicReference<Object> result = new AtomicReference<Object>();
        Display.getDefault().syncExec(() -> {
            try {
                IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                // The editor is picked by the workbench's mapping for the .plist name; the cast
                // below throws ClassCastException if the outline adapter is of another type.
                IEditorPart editor = IDE.openEditor(page, file);
                PListContentOutlinePage outline = (PListContentOutlinePage) editor.getAdapter(IContentOutlinePage.class);
                // The outline gets a shell of its own as parent because it isn't placed in the
                // Outline view; disposing that shell afterwards frees the control.
                Shell shell = new Shell();
                outline.createControl(shell);
                TreeItem root = ((Tree) outline.getControl()).getItem(0);
                // An SWT.Expand event carrying the root item lets the tree's expand listener
                // create the children; TreeItem.setExpanded would not send this event.
                Event expand = new Event();
                expand.item = root;
                root.getParent().notifyListeners(SWT.Expand, expand);
                // The labels are read before the shell is disposed, since disposed items can't be
                // read.
                result.set(new Object[] { editor, root.getText(), root.getItem(0).getText(), root.getItem(1).getText() });
                shell.dispose();
                // Closing without saving leaves the file as written.
                page.closeEditor(editor, false);
            } catch (Exception e) {
                result.set(e);
            }
        });
        if (result.get() instanceof Exception) {
            throw (Exception) result.get();
        }
        Object[] seen = (Object[]) result.get();
        assertTrue(seen[0] instanceof PListEditor);
        assertEquals("Dictionary", seen[1]);
        // The expected texts show two label forms: key = 'value' (type) for a scalar and key has N
        // items (type) for an array.
        assertEquals("CFBundleName = 'Demo' (NSString)", seen[2]);
        assertEquals("UIDeviceFamily has 2 items (NSArray)", seen[3]);
    }
}
