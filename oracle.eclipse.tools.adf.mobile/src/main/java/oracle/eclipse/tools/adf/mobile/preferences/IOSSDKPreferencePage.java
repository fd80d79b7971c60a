/*
 * Builds the iOS flavour of the mobile SDK preference page on top of the inherited page.
 * createContents wraps the inherited controls in a stack, so a placeholder label appears instead
 * when FileUtil.isIOSDevSupported() is false. The overridden hooks add an xcodebuild path field
 * and an iTunes deploy directory field with a browse button, and bind both to the iOS SDK
 * configuration model with validators. They also fill in the xcodebuild path from a picked Xcode
 * location and limit the SDK combo to Apple Xcode entries. createSDKSpecificConfiguration must run
 * before bindConfigurationSection, because the binding reads the two section fields it assigns.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertySection;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertyWithEllipsisSection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.IOSSdkConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.MobileSDKUtil;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class IOSSDKPreferencePage extends AdfMobileSDKPreferencePage {
	private TextPropertySection xcodeBuildLocationSection;
	private TextPropertyWithEllipsisSection defaultITunesDeployDirectory;

	@Override
	protected Control createContents(Composite parent) {
		// A StackLayout shows only its topControl. Both children are always built, so the
		// inherited controls exist even when only the placeholder is visible.
		StackLayout stackLayout = new StackLayout();
		Composite root = new Composite(parent, SWT.NONE);
		root.setLayout(stackLayout);
		
		Composite emptyContainer = new Composite(root, SWT.NONE);
		emptyContainer.setLayout(new GridLayout(1, false));
		UIBuilder.INSTANCE.grabFillHorizontal(emptyContainer);
		Label emptylabel = new Label(emptyContainer, SWT.LEFT);
		GridDataFactory.swtDefaults().span(1, 1).applyTo(emptylabel);
        emptylabel.setText(Messages.ContainerizePreferencePage_emptyLabelStr);
		
		Control ctrl = super.createContents(root);
		// The choice is made once, when the page is created. Changing iOS support later does not
		// flip the stack.
		if(FileUtil.isIOSDevSupported()) {
			stackLayout.topControl = ctrl;
		}else {
			stackLayout.topControl = emptyContainer;
		}
		return root;
	}
	
	@Override
	protected Composite createSDKSpecificConfiguration(Group container) {
		Composite iosConfiguration = new Composite(container, SWT.NONE);
		iosConfiguration.setLayout(new GridLayout(3, false));

		// The 3 passed to setUseParentLayout matches the three-column GridLayout of
		// iosConfiguration, so both sections share one grid.
		xcodeBuildLocationSection = new TextPropertySection(UIBuilder.INSTANCE).setUseParentLayout(3);
		xcodeBuildLocationSection.setLabel(Messages.AdfMobileSDKPreferencePage_XCodeBuild_Path);
		xcodeBuildLocationSection.createContents(iosConfiguration);

		defaultITunesDeployDirectory = new TextPropertyWithEllipsisSection(UIBuilder.INSTANCE).setUseParentLayout(3)
			.setLabel(Messages.IOSSDKPreferencePage_DefaultITunesDeployDirectory);
		defaultITunesDeployDirectory.createContents(iosConfiguration);
		
		return iosConfiguration;
	}

	@Override
	protected void bindConfigurationSection(DataBindingContext dbc) {
		// The xcodebuild validator accepts only a non-blank String that parses as a URI, and hands
		// the real check to MobileSDKUtil.validateXcodeBuild. Null, a non-String or a blank value
		// gets the same "must be a valid URI" error as a parse failure. For example, "a b" throws
		// URISyntaxException because of the space.
		bindTextSection(dbc, //
						xcodeBuildLocationSection, //
						AdfmfTargetsPackage.Literals.IOS_SDK_CONFIGURATION__XCODEBUILD_LOCATION, //
						configurationSelection, //
						sdkInfoSectionEnabled, //
						new IValidator() {

							@Override
							public IStatus validate(Object value) {
								if (value instanceof String && !((String) value).trim().isEmpty()) {
									try {
										URI uri = new URI((String) value);
										return MobileSDKUtil.validateXcodeBuild(uri);
									} catch (URISyntaxException e) {
										return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
												Messages.IOSSDKPreferencePage_XcodeBuildLocationMustBeAValidURI);
									}
								}

								return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
										Messages.IOSSDKPreferencePage_XcodeBuildLocationMustBeAValidURI);
							}
						});
		
		// DirectoryDialog.open returns null on cancel, and then nothing changes. A chosen path is
		// written into the section's "Property.TextValueModel" observable instead of the widget,
		// so it goes through the binding and validator just like typed text.
		defaultITunesDeployDirectory.setEllipsisSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog fdialog = new DirectoryDialog(getShell());
				String open = fdialog.open();
				if (open != null) {
					IObservableValue textModelObservable =
						(IObservableValue)defaultITunesDeployDirectory.getPropertyObservables().get("Property.TextValueModel");
					textModelObservable.setValue(open);
				}
			}	
		});
		bindTextSection(dbc, //
				defaultITunesDeployDirectory, //
				AdfmfTargetsPackage.Literals.IOS_SDK_CONFIGURATION__ITUNES_DEPLOY_PATH, //
				configurationSelection, //
				sdkInfoSectionEnabled, //
				new IValidator() {
					@Override
					public IStatus validate(Object value) {
						// A null or non-String value reports "cannot be empty". An empty String
						// still reaches the File check, and new File("").isDirectory() is false,
						// so it reports "doesn't exist" instead.
						if (!(value instanceof String)) {
							return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
									Messages.IOSSDKPreferencePage_ITunesDeploymentDirectoryCannotBeEmpty);
						}
						File file = new File((String)value);
						if (!file.isDirectory()) {
							return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
									Messages.IOSSDKPreferencePage_ITunesDeploymentDirectoryDoesntExist);
						}
						return Status.OK_STATUS;
					}
		});
	}

	@Override
	protected void updateSDKConfiguration(File location,SDKType sdkType) {
		// The assert only runs when assertions are enabled. It does not stop other SDK types in a
		// normal run.
		assert(sdkType==SDKType.APPLE_XCODE);
		// The location is the Xcode application bundle. For example, /Applications/Xcode.app
		// becomes the URI file:/Applications/Xcode.app/Contents/Developer/usr/bin/xcodebuild.
		setSectionValue(xcodeBuildLocationSection, new File(location, "Contents/Developer/usr/bin/xcodebuild").toURI()); //$NON-NLS-1$ 
	}

	/**
	 * Leaves the configuration untouched if user.name is null or if neither folder exists. For
	 * user "dev", it checks /Users/dev/Music/iTunes/iTunes Media/Automatically Add to
	 * iTunes.localized first.
	 */
	private void setDefaultItunesDir(IOSSdkConfiguration configuration){
		String userName = System.getProperty("user.name");
		if (userName != null) {
			//Try the localized iTunes folder first, then the plain one
			String testPath="/Users/"+userName+"/Music/iTunes/iTunes Media/Automatically Add to iTunes.localized";
			if (new File(testPath).isDirectory()) {
				configuration.setItunesDeployPath(testPath);
			}else{
				testPath="/Users/"+userName+"/Music/iTunes/iTunes Media/Automatically Add to iTunes";
				if (new File(testPath).isDirectory()) {
					configuration.setItunesDeployPath(testPath);
				}
			}
		}
	}
	
	@Override
	protected String getSDKSimpleName() {
		return Messages.AdfMobileSDKPreferencePage_IOS;
	}

	@Override
	protected SDKConfiguration createConfiguration() {
		// Every new configuration starts with an existing iTunes auto-add folder, if one is found,
		// so the iTunes validator can pass without user input.
		IOSSdkConfiguration configuration = AdfmfTargetsFactory.eINSTANCE.createIOSSdkConfiguration();
		setDefaultItunesDir(configuration);
		return configuration;
	}

	@Override
	protected ViewerFilter[] createSDKComboViewerFilter() {
		// Hides every element that is not an SDK of type APPLE_XCODE, including objects of other
		// classes.
		ViewerFilter filter = new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if (element instanceof SDK) {
					if (((SDK) element).getType() == SDKType.APPLE_XCODE) {
						return true;
					}
				}
				return false;
			}
		};
		return new ViewerFilter[] { filter };
	}

	@Override
	protected SDKType getSDKType() {
		return SDKType.APPLE_XCODE;
	}

	/**
	 * Created lazily on the first getValidator call and then reused for every later call.
	 */
	private PickIOSSDKDialog.IOSSDKLocationValidator locationValidator;
	
	@Override
	protected PickSDKDialogPresenter.SDKLocationValidator getValidator() {
		if( locationValidator == null )
			locationValidator = new PickIOSSDKDialog.IOSSDKLocationValidator();
		return locationValidator;
	}
	
}
