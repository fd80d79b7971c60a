/*
 * Maps an expression receiver to an IProject for the property testers in this package.
 */
package oracle.eclipse.tools.adf.mobile.project.meta;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;

class Util {
    public static IProject convertProjectReceiver(Object receiver) {
        // A List receiver counts only when it has exactly one element, and that element must be an
        // IProject or an IJavaProject; an IJavaProject gives its getProject().
        if (receiver instanceof List<?>) {
            if (((List<?>)receiver).size() == 1) {
                if (((List<?>)receiver).get(0) instanceof IProject) {
                    return (IProject)((List<?>)receiver).get(0);
                }
                else if (((List<?>)receiver).get(0) instanceof IJavaProject) {
                    return ((IJavaProject)((List<?>)receiver).get(0)).getProject();
                }
            }
        }
        else {
            if (receiver instanceof IProject) {
                return (IProject)receiver;
            }
            else if (receiver instanceof IJavaProject) {
                return ((IJavaProject)receiver).getProject();
            }
        }
        // Null for lists of any other size, other element types, other receiver types, or a null
        // receiver.
        return null;
    }
}
