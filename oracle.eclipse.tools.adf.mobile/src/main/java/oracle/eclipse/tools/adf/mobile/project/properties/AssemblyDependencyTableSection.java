/*
 * Shows the projects an assembly project depends on in a two-column table (name with workbench
 * icon, then project kind) and lets the user add or remove Cordova shared projects. The list
 * referencedProjects is the single piece of shared state: doBind fills it from the project
 * metadata and makes it the viewer input, the add and remove listeners edit it in place and then
 * refresh the viewer, and the pick dialog reads it to hide projects already present. doBind must
 * run before the listeners fire, since it sets the content provider and input. The remove button
 * is enabled from the viewer's current single selection.
 */
package oracle.eclipse.tools.adf.mobile.project.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.dtrt.util.DTRTApplicationProjectType;
import oracle.eclipse.tools.adf.mobile.common.ui.ComboViewerSection;
import oracle.eclipse.tools.adf.mobile.common.ui.TableSection;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.MultiValidator;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.dialog.DialogPageSupport;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeColumnViewerLabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.sapphire.ObservableList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.dialogs.AbstractElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.osgi.framework.Version;

public class AssemblyDependencyTableSection extends TableSection {
	private IContentProvider tableContentProvider;
	private ITableLabelProvider tableLabelProvider;
	private Shell shell;
	private DialogPage dialogPage;
	private MultiValidator validationStatusProvider;
	private DialogPageSupport dps;
	/**
	 * Tracks the viewer's single selection; the ComputedValue built in doBind reads it, so
	 * remove-button enablement is recomputed whenever the selection changes.
	 */
	protected IObservableValue removeTargetButtonSelectionObs;
	/**
	 * Parsed from the project's runtime version string in the constructor, and replaced only
	 * through setRtVersion.
	 */
	private Version rtVersion;
	private IProject assemblyProject;
	/**
	 * Live list that is at once the table input, the source for getReferencedProjects, and the
	 * exclusion set for the pick dialog.
	 */
	private ObservableList<IProject> referencedProjects;

	/**
	 * Supplies per-column text and images: column 0 gives the project name and icon, column 1
	 * gives a label for the project's application type, and any non-IProject element gets the
	 * error text.
	 */
	public class ProjectDependencyTableLabeProvider extends LabelProvider implements ITableLabelProvider {

		private WorkbenchLabelProvider labelProvider;

		public ProjectDependencyTableLabeProvider() {
			labelProvider = new WorkbenchLabelProvider();
		}

		@Override
		public void dispose() {
			// Nulling the inner provider makes a second dispose call do nothing.
			if (labelProvider != null) {
				labelProvider.dispose();
				labelProvider = null;
			}
			super.dispose();
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return (columnIndex == 0) ? labelProvider.getImage(element) : null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof IProject) {
				switch (columnIndex) {
				case 0:
					return ((IProject) element).getName();
				// Column 1 maps the project type to a label; a shared project reads as Cordova
				// plugins only when the metadata marks it as a Cordova project, and a null or
				// unlisted type reads as unknown.
				case 1:
					DTRTApplicationProjectType projectType = DTRTApplicationProjectType
							.getApplicationProjectType((IProject) element);
					if (projectType != null) {
						switch (projectType) {
						case MOBILE_ASSEMBLY:
							return Messages.AssemblyDependencyTableSection_assembly;
						case MOBILE_APPLICATION_CONTROLLER:
							return Messages.AssemblyDependencyTableSection_applicationController;
						case MOBILE_VIEW_CONTROLLER:
							return Messages.AssemblyDependencyTableSection_viewController;
						case MOBILE_SHARED_PROJECT:
							return OEPEMetadataUtil.isCordovaMobileProject((IProject) element)
									? Messages.AssemblyDependencyTableSection_cordovaPlugins
									: Messages.AssemblyDependencyTableSection_unknown;
						default:
							return Messages.AssemblyDependencyTableSection_unknown;
						}
					}
					return Messages.AssemblyDependencyTableSection_unknown;
				// Any other index appends the number to the message, so column 2 yields that
				// message followed by "2".
				default:
					return Messages.AssemblyDependencyTableSection_unSupportedColumnIndex + columnIndex;
				}
			} else
				return Messages.AssemblyDependencyTableSection_error;
		}

	}

	/**
	 * Multi-select, filterable list of candidate projects; the result holds every selected
	 * element.
	 */
	private final class PickProjectSelectionDialog extends AbstractElementListSelectionDialog {
		private PickProjectSelectionDialog(Shell parent, ILabelProvider renderer) {
			super(parent, renderer);
		}

		private ComboViewerSection comboSection;

		@Override
		protected void computeResult() {
			setResult(Arrays.asList(getSelectedElements()));
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite contents = (Composite) super.createDialogArea(parent);

			createMessageArea(contents);

			createFilterText(contents);

			// Must be set before createFilteredList, which reads this flag when it chooses the
			// list's selection style.
			setMultipleSelection(true);

			createFilteredList(contents);

			// Candidates are computed when the dialog area is built, so they reflect
			// referencedProjects as it was when the dialog was created.
			setListElements(calculateElements());

			return contents;
		}

		/**
		 * A project qualifies only if it is a shared project, its "cordova-project" folder is
		 * accessible, and it is not already referenced.
		 */
		private Object[] calculateElements() {
			IProject[] allProjects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
			List<IProject> toReturn = new ArrayList<>();
			for (IProject project : allProjects)
				if (DTRTApplicationProjectType.getApplicationProjectType(project) == DTRTApplicationProjectType.MOBILE_SHARED_PROJECT) {
					IFolder cordovaProjectFolder = project.getFolder("cordova-project"); //$NON-NLS-1$
					if (cordovaProjectFolder != null && cordovaProjectFolder.isAccessible()	&& !getReferencedProjects().contains(project)) {
						toReturn.add(project);
					}
				}
			return toReturn.toArray();
		}

		@Override
		protected void handleEmptyList() {
			super.handleEmptyList();
			// Re-runs selection validation after the base class reacts to an empty list, so the
			// dialog's status matches the empty state.
			validateCurrentSelection();
		}

		public void dispose() {
			if (comboSection != null) {
				comboSection.dispose();
				comboSection = null;
			}
		}
	}

	public AssemblyDependencyTableSection(Shell shell, DialogPage dialogPage, IProject project) {
		this.shell = shell;
		this.dialogPage = dialogPage;
		this.tableContentProvider = new ArrayContentProvider();
		this.tableLabelProvider = new ProjectDependencyTableLabeProvider();
		this.assemblyProject = project;
		// The OSGi Version constructor throws IllegalArgumentException if the metadata string is
		// not a valid version.
		rtVersion = new Version(OEPEMetadataUtil.getMobileRuntimeVersion(assemblyProject));
		// Stays empty until doBind loads the referenced projects.
		referencedProjects = new ObservableList<>();
	}

	public Version getRtVersion() {
		return rtVersion;
	}

	public void setRtVersion(Version rtVersion) {
		this.rtVersion = rtVersion;
	}

	@Override
	protected void configureColumns(TableViewer viewer) {
		// One viewer label provider serves both columns; it passes the column index to
		// tableLabelProvider, so creation order fixes Name as 0 and Type as 1.
		TreeColumnViewerLabelProvider viewerLabelProvider = new TreeColumnViewerLabelProvider(tableLabelProvider);
		TableViewerColumn name = new TableViewerColumn(viewer, SWT.NONE);
		name.getColumn().setText(Messages.AssemblyDependencyTableSection_Name);
		name.setLabelProvider(viewerLabelProvider);
		// Despite its name, this column shows the project type (index 1).
		TableViewerColumn localPath = new TableViewerColumn(viewer, SWT.NONE);
		localPath.getColumn().setText(Messages.AssemblyDependencyTableSection_Type);
		localPath.setLabelProvider(viewerLabelProvider);
	}

	@Override
	protected SelectionListener createAddSelectionListener() {
		return new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				PickProjectSelectionDialog pickProject = createPickProjectDialog();
				bindPickProjectDialog(pickProject);
				// Projects are added only on OK with a non-empty result; ones already in the list
				// are skipped, so repeated picks never duplicate entries.
				if ((pickProject.open() == Window.OK) && pickProject.getResult() != null && pickProject.getResult().length > 0) {
					for (Object selection : pickProject.getResult()) {
						if (selection instanceof IProject && !referencedProjects.contains((IProject) selection)) {
							referencedProjects.add((IProject) selection);
						}
					}
					// The viewer holds the list itself, so it needs an explicit refresh to show
					// the additions; columns are then re-packed to fit the new names.
					getViewer().refresh();
					packColumns();
					pickProject.dispose();
				}

			}

			private void bindPickProjectDialog(PickProjectSelectionDialog pickSDK) {

				pickSDK.setEmptyListMessage(Messages.AssemblyDependencyTableSection_error_empty_cordovaProjectList);
				// create() builds the dialog's shell and widgets before open(), so the candidate
				// list is computed here.
				pickSDK.create();
			}

			private PickProjectSelectionDialog createPickProjectDialog() {
				PickProjectSelectionDialog pickSDK = new PickProjectSelectionDialog(shell, new LabelProvider() {

					@Override
					public String getText(Object element) {

						String text = ((IProject) element).getName();
						return text;
					}
				});
				pickSDK.setTitle(Messages.AssemblyDependencyTableSection_selectProjectToAddTitle);
				pickSDK.setMessage(Messages.AssemblyDependencyTableSection_selectProjectToAddDesc);
				// The size is given in characters of the list, not pixels.
				pickSDK.setSize(90, 18);
				return pickSDK;
			}
		};
	}

	@Override
	protected SelectionListener createRemoveSelectionListener() {
		return new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ISelection selection = getViewer().getSelection();
				if (selection instanceof IStructuredSelection) {
					// Only the first selected element is considered, and it is removed only if it
					// is a Cordova project, matching the remove-button enablement rule.
					Object selectedElement = ((IStructuredSelection) selection).getFirstElement();
					if (selectedElement instanceof IProject 
							&& OEPEMetadataUtil.isCordovaMobileProject((IProject)selectedElement)) {
						referencedProjects.remove(selectedElement);
					}
					getViewer().refresh();
				}
			}
		};
	}

	@Override
	protected void doBind(DataBindingContext context) {

		// The content provider must be in place before setInput below, because
		// ArrayContentProvider is what turns the list into table rows.
		getViewer().setContentProvider(tableContentProvider);
		removeTargetButtonSelectionObs = ViewersObservables.observeSingleSelection(getViewer());
		setRemoveButtonEnablement(new ComputedValue() {

			@Override
			protected Object calculate() {
				Object value = removeTargetButtonSelectionObs.getValue();
				if (value instanceof IProject 
						&& OEPEMetadataUtil.isCordovaMobileProject((IProject)value)) {
					return Boolean.TRUE;
				} else {
					return Boolean.FALSE;
				}
			}
		});
		// Loads the stored dependencies into the shared list before it becomes the viewer input.
		referencedProjects.addAll(OEPEMetadataUtil.getReferencedProjects(assemblyProject));
		getViewer().setInput(referencedProjects);
		packColumns();
		getTable().setLinesVisible(true);

		// Connects the dialog page's message and error display to the binding context's validation
		// status.
		dps = DialogPageSupport.create(dialogPage, context);

		validationStatusProvider = new MultiValidator() {

			@Override
			protected IStatus validate() {
				return AssemblyDependencyTableSection.this.validate();
			}
		};

		super.doBind(context);
	}

	private void packColumns() {
		Table table = getTable();
		for (TableColumn tableColumn : table.getColumns()) {
			tableColumn.pack();
		}
	}

	/**
	 * Returns OK in every case.
	 */
	public IStatus validate() {
		IStatus status = Status.OK_STATUS;
		return status;
	}

	@Override
	public void dispose() {
		// The page support is disposed before the superclass so it stops listening to the binding
		// context first.
		if (dps != null) {
			dps.dispose();
			dps = null;
		}
		super.dispose();
		if (tableContentProvider != null) {
			tableContentProvider.dispose();
			tableContentProvider = null;
		}
		if (tableLabelProvider != null) {
			tableLabelProvider.dispose();
			tableLabelProvider = null;
		}
		if (validationStatusProvider != null) {
			validationStatusProvider.dispose();
			validationStatusProvider = null;
		}
		dialogPage = null;
		shell = null;
	}

	/**
	 * Returns the live list rather than a copy, so callers see later add and remove edits, and
	 * edits they make appear in the table after a refresh.
	 */
	public List<IProject> getReferencedProjects() {
		return referencedProjects;
	}
}
