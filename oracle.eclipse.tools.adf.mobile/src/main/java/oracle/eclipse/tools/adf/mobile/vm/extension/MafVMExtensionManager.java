package oracle.eclipse.tools.adf.mobile.vm.extension;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.vm.MafVMResources;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;
import org.osgi.framework.VersionRange;

/**
 * This class reads all the Virtual Machine Extensions and
 * associates them with a specific <code>Version</code>.
 */
public class MafVMExtensionManager {
    
    // Singleton instance
    public static final MafVMExtensionManager INSTANCE = new MafVMExtensionManager();
    
    // Extension Constants
    private static final String EXTENSION_POINT_NAME = "mafVMExtension";
    private static final String ELEMENT_NAME_VM = "vm";
    private static final String ATTRIBUTE_NAME_VERSIONRANGE = "versionRange";
    private static final String ATTRIBUTE_NAME_RELATIVEPATH = "relativePath";

    // associated absolute paths for versions
    private Map<VersionRange, String> absolutePathsForVersions = new HashMap<VersionRange, String>();
    
	/**
	 * Constructor.
	 */
	private MafVMExtensionManager() {
		// Runs once, when INSTANCE is created, so extensions added afterwards are never read.
		super();
		
		// get the extension point
		IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint("oracle.eclipse.tools.adf.mobile", EXTENSION_POINT_NAME);
		
		// read all extensions
		if (extensionPoint != null) {
			for (IExtension extension : extensionPoint.getExtensions()) {
				
				
				if (extension != null) {
					// get the bundle to which the extension belongs
					Bundle bundle = Platform.getBundle(extension.getContributor().getName());
					
					// read all elements
					for (IConfigurationElement element : extension.getConfigurationElements()) {
						// Elements with any other name are ignored.
						if (element.getName().equals(ELEMENT_NAME_VM)) {
							String strVersionRange = element.getAttribute(ATTRIBUTE_NAME_VERSIONRANGE);
							// A malformed versionRange throws IllegalArgumentException, which is
							// not caught and aborts creating INSTANCE.
							VersionRange versionRange = new VersionRange(strVersionRange);
							
							String relativePath = element.getAttribute(ATTRIBUTE_NAME_RELATIVEPATH); 
							try {
								File homeDirectory = FileUtil.getTemplateDirectory(bundle, new Path(relativePath));
								if (homeDirectory != null && homeDirectory.isDirectory()) {
									// Entries whose path does not resolve to an existing directory
									// are dropped without logging; an equal range from a later
									// element replaces the earlier path.
									absolutePathsForVersions.put(versionRange, homeDirectory.getAbsolutePath());
								}
							} catch (IOException ioEx) {
								// log the error
								Activator.logError(MafVMResources.ERROR_RESOLVING_ABSOLUTE_PATH, ioEx);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the absolute path for the specified <code>version</code> or <code>null</code>,
	 * if the resolution failed.
	 */
	public String getAbsolutePathForVersion(Version version) {
		String absolutePath = null;
		
		// A null version returns null without searching.
		if (version != null) {
			// search
			for (VersionRange vr : absolutePathsForVersions.keySet()) {
				// HashMap order is unspecified, so when ranges overlap, which match wins is not
				// fixed.
				if (vr.includes(version)) {
					// we found a match
					absolutePath = absolutePathsForVersions.get(vr);
					break;
				}
			}
		}
		
		return absolutePath;
	}
}
