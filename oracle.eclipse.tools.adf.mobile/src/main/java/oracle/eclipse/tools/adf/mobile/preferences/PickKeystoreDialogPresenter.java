/*
 * Lets the user choose a keystore file that is not already in the configured list. The presenter
 * creates and titles the dialog, opens it, and returns the chosen File on OK or null otherwise.
 * The dialog builds a text field with an ellipsis button, both bound to the keystorePath
 * observable. validateSelection checks that path with SecurityUtil and rejects a keystore whose
 * URI matches one already configured.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.io.File;

import oracle.eclipse.tools.adf.mobile.common.ui.BindableTitleAreaDialog;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertyWithEllipsisSection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.util.SecurityUtil;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class PickKeystoreDialogPresenter {
	/**
	 * Already configured keystores, passed to the dialog for the duplicate check.
	 */
	private AndroidKeystorePreferencePage.AndroidKeyStores keystores;

	public PickKeystoreDialogPresenter(AndroidKeystorePreferencePage.AndroidKeyStores keystores) {
		this.keystores = keystores;
	}
	
	public File open(Shell parent) {
		PickKeystoreDialog dialog = createDialog(parent);
		
		int open = dialog.open();
		
		if (open == Window.OK) {
			return dialog.getFile();
		}
		
		return null;
	}
	
	private PickKeystoreDialog createDialog(Shell parent) {
		PickKeystoreDialog dialog = new PickKeystoreDialog(parent, keystores);
		
		// create() must run first so the shell exists for setText.
		dialog.create();
		dialog.getShell().setText(Messages.PickKeystoreDialogPresenter_SelectKeystore);
		
		return dialog;
	}
	
	static class PickKeystoreDialog extends BindableTitleAreaDialog {
		private static final String SELECT_A_KEY_STORE_FILE = Messages.PickKeystoreDialogPresenter_SelectAKeyStoreFile;

		/**
		 * Holds the keystore path as a String; it stays null until doPageBind assigns it, which
		 * validateSelection and getFile both guard against.
		 */
		WritableValue keystorePath;
		
		private AndroidKeystorePreferencePage.AndroidKeyStores keystores;
		
		private TextPropertyWithEllipsisSection selectKeystoreSection;
		
		public PickKeystoreDialog(Shell parentShell, AndroidKeystorePreferencePage.AndroidKeyStores keystores) {
			super(parentShell);
			this.keystores = keystores;
			// Adds SWT.RESIZE to the inherited style so the dialog can be resized.
			setShellStyle(getShellStyle() | SWT.RESIZE);
			setErrorMessage(null);
		}
		
		@Override
		protected IStatus validateSelection() {
			// Default result: an OK status carrying the instruction text, replaced by any error
			// found below.
			IStatus status = new Status(IStatus.OK, "oracle.eclipse.tools.adf.mobile", SELECT_A_KEY_STORE_FILE); //$NON-NLS-1$
			
			// A missing observable or a null path is reported as an empty-path error in the else
			// branch.
			if (keystorePath != null && keystorePath.getValue() != null) {
				File keyStoreFile = new File((String) keystorePath.getValue());
				
				// Passes null as the second argument; any non-OK result replaces the default
				// status.
				IStatus checkStatus = SecurityUtil.checkKeyStore(keyStoreFile, null);
				
				if (!checkStatus.isOK()) {
					status = checkStatus;
				}
				
				if (status.isOK()) {
					// Runs only when the file check passed and compares locations as URIs. For
					// example, choosing /k/a.jks when a.jks's URI is already listed gives an error
					// naming that path.
					for (AndroidKeystorePreferencePage.AndroidKeyStore ks : keystores.getKeystores()) {
						if (ks.getKeyStoreLocation().equals(keyStoreFile.toURI())) {
							status = new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",  //$NON-NLS-1$
									String.format(Messages.PickKeystoreDialogPresenter_KeystoreAlreadySelected,
											keyStoreFile.getAbsolutePath()));
							
						}
					}
				}
				
			} else {
				status = new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", Messages.PickKeystoreDialogPresenter_KeystorePathIsEmpty); //$NON-NLS-1$
			}
			
			return status;
		}
		
		public File getFile() {
			// The instanceof test covers both a null value and a non-String value, returning null
			// in either case.
			if (keystorePath != null && keystorePath.getValue() instanceof String) {
				return new File((String) keystorePath.getValue());
			}
			
			return null;
		}
		
		@Override
		protected void createPageControls(Composite parent) {
			Composite contentParent = new Composite(parent, SWT.NONE);
			GridDataFactory.swtDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).applyTo(contentParent);
			contentParent.setLayout(new GridLayout(1, false));

			selectKeystoreSection = new TextPropertyWithEllipsisSection(UIBuilder.INSTANCE);
			
			selectKeystoreSection.setLabel(Messages.PickKeystoreDialogPresenter_KeystoreLocation);

			setMessage(SELECT_A_KEY_STORE_FILE);
			
			Control keyStoreSection = selectKeystoreSection.createContents(contentParent);
			GridDataFactory.swtDefaults().span(1, 1).align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(keyStoreSection);
			
			setTitle("Select a keystore location."); //$NON-NLS-1$
		}
		
		@Override
		protected void doPageBind(DataBindingContext context) {
			// On cancel, FileDialog returns null, which clears the path and makes validation
			// report an empty path.
			selectKeystoreSection.setEllipsisSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					String keyStorePath = new FileDialog(getShell()).open();
					keystorePath.setValue(keyStorePath);					
					validateSelection();
				}
			});
			
			// Assigned after the listener is registered but before any click can reach it. It must
			// also exist before setTextModelObservable and bind.
			keystorePath = new WritableValue();
			
			selectKeystoreSection.setTextModelObservable(keystorePath);
			selectKeystoreSection.bind(getBindingContext());
		}
	}
}
