/*
 * Loads and saves the project's .oepe metadata file as a namespace-aware DOM and supplies an XPath
 * for querying it. createDocument parses the file at the project root, saveDocument serialises a
 * document back over that same file, and createOepeXPath gives expressions that resolve any prefix
 * to the oepe metadata namespace. Both file methods act only when .oepe already exists and is
 * accessible.
 */
package oracle.eclipse.tools.adf.mobile.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import oracle.eclipse.tools.adf.mobile.Activator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class OepeUtil {

    /**
     * The project argument is not used, so the result is the same for every project. Any prefix in
     * an expression resolves to the metadata namespace, so oepe: is a convention rather than a
     * requirement.
     */
    public static XPath createOepeXPath(IProject project) {
        //Get a factory for XPath objects
        XPathFactory newInstance = XPathFactory.newInstance();
        //Create an xpath from the factory
        XPath newXPath = newInstance.newXPath();
        //Set the namespace context, so we can use prefixes for namespaces

        newXPath.setNamespaceContext(new NamespaceContext() {
            public Iterator getPrefixes(String namespaceURI) {
                // Callers that enumerate prefixes get null here, not an empty iterator.
                return null;
            }

            public String getPrefix(String namespaceURI) {
                return "oepe"; //NOI18N
            }

            public String getNamespaceURI(String prefix) {
                return "http://xmlns.oracle.com/oepe/metadata/1.0"; //NOI18N
            }
        });

        return newXPath;
    }

    /**
     * Returns the parsed document, or null when .oepe is not accessible or parsing fails; parse
     * errors are logged, not thrown. The stream from getContents is closed in the finally block on
     * both paths.
     */
    public static Document createDocument(IProject project) throws CoreException {
        IFile oepeMetadata = project.getFile(new Path(".oepe"));
        if (oepeMetadata.isAccessible()) {
            InputSource is = new InputSource(oepeMetadata.getContents());
            Document doc = null;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                // do not resolve external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                doc = factory.newDocumentBuilder().parse(is);
                return doc;
            } catch (Exception e) {
                Activator.log(e);
            } finally {
                if (is != null) {
                    try {
                        is.getByteStream().close();
                    } catch (Exception e1) {
                        //close quietly
                    }
                }
            }

        }
        return null;
    }

    /**
     * Overwrites .oepe with the serialised document using the transformer defaults, so no
     * indentation is added. The bytes are buffered first, so the file is written only after the
     * transform succeeds, and keepHistory set to true keeps a local history entry of the previous
     * contents.
     */
    public static void saveDocument(Document doc, IProject project) throws TransformerException, CoreException,
                                                                           TransformerFactoryConfigurationError {
        IFile oepeMetadata = project.getFile(new Path(".oepe"));
        if (oepeMetadata.isAccessible()) {
            DOMSource source = new DOMSource(doc);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(os);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(source, result);
            oepeMetadata.setContents(new ByteArrayInputStream(os.toByteArray()), false, true, null);
        }
    }
}
