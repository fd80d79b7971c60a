/*
 * Reads and writes the project's MAF application descriptor as a namespace-aware DOM. loadDocument
 * parses the file into a Document, returning null when the project or file is not accessible or
 * parsing fails. Callers query it with the XPath from createXPath, edit it, and pass it back to
 * saveDocument, which strips whitespace-only text and rewrites the same file with indentation.
 * Both file methods look the file up through FILE_PATH, so load and save always touch the same
 * resource.
 */
package oracle.eclipse.tools.adf.mobile.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.eclipse.tools.adf.mobile.Activator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OepeMafApplicationUtil {
    /**
     * Resolved with IProject.findMember, so it is relative to the project root, not to the
     * workspace.
     */
    private static final String FILE_PATH = "adf/META-INF/oepe-maf-application.xml"; // NOI18N

    /**
     * Builds an XPath whose namespace context maps every prefix to the single MAF application
     * namespace, so expressions must use a prefix such as oma: to match elements in that
     * namespace; under XPath 1.0 an unprefixed name matches only elements with no namespace.
     * Returns null if the factory or the XPath cannot be created.
     */
    public static XPath createXPath() {
        XPath xpath = null;
        XPathFactory factory = XPathFactory.newInstance();
        if (factory != null) {
            xpath = factory.newXPath();
            if (xpath != null) {
                xpath.setNamespaceContext(new NamespaceContext() {
                    public Iterator getPrefixes(String namespaceURI) {
                        return Arrays.asList(new String[]{"oma"}).iterator(); //NOI18N
                    }

                    public String getPrefix(String namespaceURI) {
                        return "oma"; //NOI18N
                    }

                    // The prefix argument is ignored: any prefix, not only oma, resolves to this
                    // URI.
                    public String getNamespaceURI(String prefix) {
                        return "http://xmlns.oracle.com/oepe/maf/application/1.0";
                    }
                });
            }
        }
        return xpath;
    }


    /**
     * Returns the parsed descriptor, or null when the project is null or closed, the member is
     * missing or not a file, or parsing fails; parse and configuration errors are logged rather
     * than thrown, while getContents can still throw CoreException before the try block.
     */
    public static Document loadDocument(IProject project) throws CoreException {
        Document document = null;

        if (project != null && project.isAccessible()) {
            IResource resource = project.findMember(FILE_PATH);
            if (resource != null && resource.isAccessible() && resource.getType() == IResource.FILE) {
                InputSource source = new InputSource(((IFile)resource).getContents());
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    if (factory != null) {
                        // Namespace awareness is needed for the oma-prefixed expressions from
                        // createXPath to match the parsed elements.
                        factory.setNamespaceAware(true);
                        // do not resolve external entities
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        if (builder != null) {
                            document = builder.parse(source);
                        }
                    }
                } catch (Exception ex) {
                    Activator.log(ex);
                } finally {
                    // The stream opened by getContents is closed here whether or not parsing
                    // succeeded; a failure while closing is ignored.
                    if (source != null) {
                        try {
                            source.getByteStream().close();
                        } catch (Exception ex) {
                            //nothing to do 
                        }
                    }
                }
            }
        }

        return document;
    }

    /**
     * Does nothing unless the document is non-null and the descriptor file already exists; it
     * never creates the file.
     */
    public static void saveDocument(Document document, IProject project) throws TransformerException, CoreException,
                                                                                XPathExpressionException {
        if (document != null && project != null && project.isAccessible()) {
            IResource resource = project.findMember(FILE_PATH);
            if (resource != null && resource.isAccessible() && resource.getType() == IResource.FILE) {
                // A plain XPath without a namespace context is enough here because the expression
                // uses no prefixes.
                XPath xPath = XPathFactory.newInstance().newXPath();
                // Selects every text node that is empty after whitespace normalisation, such as
                // the newline and spaces between two elements, so the indenting transformer lays
                // the file out afresh instead of stacking its own indentation on top of the
                // indentation kept from the last load.
                NodeList nodeList =
                    (NodeList)xPath.evaluate("//text()[normalize-space()='']", document, XPathConstants.NODESET);

                for (int i = 0; i < nodeList.getLength(); ++i) {
                    Node node = nodeList.item(i);
                    node.getParentNode().removeChild(node);
                }

                // Output goes to an in-memory buffer first, so the file is rewritten only after
                // the whole transform has succeeded.
                DOMSource source = new DOMSource(document);
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                StreamResult result = new StreamResult(os);
                TransformerFactory factory = TransformerFactory.newInstance();
                if (factory != null) {
                    Transformer transformer = factory.newTransformer();
                    if (transformer != null) {
                        transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //NOI18N
                        // Output property read by Apache-derived transformers; it sets three
                        // spaces per nesting level.
                        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3"); //NOI18N
                        transformer.transform(source, result);
                        ((IFile)resource).setContents(new ByteArrayInputStream(os.toByteArray()), false, true, null);
                    }
                }
            }
        }
    }
}
