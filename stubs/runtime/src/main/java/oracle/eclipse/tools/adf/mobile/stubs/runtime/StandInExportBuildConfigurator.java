// Stands in for the FAR export configurator of an installed MAF runtime plug-in: it puts the
// runtime's export script (export/export-fars.xml of this bundle) into the export's bin folder.
package oracle.eclipse.tools.adf.mobile.stubs.runtime;

import java.io.InputStream;

import oracle.eclipse.tools.adf.mobile.runtime.IMafExportBuildConfigurator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class StandInExportBuildConfigurator implements IMafExportBuildConfigurator {

    public void createTarget(IProject mobileProject, IFolder deployLocation) {
        Bundle bundle = FrameworkUtil.getBundle(StandInExportBuildConfigurator.class);
        try (InputStream in = bundle.getEntry("export/export-fars.xml").openStream()) { //$NON-NLS-1$
            IFolder bin = deployLocation.getFolder("bin"); //$NON-NLS-1$
            if (!bin.exists()) {
                bin.create(true, true, null);
            }
            IFile script = bin.getFile("export-fars.xml"); //$NON-NLS-1$
            if (script.exists()) {
                script.setContents(in, true, false, null);
            } else {
                script.create(in, true, null);
            }
        } catch (Exception e) {
            Platform.getLog(bundle).log(new Status(IStatus.ERROR, bundle.getSymbolicName(), e.getMessage(), e));
        }
    }
}
