/*
 * Wraps one parsed iOS provisioning-profile plist dictionary and pulls its values out through the
 * load hooks defined by AbstractPlistObject: dates, strings, string arrays and the nested
 * Entitlements dictionary. Each hook sets a field only when its key yields a value of the expected
 * kind, so a missing key leaves that field null. The array and date getters return copies. The
 * base64 developer certificates are decoded to X.509 on first request and cached. checkDeployId
 * compares a bundle id with the entitlement's application identifier and returns either a warning
 * string or null.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import com.dd.plist.NSDictionary;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;

import oracle.eclipse.tools.adf.mobile.util.plist.AbstractPlistObject;

/**
 * iOS Developer Mobile Provision Profile
 */
public class MobileProvision extends AbstractPlistObject {

    private String appIdName;
    private String name;
    private String teamName;
    private Date creationDate;
    private String uuid;
    private Date expirationDate;
    private String[] applicationIdentifierPrefix;
    private String[] developerCertificates;
    private String[] teamIdentifier;
    private Entitlements entitlements;

    /**
     * Cache of X.509 certificates decoded from developerCertificates. Null means not decoded yet;
     * an empty array means there were none or decoding failed.
     */
    private Certificate[] decodedCertificates;

    /**
     * Create a new instance of class not set up for standalone use
     *
     * @param dict
     */
    public MobileProvision(NSDictionary dict) {
        super(dict);
    }

    public String getAppIdName() {
        return appIdName;
    }

    public String getName() {
        return name;
    }

    public String getTeamName() {
        return teamName;
    }

    public Date getCreationDate() {
        // Returns a copy so the caller cannot change the stored date.
        return new Date(creationDate.getTime());
    }

    public String getUuid() {
        return uuid;
    }

    public Date getExpirationDate() {
        return new Date(expirationDate.getTime());
    }

    public String[] getApplicationIdentifierPrefix() {

        // A missing key gives null rather than an empty array, so callers must check for null.
        // Otherwise a copy keeps the internal array unchanged.
        if(applicationIdentifierPrefix!= null)
        {
            String[] ret= new String[applicationIdentifierPrefix.length];
            System.arraycopy(applicationIdentifierPrefix, 0, ret, 0, applicationIdentifierPrefix.length);
            return ret;
        }

        return null;

    }

    public String[] getDeveloperCertificates() {

        if(developerCertificates != null)
        {
            String[] ret= new String[developerCertificates.length];
            System.arraycopy(developerCertificates, 0, ret, 0, developerCertificates.length);
            return ret;
        }

        return null;
    }

    /**
     * Decodes only on the first call. Each base64 entry is parsed into an X509Certificate stored
     * at the same index. If any entry throws CertificateException, the whole cache becomes an
     * empty array and the loop stops. That means one bad certificate yields none at all, and the
     * empty result stays cached for later calls. Whenever the method returns, the result is
     * non-null.
     */
    public java.security.cert.Certificate[] getDecodedDeveloperCerticates() {
        if(decodedCertificates == null)
        {
            if(developerCertificates != null && developerCertificates.length > 0)
            {
                decodedCertificates= new java.security.cert.Certificate[developerCertificates.length];

                for(int i= 0; i < developerCertificates.length; i++)
                {
                    byte[] parseBase64Binary= DatatypeConverter.parseBase64Binary(developerCertificates[i]);
                    try
                    {
                        CertificateFactory instance= CertificateFactory.getInstance("X.509");
                        X509Certificate mobileCertificate=
                            (X509Certificate)instance.generateCertificate(new ByteArrayInputStream(parseBase64Binary));
                        decodedCertificates[i]= mobileCertificate;

                    }
                    catch(CertificateException e)
                    {
                        e.printStackTrace();
                        decodedCertificates= new java.security.cert.Certificate[0];
                        break;
                    }

                }
            }
            else
            {
                decodedCertificates= new java.security.cert.Certificate[0];
            }
        }
        // Returns a copy so callers cannot replace entries in the shared cache.
        java.security.cert.Certificate[] ret= new java.security.cert.Certificate[decodedCertificates.length];
        System.arraycopy(decodedCertificates, 0, ret, 0, decodedCertificates.length);
        return ret;
    }

    public String[] getTeamIdentifier() {

        if(teamIdentifier != null)
        {
            String[] ret= new String[teamIdentifier.length];
            System.arraycopy(teamIdentifier, 0, ret, 0, teamIdentifier.length);
            return ret;
        }

        return null;
    }

    public Entitlements getEntitlements() {
        return entitlements;
    }

    @Override
    protected void loadDateValues() {

        // Each date is assigned only when loadDate yields one; otherwise the field stays null.
        Date date= loadDate(dict, "CreationDate");
        if(date != null)
        {
            creationDate= date;
        }

        date= loadDate(dict, "ExpirationDate");
        if(date != null)
        {
            expirationDate= date;
        }

    }

    @Override
    protected void loadStringValues() {
        String content= loadString(dict, "AppIDName");
        if(content != null)
        {
            appIdName= content;
        }

        content= loadString(dict, "Name");
        if(content != null)
        {
            name= content;
        }

        content= loadString(dict, "TeamName");
        if(content != null)
        {
            teamName= content;
        }

        content= loadString(dict, "UUID");
        if(content != null)
        {
            uuid= content;
        }

    }

    @Override
    protected void loadArrays() {
        Object[] array= loadArray(dict, "ApplicationIdentifierPrefix");
        // Only an array whose runtime type is String[] is kept. Any other array leaves the field
        // null, as if the key were absent.
        if(array instanceof String[])
        {
            applicationIdentifierPrefix= (String[])array;
        }

        array= loadArray(dict, "DeveloperCertificates");
        if(array instanceof String[])
        {
            developerCertificates= (String[])array;
        }

        array= loadArray(dict, "TeamIdentifier");
        if(array instanceof String[])
        {
            teamIdentifier= (String[])array;
        }
    }

    @Override
    protected void loadNestedDicts() {
        NSDictionary dict= loadDict(this.dict, "Entitlements");
        if(dict != null)
        {
            // Stays null when the profile has no Entitlements dictionary, and checkDeployId then
            // returns the can't-verify warning.
            entitlements= new Entitlements(dict);
        }

    }

    /**
     * Returns null when deployBundleId matches the entitlement, otherwise a warning message. The
     * identifier must contain a dot that is not its last character. Everything after the first dot
     * is then used as a regular expression, with a lone * widened to .*. Example:
     * TEAM.com.example.* gives com.example.*, which matches com.example.app. TEAM.* matches any
     * id. TEAM., a missing entitlement or an empty id returns the can't-verify warning.
     */
    public String checkDeployId(String deployBundleId) {

        String applicationIdentifier= entitlements == null ? null : entitlements.getApplicationIdentifier();
        if(applicationIdentifier == null || applicationIdentifier.isEmpty() || applicationIdentifier.indexOf(".") < 0 ||
           applicationIdentifier.indexOf(".") == applicationIdentifier.length() - 1 || deployBundleId == null ||
           deployBundleId.isEmpty())
        {
            return "Warning: Can't verify your bundle deployment id";
        }

        String matchExpression = applicationIdentifier.substring(applicationIdentifier.indexOf(".")+1);

        // Dots in the expression act as regex wildcards, so com.example.app also matches
        // comXexampleXapp.
        Pattern pattern= java.util.regex.Pattern.compile("*".equals(matchExpression) ? ".*" : matchExpression);
        Matcher matcher= pattern.matcher(deployBundleId);

        // matches() requires the whole id to match, so com.example.app does not match
        // com.example.app.extra.
        if (!matcher.matches())
        {
          return String.format("Warning: Your Deployment Bundle Id '%s' doesn't appear to match the entitled application identifier '%s' in you Mobile Provision.", deployBundleId, matchExpression);
        }

        return null;
    }
}
