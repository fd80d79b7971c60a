package oracle.eclipse.tools.adf.mobile;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The in-host test runner (application oracle.eclipse.tools.adf.mobile.hosttests of the test fragment, started by
 * tools/test.sh): opens a workbench (its pages show the workspace, as in the IDE), runs every *HostTest class of
 * the fragment in its UI thread with JUnitCore, prints "N passed, N failed" and closes; the exit code is 1 when a
 * test failed.
 */
public class HostTestRunner implements IApplication {

	private int failed = 1;

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {

			public String getInitialWindowPerspectiveId() {
				return "org.eclipse.ui.resourcePerspective"; //$NON-NLS-1$
			}

			public IAdaptable getDefaultPageInput() {
				return ResourcesPlugin.getWorkspace().getRoot();
			}

			public void postStartup() {
				closeStrayDialogs(display, new HashSet<>());
				display.asyncExec(() -> {
					failed = runTests();
					getWorkbenchConfigurer().getWorkbench().close();
				});
			}
		});
		display.dispose();
		return failed == 0 ? EXIT_OK : Integer.valueOf(1);
	}

	public void stop() {
	}

	/**
	 * A message or error dialog that a test did not expect would block the UI thread, and so the run, for good:
	 * one still open after 30 to 60 seconds is reported and closed.
	 */
	private static void closeStrayDialogs(Display display, Set<Shell> seen) {
		for (Shell shell : display.getShells()) {
			if (shell.getData() instanceof IconAndMessageDialog && !seen.add(shell)) {
				System.out.println("HostTestRunner: closing the dialog left open: " + shell.getText()); //$NON-NLS-1$
				shell.close();
			}
		}
		seen.removeIf(Shell::isDisposed);
		display.timerExec(30000, () -> closeStrayDialogs(display, seen));
	}

	private static int runTests() {
		Bundle bundle = FrameworkUtil.getBundle(HostTestRunner.class);
		List<Class<?>> classes = new ArrayList<>();
		Result result;
		try {
			Enumeration<URL> entries = bundle.findEntries("/", "*HostTest.class", true); //$NON-NLS-1$ //$NON-NLS-2$
			while (entries != null && entries.hasMoreElements()) {
				String path = entries.nextElement().getPath();
				classes.add(bundle.loadClass(path.substring(1, path.length() - 6).replace('/', '.')));
			}
			JUnitCore junit = new JUnitCore();
			junit.addListener(new TextListener(System.out));
			result = junit.run(classes.toArray(new Class<?>[0]));
		} catch (Throwable e) {
			e.printStackTrace();
			System.out.println("0 passed, 1 failed"); //$NON-NLS-1$
			return 1;
		}
		int failures = result.getFailureCount();
		System.out.println((result.getRunCount() - failures) + " passed, " + failures + " failed"); //$NON-NLS-1$ //$NON-NLS-2$
		return failures;
	}
}
