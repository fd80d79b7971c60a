// Stand-in for oracle.eclipse.tools.adf.dtrt.ui.viewer.StatusConverter (outside plug-in, not served by
// any reachable registry): data-binding converters from IStatus.
package oracle.eclipse.tools.adf.dtrt.ui.viewer;

import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.runtime.IStatus;

public class StatusConverter {

    /**
     * IStatus to Boolean: true (enabled) unless the status is an error or a cancel.
     */
    public static IConverter<Object, Boolean> statusToEnableBoolean() {
        return new Converter<Object, Boolean>(IStatus.class, Boolean.TYPE) {
            public Boolean convert(Object fromObject) {
                return fromObject instanceof IStatus && ((IStatus) fromObject).getSeverity() < IStatus.ERROR;
            }
        };
    }
}
