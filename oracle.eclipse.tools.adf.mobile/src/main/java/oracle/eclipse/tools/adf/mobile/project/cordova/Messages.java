/*
 * Holds the localized strings for the Cordova project UI. It is an NLS message class, so the
 * static initializer loads the properties bundle named by BUNDLE_NAME. That load assigns each
 * public static String field the value whose key matches the field name exactly. Renaming a field
 * without renaming its key leaves that field without its translated text. The fields must stay
 * public, static and non-final for the assignment to work.
 */
package oracle.eclipse.tools.adf.mobile.project.cordova;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings({ "javadoc" })
public class Messages extends NLS {
    
    // The bundle resolves to a messages properties file in this package on the class path.
    private static final String BUNDLE_NAME = "oracle.eclipse.tools.adf.mobile.project.cordova.messages"; //$NON-NLS-1$
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    // These strings are used by the handler that configures an existing project for Cordova, for
    // its confirmation and result dialogs and its problem reports.
    public static String ConfigureCordovaProjectHandler_title;

    public static String ConfigureCordovaProjectHandler_message;

    public static String ConfigureCordovaProjectHandler_result_title;

    public static String ConfigureCordovaProjectHandler_result_message;

    public static String ConfigureCordovaProjectHandler_problemConfigureCordovaProject;

    public static String ConfigureCordovaProjectHandler_problemCordovaProjectDesc;

    // These strings are the labels, tooltips and messages of the Cordova command dialog.
    public static String CordovaCommandDialog_addPlugin;

    public static String CordovaCommandDialog_addPlugin_tooltip;

    public static String CordovaCommandDialog_cancelOperationMessage;

    public static String CordovaCommandDialog_cancelOperationTitle;

    public static String CordovaCommandDialog_closeButton;

    public static String CordovaCommandDialog_commandOpLabel;

    public static String CordovaCommandDialog_cordovaCommandOp;

    public static String CordovaCommandDialog_errorExecute;

    public static String CordovaCommandDialog_errorMissingCordovaProject;

    public static String CordovaCommandDialog_execute;

    // The failure_* strings feed CordovaUtil.createProxyErrorString, which joins them with line
    // separators in a fixed order.
    public static String CordovaCommandDialog_failure_changeValueofProxyServer;

    public static String CordovaCommandDialog_failure_checkNetworkProxySettingGit;

    public static String CordovaCommandDialog_failure_checkNetworkProxySettingNpm;

    public static String CordovaCommandDialog_failure_gitCommand;

    // This is shown when a shell command exits with a non-zero code, as classified by
    // CordovaUtil.handleError.
    public static String CordovaCommandDialog_failure_networkIssue;

    public static String CordovaCommandDialog_failure_npmCommand1;

    public static String CordovaCommandDialog_failure_npmCommand2;

    public static String CordovaCommandDialog_failure_proxyServerExample;

    public static String CordovaCommandDialog_failure_runFollowingCommand;

    public static String CordovaCommandDialog_failure_useConfigureCordovaProject;

    public static String CordovaCommandDialog_failureMessage;

    public static String CordovaCommandDialog_overwritePluginMessage;

    public static String CordovaCommandDialog_overwritePluginTitle;

    public static String CordovaCommandDialog_runningCommand;

    public static String CordovaCommandDialog_successMessage;

    // NLS.bind fills this template with the failure's message as its first argument.
    public static String NewCordovaProjectWizard_cordovaAddCommandErroDesc;

    public static String NewCordovaProjectWizard_cordovaAddCommandError;

    public static String NewCordovaProjectWizard_cordovaAddCommandErrorTitle;

    // NewCordovaProjectWizard.canFinish shows this on its page while the Cordova CLI is not found.
    public static String NewCordovaProjectWizard_cordovaCLIToolMissingWarning;

    public static String NewCordovaProjectWizard_refreshingProject;

    public static String NewCordovaProjectWizard_runningCordovaAdd;

    public static String NewCordovaProjectWizard_wizardDesc;

    public static String NewCordovaProjectWizard_wizardTitle;

    // These strings are used by OpenCordovaCommandDialogAction for the not-a-Cordova-project
    // notice and the install-the-CLI dialog. The download message goes into a Link, so its markup
    // decides which part is clickable.
    public static String OpenCordovaCommandDialogAction_cannotRunCLI;

    public static String OpenCordovaCommandDialogAction_convertToCordovaProjectMsg;

    public static String OpenCordovaCommandDialogAction_dialogMessage;

    public static String OpenCordovaCommandDialogAction_dialogTitle;

    public static String OpenCordovaCommandDialogAction_downloadCordovaCLIMessage;

    public static String OpenCordovaCommandDialogAction_executeCordovaCLIDirectly;

    public static String OpenCordovaCommandDialogAction_installCordovaCLITool;

    // These strings cover adding a plugin by id, including the message when no id was given.
    public static String addPluginTitle;

    public static String addPluginDescription;

    public static String addPluginMessage;

    public static String addPluginIdMissing;
    
    // This title and message are for reporting that the system browser could not be opened.
    public static String unableToOpenBrowserMessage;
    
    public static String unableToOpenBrowserTitle;

    // The private constructor keeps the class static-only.
    private Messages() {
        // no-op
    }
}
