// Stand-in for oracle.eclipse.tools.common.services.confvalidation.ValidationContext: the file that a
// configuration validation delegate checks.
package oracle.eclipse.tools.common.services.confvalidation;

import org.eclipse.core.resources.IFile;

public class ValidationContext {

    private final IFile _file;

    public ValidationContext(final IFile file) {
        _file = file;
    }

    public IFile getFile() {
        return _file;
    }
}
