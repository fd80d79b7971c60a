// Stand-in for the resource of oracle.eclipse.tools.adf.dtrt.oepemetadata (outside plug-in, not served
// by any reachable registry): reads and writes a project's .oepe file in the XML that the plug-in's own
// code reads and patches with XPath (util/OepeUtil, maatools/MAABuilder, the migrators).
package oracle.eclipse.tools.adf.dtrt.oepemetadata;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <pre>
 * &lt;oepe:metadata xmlns:oepe="http://xmlns.oracle.com/oepe/metadata/1.0"&gt;
 *   &lt;oepe:mobileAssembly runtimeVersion="2.3.0"&gt;
 *     &lt;oepe:applicationController&gt;&lt;oepe:project&gt;AppApplication&lt;/oepe:project&gt;&lt;/oepe:applicationController&gt;
 *     &lt;oepe:assemblyUnit id="AppView"&gt;&lt;oepe:project&gt;AppView&lt;/oepe:project&gt;&lt;/oepe:assemblyUnit&gt;
 *     &lt;oepe:featureArchive uri="..."/&gt; &lt;oepe:cordovaPlugin uri="..." name="..." platform="..."/&gt;
 *   &lt;/oepe:mobileAssembly&gt;
 *   &lt;oepe:mobileProject assemblyProject="App" defaultPackage="..."/&gt;
 * &lt;/oepe:metadata&gt;
 * </pre>
 * The loaded document is kept, so elements and attributes the model does not hold (feature archives,
 * cordova plug-ins) are written back as they were read.
 */
public class OEPEMetadataResource extends ResourceImpl {

    public static final String NAMESPACE = "http://xmlns.oracle.com/oepe/metadata/1.0"; //$NON-NLS-1$

    private static final String METADATA = "metadata"; //$NON-NLS-1$
    private static final String MOBILE_ASSEMBLY = "mobileAssembly"; //$NON-NLS-1$
    private static final String MOBILE_PROJECT = "mobileProject"; //$NON-NLS-1$
    private static final String APPLICATION_CONTROLLER = "applicationController"; //$NON-NLS-1$
    private static final String ASSEMBLY_UNIT = "assemblyUnit"; //$NON-NLS-1$
    private static final String PROJECT = "project"; //$NON-NLS-1$
    private static final String RUNTIME_VERSION = "runtimeVersion"; //$NON-NLS-1$
    private static final String ASSEMBLY_PROJECT = "assemblyProject"; //$NON-NLS-1$
    private static final String DEFAULT_PACKAGE = "defaultPackage"; //$NON-NLS-1$
    private static final String ID = "id"; //$NON-NLS-1$

    private Document document;

    /** The file's stamps when it was last read or written through this resource. */
    private long modificationStamp;
    private long localTimeStamp;

    /** True while this resource writes its file, which is then current though its stamps change. */
    private volatile boolean saving;

    public OEPEMetadataResource(URI uri) {
        super(uri);
    }

    void readStamps(IFile file) {
        modificationStamp = file.getModificationStamp();
        localTimeStamp = file.getLocalTimeStamp();
    }

    /**
     * Whether the file holds what this resource last read or wrote (or this resource is writing it).
     */
    boolean isCurrent(IFile file) {
        return saving || (modificationStamp == file.getModificationStamp() && localTimeStamp == file.getLocalTimeStamp());
    }

    @Override
    public void save(Map<?, ?> options) throws IOException {
        saving = true;
        try {
            super.save(options);
        } finally {
            readStamps(workspaceRoot().getFile(new Path(getURI().toPlatformString(true))));
            saving = false;
        }
    }

    public IMetadata getMetadata() {
        return getContents().isEmpty() ? null : (IMetadata) getContents().get(0);
    }

    @Override
    protected void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            document = factory.newDocumentBuilder().parse(inputStream);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        Element root = document.getDocumentElement();
        if (!NAMESPACE.equals(root.getNamespaceURI()) || !METADATA.equals(root.getLocalName())) {
            throw new IOException("Not OEPE metadata: " + getURI()); //$NON-NLS-1$
        }
        IOEPEMetadataFactory factory = IOEPEMetadataFactory.eINSTANCE;
        IMetadata metadata = factory.createMetadata();
        Element assemblyElement = child(root, MOBILE_ASSEMBLY);
        if (assemblyElement != null) {
            IMobileAssembly assembly = factory.createMobileAssembly();
            assembly.setRuntimeVersion(attribute(assemblyElement, RUNTIME_VERSION));
            Element controllerElement = child(assemblyElement, APPLICATION_CONTROLLER);
            if (controllerElement != null) {
                IMobileApplicationController controller = factory.createMobileApplicationController();
                readProjects(controllerElement, controller.getProjects());
                assembly.setApplicationController(controller);
            }
            for (Element unitElement : children(assemblyElement, ASSEMBLY_UNIT)) {
                IMobileAssemblyUnit unit = factory.createMobileAssemblyUnit();
                unit.setId(attribute(unitElement, ID));
                readProjects(unitElement, unit.getProjects());
                assembly.getAssemblyUnits().add(unit);
            }
            metadata.setMobileAssembly(assembly);
        }
        Element projectElement = child(root, MOBILE_PROJECT);
        if (projectElement != null) {
            IMobileProject mobileProject = factory.createMobileProject();
            String assemblyProject = attribute(projectElement, ASSEMBLY_PROJECT);
            if (assemblyProject != null) {
                mobileProject.setAssemblyProject(workspaceRoot().getProject(assemblyProject));
            }
            mobileProject.setDefaultPackage(attribute(projectElement, DEFAULT_PACKAGE));
            metadata.setMobileProject(mobileProject);
        }
        getContents().add(metadata);
    }

    @Override
    protected void doSave(OutputStream outputStream, Map<?, ?> options) throws IOException {
        try {
            if (document == null) {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                Element root = document.createElementNS(NAMESPACE, "oepe:" + METADATA); //$NON-NLS-1$
                root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:oepe", NAMESPACE); //$NON-NLS-1$
                document.appendChild(root);
            }
            Element root = document.getDocumentElement();
            IMetadata metadata = getMetadata();
            IMobileAssembly assembly = metadata == null ? null : metadata.getMobileAssembly();
            Element assemblyElement = child(root, MOBILE_ASSEMBLY);
            if (assembly == null) {
                remove(assemblyElement);
            } else {
                if (assemblyElement == null) {
                    assemblyElement = (Element) root.insertBefore(create(root, MOBILE_ASSEMBLY), firstElement(root));
                }
                setAttribute(assemblyElement, RUNTIME_VERSION, assembly.getRuntimeVersion());
                for (Element old : children(assemblyElement, APPLICATION_CONTROLLER)) {
                    remove(old);
                }
                for (Element old : children(assemblyElement, ASSEMBLY_UNIT)) {
                    remove(old);
                }
                // The controller and the units go first, before the elements the model does not hold.
                Node before = firstElement(assemblyElement);
                if (assembly.getApplicationController() != null) {
                    Element controllerElement = create(root, APPLICATION_CONTROLLER);
                    writeProjects(root, controllerElement, assembly.getApplicationController().getProjects());
                    assemblyElement.insertBefore(controllerElement, before);
                }
                for (IMobileAssemblyUnit unit : assembly.getAssemblyUnits()) {
                    Element unitElement = create(root, ASSEMBLY_UNIT);
                    setAttribute(unitElement, ID, unit.getId());
                    writeProjects(root, unitElement, unit.getProjects());
                    assemblyElement.insertBefore(unitElement, before);
                }
            }
            IMobileProject mobileProject = metadata == null ? null : metadata.getMobileProject();
            Element projectElement = child(root, MOBILE_PROJECT);
            if (mobileProject == null) {
                remove(projectElement);
            } else {
                if (projectElement == null) {
                    projectElement = (Element) root.appendChild(create(root, MOBILE_PROJECT));
                }
                IProject assemblyProject = mobileProject.getAssemblyProject();
                setAttribute(projectElement, ASSEMBLY_PROJECT, assemblyProject == null ? null : assemblyProject.getName());
                setAttribute(projectElement, DEFAULT_PACKAGE, mobileProject.getDefaultPackage());
            }
            stripWhitespace(root);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
            transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2"); //$NON-NLS-1$ //$NON-NLS-2$
            transformer.transform(new DOMSource(document), new StreamResult(outputStream));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static IWorkspaceRoot workspaceRoot() {
        return ResourcesPlugin.getWorkspace().getRoot();
    }

    private static void readProjects(Element parent, List<IProject> projects) {
        for (Element projectElement : children(parent, PROJECT)) {
            String name = projectElement.getTextContent().trim();
            if (name.length() > 0) {
                projects.add(workspaceRoot().getProject(name));
            }
        }
    }

    private static void writeProjects(Element root, Element parent, List<IProject> projects) {
        for (IProject project : projects) {
            Element projectElement = create(root, PROJECT);
            projectElement.setTextContent(project.getName());
            parent.appendChild(projectElement);
        }
    }

    /** A new element in the metadata namespace, with the prefix the file's root element uses. */
    private static Element create(Element root, String name) {
        String prefix = root.getPrefix();
        return root.getOwnerDocument().createElementNS(NAMESPACE, prefix == null ? name : prefix + ':' + name);
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> children = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && NAMESPACE.equals(node.getNamespaceURI()) && name.equals(node.getLocalName())) {
                children.add((Element) node);
            }
        }
        return children;
    }

    private static Element child(Element parent, String name) {
        List<Element> children = children(parent, name);
        return children.isEmpty() ? null : children.get(0);
    }

    private static Node firstElement(Element parent) {
        Node node = parent.getFirstChild();
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return node;
    }

    private static String attribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    private static void setAttribute(Element element, String name, String value) {
        if (value == null) {
            element.removeAttribute(name);
        } else {
            element.setAttribute(name, value);
        }
    }

    /** Drops the whitespace between elements, which the indenting output writes anew. */
    private static void stripWhitespace(Element element) {
        for (Node node = element.getFirstChild(); node != null;) {
            Node next = node.getNextSibling();
            if (node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().trim().length() == 0) {
                element.removeChild(node);
            } else if (node instanceof Element) {
                stripWhitespace((Element) node);
            }
            node = next;
        }
    }

    private static void remove(Node node) {
        if (node != null) {
            node.getParentNode().removeChild(node);
        }
    }
}
