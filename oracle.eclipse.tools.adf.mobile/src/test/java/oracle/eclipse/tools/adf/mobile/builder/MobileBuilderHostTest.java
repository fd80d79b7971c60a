package oracle.eclipse.tools.adf.mobile.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.launch.MafAndroidApp;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.MobileSDKUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * In the workbench, the project builder on an application made by the new-application wizard: it
 * marks a target whose SDK is not defined, for as long as the SDK is missing.
 */
public class MobileBuilderHostTest {

	private static final String APP = "BuilderApp"; //$NON-NLS-1$

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final IWorkspace workspace = ResourcesPlugin.getWorkspace();
	private boolean autoBuilding;
	private MafAndroidApp app;
	private SDK sdk;

	@Before
	public void createApp() throws Exception {
		IWorkspaceDescription description = workspace.getDescription();
		autoBuilding = description.isAutoBuilding();
		description.setAutoBuilding(false);
		workspace.setDescription(description);
		MafAndroidApp.addAndroidSdk("adt", tmp.newFolder("adt")); //$NON-NLS-1$ //$NON-NLS-2$
		for (SDK stored : MobileSDKUtil.loadSDKsFromPreferences().getSdk()) {
			if ("adt".equals(stored.getName())) { //$NON-NLS-1$
				sdk = EcoreUtil.copy(stored);
			}
		}
		app = MafAndroidApp.create(APP);
		workspace.build(IncrementalProjectBuilder.FULL_BUILD, null);
	}

	@After
	public void deleteApp() throws Exception {
		MafAndroidApp.delete(APP);
		MafAndroidApp.removeSdk("adt"); //$NON-NLS-1$
		IWorkspaceDescription description = workspace.getDescription();
		description.setAutoBuilding(autoBuilding);
		workspace.setDescription(description);
	}

	/** The messages of the builder's markers on the assembly that name an undefined SDK */
	private List<String> undefinedSdkMarkers() throws Exception {
		String text = String.format(Messages.TargetValidator_TargetReferesToUndefinedSDK, app.androidTarget.getName(), "\u0000"); //$NON-NLS-1$
		String prefix = text.substring(0, text.indexOf('\u0000'));
		List<String> result = new ArrayList<String>();
		for (IMarker marker : app.assembly.findMarkers(MobileBuilder.BUILD_MARKER_TYPE, false, IResource.DEPTH_INFINITE)) {
			String message = marker.getAttribute(IMarker.MESSAGE, ""); //$NON-NLS-1$
			if (message.startsWith(prefix)) {
				assertEquals(IMarker.SEVERITY_ERROR, marker.getAttribute(IMarker.SEVERITY, -1));
				result.add(message);
			}
		}
		return result;
	}

	@Test
	public void aTargetWhoseSdkIsNotDefinedIsMarkedUntilTheSdkIsAdded() throws Exception {
		assertEquals(0, undefinedSdkMarkers().size());

		MafAndroidApp.removeSdk("adt"); //$NON-NLS-1$
		workspace.build(IncrementalProjectBuilder.FULL_BUILD, null);
		assertEquals(1, undefinedSdkMarkers().size());

		MafAndroidApp.addSdk(sdk);
		workspace.build(IncrementalProjectBuilder.FULL_BUILD, null);
		assertEquals(0, undefinedSdkMarkers().size());
	}

	@Test
	public void anIncrementalBuildValidatesAgainOnlyWhenTheTargetsChange() throws Exception {
		MafAndroidApp.removeSdk("adt"); //$NON-NLS-1$
		app.assembly.getFile("notes.txt").create(new ByteArrayInputStream(new byte[0]), true, null); //$NON-NLS-1$
		workspace.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		assertEquals(0, undefinedSdkMarkers().size());

		IFile targets = app.assembly.getFile(".settings/.adfmf.targets"); //$NON-NLS-1$
		byte[] content;
		try (InputStream in = targets.getContents()) {
			content = in.readAllBytes();
		}
		targets.setContents(new ByteArrayInputStream(content), true, false, null);
		workspace.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		assertEquals(1, undefinedSdkMarkers().size());
	}

	@Test
	public void cleanMakesTheStagingBuildFolderThatWasNeverMade() throws Exception {
		IFolder build = TargetsModelUtil.getStagingFolder(app.assembly, app.androidTarget).getFolder("build"); //$NON-NLS-1$
		// only the debug build was ever made
		File release = new File(build.getLocationURI().getPath(), "release"); //$NON-NLS-1$
		new File(build.getLocationURI().getPath(), "debug").mkdirs(); //$NON-NLS-1$
		FileUtil.safeDelete(release);
		build.refreshLocal(IResource.DEPTH_INFINITE, null);

		app.assembly.build(IncrementalProjectBuilder.CLEAN_BUILD, null);
		assertTrue(build.getFolder("release").isDerived()); //$NON-NLS-1$
		assertTrue(build.getFolder("debug").isDerived()); //$NON-NLS-1$
	}
}
