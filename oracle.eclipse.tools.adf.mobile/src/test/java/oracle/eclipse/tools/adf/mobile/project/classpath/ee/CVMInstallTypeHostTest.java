/*
 * Looks up the VM install type by its extension id through JavaRuntime, checks that it is among
 * the registered types, and checks that its display name is the one from ClasspathResources.
 */
package oracle.eclipse.tools.adf.mobile.project.classpath.ee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import oracle.eclipse.tools.adf.mobile.project.classpath.ClasspathResources;

import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;
import org.junit.Test;

/**
 * Installed JREs offers the CVM type.
 */
public class CVMInstallTypeHostTest {

    @Test
    public void installedJresOfferTheCvmType() {
        // A missing extension makes this lookup return null, and the next assertion then fails.
        IVMInstallType type = JavaRuntime.getVMInstallType("oracle.eclipse.tools.maf.JVMType");
        assertTrue(Arrays.asList(JavaRuntime.getVMInstallTypes()).contains(type));
        assertEquals(ClasspathResources.CVMInstallType_CVMRuntimeTypeName, type.getName());
    }
}
