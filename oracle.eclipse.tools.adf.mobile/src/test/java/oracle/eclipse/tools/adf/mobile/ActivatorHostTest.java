/*
 * Inside a running workbench, checks that the plug-in bundle is active and has an SDK manager.
 * Then writes a key into the plug-in's preference node and reads the .prefs file back from disk to
 * show that the key was persisted.
 */
package oracle.eclipse.tools.adf.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * In the workbench: the plug-in starts, and its preference node persists what is put into it.
 */
public class ActivatorHostTest {

	@Test
	public void startsAndStoresPreferences() throws Exception {
		assertEquals(Bundle.ACTIVE, Platform.getBundle(Activator.PLUGIN_ID).getState());
		assertNotNull(Activator.getDefault().getSDKManager());

		IEclipsePreferences node = Activator.getPreferenceNode();
		node.put("hostTestKey", "hostTestValue");
		// flush writes the node to the workspace metadata; without it the key would sit only in
		// memory and the file read below could miss it.
		node.flush();
		File file = new File(Platform.getInstanceLocation().getURL().getPath(),
				".metadata/.plugins/org.eclipse.core.runtime/.settings/" + Activator.PLUGIN_ID + ".prefs");
		Properties stored = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			stored.load(in);
		}
		assertEquals("hostTestValue", stored.getProperty("hostTestKey"));
	}
}
