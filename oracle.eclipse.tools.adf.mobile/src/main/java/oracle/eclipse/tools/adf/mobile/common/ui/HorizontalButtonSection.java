/*
 * Lays out one button per map entry in a single row of equal-width grid columns, with the map's
 * iteration order setting left-to-right order. Each ButtonConfiguration creates and keeps its own
 * button, which callers reach afterwards by key through getButton.
 */
package oracle.eclipse.tools.adf.mobile.common.ui;

import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class HorizontalButtonSection extends BindableSection {

    private UIBuilder uiBuilder;
    private Map<String, ButtonConfiguration> buttonConfigurations;

    public HorizontalButtonSection(UIBuilder instance, Map<String, ButtonConfiguration> buttonConfigurations) {
        this.uiBuilder = instance;
        this.buttonConfigurations = buttonConfigurations;
    }

    @Override
    public Control createContents(Composite parent) {
        Composite buttonSection = new Composite(parent, SWT.NONE);
        // Using the entry count as the column count keeps every button on one row, and the true
        // flag makes all columns equal width.
        buttonSection.setLayout(new GridLayout(buttonConfigurations.size(), true));

        for (Entry<String,ButtonConfiguration> entry : buttonConfigurations.entrySet()) {
            ButtonConfiguration bc = entry.getValue();
            bc.createButton(buttonSection);
        }

        return buttonSection;
    }

    /**
     * Fluent holder of button text and style. Its button stays null until createButton runs during
     * createContents.
     */
    public static class ButtonConfiguration {
        private Button button;
        private String text;
        private int style = SWT.NONE;
        
        public ButtonConfiguration setText(String text) {
            this.text = text;
            return this;
        }
        
        public ButtonConfiguration setStyle(int style) {
            this.style = style;
            return this;
        }
        
        protected Button createButton(Composite parent) {
            button = new Button(parent, style);
            // With no text set, the button keeps SWT's default empty label.
            if (text != null) {
                button.setText(text);
            }
            // Horizontal FILL makes each button stretch to its equal-width column.
            GridDataFactory.swtDefaults().align(GridData.FILL, GridData.CENTER).applyTo(button);
            return button;
        }
        
        public Button getButton() {
            return button;
        }
    }

    public Button getButton(String key) {
        // The key must be in the map, and createContents must have run, for a button to be
        // returned.
        return buttonConfigurations.get(key).getButton();
    }
}
