package oracle.eclipse.tools.adf.mobile.project.appgen.metadata;

/**
 * One file name of a copyDir entry. Gson sets the field from the JSON key of the same name.
 */
public class FileName {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
