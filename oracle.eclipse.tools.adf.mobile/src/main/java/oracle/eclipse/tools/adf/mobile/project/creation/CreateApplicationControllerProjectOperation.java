package oracle.eclipse.tools.adf.mobile.project.creation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.util.CVMUtil;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.osgi.framework.Version;

public class CreateApplicationControllerProjectOperation extends AbstractCreateMobileProjectOperation {
	public CreateApplicationControllerProjectOperation(IProject mobileAssemblyProject, String projectName, String defaultPackage, String runtimeVersion) {
		super(mobileAssemblyProject, projectName, defaultPackage, runtimeVersion);
	}

	/**
	 * Executes the creation of the project plus customization
	 */
	public IProject execute() throws CoreException {
		// The base steps run first so the ViewContent folder and the CVM setting apply to a
		// project that already has its files, facets and metadata.
		IProject appCtrlProject = super.execute();
		
		// Create the ViewContent folder hierarchy 
		IPath viewContentPath = new Path("ViewContent"); //$NON-NLS-1$
		FileUtil.getOrCreateFolder(appCtrlProject, viewContentPath);

		// Set up the CVM as the project's Java runtime for the metadata version
		CVMUtil.makeCVMTheProjectJRE(appCtrlProject, new Version(metadataVersion));
		
		return appCtrlProject;
	}

	@Override
	protected IProjectFacetVersion[] getRequiredFacetVersions() {
		Version requiredVersion = new Version(metadataVersion);
		// Only the Java facet is installed; its level follows the runtime version, see
		// getJavaFacet.
		return new IProjectFacetVersion[] { getJavaFacet(requiredVersion) };
	}

	/**
	 * Perform the copy operations on src to target areas
	 */
	@Override
	protected FileCopyOperation[] getFileCopyOperations() {
		List<FileCopyOperation> copies = new ArrayList<FileCopyOperation>();

		// Note don't use File.separator - MUST be /
		// Customize DataControls.dcx
		copies.add(new FileCopyOperation("applicationController/adfmsrc/application", "DataControls.dcx", "adfmsrc/".concat(getDefaultPackageAsPath())));
		// Customize adfm.xml
		copies.add(new FileCopyOperation("applicationController/adfmsrc/META-INF", "adfm.xml", "adfmsrc/META-INF"));
		// Customize LifecycleListenerImpl for the configured default package
		copies.add(new FileCopyOperation("applicationController/src/application", "LifeCycleListenerImpl.java", "src/".concat(getDefaultPackageAsPath())));
		// Copy maf-skins.xml
		copies.add(new FileCopyOperation("applicationController/src/META-INF", "maf-skins.xml" , "src/META-INF"));
		return copies.toArray(new FileCopyOperation[0]);
	}

	@Override
	protected FileTranslateOperation[] getFileTranslateOperations() {
		List<FileTranslateOperation> translates = new ArrayList<FileTranslateOperation>();

		// Customize the DataControls, adfm.xml and LifeCycleListenerImpl files with defaultPackage and defaultPackageAsPath
		Map<String, String> vars = new HashMap<String, String>();
		vars.put("appCtrl.defaultPackage", defaultPackage);
		vars.put("appCtrl.defaultPackageAsPath", getDefaultPackageAsPath());
		// These paths are built the same way as the copy targets, so they name exactly the files
		// copied above. A file not in this list keeps its placeholders.
		FileTranslateOperation fto = new FileTranslateOperation(vars, new String[] {"adfmsrc/".concat(getDefaultPackageAsPath()).concat("/DataControls.dcx"), "adfmsrc/META-INF/adfm.xml",
				"src/".concat(getDefaultPackageAsPath()).concat("/LifeCycleListenerImpl.java") });
		translates.add(fto);
		return translates.toArray(new FileTranslateOperation[0]);
	}

	
	private String getDefaultPackageAsPath() {
		// Used when no default package is given. It matches the template subfolder name
		// "application".
		String defaultPackageAsPath = "application";
		if (defaultPackage != null) {
			// For example "com.example.app" becomes "com/example/app".
			defaultPackageAsPath = defaultPackage.replace(".", "/");
		}
		return defaultPackageAsPath;
	}
}
