/*
 * Holds the three parts of a build template (macros, directory copy rules and template generation
 * entries) as plain bean properties that LoadUtil fills from JSON through Gson, which maps JSON
 * keys onto the private fields by name and leaves any field null when its key is absent.
 */
package oracle.eclipse.tools.adf.mobile.project.appgen.metadata;

public class BuildTemplate {
    private Macros macros;
    private Copies copies;
    private Templates templates;

    public Macros getMacros() {
        return macros;
    }

    public void setMacros(Macros macros) {
        this.macros = macros;
    }

    public Copies getCopies() {
        return copies;
    }

    public void setCopies(Copies copies) {
        this.copies = copies;
    }

    public Templates getTemplates() {
        return templates;
    }

    public void setTemplates(Templates templates) {
        this.templates = templates;
    }
}
