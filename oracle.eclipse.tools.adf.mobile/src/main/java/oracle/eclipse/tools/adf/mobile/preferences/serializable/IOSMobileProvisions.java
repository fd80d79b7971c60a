/*
 * Keeps a serializable list of provisioning profiles, finds an entry by id or by location, and
 * makes ids not yet in use.
 */
package oracle.eclipse.tools.adf.mobile.preferences.serializable;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class IOSMobileProvisions implements Serializable {

    private static final long serialVersionUID = 4685420800720813556L;

    private List<IOSMobileProvision> keystores;

    public IOSMobileProvisions() {
        keystores = new ArrayList<IOSMobileProvision>();
    }

    /**
     * Returns the list field itself, so callers add and remove entries directly.
     */
    public List<IOSMobileProvision> getMobileProvisions() {
        return keystores;
    }

    /**
     * Tries "MobileProvision_1" upward and returns the first unused id; with _1 and _2 taken it
     * returns _3. It throws once all 99999 candidates are taken.
     */
    public String getUniqueId() {
        String id = null;
        for (int i = 1; i < 100000; ++i) {
            id = "MobileProvision_" + i;
            if (find(id) == null) {
                return id;
            }
        }
        throw new IllegalStateException();
    }

    /**
     * The id must not be null, since equals is called on it. The first match is returned.
     */
    public IOSMobileProvision find(String id) {
        for (IOSMobileProvision mobileProvision : getMobileProvisions()) {
            if (id.equals(mobileProvision.getId())) {
                return mobileProvision;
            }
        }
        return null;
    }

    /**
     * A null key returns null without searching.
     */
    public IOSMobileProvision find(URI key) {
        if (key != null) {
            for (IOSMobileProvision mobileProvision : getMobileProvisions()) {
                if (key.equals(mobileProvision.getLocation())) {
                    return mobileProvision;
                }
            }
        }
        return null;
    }
}
