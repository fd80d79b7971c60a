/*
 * Lets the user pick an MSBuild folder as the SDK location by filling in the hooks of the SDK
 * dialog base: folder browsing, an info message, validation and a preset value. Before the dialog
 * shows, the base open calls setInitialValue, which tries built-in candidate folders. The ellipsis
 * button runs handleSDKSelection, which stores the chosen folder as a File.
 * UwpSDKLocationValidator adds an MSBuild check after the base null and existence checks, and the
 * preferences page uses the same validator.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.io.File;

import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.MobileSDKUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;

public class PickUwpSDKDialog extends PickSDKDialogPresenter.PickSDKDialog {

    /**
     * Returned by getOkStatus when a location passes every check; its message is the same text as
     * the info message.
     */
    private static IStatus uwpSDKOkStatus = new Status(IStatus.OK, "oracle.eclipse.tools.adf.mobile", //$NON-NLS-1$
            Messages.PickUwpSDKDialog_SelectWindowsSDK);
    /**
     * Returned through getNoSelectionStatus when the selection is null.
     */
    private static IStatus uwpSDKStatus_Error = new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", //$NON-NLS-1$
            Messages.PickUwpSDKDialog_SelectWindowsSDKError);

    /**
     * Tried in order by setInitialValue; a folder that does not exist fails the base existence
     * check and is skipped.
     */
    private static File[] POSSIBLE_MSBUILD_LOCATIONS = { new File("C:\\Program Files (x86)\\MSBuild\\14.0\\Bin\\amd64") }; //$NON-NLS-1$
    
    /**
     * Created on the first getValidator call and reused after that.
     */
    private UwpSDKLocationValidator validator;
    
    public PickUwpSDKDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void handleSDKSelection(IObservableValue selection) {
        DirectoryDialog directoryDialog = new DirectoryDialog(getShell());
        // Browsing starts at the file system root unless the current value is an existing File, in
        // which case it starts in that folder instead.
        directoryDialog.setFilterPath(FileUtil.createDefaultFileSystemRootPath());
        Object value = selection.getValue();
        if(value instanceof File && ((File)value).exists()) {
            directoryDialog.setFilterPath(((File)value).getAbsolutePath());
        }
        String dir = directoryDialog.open();
        // open returns null on cancel, so the previous selection is kept.
        if(dir != null) {
            selection.setValue(new File(dir));
        }
    }

    @Override
    protected String getInfoMessage() {
        return Messages.PickUwpSDKDialog_SelectWindowsSDK;
    }

    @Override
    protected PickSDKDialogPresenter.SDKLocationValidator getValidator() {
        if(validator == null) {
            validator = new UwpSDKLocationValidator();
        }
        return validator;
    }

    @Override
    protected void setInitialValue(IObservableValue selection) {
        // Only the first candidate that passes full validation is stored; if none passes, the
        // selection is left as it was.
        for(File possibleMSBuildLocation: POSSIBLE_MSBUILD_LOCATIONS) {
            if(getValidator().validate(possibleMSBuildLocation).isOK()) {
                selection.setValue(possibleMSBuildLocation);
                break;
            }
        }
    }
    
    public static class UwpSDKLocationValidator extends PickSDKDialogPresenter.SDKLocationValidator {

        public UwpSDKLocationValidator() {
            super();
        }
        
        @Override
        protected IStatus validateSDKSpecific(File location) {
            
            // The error names the missing binary inside the chosen folder, so choosing C:\Tools
            // reports C:\Tools\MSBuild.exe.
            if(! MobileSDKUtil.checkIfIsMsBuild(location)) {
                return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", String.format(Messages.PickUwpSDKDialog_CantFindSDKBinary,  new File(location, "MSBuild.exe").getAbsolutePath())); //$NON-NLS-1$ //$NON-NLS-2$
            }
            
            return getOkStatus();
        }
        
        @Override
        protected IStatus getOkStatus() {
            return uwpSDKOkStatus;
        }
        
        @Override
        protected IStatus getNoSelectionStatus() {
            return uwpSDKStatus_Error;
        }
    }

}
