package oracle.eclipse.tools.adf.mobile.migration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.dtrt.util.DTRTUtil;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.util.ProjectSpecUtil;
import oracle.eclipse.tools.util.EclipseFileUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Version;
import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Convenience class with helper methods for MAF migration.
 */
public class MAFMigrationUtils {

	/**
	 * Only static helpers; no instances.
	 */
	private MAFMigrationUtils() {

	}

	/**
	 * Returns the MAF application version.
	 *
	 * @param assemblyProject
	 *            The MAF assembly project to evaluate
	 * @return The MAF application version or <code>null</code>
	 */
	public static Version getApplicationVersion(IProject assemblyProject) {
		// This runs on the caller's thread without any scheduling rule.
		Version version = null;
		if (assemblyProject != null && assemblyProject.isAccessible()) {
			IMetadata metadata = OEPEMetadataUtil.loadMetadata(assemblyProject);
			if (metadata != null) {
				IMobileAssembly mobileAssembly = metadata
						.getMobileAssembly();
				if (mobileAssembly != null) {
					String runtimeVersion = mobileAssembly.getRuntimeVersion();
					if (runtimeVersion != null) {
						// The string is parsed as major.minor.micro.qualifier, so "2.1" gives
						// 2.1.0. A malformed string throws IllegalArgumentException, which is not
						// caught here.
						version = new Version(runtimeVersion);
					}
				}
			}
		}
		return version;
	}

	/**
	 * Returns the MAF application version using a WorkspaceJob.
	 *
	 * @param assemblyProject
	 *            The MAF assembly project to evaluate
	 * @return The MAF application version or <code>null</code>
	 */
	public static Version getApplicationVersionInWorkspaceJob(
			final IProject assemblyProject) {
		Version version = null;
		if (assemblyProject != null && assemblyProject.isAccessible()) {
			WorkspaceRootJobWithData job = new WorkspaceRootJobWithData(
					"[MAFMigrationUtils] getting application version",
					assemblyProject) {
				@Override
				public IStatus runInWorkspace(IProgressMonitor monitor)
						throws CoreException {
					// Unlike getApplicationVersion, the metadata is loaded under the workspace
					// root rule, so it waits for running workspace operations to finish.
					IMetadata metadata = OEPEMetadataUtil
							.loadMetadata(assemblyProject);
					if (metadata != null) {
						IMobileAssembly mobileAssembly = metadata
								.getMobileAssembly();
						if (mobileAssembly != null) {
							String runtimeVersion = mobileAssembly
									.getRuntimeVersion();
							if (runtimeVersion != null) {
								setData(new Version(runtimeVersion));
							}
						}
					}
					return MAFMigrationConstants.OK_STATUS;
				}
			};
			job.schedule();
			try {
				job.join();
			} catch (InterruptedException iEx) {
				// Do nothing
			}
			// This is null when metadata, assembly or runtime version is missing. It is also null
			// when join was interrupted before the job set its data.
			version = (Version) job.getData();
		}
		return version;
	}

	/**
	 * Evaluates whether a the paths of the classpath entry and the test path
	 * are equal.
	 *
	 * @param cpEntry
	 *            The classpath entry to check
	 * @param path
	 *            The test path to compare with
	 * @return <code>true</code> if the paths are equal; <code>false</code>
	 *         otherwise
	 */
	public static boolean isClasspathEqual(IClasspathEntry cpEntry, IPath path) {
		boolean equal = false;
		if (cpEntry != null && path != null) {
			equal = path.equals(cpEntry.getPath());
		}
		return equal;
	}

	/**
	 * Evaluates whether a specific path is on the classpath of the given Java
	 * project or not.
	 *
	 * @param javaProject
	 *            The Java project to check classpath entries
	 * @param path
	 *            The test path to check against classpath entries
	 * @return <code>true</code> if the path is on the classpath of the Java
	 *         project; <code>false</code> otherwise
	 */
	public static boolean isOnClasspath(IJavaProject javaProject, IPath path)
			throws JavaModelException {
		boolean onClasspath = false;
		if (javaProject != null && path != null) {
			IClasspathEntry[] cpEntries = javaProject.getRawClasspath();
			if (cpEntries != null) {
				for (IClasspathEntry cpEntry : cpEntries) {
					// Only raw entries are compared. A container or variable entry matches by its
					// own path, not by what it resolves to. The loop stops at the first match.
					onClasspath |= isClasspathEqual(cpEntry, path);
					if (onClasspath) {
						break;
					}
				}
			}
		}
		return onClasspath;
	}

	/**
	 * Loads the given XML file as XML document.
	 *
	 * @param file
	 *            The file to convert to an XML document
	 * @return The XML document of the file, or <code>null</code>
	 */
	public static Document loadXMLDocument(final IFile file) {
		Document document = null;
		if (file != null && file.isAccessible()) {
			WorkspaceRootJobWithData job = new WorkspaceRootJobWithData(
					"[MAFMigrationUtils] loading XML document", file
							.getProject()) {
				@Override
				public IStatus runInWorkspace(IProgressMonitor monitor)
						throws CoreException {
					DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
					if (factory != null) {
						// Namespace awareness keeps prefixed names tied to their xmlns
						// declarations, so they survive the later save.
						factory.setNamespaceAware(true);
						try {
							// Keeps external entities and DTDs out of the parsed document
							factory.setFeature(
									"http://xml.org/sax/features/external-general-entities",
									false);
							factory.setFeature(
									"http://xml.org/sax/features/external-parameter-entities",
									false);
							factory.setFeature(
									"http://apache.org/xml/features/nonvalidating/load-external-dtd",
									false);
							factory.setExpandEntityReferences(false);
							DocumentBuilder builder = factory
									.newDocumentBuilder();
							if (builder != null) {
								setData(builder.parse(file.getContents()));
							}
						} catch (Exception ex) {
							Activator.log(ex);
						}
					}
					// OK is returned even when parsing fails. Callers see failure only as a null
					// document.
					return MAFMigrationConstants.OK_STATUS;
				}
			};
			job.schedule();
			try {
				job.join();
			} catch (InterruptedException iEx) {
				// Do nothing
			}
			document = (Document) job.getData();
		}
		return document;
	}

	/**
	 * Saves the XML document into an XML file.
	 *
	 * @param document
	 *            The document to save
	 * @param file
	 *            The file for saving
	 * @return <code>true</code> if saving the document to the file was
	 *         successful; <code>false</code> otherwise
	 */
	public static boolean saveXMLDocument(final Document document,
			final IFile file) {
		boolean saved = false;
		if (document != null && file != null && file.isAccessible()) {
			WorkspaceRootJobWithData job = new WorkspaceRootJobWithData(
					"[MAFMigrationUtils] saving XML document", file
							.getProject()) {
				@Override
				public IStatus runInWorkspace(IProgressMonitor monitor)
						throws CoreException {
					try {
						// Removes all whitespace-only text nodes
						XPath xPath = XPathFactory.newInstance().newXPath();
						// The expression selects every text node, at any depth, that is empty or
						// whitespace only, such as the "\n   " between tags. Removing them stops
						// INDENT output from adding new line breaks on top of the old ones. This
						// changes the caller's document, and an element holding only spaces, such
						// as <a> </a>, is saved as <a/>.
						NodeList nodeList = (NodeList) xPath.evaluate(
								"//text()[normalize-space()='']", document,
								XPathConstants.NODESET);
						for (int i = 0; i < nodeList.getLength(); i++) {
							Node node = nodeList.item(i);
							node.getParentNode().removeChild(node);
						}
						// Transforms the XML document into the file
						TransformerFactory factory = TransformerFactory
								.newInstance();
						if (factory != null) {
							Transformer transformer = factory.newTransformer();
							if (transformer != null) {
								Source source = new DOMSource(document);
								ByteArrayOutputStream dest = new ByteArrayOutputStream();
								Result result = new StreamResult(dest);
								transformer.setOutputProperty(
										OutputKeys.INDENT, "yes");
								transformer
										.setOutputProperty(
												"{http://xml.apache.org/xslt}indent-amount",
												"3");
								// The document is transformed into memory first. If the transform
								// throws, the file is never touched.
								transformer.transform(source, result);
								ByteArrayInputStream contents = new ByteArrayInputStream(
										dest.toByteArray());
								file.setContents(contents, true, true, null);
								// The flag is set only after setContents returns. Any exception
								// leaves the data null, which the caller reads as false.
								setData(true);
							}
						}
					} catch (Exception ex) {
						Activator.log(ex);
					}
					return MAFMigrationConstants.OK_STATUS;
				}
			};
			job.schedule();
			try {
				job.join();
			} catch (InterruptedException iEx) {
				// Do nothing
			}
			Boolean data = (Boolean) job.getData();
			saved = data != null && data;
		}
		return saved;
	}

	/**
	 * Evaluates whether a given project is a MAF feature project (old) or not.
	 *
	 * @param project
	 *            The project to evaluate
	 * @return <code>true</code> if the project is a MAF feature project;
	 *         <code>false</code> otherwise
	 */
	public static boolean isMobileFeatureProject(IProject project) {
		boolean isFeature = false;
		if (project != null && project.isAccessible()) {
			// An old-style feature project is recognised only by this file existing at this
			// project-relative path.
			IFile file = project.getFile(new Path(
					"src/META-INF/maf-feature.xml"));
			isFeature = (file != null && file.exists());
		}
		return isFeature;
	}

	/**
	 * Returns the DOM element with the specified parameters (if already exists)
	 * or creates a new DOM element.
	 *
	 * If the specified attribute name or value is missing, the first child
	 * element with the specified child element name will be returned (or
	 * created without an attribute).
	 *
	 * @param parent
	 *            The parent element to search
	 * @param childName
	 *            Name of the child element (e.g. "omf:extension")
	 * @param attrName
	 *            Name of the attribute to support selection (e.g. "name")
	 * @param attrValue
	 *            Value of the attribute to support selection (e.g.
	 *            "oracle.personalizationService")
	 * @return The existing or newly created element matching the specified
	 *         search criterion
	 */
	public static Element getOrCreateChildElement(Element parent,
			String childName, String attrName, String attrValue) {
		Element child = null;
		if (parent != null && childName != null && childName.length() > 0) {
			// Gets all children and searches for a matching child
			NodeList children = parent.getElementsByTagName(childName);
			// If either attrName or attrValue is null or empty, selection is by name only, and no
			// attribute is set on a created element.
			if (attrName != null && attrName.length() > 0 && attrValue != null
					&& attrValue.length() > 0) {
				for (int i = 0; i < children.getLength(); i++) {
					Element curChild = (Element) children.item(i);
					// getAttribute returns an empty string when the attribute is absent. Because
					// an empty attrValue never reaches this loop, elements without the attribute
					// never match.
					if (curChild.getParentNode() == parent
							&& curChild.getAttribute(attrName).equals(attrValue)) {
						child = curChild;
						break;
					}
				}
				// Matching child doesn't exists -> create a new child
				if (child == null) {
					// createElement stores the given name literally, with no namespace URI. A
					// prefix such as "omf:extension" is written out as is and binds to an
					// enclosing xmlns declaration only when the file is parsed again.
					child = parent.getOwnerDocument().createElement(childName);
					child.setAttribute(attrName, attrValue);
					parent.appendChild(child);
				}
			} else {
				// Attribute search criterion missing -> return the first child
				// or create a new child
				for (int i = 0; i < children.getLength() && child == null; i++) {
					if (children.item(i).getParentNode() == parent) {
						child = (Element) children.item(i);
					}
				}
				if (child == null) {
					child = parent.getOwnerDocument().createElement(childName);
					parent.appendChild(child);
				}
			}
		}
		return child;
	}

	/**
	 * Returns the first DOM child element with the specified name (if already
	 * exists) or creates a new DOM element without an attribute.
	 *
	 * @param parent
	 *            The parent element to search
	 * @param childName
	 *            Name of the child element (e.g. "omf:extension")
	 * @return The existing or newly created element matching the specified
	 *         search criterion
	 */
	public static Element getOrCreateChildElement(Element parent,
			String childName) {
		return getOrCreateChildElement(parent, childName, null, null);
	}

	/**
	 * Inserts a comment before a specific node.
	 *
	 * @param node
	 *            The node to insert the comment
	 * @param comment
	 *            The comment to insert
	 */
	public static void insertCommentBefore(Node node, String comment) {
		if (node != null && comment != null && comment.length() > 0) {
			Comment commentNode = node.getOwnerDocument().createComment(
					comment);
			// node must have a parent. The comment takes the node's place in front of it.
			node.getParentNode().insertBefore(commentNode, node);
		}
	}

	/**
	 * Comment out an element.
	 *
	 * @param element
	 *            The element to comment out
	 */
	public static void commentOutElement(Element element) {
		if (element != null) {
			// The surrounding spaces keep the markup off the comment delimiters, e.g. <!-- <a
			// x="1"></a> -->.
			String elementString = new StringBuilder(" ").append(
					getElementAsString(element)).append(" ").toString();
			if (elementString != null) {
				// The comment goes in before the element is removed, because insertCommentBefore
				// needs the element's parent and position.
				insertCommentBefore(element, elementString);
				element.getParentNode().removeChild(element);
			}
		}
	}

	/**
	 * Converts an XML element to a string representation.
	 *
	 * @param element
	 *            The element to convert
	 * @return The stringified element or <code>null</code>
	 */
	public static String getElementAsString(Element element) {
		StringBuffer result = new StringBuffer();
		if (element != null) {
			// Attribute values and text are copied as stored. Attributes, including xmlns
			// declarations, follow NamedNodeMap order. Comments and processing instructions inside
			// are dropped, and CDATA is kept because it is a Text node.
			result.append("<");
			result.append(element.getTagName());
			// Add attributes
			NamedNodeMap attributeMap = element.getAttributes();
			if (attributeMap != null) {
				for (int i = 0; i < attributeMap.getLength(); i++) {
					Attr attribute = (Attr) attributeMap.item(i);
					result.append(" ");
					result.append(attribute.getName());
					result.append("=\"");
					result.append(attribute.getValue());
					result.append("\"");
				}
			}
			result.append(">");
			// Add children + text
			NodeList children = element.getChildNodes();
			if (children != null) {
				for (int i = 0; i < children.getLength(); i++) {
					Node child = children.item(i);
					if (child instanceof Text) {
						result.append(child.getNodeValue());
					} else if (child instanceof Element) {
						String childString = getElementAsString((Element) child);
						if (childString != null) {
							result.append(childString);
						}
					}
				}
			}
			// An explicit end tag is always written, so an empty element comes out as <a></a>.
			result.append("</");
			result.append(element.getTagName());
			result.append(">");
		}
		// This is null only for a null element. Otherwise at least "<" was appended.
		return result.length() > 0 ? result.toString() : null;
	}

	/**
	 * Returns the oepe-maf-application.xml file or creates it, if it doesn't
	 * exist.
	 *
	 * @param project
	 *            The project to get the file of
	 * @return The oepe-maf-application.xml file; <code>null</code> if it doesn't
	 *         exist and couldn't be created
	 */
	public static IFile getOrCreateOEPEMAFApplicationXML(final IProject project) {
		IFile file = null;
		if (project != null && project.isAccessible()) {
			// Refresh the project in the context of the current thread
			try {
				// Causes the local Eclipse resources to synchronize with the file system.
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException cEx) {
				Activator.log(cEx);
			}
			// Get/create the oepe-maf-application.xml file
			WorkspaceRootJobWithData job = new WorkspaceRootJobWithData(
					"[MAFMigrationUtils] getting/creating oepe-maf-application.xml",
					project) {
				@Override
				public IStatus runInWorkspace(IProgressMonitor monitor)
						throws CoreException {
					// The path is relative to the project. create fails, and is only logged, when
					// the adf/META-INF folder is missing.
					IFile applicationFile = project
							.getFile("adf/META-INF/oepe-maf-application.xml");
					if (!applicationFile.exists()) {
						try {
							applicationFile
									.create(new ByteArrayInputStream(
											"<?xml version = '1.0' encoding = 'UTF-8'?>\n<oma:application xmlns:oma=\"http://xmlns.oracle.com/oepe/maf/application/1.0\">\n</oma:application>"
													.getBytes()), true, null);
						} catch (CoreException cEx) {
							Activator.log(cEx);
						}
					}
					// The handle is stored whether or not create succeeded. The result is
					// therefore non-null whenever the job ran, and exists() tells whether the file
					// is really there.
					setData(applicationFile);
					return MAFMigrationConstants.OK_STATUS;
				}
			};
			job.schedule();
			try {
				job.join();
			} catch (InterruptedException iEx) {
				// Do nothing
			}
			file = (IFile) job.getData();
		}
		return file;
	}

	/**
	 * Returns the oepe-maf-features.xml file or creates it, if it doesn't
	 * exist.
	 *
	 * @param project
	 *            The project to get the file of
	 * @return The oepe-maf-features.xml file; <code>null</code> if it doesn't
	 *         exist and couldn't be created
	 */
	public static IFile getOrCreateOEPEMAFFeaturesXML(final IProject project) {
		IFile file = null;
		if (project != null && project.isAccessible()) {
			// Refresh the project in the context of the current thread
			try {
				// Causes the local Eclipse resources to synchronize with the file system.
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException cEx) {
				Activator.log(cEx);
			}
			// Get/create the oepe-maf-features.xml file
			WorkspaceRootJobWithData job = new WorkspaceRootJobWithData(
					"[MAFMigrationUtils] getting/creating oepe-maf-features.xml",
					project) {
				@Override
				public IStatus runInWorkspace(IProgressMonitor monitor)
						throws CoreException {
					IFile featuresFile = project
							.getFile("src/META-INF/oepe-maf-features.xml");
					if (!featuresFile.exists()) {
						try {
							featuresFile
									.create(new ByteArrayInputStream(
											"<?xml version = '1.0' encoding = 'UTF-8'?>\n<omf:features xmlns:omf=\"http://xmlns.oracle.com/oepe/maf/features/1.0\">\n</omf:features>"
													.getBytes()), true, null);
						} catch (CoreException cEx) {
							Activator.log(cEx);
						}
					}
					setData(featuresFile);
					return MAFMigrationConstants.OK_STATUS;
				}
			};
			job.schedule();
			try {
				job.join();
			} catch (InterruptedException iEx) {
				// Do nothing
			}
			file = (IFile) job.getData();
		}
		return file;
	}

	/**
	 * Renames a file with the specific old and new file names.
	 *
	 * @param project
	 *            The project to be used for searching the file
	 * @param oldFilename
	 *            The file name to rename
	 * @param newFilename
	 *            The file name to rename to
	 * @param force
	 *            Force deletion of the new file if it already exists
	 */
	public static void renameFile(final IProject project,
			final String oldFilename, final String newFilename,
			final boolean force) {
		if (project != null && project.isAccessible()) {
			// Refresh the project in the context of the current thread
			try {
				// Causes the local Eclipse resources to synchronize with the file system.
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException cEx) {
				Activator.log(cEx);
			}
			// Rename the file
			WorkspaceRootJobWithData job = new WorkspaceRootJobWithData(
					"[MAFMigrationUtils] renaming file", project) {
				@Override
				public IStatus runInWorkspace(IProgressMonitor monitor)
						throws CoreException {
					IFile oldFile = project.getFile(oldFilename);
					if (oldFile.isAccessible()) {
						IFile newFile = project.getFile(newFilename);
						// Without force, an existing target makes the whole rename a no-op, and
						// both files keep their contents.
						if (newFile.exists() && force) {
							newFile.delete(true, monitor);
						}
						if (!newFile.exists()) {
							// Copy then delete, rather than move. If the copy throws, the delete
							// is never reached, so the old file stays in place.
							oldFile.copy(newFile.getFullPath(), true, monitor);
							oldFile.delete(true, monitor);
						}
					}
					return MAFMigrationConstants.OK_STATUS;
				}
			};
			job.schedule();
			try {
				job.join();
			} catch (InterruptedException iEx) {
				// Do nothing
			}
		}
	}

	/**
	 * Replaces the contents of a file after matching the search strings in the
	 * file with the replacement strings.
	 *
	 * @param project
	 *            The project to be used for searching the file
	 * @param filename
	 *            The file name to search and replace the content
	 * @param toReplace
	 *            List of search strings
	 * @param replaceWith
	 *            List of replacement strings
	 */
	public static void replaceFileContents(final IProject project,
			final String filename, final String[] toReplace,
			final String[] replaceWith) {
		if (project != null && project.isAccessible()) {
			// Refresh the project in the context of the current thread
			try {
				// Causes the local Eclipse resources to synchronize with the file system.
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException cEx) {
				Activator.log(cEx);
			}
			// Search and replace the content
			WorkspaceRootJobWithData job = new WorkspaceRootJobWithData(
					"[MAFMigrationUtils] replacing file contents", project) {
				@Override
				public IStatus runInWorkspace(IProgressMonitor monitor)
						throws CoreException {
					IFile file = project.getFile(filename);
					// The file is left untouched when the validateEdit status is not OK or the
					// file does not exist.
					if (EclipseFileUtil.validateEdit(new IFile[] { file }).isOK()
							&& file.isAccessible()) {
						InputStream in = file.getContents();
						try {
							// Decoding here and encoding with getBytes() both use the platform
							// default charset, so the bytes round-trip only in that charset.
							String contents = new String(DTRTUtil.read(in,
									true));
							if (toReplace != null
									&& replaceWith != null
									&& toReplace.length <= replaceWith.length) {
								for (int i = 0; i < toReplace.length; i++) {
									contents = contents.replace(toReplace[i],
											replaceWith[i]);
								}
							}
							InputStream contentsStream = new ByteArrayInputStream(
									contents.getBytes());
							file.setContents(contentsStream, true, true,
									monitor);
							try {
								contentsStream.close();
							} catch (IOException ioEx) {
								// Do nothing
							}
						} catch (IOException ioEx) {
							// The IOException becomes the job's error status. This method still
							// returns normally, because nothing reads the job result.
							throw new CoreException(new Status(IStatus.ERROR,
									"oracle.eclipse.tools.adf.mobile",
									"Error while replacing file contents",
									ioEx));
						}
					}
					return MAFMigrationConstants.OK_STATUS;
				}
			};
			job.schedule();
			try {
				job.join();
			} catch (InterruptedException iEx) {
				// Do nothing
			}
		}
	}

	/**
	 * Detects open editor references based on the open editor context
	 * (activeWorkbenchWindow/activePage) for a particular editor ID.
	 *
	 * @param assemblyProject
	 *            The assembly project to set as context
	 * @param editorIds
	 *            The editor ID's to retrieve
	 * @return The list of open editor references matching the given editor ID
	 */
	public static IEditorReference[] getOpenEditorReferences(
			IProject assemblyProject, String[] editorIds) {
		List<IEditorReference> refs = new ArrayList<IEditorReference>();
		if (assemblyProject != null && assemblyProject.isAccessible()
				&& editorIds != null && editorIds.length > 0) {
			// Only the active window's active page is searched. getActiveWorkbenchWindow returns
			// null off the UI thread, which gives an empty result.
			IWorkbench workbench = PlatformUI.getWorkbench();
			if (workbench != null) {
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				if (window != null) {
					IWorkbenchPage page = window.getActivePage();
					if (page != null) {
						IEditorReference[] editorRefs = page
								.getEditorReferences();
						if (editorRefs != null && editorRefs.length > 0) {
							for (IEditorReference editorRef : editorRefs) {
								// A PartInitException from getEditorInput adds the reference
								// without the project check. The break and the catch make sure each
								// editor is added at most once.
								try {
									for (String editorId : editorIds) {
										if (editorId.equals(editorRef.getId())) {
											IEditorInput editorInput = editorRef
													.getEditorInput();
											if (editorInput instanceof IFileEditorInput) {
												IFile file = ((IFileEditorInput) editorInput)
														.getFile();
												// Only add editors from project
												// and referenced projects
												if (file != null
														&& isFileMemberOfApplication(
																assemblyProject,
																file)) {
													refs.add(editorRef);
													break;
												}
											}
										}
									}
								} catch (PartInitException piEx) {
									// Add editor even if not yet opened
									refs.add(editorRef);
									continue;
								}
							}
						}
					}
				}
			}
		}
		return refs.toArray(new IEditorReference[refs.size()]);
	}

	/**
	 * Detects dirty files based on the open editor context
	 * (activeWorkbenchWindow/activePage).
	 *
	 * @param assemblyProject
	 *            The assembly project to set the context for all locally and
	 *            referenced project files
	 * @return The list of dirty (modified but yet unsaved) files
	 */
	public static IFile[] getDirtyFiles(IProject assemblyProject) {
		List<IFile> files = new ArrayList<IFile>();
		if (assemblyProject != null && assemblyProject.isAccessible()) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			if (workbench != null) {
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				if (window != null) {
					IWorkbenchPage page = window.getActivePage();
					if (page != null) {
						// Dirty editors in other windows or pages are not seen.
						IEditorPart[] editorParts = page.getDirtyEditors();
						if (editorParts != null && editorParts.length > 0) {
							for (IEditorPart editorPart : editorParts) {
								IEditorInput editorInput = editorPart
										.getEditorInput();
								if (editorInput instanceof IFileEditorInput) {
									IFile file = ((IFileEditorInput) editorInput)
											.getFile();
									// Only add editors from project and
									// referenced projects
									if (file != null
											&& isFileMemberOfApplication(
													assemblyProject, file)) {
										files.add(file);
									}
								}
							}
						}
					}
				}
			}
		}
		return files.toArray(new IFile[files.size()]);
	}

	/**
	 * Evaluates whether a specific file is a member of the assembly or
	 * referenced projects or not.
	 *
	 * @param assemblyProject
	 *            The assembly project to check for file membership
	 * @param file
	 *            The file to check
	 * @return <code>true</code> if project is locally stored or even member of
	 *         the referenced projects; <code>false</code> otherwise
	 */
	public static boolean isFileMemberOfApplication(IProject assemblyProject,
			IFile file) {
		boolean isMember = false;
		if (assemblyProject != null && assemblyProject.isAccessible()
				&& file != null) {
			// Membership is decided by the file's owning project: the assembly itself or one of
			// its referenced projects.
			if (assemblyProject == file.getProject()) {
				// The file is stored in the assembly project
				isMember = true;
			} else {
				Collection<? extends IProject> referencedProjects = OEPEMetadataUtil
						.getReferencedProjects(assemblyProject);
				if (referencedProjects != null && !referencedProjects.isEmpty()) {
					for (IProject referencedProject : referencedProjects) {
						if (referencedProject == file.getProject()) {
							// The file is stored in a referenced project
							isMember = true;
							break;
						}
					}
				}
			}
		}
		return isMember;
	}

	/**
	 * Returns all uneditable (read-only/hidden) and not "validateEdit()"-able
	 * files from the list of specified files.<br>
	 * <br>
	 * Files that are <code>null</code> or not accessible will not be returned.
	 *
	 * @param files
	 *            The list of files to check
	 * @return All uneditable files from the specific file list
	 */
	public static IFile[] getUneditableFiles(IFile... files) {
		List<IFile> uneditableFiles = new ArrayList<IFile>();
		if (files != null && files.length > 0) {
			for (IFile file : files) {
				if (file != null) {
					if (file.isAccessible()) {
						// Check if the file is editable or not
						if (file.isReadOnly()
								&& !EclipseFileUtil.validateEdit(
										new IFile[] { file }).isOK()) {
							uneditableFiles.add(file);
						}
						// Check if the file is hidden on Windows or not
						if (Platform.OS_WIN32.equals(Platform.getOS())) {
							ResourceAttributes resourceAttributes = file
									.getResourceAttributes();
							if (resourceAttributes != null
									&& resourceAttributes.isHidden()) {
								uneditableFiles.add(file);
							}
						}
					}
				}
			}
		}
		return uneditableFiles.toArray(new IFile[uneditableFiles.size()]);
	}

	/**
	 * Retrieves all .classpath files for the referenced project
	 *
	 * @param assemblyProject
	 *            The assembly project to set the context for all referenced
	 *            projects
	 * @return The list of .classpath files
	 */
	public static IFile[] getClasspathFiles(IProject assemblyProject) {
		List<IFile> files = new ArrayList<IFile>();
		if (assemblyProject != null && assemblyProject.isAccessible()) {
			Collection<? extends IProject> referencedProjects = OEPEMetadataUtil
					.getReferencedProjects(assemblyProject);
			if (referencedProjects != null && referencedProjects.size() > 0) {
				for (IProject referencedProject : referencedProjects) {
					// Only retrieve a classpath from valid Java projects
					IJavaProject javaProject = JavaCore.create(referencedProject);
					if (javaProject != null && javaProject.exists()) {
						IResource resource = referencedProject
								.findMember(IJavaProject.CLASSPATH_FILE_NAME);
						if (resource != null
								&& resource.getType() == IResource.FILE) {
							files.add((IFile) resource);
						}
					}
				}
			}
		}
		return files.toArray(new IFile[files.size()]);
	}

	/**
	 * Returns the ".adfmf.targets" build settings file.
	 *
	 * @param project
	 *            The project to get the file for
	 * @return The ".adfmf.targets" build settings file or <code>null</code> if
	 *         it doesn't exist
	 */
	public static IFile getTargetsFile(IProject project) {
		IFile file = null;
		if (project != null && project.isAccessible()) {
			IResource resource = project
					.findMember(".settings/.adfmf.targets");
			// A missing member gives null from findMember, and folders are rejected, so only an
			// accessible file is returned.
			if (resource != null && resource.getType() == IResource.FILE
					&& resource.isAccessible()) {
				file = (IFile) resource;
			}
		}
		return file;
	}

	/**
	 * Adds the project build command if not present.
	 *
	 * @param project
	 *            The project to be used set the the build command
	 */
	public static void addMobileBuilder(final IProject project) {
		if (project != null && project.isAccessible()) {
			// Changing the builder list edits the project description, so this runs under the
			// workspace root rule and waits for the job to finish.
			WorkspaceRootJobWithData job = new WorkspaceRootJobWithData(
					"[MAFMigrationUtils] adding builder command if not present",
					project) {
				@Override
				public IStatus runInWorkspace(IProgressMonitor monitor)
						throws CoreException {
					ProjectSpecUtil.addBuilderCommand(project,
							"oracle.eclipse.tools.adf.mobile.builder.ID");
					return MAFMigrationConstants.OK_STATUS;
				}
			};
			job.schedule();
			try {
				// Waits for job completion
				job.join();
			} catch (InterruptedException iEx) {
				// Do nothing
			}
		}
	}

	/**
	 * Special WorkspaceJob that allows data from the job to be persisted, used
	 * for getting the result of computations made inside runInWorkspace.
	 *
	 */
	private static abstract class WorkspaceRootJobWithData extends WorkspaceJob {

		/**
		 * Written on the job thread and read by callers after join() returns. Callers treat null
		 * as "no result".
		 */
		private Object data;

		/**
		 * Creates a workspace root job with data that allows data from the job
		 * to be persisted.
		 *
		 * @param name
		 *            The name of the workspace job to be displayed by the
		 *            progress reporting mechanism.
		 * @param rule
		 *            The scheduling rule (the workspace root is used instead)
		 */
		public WorkspaceRootJobWithData(String name, ISchedulingRule rule) {
			super(name);
			// The rule argument is never used. Every job locks the whole workspace root, so these
			// jobs run one at a time and also wait for any other workspace operation that holds a
			// conflicting rule.
			setRule(ResourcesPlugin.getWorkspace().getRoot());
		}

		/**
		 * Gets the internal data.
		 *
		 * @return The internal data
		 */
		public Object getData() {
			return data;
		}

		/**
		 * Sets the internal data.
		 *
		 * @param data
		 *            The internal data
		 */
		public void setData(Object data) {
			this.data = data;
		}
	}
}
