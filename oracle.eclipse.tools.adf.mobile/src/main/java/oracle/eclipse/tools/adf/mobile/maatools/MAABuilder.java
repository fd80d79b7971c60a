package oracle.eclipse.tools.adf.mobile.maatools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Class to build a MAA file out of an application's
 * source root folder in the project explorer view.
 */
public class MAABuilder {

	////////////////////////////////////////////////////////////////////////////
	// Constants
	////////////////////////////////////////////////////////////////////////////	
	
	/**
	 * Relative path names that are excluded globally from copying
	 * to the exported structure.
	 */
	private final static List<String> globallyExcludedFolderNamePrefixes;
	/**
	 * Exact top-level folder names skipped when a project is copied. The list starts empty and is
	 * copied per project, which then adds that project's build output roots.
	 */
	private final static List<String> globallyExcludedFolderNames;
	static {
		globallyExcludedFolderNamePrefixes = new ArrayList<String>();
		// Any top-level project folder whose name starts with a dot, such as .settings, is never
		// copied into the export.
		globallyExcludedFolderNamePrefixes.add(".");
		
		globallyExcludedFolderNames = new ArrayList<String>();
	}
	/**
	 * Mapping of relative path names that are renamed during
	 * the exporting of their corresponding folders.
	 */
	private static Map<String, String> globallyRenamedFolderNames;
	static {
		// Both source names map to public_html, so a project holding both folders copies them into
		// the same destination folder.
		globallyRenamedFolderNames = new HashMap<String, String>();
		globallyRenamedFolderNames.put("ViewContent", "public_html");
		globallyRenamedFolderNames.put("WebContent", "public_html");
	}

	/**
	 * URI strings for filesystem paths and other files.
	 */
	private final static String URI_SCHEME_FILE = "file:/";
	/**
	 * Feature archive URIs with this prefix resolve against the parent folder of the source
	 * folder. URIs with any scheme other than these two are ignored.
	 */
	private final static String URI_SCHEME_PLATFORM_RESOURCE = "platform:/resource/";
	

	////////////////////////////////////////////////////////////////////////////
	// Fields
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * The assemblies's source filesystem structure.
	 */
	private File srcFolder;
	/**
	 * The (.maa) file to contain the exported contents of
	 * the assembly is to be built at this location.
	 */
	private File targetFile;
	/**
	 * The metadata to be emitted into an XML properties
	 * file for inclusion in the ZIP'd archive. 
	 */
	private Properties maaProperties;
	

	////////////////////////////////////////////////////////////////////////////
	// Constructor
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Constructor.
	 * 
	 * @param srcPath - the source folder to be exported to
	 * 					assembly format.
	 * @param targetPath - the target file to export the
	 * 					   (.maa) assembly to.
	 * @param overwrite - if <code>targetPath</code> already 
	 * 					  exists and this is <code>true</code>, 
	 * 					  delete it before exporting.	 
	 */
	public MAABuilder(String srcPath, String targetPath, boolean overwrite) {
		
		// Source.
		if ( srcPath == null ||
		     targetPath == null ) {
			throw new IllegalArgumentException(Messages.MAABUILDER_ERROR_NULLARGUMENTS);
		}
		this.srcFolder = new File(srcPath);
		if (!Utils.isValidMAASourceFolder(srcFolder))
			throw new IllegalArgumentException(Messages.MAABUILDER_ERROR_INVALIDMAASOURCEFOLDER);

		// Target.
		this.targetFile = new File(targetPath);
		// An existing target is only checked here. It is deleted in build() just before zipping,
		// so it survives any earlier failure.
		if ( this.targetFile.exists() ) {
			if ( overwrite == false ) {
				throw new IllegalArgumentException(Messages.MAABUILDER_ERROR_TARGETEXISTSWITHOUTOVERWRITE);
			}
		}		
	}
	

	////////////////////////////////////////////////////////////////////////////
	// Methods
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Builds the MAA file from the source assembly with which the 
	 * parent instance was created.
	 * 
	 * @throws IOException
	 * @throws XPathExpressionException
	 */
	public void build() throws IOException, XPathExpressionException {

		// Delete any existing temporary export directory.
		Utils.removeExportFolder();
	
		// The export folder is cleared before and after the build, so leftovers from an earlier
		// run never reach the archive and nothing remains if the build throws.
		try {

			File exportFolder = Utils.getExportFolder();
			
			// Initialize and cache MAA metadata Properties.
			this.maaProperties = new Properties();
			// The properties must exist before processProject runs, since it adds per-project src
			// and facet entries to them.
			maaProperties.put("maa.generator", "OEPE");
			maaProperties.put("maa.properties.version", "1.1");
			maaProperties.put("assembly.project.name", this.srcFolder.getName());
			// Falls back to 2.0.0 when .oepe or its runtimeVersion attribute is missing.
			String runtimeVersion = getRuntimeVersion();
			maaProperties.put("assembly.runtime.version", runtimeVersion);
			
			// Copy assembly (adf) folder.
			Utils.copyFolder(new File(srcFolder, "adf"), new File(exportFolder, "adf"), true);
			
			// Copy assembly (META-INF) folder.
			Utils.copyFolder(new File(srcFolder, "META-INF"), new File(exportFolder, "META-INF"), true);
			
			// Copy assembly runtime resources (res) folder.
			Utils.copyFolder(new File(srcFolder, "res"), new File(exportFolder, "resources"), true);
			
			// Copy assembly runtime resources security lib files.
			Utils.copyFolder(new File(new File(srcFolder, "lib"), "security"), new File(new File(exportFolder, "resources"),"security"), true);
			
			// Process each of the projects which are members of the assembly except the Cordova project.  
			File projectFolders[] = getProjectFolders();
			// getProjectFolders returns an empty array rather than null when .oepe is absent.
			if ( projectFolders != null ) {
				for ( File projectFolder : projectFolders) {
					// Projects are exported in .oepe document order. A name listed twice is
					// exported once, since processProject skips a destination folder that already
					// exists.
					processProject(projectFolder);
				}
			}

			// Copy any platform extensions cached by the assembly.
			File[] featureArchives = getFeatureArchives(); 
			if ( featureArchives != null && featureArchives.length > 0 ) {
				File externalLibsFolder = new File(exportFolder, "ExternalLibs");
				// mkdirs returns false if ExternalLibs already exists or cannot be created; in
				// either case no archive is copied.
				if ( externalLibsFolder.mkdirs() ) {
					for ( File extensionFile : featureArchives ) {
						Utils.copyFile(extensionFile, new File(externalLibsFolder, extensionFile.getName()), true);
					}
				}
			}
			
			// Export MAA properties to XML.
			File propertiesFile = new File(exportFolder, "maa-properties.xml");
			// Written only after every project has been processed, so the per-project entries are
			// included.
			try (FileOutputStream propertiesStream = new FileOutputStream(propertiesFile)) {
				maaProperties.storeToXML(propertiesStream, "MAA Properties");
			}
			
			// Zip up the temporary export directory.
			if (this.targetFile.exists()) {
				// The existing target is replaced only here, after all copying succeeded.
				// createNewFile leaves an empty file for zipFolder to fill.
				this.targetFile.delete();
			}
			this.targetFile.createNewFile();
			Utils.zipFolder(exportFolder, this.targetFile);		
		}
		finally {
			// Clean up
			Utils.removeExportFolder();
		}
	}


	/**
	 * Get the assembly's child projects.
	 * 
	 * @return the list of projects (Folders) that compose the
	 * 		   assembly.
	 * 
	 * @throws IOException
	 * @throws XPathExpressionException
	 */
	private File[] getProjectFolders() throws IOException, XPathExpressionException {
		// Member projects come from oepe:project elements in .oepe, each naming a folder beside
		// the source folder, and Cordova-nature projects are dropped.
		List<File> projects = new ArrayList<File>();
		// Determine projects which are members of this assembly.
		File moduleDescriptorFile = new File(srcFolder, ".oepe");
		if (moduleDescriptorFile != null && moduleDescriptorFile.exists()) {
			FileInputStream fis = new FileInputStream(moduleDescriptorFile);
			try {
				InputSource is = new InputSource(fis);
				if (is != null) {
					XPathFactory factory = XPathFactory.newInstance();
					if (factory != null) {
						XPath path = factory.newXPath();
						if (path != null) {
							// Without this context the oepe prefix cannot be resolved and the
							// query throws.
							path.setNamespaceContext(new MAANamespaceContext());
							Object queryResult = path.evaluate("//oepe:project", is, XPathConstants.NODESET);
							if (queryResult instanceof NodeList) {
								NodeList pathEntries = (NodeList) queryResult;
								for (int i = 0; i < pathEntries.getLength(); i++) {
									Node pathEntry = pathEntries.item(i);
									// Only a text first child counts. An element that starts with
									// a comment or a child element is skipped.
									Node pathEntryValue = pathEntry.getFirstChild();
									if (pathEntryValue instanceof Text) {
										String projName = ((Text) pathEntryValue).getNodeValue();
										if (projName != null && projName.length() > 0) {
											// the project folder will be in the same parent dir as this project
											File root = this.srcFolder.getParentFile();
											// A source path with no parent, such as a bare name,
											// resolves siblings through .. relative to the working
											// directory.
											if (root == null) {
												root = new File("..");
											}
											File projectFolder = new File(root, projName);
											if (!isSharedProject(projectFolder)) {
												projects.add(projectFolder);
											}
										}
									}
								}
							}
						}
					}
				}
			} finally {
				fis.close();
			}
		}
		return projects.toArray(new File[projects.size()]);
	}
	
	/**
	 * Check to see if this is a shared project.
	 * 
	 * @param projectFolder
	 * @return true if it's a shared project, false otherwise.
	 */
	private boolean isSharedProject(File projectFolder){
		// A project counts as shared when its .project lists the cordovaNature nature.
		File projectFile = new File(projectFolder, ".project");
		// check to see if we can read the file
		if (projectFile.canRead()){
			try {
				// open the project file for reading
				try (InputStream fis = new FileInputStream(projectFile)) {
					String natures = "/projectDescription/natures/nature";
					InputSource is = new InputSource(fis);
					if (is != null) {
						XPathFactory factory = XPathFactory.newInstance();
						if (factory != null) {
							XPath path = factory.newXPath();
							if (path != null) {
								Object queryResult = path.evaluate(natures, is, XPathConstants.NODESET);
								if (queryResult instanceof NodeList) {
		
									// get all of the nature IDs
									NodeList pathEntries = (NodeList) queryResult;
									for (int i = 0; i < pathEntries.getLength(); i++) {
										Node pathEntry = pathEntries.item(i);
										Node pathEntryValue = pathEntry.getFirstChild();
		
										// check to see if this is a shared project
										if (pathEntryValue instanceof Text) {
											String text = ((Text)pathEntryValue).getTextContent();
											// Only the first text child of each nature element is
											// compared, and the match is exact.
											if ("oracle.eclipse.tools.adf.mobile.cordovaNature".equals(text)){
												return true;
											}
										}
									}
								}
							}
						}
					}
				}
			} catch (IOException | XPathExpressionException ex) {
				// An unreadable or malformed .project is reported and treated as not shared, so
				// the project is still exported.
				ex.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Process the given source project, exporting its
	 * source tree to the assembly.
	 * 
	 * @param projectFolder - the source project, exporting its
	 * 						  source tree to the assembly.
	 * 
	 * @throws IOException
	 * @throws XPathExpressionException
	 */
	private void processProject(File projectFolder) throws IOException, XPathExpressionException {
		if (projectFolder != null && projectFolder.isDirectory()) {

			File exportFolder = Utils.getExportFolder();
			File projectDestFolder = new File(new File(exportFolder, "Projects"), projectFolder.getName());
			// mkdirs returns false if the destination already exists, so a second project with the
			// same folder name is skipped entirely, properties included.
			if ( projectDestFolder.mkdirs() ) {

				// Copy all project folders except for the build (output) folders; perform 
				// any renaming on the copying of these folders in cases where the source 
				// repository requires such at export time.
				List<String> excluded = new ArrayList<String>(globallyExcludedFolderNames);
				//
				File defaultOutputFolder = getDefaultBuildFolder(projectFolder);
				if (defaultOutputFolder != null) {
					// Only the top-level segment of an output path is excluded: output bin/classes
					// excludes the whole bin folder.
					excluded.add(getRootAncestor(defaultOutputFolder).getName());
				}
				//
				File[] nonDefaultOutputFolders = getNonDefaultBuildFolders(projectFolder);
				if (nonDefaultOutputFolders != null) {
					for (File nonDefaultOutputFolder : nonDefaultOutputFolders) {
						excluded.add(getRootAncestor(nonDefaultOutputFolder).getName());
					}
				}
				//
				File[] files = projectFolder.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.isDirectory()) {
							String fileName = file.getName();
							// Skip files which have forbidden prefixes.
							boolean skip = false;
							for (String globallyExcludedPrefix : globallyExcludedFolderNamePrefixes) {
								if (fileName.startsWith(globallyExcludedPrefix)) {
									skip = true;
									break;
								}
							}
							if (!skip) {
								// Skip files which are explicitly forbidden.
								if (excluded.contains(fileName) == false) {
									// Rename file copies where needed.
									String destName = fileName;
									if (globallyRenamedFolderNames.containsKey(fileName)) {
										destName = globallyRenamedFolderNames.get(fileName);
									}
									//
									Utils.copyFolder(file, new File(projectDestFolder, destName), true);
								}
							}
						}
					}
				}

				// Extract out output location values from the project.
				List<File> outputFiles = new ArrayList<File>();
				if (defaultOutputFolder != null) {
					// Output paths in .classpath are project-relative. setRootAncestor prefixes
					// the project, so bin/classes becomes the project folder plus bin/classes.
					outputFiles.add(setRootAncestor(projectFolder, defaultOutputFolder));
				}
				if (nonDefaultOutputFolders != null) {
					for (File nonDefaultOutputFolder : nonDefaultOutputFolders) {
						outputFiles.add(setRootAncestor(projectFolder, nonDefaultOutputFolder));
					}
				}
				File[] outputFolders = outputFiles.toArray(new File[outputFiles.size()]);
				Utils.JavaClassFilter classFilesFilter = new Utils.JavaClassFilter();
				boolean hasClasses = false;
				for (File outputFolder : outputFolders) {
					// Non-short-circuit OR, so every output folder is checked; one folder holding
					// class files is enough.
					hasClasses |= Utils.containsFiles(outputFolder, classFilesFilter);
				}
				// If the project has classes...
				if (hasClasses) {
					// ...create the definition for the JAR.
					File targetJarFile = new File(new File(projectDestFolder, "classlib"), "mobileApplicationArchive.jar");
					if (targetJarFile.exists()) {
						targetJarFile.delete();
					}
					if (targetJarFile.getParentFile() != null) {
						targetJarFile.getParentFile().mkdirs();
					}
					//
					if (targetJarFile.createNewFile()) {
						// Create the JAR file from all output folders, merged into one folder first,
						// since each jarFolder call rewrites the JAR.
						File classesFolder = new File(exportFolder.getParentFile(), exportFolder.getName() + "_classes");
						Utils.removeFolder(classesFolder);
						try {
							for (File outputFolder : outputFolders) {
								Utils.copyFolder(outputFolder, classesFolder, true);
							}
							Utils.jarFolder(classesFolder, targetJarFile, classFilesFilter);
						} finally {
							Utils.removeFolder(classesFolder);
						}
					}
				}

				// Copy the adfm.xml file into the META-INF folder, if there is one.
				File sourceAdfmFile = new File(new File(new File(projectFolder, "adfmsrc"), "META-INF"), "adfm.xml");
				if (sourceAdfmFile != null && sourceAdfmFile.isFile()) {
					File targetMetaInfFolder = new File(projectDestFolder, "META-INF");
					// If a META-INF folder was already copied from the project root above, mkdirs
					// returns false and adfm.xml is not copied.
					if (targetMetaInfFolder.mkdirs()) {
						File targetAdfmFile = new File(targetMetaInfFolder, "adfm.xml");
						Utils.copyFile(sourceAdfmFile, targetAdfmFile, true);
					}
				}
				
				// Add to maa.properties each source folder for the project.
				String[] sourceFolderPaths = getSourceFolders(projectFolder);
				if ( sourceFolderPaths != null && sourceFolderPaths.length > 0 ) {
					int i = 0;
					String projectName = projectFolder.getName();
					for ( String sourceFolderPath : sourceFolderPaths ) {
						// Keys are numbered from zero in .classpath order. For example, project
						// ViewController with src folders src and adfmsrc gives
						// ViewController.src.0=src and ViewController.src.1=adfmsrc.
						String propertyName = projectName.concat(".src.").concat(String.valueOf(i++));
						maaProperties.put(propertyName, sourceFolderPath);
					}
				}
				
				// Add to maa.properties each facet for the project.
				String[] facets = getFacets(projectFolder);
				if ( facets != null && facets.length > 0 ) {
					int i = 0;
					String projectName = projectFolder.getName();
					for ( String facet : facets ) {
						// A facet with a version is stored as facet:version, so facet java version
						// 1.8 as the first entry gives ViewController.facet.0=java:1.8.
						String propertyName = projectName.concat(".facet.").concat(String.valueOf(i++));
						maaProperties.put(propertyName, facet);
					}
				}
				
			}
		}
	}


	/**
	 * Get the default build (output) folder of the 
	 * given project (corresponding to 'bin').
	 * 
	 * @param projectFolder - the containing project.
	 * 
	 * @return the default build (output) folder of the 
	 * 		   given project (corresponding to 'bin').
	 * 
	 * @throws IOException
	 * @throws XPathExpressionException
	 */
	private File getDefaultBuildFolder(File projectFolder) throws IOException, XPathExpressionException {
		// Only the first output entry counts. A missing .classpath or output entry yields null,
		// which callers check.
		File buildFolder = null;
		if (projectFolder != null && projectFolder.isDirectory()) {
			File classpathFile = new File(projectFolder, ".classpath");
			if (classpathFile != null && classpathFile.exists()) {
				FileInputStream fis = new FileInputStream(classpathFile);
				try {
					if (fis != null) {
						InputSource is = new InputSource(fis);
						if (is != null) {
							XPathFactory factory = XPathFactory.newInstance();
							if (factory != null) {
								XPath path = factory.newXPath();
								if (path != null) {
									Object queryResult = path.evaluate("/classpath/classpathentry[@kind='output']", is, XPathConstants.NODESET);
									if (queryResult instanceof NodeList) {
										NodeList pathEntries = (NodeList) queryResult;
										if (pathEntries.getLength() > 0) {
											Node pathEntry = pathEntries.item(0);
											if (pathEntry instanceof Element) {
												// getAttribute returns an empty string for a missing
												// attribute, so the length check is what filters it
												// out.
												String path_value = ((Element) pathEntry).getAttribute("path");
												if (path_value != null && path_value.length() > 0) {
													buildFolder = new File(path_value);
												}
											}
										}
									}
								}
							}
						}
					}
				} finally {
					fis.close();
				}
			}
		}
		return buildFolder;
	}

	/**
	 * Get the non-default build (output) folders of 
	 * the given project (non-corresponding to 'bin').
	 * 
	 * @param projectFolder - the containing project.
	 * 
	 * @return the non-default build (output) folders of 
	 * the given project.
	 * 
	 * @throws IOException
	 * @throws XPathExpressionException
	 */
	private File[] getNonDefaultBuildFolders(File projectFolder) throws IOException, XPathExpressionException {
		// Only src entries carrying their own output attribute contribute. Values are kept as
		// project-relative paths.
		List<File> buildFolders = new ArrayList<File>();
		if (projectFolder != null && projectFolder.isDirectory()) {
			File classpathFile = new File(projectFolder, ".classpath");
			if (classpathFile != null && classpathFile.exists()) {
				FileInputStream fis = new FileInputStream(classpathFile);
				try {
					if (fis != null) {
						InputSource is = new InputSource(fis);
						if (is != null) {
							XPathFactory factory = XPathFactory.newInstance();
							if (factory != null) {
								XPath path = factory.newXPath();
								if (path != null) {
									Object queryResult = path.evaluate("/classpath/classpathentry[@kind='src' and @output]", is, XPathConstants.NODESET);
									if (queryResult instanceof NodeList) {
										NodeList pathEntries = (NodeList) queryResult;
										for (int i = 0; i < pathEntries.getLength(); i++) {
											Node pathEntry = pathEntries.item(i);
											if (pathEntry instanceof Element) {
												String path_value = ((Element) pathEntry).getAttribute("output");
												if (path_value.length() > 0) {
													buildFolders.add(new File(path_value));
												}
											}
										}
									}
								}
							}
						}
					}
				} finally {
					fis.close();
				}
			}
		}
		return buildFolders.toArray(new File[buildFolders.size()]);
	}

	/**
	 * Get the list of source folders for the given project.
	 * 
	 * @param projectFolder - the given project.
	 * 
	 * @return the source folders for a given project.
	 * 
	 * @throws IOException
	 * @throws XPathExpressionException
	 */
	private String[] getSourceFolders(File projectFolder) throws IOException, XPathExpressionException {
		List<String> srcFolders = new ArrayList<String>();
		if (projectFolder != null && projectFolder.isDirectory()) {
			File classpathFile = new File(projectFolder, ".classpath");
			if (classpathFile != null && classpathFile.exists()) {
				FileInputStream fis = new FileInputStream(classpathFile);
				try {
					if (fis != null) {
						InputSource is = new InputSource(fis);
						if (is != null) {
							XPathFactory factory = XPathFactory.newInstance();
							if (factory != null) {
								XPath path = factory.newXPath();
								if (path != null) {
									// Every src entry is listed, including those with their own
									// output folder. Values are the raw path strings.
									Object queryResult = path.evaluate("/classpath/classpathentry[@kind='src']", is, XPathConstants.NODESET);
									if (queryResult instanceof NodeList) {
										NodeList pathEntries = (NodeList) queryResult;
										for (int i = 0; i < pathEntries.getLength(); i++) {
											Node pathEntry = pathEntries.item(i);
											if (pathEntry instanceof Element) {
												String sourceFolder = ((Element) pathEntry).getAttribute("path");
												if (sourceFolder != null && sourceFolder.length() > 0) {
													srcFolders.add(sourceFolder);
												}
											}
										}
									}
								}
							}
						}
					}
				} finally {
					fis.close();
				}
			}
		}
		return srcFolders.toArray(new String[srcFolders.size()]);
	}
	
	/**
	 * Get the root ancestor folder of the given folder.
	 * 
	 * @param folder - the folder whos root ancestor is
	 * to be provided.
	 * 
	 * @return the root ancestor of the given folder if 
	 * <code>folder</code> is non-<code>null</code>, else
	 * <code>folder</code>.
	 */
	private static File getRootAncestor(File folder) {
		// Walks getParentFile to the top, so bin/classes gives bin. Returns null for null.
		File rootAncestor = folder;
		if (rootAncestor != null) {			
			while (rootAncestor.getParentFile() != null) {
				rootAncestor = rootAncestor.getParentFile();
			}
		}
		return rootAncestor;
	}

	/**
	 * Change the provided folders root ancestor 
	 * to the given project, if the project is non-<code>null</code>.
	 * 
	 * @param project - the containing project to root ancestor.
	 * @param folder - the folder whos root ancestory is to
	 * 				   be set.
	 * 
	 * @return the folder, whos root ancestory has been changed.
	 */
	private static File setRootAncestor(File project, File folder) {
		// Resolves folder under project: project p and folder bin give p/bin. A null project
		// returns folder unchanged.
		File folderReturnValue = folder;
		if (project != null) {
			folderReturnValue = new File(project, folder.getPath());
		}
		return folderReturnValue;
	}

	/**
	 * Get the list of feature extension archives contained
	 * in the assembly.
	 * 
	 * @return the list of feature extension archives contained
	 *		   in the assembly.
	 * 
	 * @throws IOException
	 * @throws XPathExpressionException
	 */
	private File[] getFeatureArchives() throws IOException, XPathExpressionException {
		// Only featureArchive elements directly under /oepe:metadata/oepe:mobileAssembly are read.
		// .oepe is parsed separately here, in getProjectFolders and in getRuntimeVersion.
		List<File> featureExtensions = new ArrayList<File>();
		// Determine declared and cached feature archives of this assembly.
		File moduleDescriptorFile = new File(srcFolder, ".oepe");
		if (moduleDescriptorFile != null && moduleDescriptorFile.exists()) {
			FileInputStream fis = new FileInputStream(moduleDescriptorFile);
			try {
				if (fis != null) {
					InputSource is = new InputSource(fis);
					if (is != null) {
						XPathFactory factory = XPathFactory.newInstance();
						if (factory != null) {
							XPath path = factory.newXPath();
							if (path != null) {
								path.setNamespaceContext(new MAANamespaceContext());
								Object queryResult = path.evaluate("/oepe:metadata/oepe:mobileAssembly/oepe:featureArchive", is, XPathConstants.NODESET);
								if (queryResult instanceof NodeList) {
									NodeList featureExtensionElements = (NodeList) queryResult;
									for (int i = 0; i < featureExtensionElements.getLength(); i++) {
										Node featureExtensionElement = featureExtensionElements.item(i);
										if (featureExtensionElement instanceof Element) {
											String uri = ((Element) featureExtensionElement).getAttribute("uri");
											if (uri != null && uri.length() > 0) {
												String filename = null;
												if (uri.startsWith(URI_SCHEME_FILE)) {
													// The scheme is cut off as text: file:/C:/libs/a.jar
													// gives C:/libs/a.jar.
													filename = uri.substring(URI_SCHEME_FILE.length());
													// Where that is not absolute, as on Unix-like systems, the
													// leading slash is restored: file:/opt/a.jar gives /opt/a.jar.
													if (!new File(filename).isAbsolute()) {
														filename = "/" + filename;
													}
												}
												else if (uri.startsWith(URI_SCHEME_PLATFORM_RESOURCE)) {
													// the project folder will be in the same parent dir as this project
													File root = this.srcFolder.getParentFile();
													if (root == null) {
														root = new File("..");
													}
													// platform:/resource/P/lib/x.jar gives the source
													// folder's parent followed by P/lib/x.jar.
													filename = root + File.separator + uri.substring(URI_SCHEME_PLATFORM_RESOURCE.length());
												}
												if (filename != null) {
													featureExtensions.add(new File(filename));
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} finally {
				fis.close();
			}
		}
		return featureExtensions.toArray(new File[featureExtensions.size()]);
	}

	/**
	 * Get the facets that compose the given project.
	 * 
	 * @param projectFolder - the given project.
	 * 
	 * @return the facets that compose the given project.
	 * 
	 * @throws IOException
	 * @throws XPathExpressionException
	 */
	private String[] getFacets(File projectFolder) throws IOException, XPathExpressionException {
		// Reads the facets installed in the project's facet settings file. A missing file yields
		// an empty array.
		List<String> facets = new ArrayList<String>();
		if (projectFolder != null && projectFolder.isDirectory()) {
			File facetFile = new File(new File(projectFolder, ".settings" ), "org.eclipse.wst.common.project.facet.core.xml");
			if (facetFile != null && facetFile.exists()) {
				FileInputStream fis = new FileInputStream(facetFile);
				try {
					if (fis != null) {
						InputSource is = new InputSource(fis);
						if (is != null) {
							XPathFactory factory = XPathFactory.newInstance();
							if (factory != null) {
								XPath path = factory.newXPath();
								if (path != null) {
									Object queryResult = path.evaluate("/faceted-project/installed", is, XPathConstants.NODESET);
									if (queryResult instanceof NodeList) {
										NodeList facetElements = (NodeList) queryResult;
										for (int i = 0; i < facetElements.getLength(); i++) {
											Node facetElement = facetElements.item(i);
											if (facetElement instanceof Element) {
												String facetValue = ((Element) facetElement).getAttribute("facet");
												if (facetValue != null && facetValue.length() > 0) {
													String versionValue = ((Element) facetElement).getAttribute("version");
													if (versionValue != null && versionValue.length() > 0) {
														facets.add(facetValue.concat(":").concat(versionValue));
													}
													else {
														facets.add(facetValue);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				} finally {
					fis.close();
				}
			}
		}
		return facets.toArray(new String[facets.size()]);
	}
	
	/**
	 * Get the assembly's runtime version.
	 * 
	 * @return the assembly's runtime version.
	 * 
	 * @throws IOException
	 * @throws XPathExpressionException
	 */
	private String getRuntimeVersion() throws IOException, XPathExpressionException {
		// Returned when .oepe is absent or mobileAssembly has no runtimeVersion attribute.
		String runtimeVersion = "2.0.0";
		// Determine the declared runtime version of this assembly.
		File moduleDescriptorFile = new File(srcFolder, ".oepe");
		if (moduleDescriptorFile != null && moduleDescriptorFile.exists()) {
			FileInputStream fis = new FileInputStream(moduleDescriptorFile);
			try {
				if (fis != null) {
					InputSource is = new InputSource(fis);
					if (is != null) {
						XPathFactory factory = XPathFactory.newInstance();
						if (factory != null) {
							XPath path = factory.newXPath();
							if (path != null) {
								path.setNamespaceContext(new MAANamespaceContext());
								Object queryResult = path.evaluate("/oepe:metadata/oepe:mobileAssembly/@runtimeVersion", is, XPathConstants.NODE);
								// NODE evaluation yields null when nothing matches, so this test
								// also covers a missing attribute.
								if (queryResult instanceof Attr) {
									Attr versionAttr = (Attr) queryResult;
									runtimeVersion = versionAttr.getValue();								
								}
							}
						}
					}
				}
			} finally {
				fis.close();
			}
		}
		return runtimeVersion;
	}
	
	/**
	 * Wrapper which supports the namespace prefix resolution
	 * necessary in evaluating XPath expressions in the assembly metadata.
	 * 
	 */
	static class MAANamespaceContext implements NamespaceContext {
		
		/**
		 * Namespace prefix to Namespace URI map.
		 */
		private static Map<String,String> prefixToNSURIMap;
		static {
			// Only the oepe prefix is known. Its URI must equal the namespace declared in .oepe,
			// or no element matches.
			prefixToNSURIMap = new HashMap<String,String>();
			prefixToNSURIMap.put("oepe", "http://xmlns.oracle.com/oepe/metadata/1.0");
		}
		
		
		/*
		 *  (non-Javadoc)
		 * @see javax.xml.namespace.NamespaceContext#getNamespaceURI(java.lang.String)
		 */
		@Override
		public String getNamespaceURI(String prefix) {
			// Unknown prefixes give null.
			return prefixToNSURIMap.get(prefix);
		}

		/*
		 *  (non-Javadoc)
		 * @see javax.xml.namespace.NamespaceContext#getPrefix(java.lang.String)
		 */
		@Override
		public String getPrefix(String namespaceURI) {
			String prefix = null;
			Set<Map.Entry<String,String>> entries = prefixToNSURIMap.entrySet();
			for (Map.Entry<String, String> entry : entries) {
				// URIs are compared ignoring case. A null namespaceURI matches nothing and yields
				// null.
				if (entry.getValue().equalsIgnoreCase(namespaceURI)) {
					prefix = entry.getKey();
					break;
				}
			}
			return prefix;
		}

		/*
		 *  (non-Javadoc)
		 * @see javax.xml.namespace.NamespaceContext#getPrefixes(java.lang.String)
		 */
		@Override
		public Iterator<String> getPrefixes(String namespaceURI) {
			List<String> prefixes = new ArrayList<String>();
			
			Set<Map.Entry<String,String>> entries = prefixToNSURIMap.entrySet();
			for (Map.Entry<String, String> entry : entries) {
				// Yields an empty iterator when no prefix maps to the URI.
				if (entry.getValue().equalsIgnoreCase(namespaceURI)) {
					prefixes.add(entry.getKey());
				}
			}
			
			return prefixes.iterator();
		}
	}
}
