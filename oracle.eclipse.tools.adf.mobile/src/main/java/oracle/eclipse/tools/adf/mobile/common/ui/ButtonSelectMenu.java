/*
 * Builds a borderless, application-modal popup shell that acts as a drop-down menu of text labels
 * under an SWT button. Callers register SelectionConfiguration entries with
 * addSelectionConfiguration, then call open, which creates one label per entry in registration
 * order, sizes the shell and places it just below the button. Clicking a label runs that entry's
 * ISafeRunnable through SafeRunner and then closes the shell. Hovering swaps the label background
 * between the list background and list selection system colors.
 */
package oracle.eclipse.tools.adf.mobile.common.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ButtonSelectMenu {

    private Button button;
    private Shell shell;
    /**
     * Stays null until the first addSelectionConfiguration call, so at least one entry must be
     * added before open iterates it.
     */
    private List<SelectionConfiguration> configurations;

    public ButtonSelectMenu(Button button) {
        this.button = button;
    }

    public void open() {
        // The shell field is replaced on every open, and the label listeners close whichever shell
        // the field holds when the click happens.
        shell = new Shell(button.getShell(), SWT.NO_TRIM | SWT.APPLICATION_MODAL);
        GridLayout layout = new GridLayout(1, false);
        layout.marginBottom = 0;
        layout.marginTop = 0;
        layout.marginLeft = 0;
        layout.marginRight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        shell.setLayout(layout);

        Composite dropDownComp = new Composite(shell, SWT.NONE);
        FillLayout fillLayout = new FillLayout(SWT.VERTICAL);
        fillLayout.marginHeight = 0;
        fillLayout.marginWidth = 0;
        dropDownComp.setLayout(fillLayout);
        GridDataFactory.defaultsFor(dropDownComp).grab(true, true).align(GridData.FILL, GridData.FILL).indent(0, 0)
                .applyTo(dropDownComp);

        // Each entry becomes one label; the vertical FillLayout stacks them top to bottom in the
        // order they were added and gives them equal height.
        for (SelectionConfiguration sc : configurations) {
            Label selectItem = new Label(dropDownComp, SWT.NONE);
            configureSelectItem(selectItem, sc);
        }

        // Packing first makes the shell size come from the labels' preferred sizes, before the
        // shell is positioned.
        shell.pack();

        // move shell under the UI button
        Point location = button.getLocation();
        // getLocation is relative to the button's parent, while a Shell location is in display
        // coordinates, so the point is converted. For example, a button at (10, 20) in a parent
        // whose origin is at display (100, 200) maps to (110, 220); a preferred height of 25 then
        // puts the shell's top edge at (110, 245), flush with the button's bottom.
        location = button.getParent().toDisplay(location);
        Point computeSize = button.computeSize(-1, -1);
        location.y += computeSize.y;
        shell.setLocation(location);

        shell.open();
    }

    private void configureSelectItem(final Label label, final SelectionConfiguration configuration) {
        label.setText(configuration.getText());
        label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseUp(MouseEvent e) {
                // SafeRunner catches and reports exceptions thrown by the action, so the shell
                // still closes when the action fails.
                SafeRunner.run(configuration.getOnSelect());
                shell.close();
            }

        });

        label.addMouseTrackListener(new MouseTrackAdapter() {
            @Override
            public void mouseEnter(MouseEvent e) {
                label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION));
            }

            @Override
            public void mouseExit(MouseEvent e) {
                label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
            }
        });
    }

    public void addSelectionConfiguration(SelectionConfiguration config) {
        if (configurations == null) {
            configurations = new ArrayList<ButtonSelectMenu.SelectionConfiguration>();
        }
        configurations.add(config);
    }

    /**
     * Immutable pairing of a menu entry's label text and the action run when that entry is
     * clicked.
     */
    public static class SelectionConfiguration {
        private final String text;
        private final ISafeRunnable onSelect;

        public SelectionConfiguration(String text, ISafeRunnable onSelect) {
            this.text = text;
            this.onSelect = onSelect;
        }

        public String getText() {
            return text;
        }

        public ISafeRunnable getOnSelect() {
            return onSelect;
        }
    }
}
