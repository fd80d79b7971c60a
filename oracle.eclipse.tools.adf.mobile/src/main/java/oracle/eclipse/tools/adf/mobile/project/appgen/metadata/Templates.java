/*
 * Wraps the array of template generation entries that Gson fills from the generateFromTemplate
 * key, leaving it null when that key is absent.
 */
package oracle.eclipse.tools.adf.mobile.project.appgen.metadata;

public class Templates {
    private GenerateFromTemplate[] generateFromTemplate;

    public GenerateFromTemplate[] getGenerateFromTemplate() {
        return generateFromTemplate;
    }

    public void setGenerateFromTemplate(GenerateFromTemplate[] generateFromTemplate) {
        this.generateFromTemplate = generateFromTemplate;
    }
}
