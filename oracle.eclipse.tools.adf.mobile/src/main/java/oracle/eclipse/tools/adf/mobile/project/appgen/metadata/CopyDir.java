/*
 * Describes one directory copy step of a build template: a source folder, a target folder, an
 * optional list of file names, a pair of glob strings and a force flag. Gson fills the private
 * fields directly by name, so a key missing from the JSON leaves a String or array null.
 */
package oracle.eclipse.tools.adf.mobile.project.appgen.metadata;

public class CopyDir {
    private String sourceFolder;
    /**
     * Stays null, not an empty array, when the JSON has no fileName key, so readers must check
     * before iterating.
     */
    private FileName[] fileName;
    private String targetFolder;
    private String globFrom;
    private String globTo;
    private boolean force;  // Default is false

    public String getSourceFolder() {
        return sourceFolder;
    }

    public void setSourceFolder(String sourceFolder) {
        this.sourceFolder = sourceFolder;
    }

    public FileName[] getFileName() {
        return fileName;
    }

    public void setFileName(FileName[] fileName) {
        this.fileName = fileName;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public String getGlobFrom() {
        return globFrom;
    }

    public void setGlobFrom(String globFrom) {
        this.globFrom = globFrom;
    }

    public String getGlobTo() {
        return globTo;
    }

    public void setGlobTo(String globTo) {
        this.globTo = globTo;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
