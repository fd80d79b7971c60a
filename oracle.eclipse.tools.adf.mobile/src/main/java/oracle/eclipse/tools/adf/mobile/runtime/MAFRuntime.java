/*
 * Enumerates the known MAF runtime releases, each holding a parsed OSGi version, a supported flag,
 * an optional explicit classpath container id and an optional template folder name. The static
 * helpers look up a constant by exact version, list the version strings of supported constants,
 * and list versions above a given one. The instance methods derive the classpath container id, the
 * JVM container path and the template directory from these fields. When the id or folder name is
 * null, they fall back to the constant's own name.
 */
package oracle.eclipse.tools.adf.mobile.runtime;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.Version;

public enum MAFRuntime {
	
	/**
	 * Only v13 uses the five-argument constructor with an explicit classpath container id, and it
	 * borrows the v20 template folder.
	 */
	v13("1.3","oracle.eclipse.tools.adfmobile.libraries/oracle.eclipse.tools.adf.mobile.project.classpath.v13", false, "v20"),
	
	v20("2.0.0", false),
	
	v201("2.0.1", false, "v20"),
	
	v21("2.1.0", false),
	
	v211(
	    "2.1.1",
	    false,
	    "v21"),
	
	v212("2.1.2", false),
	
	v213(
	    "2.1.3",
	    false,
	    "v212"),
	
	v22("2.2.0", false),
	
	v221("2.2.1", false),
	
	/**
	 * Constructors without a boolean mark the runtime supported, so only v222 through v233 are
	 * supported, and all of them reuse the v221 templates.
	 */
	v222("2.2.2", "v221"),
	
	v23("2.3.0", "v221"),
	
	v231("2.3.1", "v221"),
	
	v232("2.3.2", "v221"),
	
	v233("2.3.3", "v221");
     
	private static String CLASSPATH_CONTAINER ="oracle.eclipse.tools.maf.libraries/oracle.eclipse.tools.maf.project.classpath.";
	
	private static String JVM_PATH_PREFIX = "/org.eclipse.jdt.launching.JRE_CONTAINER/oracle.eclipse.tools.maf.JVMType";

	private static String JAVA_CDC_PATH="/Java-CDC";
	
	private static String JAVA_J8_PATH = "/Java-SE8-CP2";

	/**
	 * The default is 2.3.0 from v23, not the highest declared constant.
	 */
	public static Version getDefaultVersion(){
		return v23.getVersion();
	}

	public static Optional<MAFRuntime> getRuntime(Version version) {
		// Version.equals also compares the qualifier, so only an exact match is found; for
		// example, new Version("2.3") parses to 2.3.0 and yields v23.
		return Arrays.stream(MAFRuntime.values()).filter(v -> v.getVersion().equals(version)).findFirst();
	}

	public static final List<String> getSupportedRuntimeVersionStrings() {
		return Arrays.stream(MAFRuntime.values()).filter(rt -> rt.isSupported()).map(rt -> rt.getVersion().toString())
				.collect(Collectors.toList());
	}

	public static List<Version> getHigherVersions(Version startVersion) {
		Optional<MAFRuntime> start = getRuntime(startVersion);
		// A start version that is not a declared constant gives an empty list rather than every
		// version.
		if (!start.isPresent()) {
			return Collections.emptyList();
		}

		// The comparison is strict, so the start itself is excluded, and results keep declaration
		// order; for example, start 2.3.1 gives [2.3.2, 2.3.3].
		return Arrays.stream(MAFRuntime.values()).filter(rt -> rt.getVersion().compareTo(start.get().getVersion()) > 0)
				.map(rt -> rt.getVersion())
				.collect(Collectors.toList());
	}
	
	private Version version;
	
	private boolean supported;
	
	private String classpathContainerId;
	
	private String templateFolderName;
	
	private static final String TEMPLATES_ADFMF = "/templates/adfmf/";
	
	private MAFRuntime(String version){
		this(version, true, null);
    }
	
	private MAFRuntime(String version, String templateFolderName){
		this(version, true, templateFolderName);
    }
	
	private MAFRuntime(String version, boolean supported){
        this(version, supported, null);
    }
	
	private MAFRuntime(String version, boolean supported, String templateFolderName){
		// The OSGi Version constructor rejects a malformed string with IllegalArgumentException,
		// which would fail initialisation of the whole enum.
		this.version = new Version(version);
		this.supported = supported;
		this.templateFolderName = templateFolderName;
    }
	
	private MAFRuntime(String version, String classpathContainerId, boolean supported, String templateFolderName){
		this.version = new Version(version);
		this.supported = supported;
		this.classpathContainerId = classpathContainerId;
		this.templateFolderName = templateFolderName;
    }
	
	public Version getVersion(){
		return this.version;
	}
	
	public boolean isSupported(){
		return supported;
	}
	
	public String getClasspathContainerId(){
		// Without an explicit id, the container id is the prefix plus the constant name; for
		// example, v21 gives the prefix followed by "v21".
		return this.classpathContainerId != null ? this.classpathContainerId : CLASSPATH_CONTAINER + this.name();
	}
	
	public IPath getLibraryPath(){
		return new Path(this.getClasspathContainerId());
	}
	
	public IPath getJVMPath(){
		return new Path(this.getJVMPathString());
	}


	private String getJVMPathString() {
		// v13 gets the prefix plus "/Java-CDC"; v20 gets the prefix, "-V20" and "/Java-CDC"; every
		// later constant, for example v233, gets the prefix, "-V233" and "/Java-SE8-CP2".
		switch(this){
		    case v13:
		    	return JVM_PATH_PREFIX + JAVA_CDC_PATH; 
		    case v20:
		    case v201:
		    	return JVM_PATH_PREFIX + "-" + name().toUpperCase() + JAVA_CDC_PATH;
		    	default:
		    		return JVM_PATH_PREFIX + "-" + name().toUpperCase() + JAVA_J8_PATH;    			
		}
	}
	
	public String getTemplateSourceDirectoryName(String sourceFolder){
		// For example, v23 with "src" resolves its folder to v221 and yields
		// "/templates/adfmf/v221/src".
		return TEMPLATES_ADFMF + this.getTemplateFolderName() + "/" + sourceFolder;
	}

	private String getTemplateFolderName() {
		return this.templateFolderName != null ? this.templateFolderName : this.name();		
	}

}
