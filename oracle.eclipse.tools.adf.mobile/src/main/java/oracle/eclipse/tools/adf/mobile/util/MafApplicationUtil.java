/*
 * Reads and writes the MAF application descriptor at adf/META-INF/maf-application.xml in a
 * workspace project as a DOM Document. loadDocument parses it namespace-aware with external entity
 * and DTD loading turned off, and callers query it with an XPath from createXPath, which binds any
 * prefix to the MAF namespace. saveDocument strips whitespace-only text, re-indents the tree and
 * writes it back through the workspace. Both methods do nothing, or return null, when the project
 * or file is not accessible.
 */
package oracle.eclipse.tools.adf.mobile.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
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

public class MafApplicationUtil
{
  private static final String FILE_PATH = "adf/META-INF/maf-application.xml";

  public static XPath createXPath()
  {
    XPath xpath = null;
    XPathFactory xPathFactory = XPathFactory.newInstance();
    if (xPathFactory != null)
    {
      xpath = xPathFactory.newXPath();
      if (xpath != null)
      {
        // The context ignores its argument: every prefix resolves to the one MAF namespace and
        // every namespace maps back to "adfmf", so a prefix written as adfmf: in an expression
        // selects elements of that namespace.
        xpath.setNamespaceContext(new NamespaceContext()
        {

          @SuppressWarnings("rawtypes")
          public Iterator getPrefixes(String namespaceURI)
          {
            return Arrays.asList(new String[] { "adfmf" }).iterator();
          }

          public String getPrefix(String namespaceURI)
          {
            return "adfmf";
          }

          public String getNamespaceURI(String prefix)
          {
            return "http://xmlns.oracle.com/adf/mf";
          }
        });
      }
    }
    return xpath;
  }

  public static Document loadDocument(IProject project) throws CoreException
  {
    Document document = null;

    if (project != null && project.isAccessible())
    {
      IResource file = project.findMember(FILE_PATH);
      if (file != null && file.isAccessible() && file.getType() == IResource.FILE)
      {
        // Depth zero refreshes just this file, so getContents does not fail when the file changed
        // on disk outside the workspace.
        file.refreshLocal(0,
                          /* monitor */ null);
        InputSource inputSource = new InputSource(((IFile)file).getContents());
        
        try
        {
          DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
          if (documentBuilderFactory != null)
          {
            // do not resolve external entities or DTDs
            try
            {
              // These feature names are parser specific; the first one that is unsupported throws
              // and skips the rest of this block, yet parsing still goes ahead.
              documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
              documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
              documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            catch (ParserConfigurationException e)
            {
              // parser does not support these features
            }
            documentBuilderFactory.setExpandEntityReferences(false);
            documentBuilderFactory.setNamespaceAware(true); // needed for XPath

            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            if (documentBuilder != null)
            {
              document = documentBuilder.parse(inputSource);
            }
          }
        }
        catch (Exception ex)
        {
          // Parse errors are logged and leave the result null; a CoreException from getContents
          // above still reaches the caller.
          Activator.log(ex);
        }
        finally
        {
          if ( inputSource != null )
          {
            // The contents stream is closed whether or not parsing succeeded; errors while closing
            // are ignored.
            try { inputSource.getByteStream().close(); } catch (Exception e) { }
          }
        }
      }
    }
    return document;
  }

  public static void saveDocument(Document document, IProject project) throws TransformerException, CoreException,
    XPathExpressionException
  {
    if (document != null && project != null && project.isAccessible())
    {
      IResource file = project.findMember(FILE_PATH);
      if (file != null && file.isAccessible() && file.getType() == IResource.FILE)
      {
        // A plain XPath is enough here because this expression uses no namespace prefixes.
        XPath xPath = XPathFactory.newInstance().newXPath();
        // Whitespace-only text nodes are removed so the transformer's indentation replaces the old
        // layout instead of adding to it; this changes the caller's document.
        NodeList nodeList = (NodeList)xPath.evaluate("//text()[normalize-space()='']",
                                                     document,
                                                     XPathConstants.NODESET);
        for (int i = 0; i < nodeList.getLength(); ++i)
        {
          Node node = nodeList.item(i);
          node.getParentNode().removeChild(node);
        }
        DOMSource domSource = new DOMSource(document);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamResult streamResult = new StreamResult(out);
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        if (transformerFactory != null)
        {
          Transformer transformer = transformerFactory.newTransformer();
          if (transformer != null)
          {
            transformer.setOutputProperty(OutputKeys.INDENT,
                                          "yes"); //$NON-NLS-1$
            // Asks for three spaces per level on transformers that honor this Apache property key.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount",
                                          "3"); //$NON-NLS-1$ //$NON-NLS-2$
  
            // With force false, setContents fails if the workspace file is out of sync with disk,
            // and true keeps the previous contents in local history.
            transformer.transform(domSource,
                                  streamResult);
            ((IFile)file).setContents(new ByteArrayInputStream(out.toByteArray()),
                                      false,
                                      true,
                                      null);
          }
        }
      }
    }
  }
}
