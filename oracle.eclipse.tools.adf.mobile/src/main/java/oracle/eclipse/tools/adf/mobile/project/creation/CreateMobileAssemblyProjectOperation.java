/*
 * Describes the mobile assembly project for its base operation: which template files to copy,
 * which copied files to fill with variables, and that no facets are required. The copy list starts
 * with fixed configuration files, then adds the image files found in each platform's template
 * resource directory. It then adds files chosen by comparing the inherited metadataVersion against
 * 2.1.0, 2.2.0 and 2.3.0. The translate list fills names and ids into three descriptors and a skin
 * version into maf-config.xml.
 */
package oracle.eclipse.tools.adf.mobile.project.creation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.osgi.framework.Version;

/**
 * An operation to create and configure a mobile assembly project. 
 */
public class CreateMobileAssemblyProjectOperation extends AbstractCreateMobileProjectOperation {
	/**
	 * Values substituted into the templates by getFileTranslateOperations.
	 */
	private String applicationName;
	private String appPackage;
	private String id;
	private String applicationProjectName;
	
	/**
	 * Create a new operation 
	 * 
	 * @param applicationName The user-facing name of the application to create
	 * @param projectName The name of the project to create 
	 * @param appPackage The default package name of the project
	 * @param id The application identifier
	 * @param applicationProjectName The name of the associated application controller project
	 * @param runtimeVersion The MAF runtime version  
	 */
	public CreateMobileAssemblyProjectOperation(String applicationName, String projectName, String appPackage, 
			String id, String applicationProjectName, String runtimeVersion)
	{
		super(projectName, runtimeVersion);
		
		this.applicationName = applicationName;
		this.appPackage = appPackage;
		this.id = id;
		this.applicationProjectName = applicationProjectName;
	}

	protected IProjectFacetVersion[] getRequiredFacetVersions()
	{
		return null;
	}
	
	protected FileCopyOperation[] getFileCopyOperations()
	{	
		// Core files copied for every MAF version; each entry gives the template folder, the file
		// name and the target folder in the project.
		FileCopyOperation[] operations = new FileCopyOperation[]{
				new FileCopyOperation("mobileAssembly/adf/META-INF", "adf-config.xml", "adf/META-INF"),
				new FileCopyOperation("mobileAssembly/adf/META-INF", "maf-application.xml", "adf/META-INF"),
				new FileCopyOperation("mobileAssembly/adf/META-INF", "maf-config.xml", "adf/META-INF"),
				new FileCopyOperation("mobileAssembly/adf/META-INF", "sync-config.xml", "adf/META-INF"),
				new FileCopyOperation("mobileAssembly/lib/security", "cacerts", "lib/security"),
				new FileCopyOperation("mobileAssembly/META-INF", "logging.properties", "META-INF"),
				new FileCopyOperation("mobileAssembly/META-INF", "jps-config.xml", "META-INF"),
				new FileCopyOperation("mobileAssembly/res/android", "android-resources.properties", "res/android"),
				new FileCopyOperation("mobileAssembly/res/ios", "ios-resources.properties", "res/ios")};
		
		//copy image resources to project
		operations = appendResourceFilesCopyOperation("ios", operations);
		// Image entries come after the core files, with iOS before Android.
		operations = appendResourceFilesCopyOperation("android", operations);
		
		// Add windows resource files if the version of MAF is 2.3 or higher
		if (new Version(metadataVersion).compareTo(new Version("2.3.0")) >= 0) {	
			// Example: metadataVersion "2.3.0" adds the Windows images, while "2.2.0" does not.
			operations = appendResourceFilesCopyOperation("windows", operations);
		}
		
		// Example: "2.0.1" gets cvm.properties only; "2.2.0" gets oepe-maf-application.xml,
		// maf.properties and java.security.
		if (new Version(metadataVersion).compareTo(new Version("2.1.0")) >= 0) { // MAF 2.1 or higher: copy oepe-maf-application.xml and maf.properties
			FileCopyOperation[] operations2 = Arrays.copyOf(operations, operations.length + 2);
			operations2[operations.length] = new FileCopyOperation(
					"mobileAssembly/adf/META-INF", "oepe-maf-application.xml", "adf/META-INF");
			operations2[operations.length + 1] = new FileCopyOperation("mobileAssembly/META-INF", "maf.properties", "META-INF"); 
			operations = operations2; 
		} else { // older MAF: copy cvm.properties
			FileCopyOperation[] operations2 = Arrays.copyOf(operations, operations.length + 1);
			operations2[operations.length] = new FileCopyOperation("mobileAssembly/META-INF", "cvm.properties", "META-INF"); 
			operations = operations2; 
		}
		
		// Add the java.security file if the version of MAF is 2.2 or higher
		if (new Version(metadataVersion).compareTo(new Version("2.2.0")) >= 0) {
			FileCopyOperation[] operations2 = Arrays.copyOf(operations, operations.length + 1);
			operations2[operations.length] = new FileCopyOperation(
					"mobileAssembly/lib/security", "java.security", "lib/security");
			operations = operations2; 
		}
		
		return operations;
	}
	
	/**
	 * Returns a new array with the given entries first, followed by one entry per image file in
	 * the platform's template directory. If there is no template directory, or resolving it fails
	 * (the failure is logged), the given entries come back unchanged. Image entries follow
	 * File.listFiles order, which is unspecified.
	 */
	private FileCopyOperation[] appendResourceFilesCopyOperation(String platform, FileCopyOperation[] operations)
	{
		ArrayList<FileCopyOperation> result = new ArrayList<FileCopyOperation>(Arrays.asList(operations));
		ArrayList<FileCopyOperation> imgCopyOperations = new ArrayList<FileCopyOperation>();
		
		File srcDir = null;
		String templateSourceDir = this.getTemplateSourceDir("mobileAssembly/res/" + platform);
		if (templateSourceDir == null)
			return (result.toArray(new FileCopyOperation[]{}));
		try 
		{
			srcDir = FileUtil.getTemplateDirectory(Activator.getDefault().getBundle(),
							new Path(templateSourceDir));
		}
		catch(IOException ioEx)
		{
			Activator.log(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
					CreationResources.ERROR_COPYING_FILES, ioEx));
			return (result.toArray(new FileCopyOperation[]{}));
		}

		if (srcDir != null && srcDir.exists())
		{
			File[] files = srcDir.listFiles();
			for (File file : files)
			{
				if (isImage(file))
					imgCopyOperations.add(new FileCopyOperation("mobileAssembly/res/" + platform,
										file.getName(), "res/" + platform));
			}
			result.addAll(imgCopyOperations);
			
			return (result.toArray(new FileCopyOperation[]{}));
		}
		return (result.toArray(new FileCopyOperation[]{}));
	}
	
	/**
	 * Accepts only existing regular files whose names end in .png, .jpg or .gif. The match is
	 * case-sensitive, so "icon.PNG" is rejected.
	 */
	private boolean isImage(File file)
	{
		if (file == null || !file.exists() || !file.isFile())
			return false;
		
		if (file.getName().endsWith(".png") || file.getName().endsWith(".jpg") || file.getName().endsWith(".gif"))
			return true;
		
		return false;
	}
	
	protected FileTranslateOperation[] getFileTranslateOperations() 
	{
		// Two operations, each with its own variable map applied only to its own file list.
		FileTranslateOperation[] toReturn = new FileTranslateOperation[2];
		
		Map<String, String> variables = new HashMap<String, String>();
		variables.put("assembly.name", applicationName);
		variables.put("assembly.project", projectName);
		variables.put("assembly.package", appPackage);
		variables.put("assembly.id", id);
		variables.put("application.projectname", applicationProjectName);
		
		toReturn[0] = new FileTranslateOperation(variables,
				new String[] {"adf/META-INF/adf-config.xml",
							  "adf/META-INF/maf-application.xml",
							  "META-INF/jps-config.xml" });
		
		// A fresh map, so the skin variable is applied only to maf-config.xml and the assembly
		// variables never reach it.
		variables = new HashMap<String, String>();
		variables.put("oepe.maf.mobileAlta.version", SkinVersionSelector.getSkinVersion(metadataVersion, "mobileAlta"));
		toReturn[1] = new FileTranslateOperation(variables, new String[] { "adf/META-INF/maf-config.xml" });
		return toReturn;
	}
}
