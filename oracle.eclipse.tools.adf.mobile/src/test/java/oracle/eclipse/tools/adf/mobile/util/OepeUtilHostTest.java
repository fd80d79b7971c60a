/*
 * Writes a mobile assembly's .oepe metadata through OEPEMetadataUtil and the metadata factory,
 * saves it, and checks the values with OepeUtil's XPath over the saved DOM. It then patches one
 * attribute in that DOM, saves it with OepeUtil, and checks that OEPEMetadataUtil reads the new
 * value and the referenced projects. Each test gets a new workspace project named OepeApp, made
 * before it and deleted after it.
 */
package oracle.eclipse.tools.adf.mobile.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileApplicationController;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssemblyUnit;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IOEPEMetadataFactory;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The assembly metadata written through the dtrt layer (as the creation operations write it) is
 * what OepeUtil reads, and what OepeUtil patches (as the examples wizard does) the layer reads back.
 */
public class OepeUtilHostTest {

    private IWorkspaceRoot root;
    private IProject assembly;

    @Before
    public void createProject() throws Exception {
        root = ResourcesPlugin.getWorkspace().getRoot();
        assembly = root.getProject("OepeApp");
        // IProject.create leaves the new project closed, so it has to be opened before its files
        // can be written.
        assembly.create(null);
        assembly.open(null);
    }

    @After
    public void deleteProject() throws Exception {
        // The first true deletes the project's content on disk as well, so the next run can create
        // OepeApp again.
        assembly.delete(true, true, null);
    }

    @Test
    public void oepeUtilReadsAndPatchesTheMetadataTheDtrtLayerWrites() throws Exception {
        IMetadata metadata = OEPEMetadataUtil.getMetadata(assembly, true);
        IMobileAssembly mobileAssembly = OEPEMetadataUtil.createMobileAssembly(metadata, "2.3.0");
        IMobileApplicationController controller = IOEPEMetadataFactory.eINSTANCE.createMobileApplicationController();
        mobileAssembly.setApplicationController(controller);
        // getProject only returns a handle, so the application and view projects are named here
        // but never created.
        OEPEMetadataUtil.setProject(controller, root.getProject("OepeAppApplication"));
        IMobileAssemblyUnit unit = IOEPEMetadataFactory.eINSTANCE.createMobileAssemblyUnit();
        mobileAssembly.getAssemblyUnits().add(unit);
        OEPEMetadataUtil.setProject(unit, root.getProject("OepeAppView"));
        unit.setId("OepeAppView");
        // Until the resource is saved, nothing written above is on disk for OepeUtil to read.
        metadata.eResource().save(null);

        XPath xpath = OepeUtil.createOepeXPath(assembly);
        Document doc = OepeUtil.createDocument(assembly);
        // runtimeVersion and the unit id are read as attributes, while the controller's and unit's
        // projects are read as oepe:project element text.
        assertEquals("2.3.0", xpath.evaluate("/oepe:metadata/oepe:mobileAssembly/@runtimeVersion", doc));
        assertEquals("OepeAppApplication",
            xpath.evaluate("/oepe:metadata/oepe:mobileAssembly/oepe:applicationController/oepe:project", doc));
        assertEquals("OepeAppView", xpath.evaluate("/oepe:metadata/oepe:mobileAssembly/oepe:assemblyUnit/@id", doc));
        assertEquals("OepeAppView",
            xpath.evaluate("/oepe:metadata/oepe:mobileAssembly/oepe:assemblyUnit/oepe:project", doc));

        ((Element) xpath.evaluate("/oepe:metadata/oepe:mobileAssembly", doc, XPathConstants.NODE))
            .setAttribute("runtimeVersion", "2.3.1");
        // Only the DOM is changed here; saveDocument writes it back to the file that
        // OEPEMetadataUtil reads next.
        OepeUtil.saveDocument(doc, assembly);

        assertEquals("2.3.1", OEPEMetadataUtil.getMobileRuntimeVersion(assembly));
        // The order expected is the controller's project first, then the unit's.
        assertEquals(Arrays.asList(root.getProject("OepeAppApplication"), root.getProject("OepeAppView")),
            OEPEMetadataUtil.getReferencedProjects(assembly));
    }
}
