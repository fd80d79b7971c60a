/*
 * Shared string constants: the MAF descriptor file names and their relative paths, the skin names
 * and the property keys that hold the skin versions, and the ids of the mobile project nature and
 * builder that ConfigureProjectHandler adds to a project description.
 */
package oracle.eclipse.tools.adf.mobile.project;

public class MAFConstants {

    public static final String MAF_APPLICATION_XML = "maf-application.xml";

    /**
     * These are relative paths with no leading slash, and each ends in the matching file name
     * constant.
     */
    public static final String MAF_APPLICATION_XML_PATH = "adf/META-INF/maf-application.xml";

    public static final String MAF_CONFIG_XML = "maf-config.xml";

    public static final String MAF_CONFIG_XML_PATH = "adf/META-INF/maf-config.xml";

    public static final String MAF_FEATURE_XML = "maf-feature.xml";

    public static final String MAF_SKINS_XML = "maf-skins.xml";

    public static final String SKIN_MOBILE_ALTA = "mobileAlta";

    public static final String SKIN_MOBILEFUSIONFX = "mobileFusionFx";
    
    public static final String OEPE_MAF_MOBILEALTA_VERSION = "oepe.maf.mobileAlta.version";

    public static final String OEPE_MAF_MOBILEFUSIONFX_VERSION = "oepe.maf.mobileFusionFx.version";
    
    public static final String ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_NATURE_ID = "oracle.eclipse.tools.adf.mobile.mobileNature"; //$NON-NLS-1$

    public static final String ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_BUILDER_ID = "oracle.eclipse.tools.adf.mobile.builder.ID"; //$NON-NLS-1$
}
