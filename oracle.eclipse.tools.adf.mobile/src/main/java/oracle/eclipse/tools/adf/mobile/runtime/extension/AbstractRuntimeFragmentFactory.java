package oracle.eclipse.tools.adf.mobile.runtime.extension;

/**
 * Fragment factories add two prefixes. One names the installed features created when a runtime is
 * extracted, and one identifies its maven properties.
 */
public abstract class AbstractRuntimeFragmentFactory extends AbstractRuntimeFactory
{

    /**
     * Used as a prefix when naming the eclipse installed features that will be
     * created when extracting a Maf Runtime.
     * 
     * @return the value that will be used as a prefix, for example
     *         'oracle.eclipse.tools.rt.mobile'.
     */
    public abstract String getNamePrefix();

    /**
     * To be used as a prefix for identifying the maven properties of a MAF
     * Runtime, so it can be read when the bundle is done installing.
     * 
     * @return the value, for example 'oraclemaf'
     */
    public abstract String getIdPrefix();

}
