/*
 * Builds the Cordova CLI command lines for a project and formats the failure messages shown when
 * those commands go wrong. Both the create command and the folder path start from the project's
 * file-system location and append "/cordova-project". The path can be escaped for the shell
 * through ProcessUtil. handleError is the shared failure path for callers that run Cordova in a
 * workspace operation. It first takes the Cordova nature back off the project, then unwraps the
 * exception and shows a logged, blocking error dialog.
 */
package oracle.eclipse.tools.adf.mobile.project.cordova;

import java.lang.reflect.InvocationTargetException;

import oracle.eclipse.tools.adf.mobile.util.ProcessUtil;
import oracle.eclipse.tools.util.ProjectUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.statushandlers.IStatusAdapterConstants;
import org.eclipse.ui.statushandlers.StatusAdapter;
import org.eclipse.ui.statushandlers.StatusManager;

@SuppressWarnings({ "javadoc" })
public class CordovaUtil {

    public static final String CORDOVA_PROJECT_FOLDER_NAME = "cordova-project";

    // The leading '/' lets this be appended straight onto an absolute project location.
    public static final String CORDOVA_PROJECT_FOLDER = '/' + CORDOVA_PROJECT_FOLDER_NAME;

    // The trailing space separates the subcommand from the folder path appended by
    // makeCordovaCreateCommand.
    public static final String CORDOVA_CREATE_PREFIX = "cordova create ";

    // The plugin id is appended after the trailing space without quoting or escaping, so an id
    // with spaces becomes several arguments.
    public static final String CORDOVA_ADD_PLUGIN_PREFIX = "cordova --verbose plugin add ";

    // The platform line separator is used so the multi-line error text breaks correctly in dialogs
    // on each OS.
    private static final String NEW_LINE = System.getProperty("line.separator");

    // Produces "cordova create <location>/cordova-project". For a project at /ws/app with
    // escapePath false, the result is "cordova create /ws/app/cordova-project".
    public static String makeCordovaCreateCommand(IProject project, boolean escapePath) {
        IPath absPathToProj = project.getLocation();
        // getLocation returns null when the project's location cannot be resolved on the local
        // file system, so no command can be built.
        if (absPathToProj == null) {
            throw new IllegalStateException();
        }
        return new StringBuilder(CORDOVA_CREATE_PREFIX).append(makeCordovaProjectFolder(project, escapePath)).toString();
    }

    public static String makeAddPluginCommand(String pluginId) {
        return new StringBuilder(CORDOVA_ADD_PLUGIN_PREFIX).append(pluginId).toString();
    }

    // Callers pass escapePath true when the path goes into a shell command line, and false when
    // they need the raw path.
    public static String makeCordovaProjectFolder(IProject project, boolean escapePath) {
        IPath absPathToProj = project.getLocation();
        if (absPathToProj == null) {
            throw new IllegalStateException();
        }
        String osString = absPathToProj.toOSString();
        
        osString = osString + CORDOVA_PROJECT_FOLDER;
        if( escapePath) {
            // Escaping happens last, so the whole path including the appended folder is escaped as
            // one unit.
            osString = ProcessUtil.escapePath(osString);
        }
        return osString;
    }

    // Assembles the troubleshooting text in this order: the proxy hint, the "run the following"
    // line, a blank line, two npm commands, a blank line, the proxy-server advice and its example,
    // a blank line, and the configure-project hint. There is no trailing separator.
    public static String createProxyErrorString() {
        StringBuilder errorBuilder = new StringBuilder();
        errorBuilder.append(Messages.CordovaCommandDialog_failure_checkNetworkProxySettingNpm);
        errorBuilder.append(NEW_LINE);
        errorBuilder.append(Messages.CordovaCommandDialog_failure_runFollowingCommand);
        errorBuilder.append(NEW_LINE);
        errorBuilder.append(NEW_LINE);
        errorBuilder.append(Messages.CordovaCommandDialog_failure_npmCommand1);
        errorBuilder.append(NEW_LINE);
        errorBuilder.append(Messages.CordovaCommandDialog_failure_npmCommand2);
        errorBuilder.append(NEW_LINE);
        errorBuilder.append(NEW_LINE);
        errorBuilder.append(Messages.CordovaCommandDialog_failure_changeValueofProxyServer);
        errorBuilder.append(NEW_LINE);
        errorBuilder.append(Messages.CordovaCommandDialog_failure_proxyServerExample);
        errorBuilder.append(NEW_LINE);
        errorBuilder.append(NEW_LINE);
        errorBuilder.append(Messages.CordovaCommandDialog_failure_useConfigureCordovaProject);
        return errorBuilder.toString();
    }

    /**
     * This method will show an error dialog for reporting the exception and it will remove the nature of cordova
     * 
     * @param proj
     *            project
     * @param e
     *            exception
     * @param dialogTitle
     *            the title of the error dialog
     */
    public static void handleError(final IProject proj, Exception e, String dialogTitle) {
        // if execute failed, make sure to remove cordova nature
        try {
            // A failure here is swallowed so that the error dialog below is still shown.
            ProjectUtil.removeNature(proj, "oracle.eclipse.tools.adf.mobile.cordovaNature"); //$NON-NLS-1$
        } catch (CoreException ex) {
            // in case we fail to remove Cordova Nature, ignore the exception
        }

        // Workspace operations wrap their failures in InvocationTargetException, so the target is
        // unwrapped to pick the right message.
        Throwable t = e instanceof InvocationTargetException ? ((InvocationTargetException) e).getTargetException() : e;
        StatusAdapter status = null;
        // A ShellCommandException means the command exited non-zero, which is reported as a
        // network issue. Any other cause gets its own message bound into the generic description.
        if (t instanceof ShellCommandException) {
            status = new StatusAdapter(new Status(IStatus.ERROR, "oracle.eclipse.tools.common.services", //$NON-NLS-1$
                    Messages.CordovaCommandDialog_failure_networkIssue, t));
        } else {
            status = new StatusAdapter(new Status(IStatus.ERROR, "oracle.eclipse.tools.common.services", //$NON-NLS-1$
                    NLS.bind(Messages.NewCordovaProjectWizard_cordovaAddCommandErroDesc, t.getMessage()), t));
        }
        status.setProperty(IStatusAdapterConstants.TITLE_PROPERTY, dialogTitle);

        // LOG writes the status to the error log, and BLOCK shows it in a modal dialog before
        // returning.
        StatusManager.getManager().handle(status, StatusManager.LOG | StatusManager.BLOCK);
    }

}
