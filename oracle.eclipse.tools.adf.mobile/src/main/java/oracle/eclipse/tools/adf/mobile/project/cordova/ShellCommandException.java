package oracle.eclipse.tools.adf.mobile.project.cordova;

/**
 * This custom exception is used for indicating that the shell command has failed
 */
class ShellCommandException extends Exception {

    private static final long serialVersionUID = -2222069380879970091L;

    /**
     * The message is user-facing text built by CordovaUtil.createProxyErrorString.
     */
    public ShellCommandException(String message) {
        super(message);
    }
}
