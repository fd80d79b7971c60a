/*
 * Shows a workbench preference page with a single-column composite holding one text label; it
 * keeps no settings, so init drops the Restore Defaults and Apply buttons.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class AdfMobilePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    public AdfMobilePreferencePage() {
        super();
    }

    public AdfMobilePreferencePage(String title) {
        super(title);
    }

    public AdfMobilePreferencePage(String title, ImageDescriptor image) {
        super(title, image);
    }

    /**
     * Runs before createContents, which noDefaultAndApplyButton needs, since it only takes effect
     * before the buttons are built.
     */
    public void init(IWorkbench workbench) {
        noDefaultAndApplyButton();     
    }

    /**
     * The returned composite becomes the page body; the label text comes from the Messages bundle.
     */
    protected Control createContents(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        comp.setLayout(new GridLayout(1, false));

        Label explainLabel = new Label(comp, SWT.NONE);
        explainLabel.setText(Messages.AdfMobilePreferencePage_MAFPreferences);

        return comp;
    }
}
