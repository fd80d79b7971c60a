// Stand-in for oracle.eclipse.tools.common.services.project.app.services.IWebRootResolver: finds a
// project's web root, the folder that WTP's component file (.settings/org.eclipse.wst.common.component)
// deploys to "/".
package oracle.eclipse.tools.common.services.project.app.services;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public interface IWebRootResolver {

    final class Util {

        /**
         * @return the web root folder (or the project itself), or null when the project declares none
         */
        public static IResource getRoot(final IProject project) {
            final IFile component = project.getFile(".settings/org.eclipse.wst.common.component"); //$NON-NLS-1$
            if (!component.exists()) {
                return null;
            }
            try (InputStream in = component.getContents()) {
                final NodeList resources = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getElementsByTagName("wb-resource"); //$NON-NLS-1$
                for (int i = 0; i < resources.getLength(); i++) {
                    final Element resource = (Element) resources.item(i);
                    if ("/".equals(resource.getAttribute("deploy-path"))) { //$NON-NLS-1$ //$NON-NLS-2$
                        final String source = resource.getAttribute("source-path"); //$NON-NLS-1$
                        return source.isEmpty() || "/".equals(source) ? project : project.findMember(source); //$NON-NLS-1$
                    }
                }
            } catch (final Exception e) {
                oracle.eclipse.tools.common.services.Activator.log(e);
            }
            return null;
        }

        private Util() {
        }
    }
}
