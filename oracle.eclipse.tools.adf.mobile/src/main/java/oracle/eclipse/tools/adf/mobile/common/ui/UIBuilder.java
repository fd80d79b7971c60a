package oracle.eclipse.tools.adf.mobile.common.ui;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;

/**
 * Creates the widgets used by the sections, each with a {@link GridData} layout data so callers can
 * adjust it afterwards.
 */
public class UIBuilder {
    public static final UIBuilder INSTANCE = new UIBuilder();

    /** Passed to {@link #createLabel(Composite, String, SelectionListener)} for a plain label. */
    public static final SelectionListener NO_LINK = null;

    /**
     * Creates a {@link Label}, or a {@link Link} calling the listener when one is given. A link text
     * without an anchor is made an anchor as a whole.
     */
    public Control createLabel(Composite parent, String text, SelectionListener linkListener) {
        Control control;
        if (linkListener == null) {
            Label label = new Label(parent, SWT.NONE);
            label.setText(text == null ? "" : text); //$NON-NLS-1$
            control = label;
        } else {
            Link link = new Link(parent, SWT.NONE);
            String linkText = text == null ? "" : text; //$NON-NLS-1$
            link.setText(linkText.contains("<a") ? linkText : "<a>" + linkText + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            link.addSelectionListener(linkListener);
            control = link;
        }
        GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.CENTER).applyTo(control);
        return control;
    }

    public Text createText(Composite parent, int style) {
        Text text = new Text(parent, style);
        GridDataFactory.swtDefaults().applyTo(text);
        return text;
    }

    public Button createCheckbox(Composite parent) {
        Button button = new Button(parent, SWT.CHECK);
        GridDataFactory.swtDefaults().applyTo(button);
        return button;
    }

    public Link createLink(Composite parent, int style) {
        Link link = new Link(parent, style);
        GridDataFactory.swtDefaults().applyTo(link);
        return link;
    }

    public Group createPanel(Composite parent, String title, int style) {
        Group group = new Group(parent, style);
        if (title != null) {
            group.setText(title);
        }
        GridDataFactory.swtDefaults().applyTo(group);
        return group;
    }

    /** A combo viewer showing an array or collection input. */
    public ComboViewer createCollectionComboViewer(Composite parent, int style) {
        ComboViewer viewer = new ComboViewer(new Combo(parent, style));
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        GridDataFactory.swtDefaults().applyTo(viewer.getCombo());
        return viewer;
    }

    /** A read-only combo viewer showing an array or collection input with the given labels. */
    public ComboViewer createCollectionComboViewer(Composite parent, ILabelProvider labelProvider) {
        ComboViewer viewer = createCollectionComboViewer(parent, SWT.READ_ONLY);
        viewer.setLabelProvider(labelProvider);
        return viewer;
    }

    /** A checkbox table viewer showing an array or collection input with the given labels. */
    public CheckboxTableViewer createCollectionCheckboxTableViewer(Composite parent, ILabelProvider labelProvider) {
        CheckboxTableViewer viewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER);
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        viewer.setLabelProvider(labelProvider);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(viewer.getTable());
        return viewer;
    }

    /** A factory starting from the control's grid data, so only what the caller changes differs. */
    public GridDataFactory createFrom(Control control) {
        Object layoutData = control.getLayoutData();
        return layoutData instanceof GridData ? GridDataFactory.createFrom((GridData) layoutData)
                                              : GridDataFactory.swtDefaults();
    }

    /** Makes the control fill and grab the horizontal space of its grid cell. */
    public void grabFillHorizontal(Control control) {
        GridData gridData = createFrom(control).create();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        control.setLayoutData(gridData);
    }

    public void applySpan(Control control, int horizontalSpan, int verticalSpan) {
        createFrom(control).span(horizontalSpan, verticalSpan).applyTo(control);
    }
}
