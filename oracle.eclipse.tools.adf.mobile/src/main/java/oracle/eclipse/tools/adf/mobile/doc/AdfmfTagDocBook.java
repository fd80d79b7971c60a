package oracle.eclipse.tools.adf.mobile.doc;

/**
 * Represents the documentation for the Oracle ADF Mobile Framework tag library.
 * 
 * @see MobileTagDocBook
 */

public final class AdfmfTagDocBook extends MobileTagDocBook {
    
    /**
     * Constructs the tag documentation.
     * 
     * @param bundle
     *            the bundle to which this tag documentation belongs
     */

    public AdfmfTagDocBook(final MafDocBundle bundle) {
        super(bundle);
        // set the name of the tag library
        setLibraryName("Oracle MAF");
        // This is one comma-separated string, not a list of separate namespaces.
        setLibraryNamespace("http://xmlns.oracle.com/adf/mf, http://xmlns.oracle.com/adf/mf/amx, http://xmlns.oracle.com/adf/mf/amx/fragment, " +
                            "http://xmlns.oracle.com/adf/mf/amx/dvt, http://xmlns.oracle.com/adf/mf/skin, " +
                            "http://xmlns.oracle.com/adf/mf/config");
        // The prefix becomes the second segment of the help context root, as in "2.1/adfmf".
        setLibraryNamespacePrefix("adfmf");
        setLibraryVersion(bundle.getVersion());
        setLibraryTocTopicName("MAF");
        // Looked up inside the owning MafDocBundle's OSGi bundle when the book initializes.
        setLibraryDocFileName("doc/adf-mobile-tagdoc.jar");
    }

}
