/*
 * Reads a keystore's aliases, drops those the caller already used, and either tells the user none
 * remain or shows a modal dialog where an alias is picked and its password typed, returning them
 * as a pair. Inside the dialog, the combo selection and password text are bound to observables. A
 * MultiValidator re-checks that pair against the keystore whenever either changes. Its status
 * drives the title-area message and the OK button's enabled state. okPressed copies the values
 * into fields before close disposes the binding context, so open can still read them afterwards.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.io.File;
import java.net.URI;
import java.util.List;

import oracle.eclipse.tools.adf.dtrt.ui.viewer.StatusConverter;
import oracle.eclipse.tools.adf.mobile.common.ui.BindableSection;
import oracle.eclipse.tools.adf.mobile.common.ui.ComboViewerSection;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertySection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.SecurityUtil;
import oracle.eclipse.tools.common.util.Pair;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.MultiValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.dialog.TitleAreaDialogSupport;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Presenter to display a picker that will show the contents of a keystore and
 * return the alias and password picked.
 */
public class PickAliasDialogPresenter {
	public Pair<String, String> open(Shell parent, URI keyStoreLocation, String keyStorePassword, List<String> alreadySelectedAliases) {
		List<String> aliases = SecurityUtil.getAliases(keyStoreLocation, keyStorePassword);
		// Leaves only aliases not yet chosen; for example, keystore aliases [a, b] with [b]
		// already selected gives [a].
		aliases.removeAll(alreadySelectedAliases);
		
		// With nothing left, the message depends on whether the caller passed any selected
		// aliases: none means the keystore itself is empty, otherwise every alias is used. This
		// path returns null without opening the dialog, the same result as a cancel.
		if (aliases.isEmpty()) {
			String message;
			
			if (alreadySelectedAliases.isEmpty()) {
				message = "The keystore at " + keyStoreLocation.toString() + " does not contain any key aliases."; //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				message = "All available key aliases have already be selected."; //$NON-NLS-1$ 
			}
			
			MessageDialog.openInformation(parent, "No aliases available", message); //$NON-NLS-1$ 
			
			return null;
		}
		
		PickAliasDialog dialog = createDialog(parent, keyStoreLocation, keyStorePassword, alreadySelectedAliases);
		
		int open = dialog.open();
		
		if (open == Window.OK) {
			// alias and password are the values okPressed captured; alias stays null if the combo
			// selection was not a String.
			return new Pair<String, String>(dialog.alias, dialog.password);
		}
		
		return null;
	}
	
	private PickAliasDialog createDialog(Shell parent, URI location, String password, List<String> alreadySelectedAliases) {
		PickAliasDialog dialog = new PickAliasDialog(parent, location, password, alreadySelectedAliases);
		
		// create() builds the shell and its contents, so getShell() is non-null for setText below.
		dialog.create();
		dialog.getShell().setText("Select Key Alias"); //$NON-NLS-1$
		
		return dialog;
	}
	
	static class PickAliasDialog extends TitleAreaDialog {
		/**
		 * Owned by the dialog; close disposes it and nulls the field so a second close skips it.
		 */
		private DataBindingContext bindingContext = new DataBindingContext();
		
		URI keyStoreLocation;
		
		String keyStorePassword;
		
		/**
		 * Model for the password text; the validator observes it and okPressed reads it.
		 */
		IObservableValue passwordObservable;
		
		private ComboViewerSection comboViewerSection;
		
		private String alias;
		
		private String password;
		
		private TitleAreaDialogSupport dps;
		
		private MultiValidator validator;
		
		private List<String> alreadySelectedAliases;
		
		/**
		 * Obtained from the combo section only after it is bound in createDialogArea; the
		 * validator reads it as the chosen alias key.
		 */
		IObservableValue comboSelection;
		
		public PickAliasDialog(Shell parentShell, URI keyStoreLocation, String keyStorePassword, List<String> alreadySelectedAliases) {
			super(parentShell);
			
			this.keyStoreLocation = keyStoreLocation;
			this.keyStorePassword = keyStorePassword;
			this.alreadySelectedAliases = alreadySelectedAliases;
		}
		
		@Override
		protected Control createContents(Composite parent) {
			Control control = super.createContents(parent);
			
			setMessage("Select an alias from the alias dropdown and provide the password if applicable."); //$NON-NLS-1$
			
			return control;
		}
		
		@Override
		protected Control createDialogArea(Composite parent) {
			// Shows the binding context's validation status in the dialog's title area; disposed
			// in close.
			dps = TitleAreaDialogSupport.create(this, bindingContext);
			
			// With no alias selected, returns an OK status carrying the instruction text. With an
			// alias, it converts the keystore URI to a file, reports an error if that fails, and
			// otherwise asks SecurityUtil to check the alias and typed password using the keystore
			// password.
			validator = new MultiValidator() {
				@SuppressWarnings("synthetic-access")
				@Override
				protected IStatus validate() {
					String key = (String) comboSelection.getValue();
					
					if (key != null) {
						String value = (String) passwordObservable.getValue();
						File keyStoreFile = FileUtil.uri2File(keyStoreLocation);
						
						if (keyStoreFile == null) {
							return new Status(IStatus.ERROR, 
									"oracle.eclipse.tools.adf.mobile", //$NON-NLS-1$
									new StringBuilder().append("Error finding keystore: ").append(keyStoreLocation).toString()); //$NON-NLS-1$
						}
					
						return SecurityUtil.checkKeystoreAlias(keyStoreFile, keyStorePassword, key, value);
					} else {
						return new Status(IStatus.OK, 
								"oracle.eclipse.tools.adf.mobile", //$NON-NLS-1$
								"Select an alias from the alias dropdown and provide the password if applicable."); //$NON-NLS-1$
					}
				}
			};
			
			Composite contentParent = (Composite) super.createDialogArea(parent);
			contentParent.setLayout(new GridLayout(1, false));
			
			Composite messageComposite = new Composite(contentParent, SWT.NONE);
			messageComposite.setLayout(new GridLayout(2, false));
			GridDataFactory.swtDefaults().span(3, 1).applyTo(messageComposite);
			
			comboViewerSection = new ComboViewerSection(UIBuilder.INSTANCE, "Alias:"); //$NON-NLS-1$
			comboViewerSection.createContents(contentParent);
			comboViewerSection.getComboViewer().setContentProvider(new ArrayContentProvider());
			
			TextPropertySection passwordSection = new TextPropertySection(UIBuilder.INSTANCE);
			passwordSection
				.setLabel("Alias Password (alias.key.password):") //$NON-NLS-1$
				.setPassword(true);
			
			// Uses SWT.Modify, the per-edit text event, as the section's event type, so the
			// password model follows each edit and revalidates as the user types.
			passwordSection.setEventType(SWT.Modify);
			
			Control passwordSectionControl = passwordSection.createContents(contentParent);
			GridDataFactory.swtDefaults().span(1, 1).align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(passwordSectionControl);
			
			// Must exist before setTextModelObservable and bind below, and before the validator
			// observes it.
			passwordObservable = new WritableValue();
			
			passwordSection.setTextModelObservable(passwordObservable);
			
			passwordSection.bind(bindingContext);
			
			// Re-reads and filters the aliases the same way open does, because the dialog only
			// receives the location, password and selected list.
			List<String> aliases = SecurityUtil.getAliases(keyStoreLocation, keyStorePassword);
			
			for (String alreadySelected : alreadySelectedAliases) {
				aliases.remove(alreadySelected);
			}
			
			// The combo's contents are a fixed list built once here.
			comboViewerSection.setContentsObservableFactory(new BindableSection.StaticValueObservableFactory<>(new WritableList(aliases, String.class)));
			
			comboViewerSection.bind(bindingContext);
			
			// The selection observable exists only after bind, so this lookup must follow it.
			comboSelection = 
					(IObservableValue) comboViewerSection.getPropertyObservables().get("Property.SelectionValueModel"); //$NON-NLS-1$
			
			// Registering both values makes the validator rerun when either the alias or the
			// password changes.
			validator.observeValidatedValue(passwordObservable);
			validator.observeValidatedValue(comboSelection);
			
			bindingContext.addValidationStatusProvider(validator);
			
			// Only one alias? Set it by default.
			if (aliases.size() == 1) {
				// Runs after the validator is registered, so the preselected alias is validated
				// immediately.
				comboSelection.setValue(aliases.get(0));
			}
			
			return parent;
		}
		
		@Override
		protected Control createButtonBar(Composite parent) {
			Control control = super.createButtonBar(parent);
	    	
	    	// Binds the OK button's enabled state one way from the validator status; POLICY_NEVER
	    	// stops the button from writing back. This must follow super.createButtonBar, since
	    	// the button does not exist before it, and relies on the validator built in
	    	// createDialogArea, which JFace runs first.
	    	bindingContext.bindValue(SWTObservables.observeEnabled(getButton(IDialogConstants.OK_ID)), 
	    			validator.getValidationStatus(), 
	    			new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
	    			new UpdateValueStrategy().setConverter(StatusConverter.statusToEnableBoolean()));
			
			return control;
		}
		
		@Override
		protected void okPressed() {
			// Pushes widget values into the models before they are read below.
			bindingContext.updateModels();
			
			Object selection = comboViewerSection.getSelection();
			
			if (selection instanceof String) {
				alias = (String) selection;
			}
			
			password = (String) passwordObservable.getValue();
			
			super.okPressed();
		}
		
		@Override
		public boolean close() {
			// Disposes the dialog support before the binding context it uses, nulling each so
			// repeated closes are harmless.
			if (dps != null) {
				dps.dispose();
				dps = null;
			}
			
			if (bindingContext != null) {	
				bindingContext.dispose();
				bindingContext = null;
			}
			
			return super.close();
		}
	}
}
