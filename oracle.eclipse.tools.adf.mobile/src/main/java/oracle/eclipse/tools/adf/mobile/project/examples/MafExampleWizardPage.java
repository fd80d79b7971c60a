/*
 * A wizard page where the user picks a runtime version from a combo and checks one or more example
 * projects from a list supplied by the current page provider, with a scrolled form-text panel
 * showing the description of the selected example. createControl builds a two-column composite: a
 * sash holding the list and the description panel, and the version combo below it. Choosing a
 * version swaps the provider through MafExamplesExtensionManager, reloads the list, clears the
 * description and pushes default targets for that version to the wizard's
 * ConfigureTargetsWizardPage. List selection changes and combo changes both call revalidate, which
 * marks the page complete only when validatePage passes.
 */
package oracle.eclipse.tools.adf.mobile.project.examples;

import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.project.ConfigureTargetsWizardPage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetUtil;
import oracle.eclipse.tools.adf.mobile.ui.UIUtils;
import oracle.eclipse.tools.adf.mobile.util.MafRuntimeUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledFormText;
import org.osgi.framework.Version;

public class MafExampleWizardPage extends WizardPage implements IMAFExampleWizardPage {

	private CheckboxTableViewer viewer;
	private ScrolledFormText formText;
	private Combo cboRuntimeVersion;
	private FormToolkit toolkit;
	/**
	 * Supplies the example list, the descriptions and the initial combo version. It is replaced
	 * when the combo selects a valid version, or through setWizardPageProvider.
	 */
	private ExampleWizardPageProvider myProvider;

	protected MafExampleWizardPage(ExampleWizardPageProvider pageProvider) {
		
		// Name, title and title image all come from the provider given at construction.
		super(
		   // name
			pageProvider.getPageName(),
		   // title
			pageProvider.getPageTitle(),
		   // image
			pageProvider.getTitleImage());

		setDescription(Messages.MafExampleWizardPage_pageDescription);
		this.myProvider = pageProvider;
	}

	public CheckboxTableViewer getViewer() {
		return viewer;
	}

	@Override
	public void createControl(Composite parent) {
		Composite content = new Composite(parent, SWT.NONE);
		// The sash spans both columns, and the version label and combo sit one per column beneath
		// it.
		content.setLayout(new GridLayout(2, false));
		GridDataFactory
				.fillDefaults()
				.grab(true, true)
				.applyTo(content);

         SashForm sashForm = new SashForm(content, SWT.HORIZONTAL);
		 GridData gd = new GridData(GridData.FILL_BOTH);
		 gd.horizontalSpan = 2;
		 sashForm.setLayoutData(gd);
	
	      // create the example list
         createTable(sashForm);
         
         // create the description panel
         createDescription(sashForm);
         
         // SashForm requires one weight per child, so this runs after both panels exist. It gives
         // the list about a third of the width.
         sashForm.setWeights(new int[] {33, 67});        
		 
		// create the version combo
         createVersionCombo(content);
  
		 Dialog.applyDialogFont(content);
		 // The page stays incomplete until a user action triggers revalidate.
		 setPageComplete(false);
		 setControl(content);
	}

	private void createTable(SashForm sashForm) {
		Composite tableComposite = new Composite(sashForm, SWT.NONE);
		tableComposite.setLayout(new GridLayout());
		GridDataFactory
				.fillDefaults()
				.grab(true, true)
				.applyTo(tableComposite);

		// example title
		Label exampleLabel = new Label(tableComposite, SWT.NONE);
		exampleLabel.setText(Messages.MafExampleWizardPage_exampleLabel);

		// set up the example project list
		viewer = CheckboxTableViewer.newCheckList(tableComposite,
				SWT.BORDER);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new TableLabelProvider());
		// ViewerSorter orders entries by label text, which TableLabelProvider gives as the example
		// id.
		viewer.setSorter(new ViewerSorter());
		viewer.setInput(myProvider.createProjectList());
		// Default width with a height hint of 300 pixels.
		GridDataFactory.fillDefaults().grab(true, true).hint(-1, 300)
				.applyTo(viewer.getTable());
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				// Runs before the description update, so any selection change rechecks the page
				// even when nothing is an ExampleProject.
				revalidate();
				if (viewer.getSelection() instanceof StructuredSelection) {
					final StructuredSelection selection = (StructuredSelection) viewer
							.getSelection();
					if (selection.getFirstElement() instanceof ExampleProject) {
						// update the description
						String html = myProvider
								.getDescription((ExampleProject) selection
										.getFirstElement());
						// A null description leaves the previous text showing.
						if (html != null) {
							formText.setText(html);
						}
					}
				}
			}
		});
	}
	
	private void createDescription(Composite parent) {
		// The page owns this toolkit and disposes it in dispose.
		toolkit = new FormToolkit(parent.getDisplay());
		
		// use a composite for formtext
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout( new GridLayout() );
		GridDataFactory
			.fillDefaults()
			.grab(true, true)
			.applyTo(container);
		
		// description title
		Label descriptionLabel = new Label(container, SWT.NONE);
		descriptionLabel.setText(Messages.MafExampleWizardPage_descriptionLabel);

        // The false argument stops ScrolledFormText creating its own FormText. The toolkit-made
        // one is attached below instead.
        formText = new ScrolledFormText(container, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER, false);
		FormText ftext=toolkit.createFormText(formText,false);
        formText.setFormText(ftext);
        formText.setExpandHorizontal(true);
        formText.setExpandVertical(true);
        formText.setBackground(toolkit.getColors().getBackground());
        formText.setForeground(toolkit.getColors().getForeground());
		
        GridDataFactory
			.fillDefaults()
			.grab(true, true)
			.applyTo(formText);
        
        ftext.marginWidth = 2;
        ftext.marginHeight = 2;
        ftext.setHyperlinkSettings(toolkit.getHyperlinkGroup());
	}

	private void createVersionCombo(Composite parent) {
		// maf version combo
		Label lblRuntimeVersion = new Label(parent, SWT.NONE);
		lblRuntimeVersion.setText(Messages.MafExampleWizardPage_runtimeVersionLabel);
		// The combo is built with the version of the provider current at creation time.
		cboRuntimeVersion = UIUtils.createRuntimeVersionCombo(parent, myProvider.getVersion());
		GridDataFactory.defaultsFor(cboRuntimeVersion).grab(true, false).applyTo(cboRuntimeVersion);
		
		// update the example list based on selected version
		cboRuntimeVersion.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				int selectionIndex = cboRuntimeVersion.getSelectionIndex();
				String item = cboRuntimeVersion.getItem(selectionIndex);
				// Stays empty when the chosen version is not installed or has no examples, so the
				// list is cleared.
				List<? extends ExampleProject> newProjectList = Collections.emptyList(); 
								
				// Cleared because the previously described example may not be in the new list.
				formText.setText("");
								
				if( MafRuntimeUtil.isValidVersion(item) && MafRuntimeUtil.isValidExample(item)) {
				    // The item is parsed as an OSGi Version. For example, "2.1.0" gives major 2,
				    // minor 1, micro 0, and findProvider returns only a provider whose major,
				    // minor and micro all match.
				    myProvider =   MafExamplesExtensionManager.INSTANCE.findProvider(new Version(item));
					newProjectList = myProvider.createProjectList();
					updateConfigureTargetsPage(item);
				}

				viewer.setInput(newProjectList);
				// New input has nothing checked, so this reports the select-application error and
				// leaves the page incomplete.
				revalidate();
			}
			public void widgetDefaultSelected(SelectionEvent event) {
				// Pressing Enter in the combo is handled like a normal selection.
				widgetSelected(event);
			}
		});
	}
	
	/**
	 * Does nothing for a null or empty version, or when the wizard is not a MafExampleWizard.
	 */
	private void updateConfigureTargetsPage(final String version) {
		if( version!=null && version.length() > 0) {
			final ConfigureTargetsWizardPage page = getConfigureTargetsPage();
			if( page!=null ) {
				ResourceSet resSet = TargetsModelUtil.createTargetResourceSet();
				
				SDKs sdks = TargetsModelUtil.getOrCreateSDKFromPrefs(resSet);
				// Stays an empty Targets when no SDKs come from preferences, so the targets page
				// still receives data for the new version.
				Targets targets = AdfmfTargetsFactory.eINSTANCE.createTargets();
				
				if( sdks!=null ) {
					targets = AdfmfTargetUtil.createDefaultTargetsData(sdks, new Version(version));
				}
				
				page.updateTargets(targets);
				page.setVersion(new Version(version));
			}
		}
	}

	private ConfigureTargetsWizardPage getConfigureTargetsPage() {
		ConfigureTargetsWizardPage page = null;
		IWizard wizard = getWizard();
		if (wizard instanceof MafExampleWizard) {
			page = ((MafExampleWizard) wizard).getConfigureTargetsPage();
		}
		return page;
	}

	/**
	 * Returns the combo text, or an empty string before createControl has built the combo.
	 */
	public String getRuntimeVersion() {
		String version = ""; 
		if (cboRuntimeVersion != null) {
			version = cboRuntimeVersion.getText();
		}
		return version;
	}

	/**
	 * Clears the old error and marks the page complete first, so only the current validation
	 * result decides the final state.
	 */
	protected void revalidate() {
		// reset status
		setErrorMessage(null);
		setPageComplete(true);

		IStatus status = validatePage();
		// display just the first error
		if (status.getSeverity() == IStatus.ERROR) {
			setErrorMessage(status.getMessage());
			setPageComplete(false);
			// display the rest as info or warnings
		} else if (status.getSeverity() != IStatus.OK) {
			setMessage(status.getMessage(), convertToIMessageSeverity(status
					.getSeverity()));
		}
	}

	/**
	 * OK, CANCEL and any other severity map to NONE.
	 */
	private int convertToIMessageSeverity(int severity) {
		switch (severity) {
		case IStatus.INFO:
			return IMessageProvider.INFORMATION;
		case IStatus.WARNING:
			return IMessageProvider.WARNING;
		case IStatus.ERROR:
			return IMessageProvider.ERROR;
		default:
			return IMessageProvider.NONE;
		}
	}

	/**
	 * Checks run in order and the first failure is returned: no version selected, runtime not
	 * installed, examples not installed, then no example checked. It needs the controls from
	 * createControl.
	 */
	private IStatus validatePage() {
		int selectionIndex = cboRuntimeVersion.getSelectionIndex();
		if (selectionIndex < 0) {
			return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "You must select a runtime version for your examples");
		}
		String item = cboRuntimeVersion.getItem(selectionIndex);
		if( !MafRuntimeUtil.isValidVersion(item)) {
			return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "The runtime you have selected needs to be installed through Help->Install New Software before you can use it.");
		}
		if( !MafRuntimeUtil.isValidExample(item)) {
			return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "The examples for the MAF version have selected need to be installed before you can use them.  Go to Help->Install New Software to install.");
		}
		if (viewer.getCheckedElements().length == 0) {
			return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
					Messages.MafExampleWizardPage_error_selectApplication);
		}
		return Status.OK_STATUS;
	}

	/**
	 * Only replaces the provider. The list already shown is not reloaded.
	 */
	@Override
	public void setWizardPageProvider(ExampleWizardPageProvider provider) {
		this.myProvider = provider;
	}

	@Override
	public void dispose() {
		if( formText != null ) {
			formText.dispose();
		}
		if( toolkit != null ) {
			// The toolkit is nulled after disposal so a second dispose call skips it.
			toolkit.dispose();
			toolkit = null;
		}
		super.dispose();
	}

	/**
	 * Shows each example by its id, both as column 0 text and as plain text for sorting.
	 */
	private static class TableLabelProvider extends LabelProvider implements
			ITableLabelProvider {
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			switch (columnIndex) {
			case 0:
				return ((ExampleProject) element).getId();
			default:
				return null;
			}
		}

		@Override
		public String getText(Object element) {
			if (element instanceof ExampleProject) {
				final ExampleProject exampleProj = (ExampleProject) element;
				return exampleProj.getId();
			}
			return super.getText(element);
		}
	}

	/**
	 * Reflects the last provider set, either from construction, setWizardPageProvider or a valid
	 * combo selection.
	 */
	public ExampleWizardPageProvider getPageProvider() {
		return myProvider;
	}
}
