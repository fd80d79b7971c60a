/*
 * Pairs a macro name with its value, set either through the two-argument constructor or field by
 * field by Gson when the template JSON is read.
 */
package oracle.eclipse.tools.adf.mobile.project.appgen.metadata;

public class Macro {
    private String macroName;
    private String macroValue;

    public Macro(String macroName, String macroValue) {
        this.macroName = macroName;
        this.macroValue = macroValue;
    }

    /**
     * A no-argument constructor lets Gson create instances before it assigns the fields.
     */
    public Macro(){
    }

    public String getMacroName() {
        return macroName;
    }

    public void setMacroName(String macroName) {
        this.macroName = macroName;
    }

    public String getMacroValue() {
        return macroValue;
    }

    public void setMacroValue(String macroValue) {
        this.macroValue = macroValue;
    }
}
