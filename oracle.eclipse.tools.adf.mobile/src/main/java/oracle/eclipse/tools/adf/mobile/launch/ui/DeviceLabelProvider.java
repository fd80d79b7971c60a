/*
 * Builds display text for Device elements in a viewer, and passes any other element to the default
 * LabelProvider text.
 */
package oracle.eclipse.tools.adf.mobile.launch.ui;

import oracle.eclipse.tools.adf.mobile.device.android.adb.Device;

import org.eclipse.jface.viewers.LabelProvider;

public class DeviceLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		if(element instanceof Device){
			String id = ((Device)element).getId();
			// Emulators show the id with the product in brackets when there is one, for example
			// "emulator-1 [P]".
			if(id.startsWith("emulator")){
				return String.format("%s%s", 
						((Device)element).getId(),
						((Device)element).getProduct()!=null ? " [" + ((Device)element).getProduct() + "]" : "");				
			}
			
			String label = "";
			
			if(((Device)element).getModel() != null){
				// The %s placeholder receives the dev path, so model "M", id "X" and path "P" give
				// "M[X on P]", and with no model the result is "X on P".
				label += ((Device)element).getModel() + "[" + id + "%s]";
			} else {
				label += id + "%s";
			}
			if(((Device)element).getDevPath()!=null){
				label = String.format(label, " on " + ((Device)element).getDevPath());		
			} else {
				label = String.format(label, "");
			}
			return label;
		}
		return super.getText(element);
	}

	
}
