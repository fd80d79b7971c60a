/*
 * Carries one generation step as a plain mutable bean: where the template is found (path plus file
 * name), where the output goes (folder plus file name), and the macros to apply. No getter or
 * setter checks, joins or defaults any of these values.
 */
package oracle.eclipse.tools.adf.mobile.project.appgen.metadata;

/**
 * One Velocity generation step read from the template. Gson sets each field from the JSON key of
 * the same name.
 */
public class GenerateFromTemplate {
    /**
     * A key missing from the JSON leaves its field null, so each getter here can return null.
     */
    private Macros macros;
    private String targetFolder;
    private String targetFileName;
    private String templatePath;
    private String templateFileName;

    public Macros getMacros() {
        return macros;
    }

    public void setMacros(Macros macros) {
        this.macros = macros;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public String getTargetFileName() {
        return targetFileName;
    }

    public void setTargetFileName(String targetFileName) {
        this.targetFileName = targetFileName;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public String getTemplateFileName() {
        return templateFileName;
    }

    public void setTemplateFileName(String templateFileName) {
        this.templateFileName = templateFileName;
    }
}
