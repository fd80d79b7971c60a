package oracle.eclipse.tools.adf.mobile.preferences;

import oracle.eclipse.tools.adf.mobile.preferences.serializable.IOSMobileProvision;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider that takes the IOSMobileProvision and identifies it by its id
 */
public class MobileProvisionLabelProvider extends LabelProvider {

    @Override
    public String getText(Object element) {
        // Every element must be an IOSMobileProvision; any other type throws ClassCastException.
        return ((IOSMobileProvision)element).getId();
    }

}
