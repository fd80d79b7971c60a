/*
 * Creates three workspace projects linked through OEPE metadata: the assembly's mobile assembly,
 * at runtime version "2.3.0", has an application controller pointing at the application project,
 * and the view's mobile project points at the assembly. The test gives the view the Java nature
 * and a raw classpath holding only MAFApplicationClasspathContainer. It then resolves that
 * container through JDT and expects one project entry, for the application project, found by
 * following view to assembly to controller.
 */
package oracle.eclipse.tools.adf.mobile.project.classpath;

import static org.junit.Assert.assertEquals;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileApplicationController;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IOEPEMetadataFactory;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A view project resolves the application classpath container to its application's controller
 * project.
 */
public class MAFApplicationClasspathContainerHostTest {

    /**
     * The three projects are created before each test and deleted after it, so no state survives
     * between runs.
     */
    private IWorkspaceRoot root;
    private IProject assembly;
    private IProject application;
    private IProject view;

    @Before
    public void createProjects() throws Exception {
        root = ResourcesPlugin.getWorkspace().getRoot();
        assembly = root.getProject("CpApp");
        application = root.getProject("CpAppApplication");
        view = root.getProject("CpAppView");
        // Each project is created and then opened, since its metadata is written to it in the next
        // steps.
        for (IProject p : new IProject[] { assembly, application, view }) {
            p.create(null);
            p.open(null);
        }
        // Each metadata resource is saved explicitly after it is edited, so the link is on disk
        // before the container resolves it.
        IMetadata metadata = OEPEMetadataUtil.getMetadata(assembly, true);
        IMobileApplicationController controller = IOEPEMetadataFactory.eINSTANCE.createMobileApplicationController();
        OEPEMetadataUtil.createMobileAssembly(metadata, "2.3.0").setApplicationController(controller);
        OEPEMetadataUtil.setProject(controller, application);
        metadata.eResource().save(null);
        metadata = OEPEMetadataUtil.getMetadata(view, true);
        OEPEMetadataUtil.createMobileProject(metadata, assembly);
        metadata.eResource().save(null);
    }

    @After
    public void deleteProjects() throws Exception {
        // Deleted view first and assembly last, the reverse of the references; delete(true, true,
        // null) removes contents from disk and forces the delete.
        for (IProject p : new IProject[] { view, application, assembly }) {
            p.delete(true, true, null);
        }
    }

    @Test
    public void viewProjectResolvesTheApplicationContainer() throws Exception {
        IProjectDescription description = view.getDescription();
        // With only the Java nature set, JDT treats the view as a Java project, so a raw classpath
        // can be stored on it.
        description.setNatureIds(new String[] { JavaCore.NATURE_ID });
        view.setDescription(description, null);
        IJavaProject javaProject = JavaCore.create(view);
        // The raw classpath holds only the container entry, with output going to the view's bin
        // folder, so any project entry must come from resolving the container.
        javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newContainerEntry(MAFApplicationClasspathContainer.PATH) },
            view.getFullPath().append("bin"), null);

        IClasspathEntry[] entries = JavaCore.getClasspathContainer(MAFApplicationClasspathContainer.PATH, javaProject)
            .getClasspathEntries();
        assertEquals(1, entries.length);
        assertEquals(IClasspathEntry.CPE_PROJECT, entries[0].getEntryKind());
        assertEquals(application.getFullPath(), entries[0].getPath());
    }
}
