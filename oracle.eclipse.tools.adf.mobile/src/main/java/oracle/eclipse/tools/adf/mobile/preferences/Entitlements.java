/*
 * Holds three entitlement values read from a plist NSDictionary kept by AbstractPlistObject: the
 * application identifier, the get-task-allow flag and the keychain access groups. Each load method
 * copies a value only when its key yields a usable result; otherwise the field stays null.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import com.dd.plist.NSDictionary;

import oracle.eclipse.tools.adf.mobile.util.plist.AbstractPlistObject;

/**
 * Entitlements read from a property list dictionary.
 *
 */
public class Entitlements extends AbstractPlistObject {

    private String applicationIdentifier;
    private Boolean getTaskAllow;
    private String[] keyChainAccessGroups;


    public Entitlements (NSDictionary dict) {
        super (dict);
    }
    
    public String getApplicationIdentifier() {
        return applicationIdentifier;
    }

    public Boolean getGetTaskAllow() {
        return getTaskAllow;
    }

    /**
     * Returns a fresh copy so callers cannot change the stored array; returns null when no groups
     * were loaded.
     */
    public String[] getKeyChainAccessGroups() {
        if (keyChainAccessGroups != null) {
            String[] ret = new String[keyChainAccessGroups.length];
            System.arraycopy(keyChainAccessGroups, 0, ret, 0, keyChainAccessGroups.length);
            return ret;
        }
        return null;
    }

    protected void loadStringValues () {

        String content;

        content = loadString (dict, "application-identifier");
        if (content != null) {
            this.applicationIdentifier = content;
        }
    }

    protected void loadBooleanValues () {
        Boolean content;

        content = loadBoolean (dict, "get-task-allow");
        if (content != null) {
            this.getTaskAllow = content;
        }
        
    }

    protected void loadArrays () {

        Object[] array;

        array = loadArray (dict, "keychain-access-groups");
        // The array is kept only if it is a String[] at runtime; any other array type leaves the
        // field unchanged.
        if (array instanceof String[]) {
            this.keyChainAccessGroups = (String[])array;
        }
        
    }
}
