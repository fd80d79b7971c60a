/*
 * Shows which projects the migration will change: a bold heading with the current runtime version,
 * an indented bullet list of the assembly project followed by its related projects, and a note
 * below. The wizard must call both setters before createControl runs, because the control reads
 * the project and the collection directly.
 */
package oracle.eclipse.tools.adf.mobile.ui.wizard;

import java.util.Collection;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.common.ui.systemresources.FontKey;
import oracle.eclipse.tools.common.ui.util.SwtUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class MAMigrationWizardPageOne extends WizardPage {

    private IProject project;
    private Collection<? extends IProject> relatedProjects;

    public MAMigrationWizardPageOne() {
        super("MAMigrationWizardPageOne", Resources.TITLE_WIZARD, null);
        setTitle(Resources.TITLE);
        setDescription(Resources.DESCRIPTION);
    }

    @Override
    public void createControl(Composite parent) {
        final int H_INDENT = 15;
        final String BULLET = "- ";
        // A missing version or 1.3 is shown as 2.0.0; any other value is shown as it was read.
        String runtimeVersion = OEPEMetadataUtil.getMobileRuntimeVersion(project);
        if (runtimeVersion == null || runtimeVersion.equals("1.3")) {
            runtimeVersion = "2.0.0";
        }
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));

        Label lblProject = new Label(composite, SWT.NONE);
        lblProject.setText(NLS.bind(Resources.LBL_PROJECT, runtimeVersion));
        // The first font data entry of the label's font is changed to bold, and FontKey supplies
        // the matching font.
        FontData labelFontData = lblProject.getFont().getFontData()[0];
        labelFontData.setStyle(SWT.BOLD);
        lblProject.setFont(new FontKey(labelFontData).getFont());

        Label lblAssemblyProject = new Label(composite, SWT.NONE);
        lblAssemblyProject.setText(BULLET + project.getName());
        GridDataFactory.swtDefaults().indent(H_INDENT, 0).applyTo(lblAssemblyProject);

        // One indented row per related project, in the collection's iteration order; an empty
        // collection leaves only the assembly project row.
        for (IProject rProject : relatedProjects) {
            Label lblRPro = new Label(composite, SWT.NONE);
            lblRPro.setText(BULLET + rProject.getName());
            GridDataFactory.swtDefaults().indent(H_INDENT, 0).applyTo(lblRPro);
        }
        // An empty label acts as a blank spacer row before the note.
        new Label(composite, SWT.NONE);
        addNote(composite);

        setControl(composite);
    }

    /**
     * Two-column grid in which the bold italic label sits at the top of the first column and the
     * note text wraps in the second.
     */
    private void addNote(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(SwtUtil.gdhfill());
        composite.setLayout(new GridLayout(2, false));

        Label noticeLabel = new Label(composite, SWT.NONE);
        FontData labelFontData = noticeLabel.getFont().getFontData()[0];
        labelFontData.setStyle(SWT.BOLD | SWT.ITALIC);
        noticeLabel.setFont(new FontKey(labelFontData).getFont());
        noticeLabel.setText(Resources.NOTE_LBL);
        noticeLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

        Label noticeText = new Label(composite, SWT.WRAP);
        noticeText.setLayoutData(SwtUtil.gdwhint(SwtUtil.gdhfill(), 300));
        noticeText.setText(Resources.NOTE_TEXT);
    }

    public void setAssemblyProject(IProject project) {
        this.project = project;
    }

    public IProject getAssemblyProject() {
        return this.project;
    }

    public void setRelatedProjects(Collection<? extends IProject> relatedProjects) {
        this.relatedProjects = relatedProjects;
    }

    /**
     * Keys in the bundle named after the page class fill these fields when the class loads.
     */
    private static class Resources extends NLS {
        public static String TITLE_WIZARD;

        public static String TITLE;

        public static String DESCRIPTION;

        public static String NOTE_LBL;

        public static String NOTE_TEXT;

        public static String LBL_PROJECT;

        static {
            NLS.initializeMessages(MAMigrationWizardPageOne.class.getName(), Resources.class);
        }
    }

}
