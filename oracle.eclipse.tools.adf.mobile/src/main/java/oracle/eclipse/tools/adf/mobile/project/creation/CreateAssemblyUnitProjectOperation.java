/*
 * Builds an assembly-unit project under a mobile assembly by supplying the hooks of the base
 * creation sequence. The base execute creates and opens the project, copies two template files,
 * runs no translations, installs the facets listed here, writes mobile-project metadata and adds
 * builders. After that, the CVM is made the project's JRE. Here metadataVersion holds the runtime
 * version passed to the constructor, so it must parse as an OSGi Version.
 */
package oracle.eclipse.tools.adf.mobile.project.creation;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.util.CVMUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.osgi.framework.Version;

public class CreateAssemblyUnitProjectOperation extends AbstractCreateMobileProjectOperation {
	public CreateAssemblyUnitProjectOperation(IProject mobileAssemblyProject, String projectName, String defaultPackage, String runtimeVersion) {
		super(mobileAssemblyProject, projectName, defaultPackage, runtimeVersion);
	}

	/**
	 * Executes the creation of the project plus customization
	 */
	public IProject execute() throws CoreException {
		// Default behavior
		IProject assemblyUnitProject = super.execute();
		// Set up the CVM as the project's Java runtime for the metadata version
		CVMUtil.makeCVMTheProjectJRE(assemblyUnitProject,new Version(metadataVersion));
		return assemblyUnitProject;

	}
	
	@Override
	protected IProjectFacetVersion[] getRequiredFacetVersions() {
		IProjectFacetVersion javaScriptFacetVersion = getJavaScriptFacetVersion();
		Version requiredMetadataVersion = new Version(metadataVersion);
		IProjectFacetVersion javaFacetVersion = getJavaFacet(requiredMetadataVersion);
		// The Java facet always comes first, and the JavaScript facet is added only when its
		// lookup is non-null. For example, runtime "2.1.0" yields Java 1.8, while "2.0.3" yields
		// Java 1.4.
		IProjectFacetVersion[] versions = javaScriptFacetVersion != null ? new IProjectFacetVersion[] { javaFacetVersion, javaScriptFacetVersion } : new IProjectFacetVersion[] { javaFacetVersion };
		
		return versions;
	}
	
	private IProjectFacetVersion getJavaScriptFacetVersion() {
		// Use facet version 1.0
		IProjectFacet facet = ProjectFacetsManager.getProjectFacet("wst.jsdt.web"); //$NON-NLS-1$
		IProjectFacetVersion version = facet.getVersion("1.0"); //$NON-NLS-1$
		return version;
	}

	@Override
	protected FileCopyOperation[] getFileCopyOperations() {
		List<FileCopyOperation> copies = new ArrayList<FileCopyOperation>();

		// Note don't use File.separator - MUST be /
		// Copy MAF feature manifest
		copies.add(new FileCopyOperation("assemblyUnit/src/META-INF", "maf-feature.xml", "src/META-INF" ));
		// The three-argument form keeps the source name, so the file lands at
		// ViewContent/adfc-mobile-config.xml, with the folder created if absent.
		copies.add(new FileCopyOperation("assemblyUnit/ViewContent", "adfc-mobile-config.xml", "ViewContent" ));
		return copies.toArray(new FileCopyOperation[0]);
	}

	@Override
	protected FileTranslateOperation[] getFileTranslateOperations() {
		// An empty array makes the base translateFiles skip its loop.
		List<FileTranslateOperation> translates = new ArrayList<FileTranslateOperation>();

		// No files are translated
		return translates.toArray(new FileTranslateOperation[0]);
	}




}
