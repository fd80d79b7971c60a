/*
 * Creates an assembly project and a view project tied to it by saved metadata, then writes an AMX
 * page into the view, runs the validation framework over the view project and reads the page's own
 * problem markers. The same page is validated twice: first with an extra attribute, then rewritten
 * without it. Both projects are made before each test and deleted after it.
 */
package oracle.eclipse.tools.adf.mobile.internal.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.wst.validation.ValidationFramework;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * An AMX page of a view project gets a marker for an attribute its tag does not define (through the
 * registered validator, tag registry and metadata), and loses it when the attribute is removed.
 */
public class MafValidatorHostTest {

    private static final String PAGE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<amx:view xmlns:amx=\"http://xmlns.oracle.com/adf/mf/amx\">\n"
        + "  <amx:panelPage id=\"pp1\">\n"
        + "    <amx:outputText id=\"ot1\" value=\"Hello\"%s/>\n"
        + "  </amx:panelPage>\n"
        + "</amx:view>\n";

    private IProject assembly;
    private IProject view;

    @Before
    public void createProjects() throws Exception {
        assembly = ResourcesPlugin.getWorkspace().getRoot().getProject("ValApp");
        view = ResourcesPlugin.getWorkspace().getRoot().getProject("ValAppView");
        for (IProject p : new IProject[] { assembly, view }) {
            p.create(null);
            p.open(null);
        }
        // The assembly's metadata is created and saved before the view project's metadata is
        // linked to that assembly.
        IMetadata metadata = OEPEMetadataUtil.getMetadata(assembly, true);
        OEPEMetadataUtil.createMobileAssembly(metadata, "2.3.0");
        metadata.eResource().save(null);
        metadata = OEPEMetadataUtil.getMetadata(view, true);
        OEPEMetadataUtil.createMobileProject(metadata, assembly);
        metadata.eResource().save(null);
    }

    @After
    public void deleteProjects() throws Exception {
        // Deletes in the reverse order of creation, with contents and forced.
        view.delete(true, true, null);
        assembly.delete(true, true, null);
    }

    @Test
    public void undefinedAttributeIsMarkedUntilRemoved() throws Exception {
        IFile page = view.getFile("page.amx");
        page.create(content(String.format(PAGE, " colour=\"red\"")), true, null);

        IMarker[] markers = validate(page);
        assertEquals(1, markers.length);
        assertTrue(markers[0].getAttribute(IMarker.MESSAGE, "").contains("colour"));
        assertEquals(4, markers[0].getAttribute(IMarker.LINE_NUMBER, 0));

        // The same file is rewritten with force and without keeping history, then validated again.
        page.setContents(content(String.format(PAGE, "")), true, false, null);
        assertEquals(0, validate(page).length);
    }

    private IMarker[] validate(IFile page) throws Exception {
        ValidationFramework.getDefault().validate(new IProject[] { view }, true, false, new NullProgressMonitor());
        // Subtypes of PROBLEM count too, and depth zero keeps markers of other resources out.
        return page.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
    }

    private static ByteArrayInputStream content(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
