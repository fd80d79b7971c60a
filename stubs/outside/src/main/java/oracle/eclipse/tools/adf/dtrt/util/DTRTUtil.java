// Stand-in for oracle.eclipse.tools.adf.dtrt.util.DTRTUtil (outside plug-in, not served by any
// reachable registry): small helpers of the dtrt layer.
package oracle.eclipse.tools.adf.dtrt.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.eclipse.tools.adf.dtrt.context.typed.IMobileApplicationContext;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

public class DTRTUtil {

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * The workspace file of the resource that holds the object, or null.
     */
    public static IFile getFile(EObject eObject) {
        if (eObject == null || eObject.eResource() == null) {
            return null;
        }
        URI uri = eObject.eResource().getURI();
        if (uri == null || !uri.isPlatformResource()) {
            return null;
        }
        return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri.toPlatformString(true)));
    }

    /**
     * Reads the whole stream; closes it when <code>close</code> is true.
     */
    public static byte[] read(InputStream in, boolean close) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            if (close) {
                in.close();
            }
        }
    }

    /**
     * A new context of the given type on the project; null for a type this layer does not make.
     */
    public static Object createContext(final IProject project, Class<?> type) {
        if (type != IMobileApplicationContext.class) {
            return null;
        }
        return new IMobileApplicationContext() {
            private IProject contextProject = project;

            public void initialize(IProject initProject, IProgressMonitor monitor) {
                contextProject = initProject;
            }
        };
    }
}
