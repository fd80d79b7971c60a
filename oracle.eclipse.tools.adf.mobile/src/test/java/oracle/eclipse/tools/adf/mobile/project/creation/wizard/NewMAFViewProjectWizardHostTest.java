/*
 * Creates an application, made of an assembly, an application project and one view project,
 * directly through CreateMobileApplicationOperation. It then runs NewMAFViewProjectWizard with
 * that assembly selected. The new view project's name and package are set by reflection on the
 * page's private Text fields, and Finish is pressed from inside an anonymous WizardDialog. The
 * checks cover the new project's files and package folder, its listing among the assembly's
 * referenced projects, its mobile metadata and its classpath container. cleanUp deletes every
 * workspace project after the test.
 */
package oracle.eclipse.tools.adf.mobile.project.creation.wizard;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.project.classpath.MAFApplicationClasspathContainer;
import oracle.eclipse.tools.adf.mobile.project.creation.CreateMobileApplicationOperation;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

/**
 * File > New > MAF View Project on a selected assembly project: a new view project joins the
 * application.
 */
public class NewMAFViewProjectWizardHostTest {

    @After
    public void cleanUp() throws Exception {
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            project.delete(true, true, null);
        }
    }

    @Test
    public void finishAddsAViewProjectToTheApplication() throws Exception {
        // The first project returned by execute is used as the assembly.
        IProject assembly = new CreateMobileApplicationOperation("Shop", "Shop", "maf.shop", "maf.shop.Shop",
                "ShopApplication", "maf.shop.application", new String[] { "ShopView" },
                new String[] { "maf.shop.mobile" }, "2.3.0").execute()[0];

        NewMAFViewProjectWizard wizard = new NewMAFViewProjectWizard();
        // The selection carries the assembly project, and the wizard receives it through init.
        wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(assembly));
        // the dialog's own Finish, which closes it
        new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard) {
            {
                // The instance initializer runs after the WizardDialog constructor, so the dialog
                // is fully built before open(). Subclassing gives access to the protected
                // finishPressed.
                setBlockOnOpen(false);
                open();
                NewMAFViewProjectWizardOverviewPage page = (NewMAFViewProjectWizardOverviewPage) wizard.getPages()[0];
                for (String[] field : new String[][] { { "mTxtViewProjectName", "ShopCart" },
                        { "mTxtViewProjectDefaultPackage", "maf.shop.cart" } }) {
                    Field f = NewMAFViewProjectWizardOverviewPage.class.getDeclaredField(field[0]);
                    f.setAccessible(true);
                    ((Text) f.get(page)).setText(field[1]);
                }
                assertTrue(wizard.canFinish());
                // finishPressed runs the wizard's performFinish and closes the dialog if it
                // succeeds.
                finishPressed();
            }
        };

        IProject view = ResourcesPlugin.getWorkspace().getRoot().getProject("ShopCart");
        assertTrue(view.getFile("src/META-INF/maf-feature.xml").exists());
        // The package maf.shop.cart must exist as the folder src/maf/shop/cart.
        assertTrue(view.getFolder("src/maf/shop/cart").exists());
        assertTrue(OEPEMetadataUtil.getReferencedProjects(assembly).contains(view));
        assertTrue(OEPEMetadataUtil.isMobileProject(view));
        IClasspathEntry container = JavaCore.newContainerEntry(MAFApplicationClasspathContainer.PATH);
        // contains uses equals, so a raw classpath entry must match a plain container entry for
        // MAFApplicationClasspathContainer.PATH.
        assertTrue(Arrays.asList(JavaCore.create(view).getRawClasspath()).contains(container));
    }
}
