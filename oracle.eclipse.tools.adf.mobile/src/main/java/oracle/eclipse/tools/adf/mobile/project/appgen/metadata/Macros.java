/*
 * Wraps the array of name/value macros that Gson fills from the macro key.
 */
package oracle.eclipse.tools.adf.mobile.project.appgen.metadata;

public class Macros {
    private Macro[] macro;

    public Macro[] getMacro() {
        return macro;
    }

    public void setMacro(Macro[] macro) {
        this.macro = macro;
    }
}
