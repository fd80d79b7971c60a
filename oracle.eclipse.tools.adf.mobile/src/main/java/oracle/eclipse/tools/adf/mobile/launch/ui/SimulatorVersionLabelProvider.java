/*
 * Labels combo entries: a SimulatorInfo is shown by its version string, and any other element
 * falls back to LabelProvider's default text, which is toString() or an empty string for null.
 */
package oracle.eclipse.tools.adf.mobile.launch.ui;

import oracle.eclipse.tools.adf.mobile.launch.model.RuntimesInfo;

import org.eclipse.jface.viewers.LabelProvider;

public class SimulatorVersionLabelProvider extends LabelProvider {
	public SimulatorVersionLabelProvider() {
	}

	public String getText(Object element) {
		String text = null;
		if (element instanceof RuntimesInfo.SimulatorInfo) {
			String version = ((RuntimesInfo.SimulatorInfo)element).getVersion();
			text = version;
		} else {
			text = super.getText(element);
		}

		return text;
	}
}
