/*
 * Android variant of the SDK picker dialog. The user browses for a folder, which is stored in the
 * selection observable as a File. A lazily created validator checks that the folder has the
 * Android layout. Its OK and no-selection statuses come from static fields shared by all
 * instances.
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

/**
 * Alternate SDK picker for Android.
 * 
 */
public class PickAndroidSDKDialog extends PickSDKDialogPresenter.PickSDKDialog {
	private AndroidSDKLocationValidator validator;
	
	public PickAndroidSDKDialog(Shell parentShell) {
		super(parentShell);
	}
	
	/**
	 * Shared OK status whose message is the selection instructions, so a valid choice still shows
	 * guidance.
	 */
	private static IStatus androidSDKOkStatus = 
			new Status(IStatus.OK, "oracle.eclipse.tools.adf.mobile", Messages.PickSDKDialogPresenter_SelectAndroidSDKInstructions); //$NON-NLS-1$
	
	private static IStatus androidSDKStatus_Error = 
			new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", Messages.PickAndroidSDKDialog_YouMustSelectAPathToASupportedAndroidSDK); //$NON-NLS-1$
	
	@Override
	protected String getInfoMessage() {
		return Messages.PickSDKDialogPresenter_SelectAndroidSDKInstructions;
	}
	
	@Override
	protected void handleSDKSelection(IObservableValue selection) {
		DirectoryDialog directoryDialog = new DirectoryDialog(getShell());
		// Starts at the file-system root; an existing current selection overrides this below.
		directoryDialog.setFilterPath(FileUtil.createDefaultFileSystemRootPath());
		
		Object value = selection.getValue();
		
		if (value instanceof File && ((File) value).exists()) {
			directoryDialog.setFilterPath(((File) value).getAbsolutePath());
		}
		
		String dir = directoryDialog.open();
		
		// A cancelled dialog returns null and leaves the selection unchanged.
		if (dir != null) {
			selection.setValue(new File(dir));
		}
	}
	
	/**
	 * Validator to validate an android SDK.
	 *
	 */
	public static class AndroidSDKLocationValidator extends PickSDKDialogPresenter.SDKLocationValidator {
		@Override
		protected IStatus validateSDKSpecific(File location) {
			// A folder that fails the Android check is an error whose message names the location's
			// tools subfolder.
			if (!MobileSDKUtil.checkIfIsAndroid(location)) {
				return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", String.format(Messages.PickAndroidSDKDialog_CantFindTheSDKManagerBInary, new File(location,  //$NON-NLS-1$
							"tools").getAbsolutePath())); //$NON-NLS-1$
			}
			
			File platforms = new File(location, "platforms"); //$NON-NLS-1$
			
			// listFiles returns null when platforms is missing or not a directory; both that and
			// an empty folder give only a warning. For example, /sdk without /sdk/platforms yields
			// a WARNING citing /sdk/platforms.
			if (platforms.listFiles() ==
					null || platforms.listFiles().length == 0) {
				return new Status(IStatus.WARNING, "oracle.eclipse.tools.adf.mobile", String.format(Messages.PickAndroidSDKDialog_ThereDontAppearToBeAnyPlatforms, //$NON-NLS-1$
						platforms.getAbsolutePath()));
			}
			
			return getOkStatus();
		}
		
		@Override
		protected IStatus getOkStatus() {
			return androidSDKOkStatus;
		}
		
		@Override
		protected IStatus getNoSelectionStatus() {
			return androidSDKStatus_Error;
		}
	}
	
	@Override
	protected PickSDKDialogPresenter.SDKLocationValidator getValidator() {
		// Built on first use and reused, so every call on this dialog returns the same validator.
		if (validator == null) {
			validator = new AndroidSDKLocationValidator();
		}
		
		return validator;
	}
}
