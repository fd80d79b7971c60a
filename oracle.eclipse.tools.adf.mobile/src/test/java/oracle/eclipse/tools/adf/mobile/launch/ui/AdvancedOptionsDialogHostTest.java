package oracle.eclipse.tools.adf.mobile.launch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.launch.MafAndroidApp;
import oracle.eclipse.tools.adf.mobile.launch.model.AdvancedOptionsInfo;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * In the workbench, the Android "Options..." dialog of the launch tab on an application made by the
 * new-application wizard: an image picked on its Application Images tab goes into the assembly's
 * res/android/android-resources.properties, whose other lines stay as they were.
 */
public class AdvancedOptionsDialogHostTest {

	private static final String APP = "OptionsApp"; //$NON-NLS-1$

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MafAndroidApp app;
	private AdvancedAndroidOptionsDialog dialog;

	@Before
	public void createApp() throws Exception {
		MafAndroidApp.addAndroidSdk("adt", tmp.newFolder("adt")); //$NON-NLS-1$ //$NON-NLS-2$
		app = MafAndroidApp.create(APP);
	}

	@After
	public void deleteApp() throws Exception {
		if (dialog != null) {
			dialog.close();
		}
		MafAndroidApp.delete(APP);
		MafAndroidApp.removeSdk("adt"); //$NON-NLS-1$
	}

	private static String read(IFile file) throws Exception {
		try (InputStream in = file.getContents()) {
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
	}

	private static void collect(Control control, Class<?> type, List<Control> found) {
		if (type.isInstance(control)) {
			found.add(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, type, found);
			}
		}
	}

	@Test
	public void anImagePickedForTheShownOrientationIsWrittenToTheResourcesFile() throws Exception {
		IFile resources = app.assembly.getFile("res/android/android-resources.properties"); //$NON-NLS-1$
		String before = read(resources);

		dialog = new AdvancedAndroidOptionsDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		dialog.setTarget(app.androidTarget);
		dialog.setOptionsInfo(new AdvancedOptionsInfo());
		dialog.setAssmblyProject(app.assembly);
		dialog.setBlockOnOpen(false);
		dialog.open();

		// the first orientation (Portrait) is on top: its images and those for all orientations
		List<Control> pages = new ArrayList<Control>();
		collect(dialog.getShell(), ImageSelectionComposite.class, pages);
		assertEquals(2, pages.size());
		ImageSelectionComposite page = (ImageSelectionComposite) pages.get(0);
		Control top = ((StackLayout) page.getParent().getLayout()).topControl;
		page = (ImageSelectionComposite) top;
		List<Control> trees = new ArrayList<Control>();
		collect(page, Tree.class, trees);
		Tree tree = (Tree) trees.get(0);
		List<String> names = new ArrayList<String>();
		TreeItem splash = null;
		for (TreeItem category : tree.getItems()) {
			for (TreeItem image : category.getItems()) {
				names.add(image.getText());
				if (image.getText().startsWith("Portrait splash")) { //$NON-NLS-1$
					splash = image;
				}
			}
		}
		assertEquals("[Icon XXHDPI, Icon XXXHDPI, Portrait splash screen XXHDPI]", names.toString()); //$NON-NLS-1$

		tree.setSelection(splash);
		page.updateSelection("icon.png"); //$NON-NLS-1$
		// what the launch tab does when the dialog is closed with OK
		dialog.saveSelections();
		dialog.applyValues();

		String after = read(resources);
		assertTrue(after, after.startsWith(before.endsWith("\n") ? before : before + "\n")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("oepe.adfmf.res.source.android.xxhdpi.portrait.splash=icon.png\n", after.substring(after.length() //$NON-NLS-1$
				- "oepe.adfmf.res.source.android.xxhdpi.portrait.splash=icon.png\n".length())); //$NON-NLS-1$
	}
}
