/*
 * Splits an X500Principal's distinguished name into its CN, OU, C, O and UID values once, in the
 * constructor. Each getter returns null for any attribute the name lacks.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import javax.security.auth.x500.X500Principal;

public class ParsedX509Principal {
    private String cn;
    private String ou;
    private String c;
    private String o;
    private String uid;

    public ParsedX509Principal(X500Principal principal) {
        parse(principal);

    }

    public String getCn() {
        return cn;
    }

    public String getOu() {
        return ou;
    }

    public String getC() {
        return c;
    }

    public String getO() {
        return o;
    }

    public String getUid() {
        return uid;
    }

    private void parse(X500Principal principal) {
        String name= principal.getName();
        // getName() returns the RFC 2253 form, where a comma inside a value is escaped as a
        // backslash-comma. The lookbehind splits only on unescaped commas, so CN=A\, B,O=Org
        // yields CN=A\, B and O=Org.
        String[] attributes= name.split("(?<!\\\\),");
        for(String attribute: attributes)   { /*replace "\\," with "," before splitting into key and value*/
            attribute= attribute.replace("\\,", ",");
            String[] keyValuePairs= attribute.split("=");
            // An attribute without both a key and a value is reported on stderr and skipped,
            // rather than stopping the parse.
            if(keyValuePairs.length < 2)    {
                System.err.println("Unexpected principal attribute "+ attribute+", skipping");
                continue;
            }
            String key= keyValuePairs[0];
            String value= keyValuePairs[1];
            if(key == null|| key.trim().isEmpty() || value== null|| value.trim().isEmpty())
            {
                System.err.println("Unexpected principal attribute "+ attribute+", skipping");
                continue;
            }
            // Keys are compared case-sensitively, and any key not listed, such as ST or L, is
            // ignored. If a key repeats, the last value seen is kept.
            if("CN".equals(key))/*CommonName*/    {
                cn= value;
            }   else if("OU".equals(key))/*OrganizationUnit*/    {
                ou= value;
            } else if("CN".equals(key))/*CommonName*/    {
                cn= value;
            } else if("C".equals(key))/*Country*/    {
                c= value;
            } else if("O".equals(key))/*Organization*/    {
                o= value;
            } else if("UID".equals(key))/*UserName*/    {
                uid= value;
            }
        }
    }
}
