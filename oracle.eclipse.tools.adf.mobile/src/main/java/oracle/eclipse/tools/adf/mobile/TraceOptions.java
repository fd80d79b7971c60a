/*
 * Reads this plug-in's debug options once, when the class is first loaded, into static flags, and
 * offers plain console output for trace messages.
 */
package oracle.eclipse.tools.adf.mobile;

import org.eclipse.core.runtime.Platform;

public class TraceOptions
{

    /**
     * Trace flags.
     */
    public static final boolean MOBILE_DEBUG_ENABLED;
    /**
     * Not final. It is true only when both the /debug and the /mobile/adb options are set to true,
     * because the static block reads the adb option only after the global switch is on.
     */
    public static boolean MOBILE_ADB_STATUS_LOG;


    /** Debug option keys */
    private static final String KEY_MOBILE_DEBUG_ENABLED = "/debug";
    private static final String KEY_MOBILE_ADB_ENABLED = "/mobile/adb";


    static {
        // First check the global debug switch
        MOBILE_DEBUG_ENABLED = Boolean.valueOf(Platform.getDebugOption(Activator.PLUGIN_ID + KEY_MOBILE_DEBUG_ENABLED ));
        if( MOBILE_DEBUG_ENABLED )
        {
            MOBILE_ADB_STATUS_LOG = Boolean.valueOf(Platform.getDebugOption(Activator.PLUGIN_ID  + KEY_MOBILE_ADB_ENABLED ));
        }
        else
        {
            MOBILE_ADB_STATUS_LOG = false;
        }

    }

    public static void log(String message) {
        System.out.println(message);
    }

    public static void log(String msg, Throwable t) {
        System.out.printf("%s: Exception Trace:%n%n", msg);
        t.printStackTrace(System.out);
        System.out.print("\n\n\n");
    }

    private TraceOptions() {

    }
}
