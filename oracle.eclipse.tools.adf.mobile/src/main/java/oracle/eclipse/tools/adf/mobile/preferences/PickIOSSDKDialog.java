/*
 * iOS variant of the SDK picker, where the selection is an Xcode application bundle. A file dialog
 * seeds its start location from the current selection, the Applications folder, or the file-system
 * root. The validator accepts a location only if it contains the xcodebuild binary.
 * setInitialValue preselects the first known install location that validates.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.io.File;

import oracle.eclipse.tools.adf.mobile.util.FileUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Alternate SDK picker for iOS.
 * 
 */
@SuppressWarnings("nls")
public class PickIOSSDKDialog extends PickSDKDialogPresenter.PickSDKDialog {
	private PickSDKDialogPresenter.SDKLocationValidator validator;
	
	public PickIOSSDKDialog(Shell parentShell) {
		super(parentShell);
	}
	
	private static IStatus iosSDKOkStatus = 
			new Status(IStatus.OK, "oracle.eclipse.tools.adf.mobile", Messages.PickSDKDialogPresenter_SelectIOSSDKInstructions);
	
	private static IStatus iosSDKOkStatus_Error = 
			new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", 
					Messages.PickIOSSDKDialog_YouMustSelectAPathToASupportiOSSDK);

	/**
	 * Possible locations for XCode
	 */
	private static File[] POSSIBLE_XCODE_LOCATIONS = new File[] {
		new File("/Applications/Xcode.app")
	};
	
	@Override
	protected String getInfoMessage() {
		return Messages.PickSDKDialogPresenter_SelectIOSSDKInstructions;
	}
	
	@Override
	protected void handleSDKSelection(IObservableValue selection) {
		FileDialog fileDialog = new FileDialog(getShell());
		
		String fsRootPath = FileUtil.createDefaultFileSystemRootPath();
		File defaultFile = new File(fsRootPath, "Applications"); //$NON-NLS-1$
		
		Object value = selection.getValue();
		
		// Chooses the dialog's start point. An existing selection such as /Applications/Xcode.app
		// opens in /Applications with Xcode.app prefilled. Failing that, an existing Applications
		// folder under the root path is used with Xcode.app prefilled, and otherwise the dialog
		// starts at the bare root.
		if (value instanceof File && ((File) value).exists()) {
			fileDialog.setFilterPath(((File) value).getParentFile().getAbsolutePath());
			fileDialog.setFileName(((File) value).getName());
		} else if (defaultFile.exists()) {
			fileDialog.setFilterPath(defaultFile.getAbsolutePath());
			fileDialog.setFileName("Xcode.app"); //$NON-NLS-1$
		} else {
			fileDialog.setFilterPath(fsRootPath);

		}
		
		// Returns the chosen path, or null on cancel, which leaves the selection unchanged.
		String dir = fileDialog.open();
		
		if (dir != null) {
			selection.setValue(new File(dir));
		}
	}
	
	public static class IOSSDKLocationValidator extends PickSDKDialogPresenter.SDKLocationValidator {
		@Override
		protected IStatus getOkStatus() {
			return iosSDKOkStatus;
		}
		
		@Override
		protected IStatus getNoSelectionStatus() {
			return iosSDKOkStatus_Error;
		}
		
		@Override
		protected IStatus validateSDKSpecific(File location) {
			// For /Applications/Xcode.app this checks
			// /Applications/Xcode.app/Contents/Developer/usr/bin/xcodebuild; its absence is an
			// error citing that path.
			File xcodeFolder = new File(location, "Contents/Developer/usr/bin/xcodebuild"); //$NON-NLS-1$
			
			if (!xcodeFolder.exists()) {
				return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", String.format(Messages.PickIOSSDKDialog_CatFindSimulatorAt, xcodeFolder.getAbsolutePath()));
			}
			
			return getOkStatus();
		}
	}
	
	@Override
	protected PickSDKDialogPresenter.SDKLocationValidator getValidator() {
		if (validator == null) {
			// Created on first use; setInitialValue and the base dialog share this instance.
			validator = new IOSSDKLocationValidator();
		}
		
		return validator;
	}
	
	@Override
	protected void setInitialValue(IObservableValue selection) {
		for (File possibleXcodeLocation : POSSIBLE_XCODE_LOCATIONS) {
			// Takes the first candidate whose validation is OK; if none passes, the selection
			// keeps its previous value.
			if (getValidator().validate(possibleXcodeLocation).isOK()) {
				selection.setValue(possibleXcodeLocation);
				break;
			}
		}
	}
}
