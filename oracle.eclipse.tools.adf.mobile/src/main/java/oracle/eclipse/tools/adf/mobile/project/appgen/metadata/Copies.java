/*
 * Wraps the array of directory copy rules that Gson fills from the copyDir key.
 */
package oracle.eclipse.tools.adf.mobile.project.appgen.metadata;

public class Copies {
    private CopyDir[] copyDir;

    public CopyDir[] getCopyDir() {
        return copyDir;
    }

    public void setCopyDir(CopyDir[] copyDir) {
        this.copyDir = copyDir;
    }
}
