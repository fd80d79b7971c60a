// Stands in for the examples of an installed MAF runtime plug-in (mafExamplesWizard): one small
// example application, examples/HelloMAF.zip of this bundle, with its folders HelloMAF,
// HelloMAFApplication and HelloMAFView, and its description in examples/HelloMAF.html.
package oracle.eclipse.tools.adf.mobile.stubs.runtime;

import java.net.URL;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.project.examples.ExampleProject;
import oracle.eclipse.tools.adf.mobile.project.examples.ExampleWizardPageProvider;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class StandInExampleWizardPageProvider extends ExampleWizardPageProvider {

    private final Bundle bundle = FrameworkUtil.getBundle(StandInExampleWizardPageProvider.class);

    @Override
    public List<? extends ExampleProject> createProjectList() {
        return Collections.singletonList(new ExampleProject("HelloMAF", //$NON-NLS-1$
                "A one-feature MAF application that says hello.", "com.example.hellomaf")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public URL getZipFileBundleFor(String sample) {
        return bundle.getEntry("examples/" + sample + ".zip"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    protected URL getDescriptionFile(String selection) {
        return bundle.getEntry("examples/" + selection + ".html"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public boolean isInstalled() {
        return bundle.getEntry("examples") != null; //$NON-NLS-1$
    }
}
