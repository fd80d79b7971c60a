/*
 * Drives a new-project wizard that creates a view project and attaches it to an assembly project
 * chosen from the workbench selection or the overview page. On finish, the page values are copied
 * into fields, and a runnable creates the project, records it as a new assembly unit in the
 * assembly project's metadata, then extends its classpath. These steps share the fields set in
 * performFinish, so they must run after that copy. Core errors are shown in a dialog rather than
 * returned, and the wizard finishes in every case.
 */
package oracle.eclipse.tools.adf.mobile.project.creation.wizard;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileApplicationController;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssemblyUnit;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IOEPEMetadataFactory;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.dtrt.ui.util.DTRTUIUtil;
import oracle.eclipse.tools.adf.mobile.project.classpath.MAFApplicationClasspathContainer;
import oracle.eclipse.tools.adf.mobile.project.creation.CreateAssemblyUnitProjectOperation;
import oracle.eclipse.tools.adf.mobile.util.ProjectSpecUtil;
import oracle.eclipse.tools.util.ProgressMonitorUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;
import org.osgi.framework.Version;

public class NewMAFViewProjectWizard extends Wizard implements INewWizard,
		IExecutableExtension {

	// private members
	// ---------------
	private IConfigurationElement configElement;
	/**
	 * The single page added in init; performFinish reads the final project, name and package from
	 * it.
	 */
	private NewMAFViewProjectWizardOverviewPage overviewPage;
	/**
	 * Starts as the project of the selected resource and is replaced by the page's choice on
	 * finish; null when the selection holds no resource.
	 */
	private IProject assemblyProject;
	private String viewProjectName;
	private String viewProjectDefaultPackage;

	// constructors
	// ------------
	public NewMAFViewProjectWizard() {
		super();
		setWindowTitle(WizardResources.NEW_VIEW_WIZARD_TITLE);
	}

	// INewWizard
	// ----------
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// May be null, which the overview page receives as is.
		this.assemblyProject = getProject(selection);

		this.overviewPage = new NewMAFViewProjectWizardOverviewPage(
				assemblyProject);
		addPage(this.overviewPage);
	}
	
	// IExecutableExtension
	// --------------------
	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {
		// Kept only so performFinish can pass it to updatePerspective.
		this.configElement = config;
	}

	// overriding of Wizard methods
	// ----------------------------

	@Override
	public boolean performFinish() {
		// The page is created in init, so without init the fields keep their earlier values and
		// createProject returns null for a missing name.
		if (this.overviewPage != null) {
			this.assemblyProject = this.overviewPage.getAssemblyProject();
			this.viewProjectName = this.overviewPage.getViewProjectName();
			this.viewProjectDefaultPackage = this.overviewPage.getViewProjectDefaultPackage();
		}
		NewMAFViewProjectRunnable runnable = new NewMAFViewProjectRunnable();
		try {
			// With fork false the runnable runs on the UI thread, which lets it open error dialogs
			// with getShell; cancel is disabled.
			getContainer().run(false, false, runnable);
			// Perspective switching and explorer selection run even when the runnable hit an
			// error, since its core errors are caught inside it.
			BasicNewProjectResourceWizard
					.updatePerspective(this.configElement);
			DTRTUIUtil.selectResourceInExplorer(ResourcesPlugin.getWorkspace()
					.getRoot().getProject(viewProjectName));
		} catch (InterruptedException iEx) {
			MessageDialog.openError(getShell(),
					WizardResources.NEW_VIEW_WIZARD_ERROR_CREATING,
					iEx.getLocalizedMessage());
		} catch (InvocationTargetException itEx) {
			MessageDialog.openError(getShell(),
					WizardResources.NEW_VIEW_WIZARD_ERROR_CREATING,
					itEx.getLocalizedMessage());
		}
		// Always true, so the wizard closes after any error dialog.
		return true;
	}

	// needsProgressMonitor
	// ---------------------
	@Override
	public boolean needsProgressMonitor() {
		return true;
	}

	// privates
	// --------

	private static IProject getProject(IStructuredSelection selection) {
		// Only the first selected element is looked at; a non-resource element or an empty
		// selection yields null.
		IProject project = null;
		if (selection != null) {
			Object firstElement = selection.getFirstElement();
			if (firstElement instanceof IResource) {
				project = ((IResource) firstElement).getProject();
			}
		}
		return project;
	}

	/**
	 * Returns null without creating anything when there is no assembly project or the view name is
	 * null or empty; the caller then skips metadata and classpath setup.
	 */
	private IProject createProject() throws CoreException {
		IProject project = null;
		if (assemblyProject != null && viewProjectName != null
				&& viewProjectName.length() > 0) {
			// The new project uses the runtime version recorded in the assembly project's
			// metadata.
			String runtimeVersion = OEPEMetadataUtil
					.getMobileRuntimeVersion(assemblyProject);
			project = new CreateAssemblyUnitProjectOperation(assemblyProject,
					viewProjectName, viewProjectDefaultPackage,
					runtimeVersion).execute();
			// Registers a builder on the new project by its command id.
			ProjectSpecUtil.addBuilderCommand(project,
					"oracle.eclipse.tools.adf.mobile.builder.ID");
		}
		return project;
	}

	/**
	 * Appends one new assembly unit, linked to the view project and identified by its name, to the
	 * assembly's metadata and saves it; an IO failure on save becomes a CoreException carrying the
	 * cause.
	 */
	private void setMetadata(IProject viewProject) throws CoreException {
		if (assemblyProject != null && assemblyProject.isAccessible()
				&& viewProject != null && viewProject.isAccessible()) {
			try {
				IMetadata metadata = OEPEMetadataUtil.getMetadata(
						assemblyProject, false);
				IMobileAssembly mobileAssembly = metadata
						.getMobileAssembly();
				IMobileAssemblyUnit mobileAssemblyUnit = IOEPEMetadataFactory.eINSTANCE
						.createMobileAssemblyUnit();
				mobileAssembly.getAssemblyUnits().add(mobileAssemblyUnit);
				OEPEMetadataUtil.setProject(mobileAssemblyUnit, viewProject);
				mobileAssemblyUnit.setId(viewProject.getName());
				metadata.eResource().save(null);
			} catch (IOException ioEx) {
				throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", WizardResources.NEW_VIEW_WIZARD_ERROR_SETTING_METADATA, ioEx));
			}
		} else {
			// Either project missing or closed is reported as a failure instead of silently
			// skipping.
			throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", WizardResources.NEW_VIEW_WIZARD_ERROR_SETTING_METADATA));
		}
	}

	private void setClasspath(IProject viewProject) throws CoreException {
		if (assemblyProject != null && assemblyProject.isAccessible()
				&& viewProject != null && viewProject.isAccessible()) {
			try {
				IMetadata metadata = OEPEMetadataUtil.getMetadata(
						assemblyProject, false);
				IMobileAssembly mobileAssembly = metadata.getMobileAssembly();
				IMobileApplicationController appController = mobileAssembly
						.getApplicationController();
				// Classpath setup proceeds only when the application controller references exactly
				// one project; zero, several or a null list throw.
				List<IProject> projects = appController.getProjects();
				if (projects != null && projects.size() == 1) {
					// May be null for a runtime version with no matching container, in which case
					// only the application container is added.
					IClasspathEntry mafContainerEntry = ProjectSpecUtil
							.getClasspathContainer(
									new Version(metadata.getMobileAssembly().getRuntimeVersion()));
					IClasspathEntry mafAppContainerEntry = JavaCore
							.newContainerEntry(MAFApplicationClasspathContainer.PATH);
					// The application container always comes first, ahead of the optional runtime
					// container.
					IClasspathEntry[] cpEntries = { mafAppContainerEntry };
					if (mafContainerEntry != null) {
						cpEntries = new IClasspathEntry[] {
								mafAppContainerEntry, mafContainerEntry };
					}
					// The default package is created in the first source root before the classpath
					// grows.
					addDefaultPackageFragment(viewProject, viewProjectDefaultPackage);
					addClasspathEntries(viewProject, cpEntries);
				} else {
					throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", WizardResources.NEW_VIEW_WIZARD_ERROR_SETTING_CLASSPATH));
				}
			} catch (IOException ioEx) {
				throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", WizardResources.NEW_VIEW_WIZARD_ERROR_SETTING_CLASSPATH, ioEx));
			}
		} else {
			throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", WizardResources.NEW_VIEW_WIZARD_ERROR_SETTING_CLASSPATH));
		}
	}

	private static void addClasspathEntries(IProject project,
			IClasspathEntry[] cpEntries) throws CoreException {
		if (project != null && cpEntries != null && cpEntries.length > 0) {
			IJavaProject javaProject = JavaCore.create(project);
			if (javaProject != null) {
				IClasspathEntry[] originalClasspath = javaProject
						.getRawClasspath();
				// Copying past the end pads with nulls, e.g. 3 original entries plus 2 new ones
				// give a length-5 array whose slots 3 and 4 are then filled.
				IClasspathEntry[] newClasspath = Arrays
						.copyOfRange(originalClasspath, 0,
								originalClasspath.length + cpEntries.length,
								IClasspathEntry[].class);
				int i = 0;
				while (i < cpEntries.length) {
					newClasspath[originalClasspath.length + i] = cpEntries[i];
					i++;
				}

				// The new entries are appended after the existing raw classpath, so existing
				// entries keep their order.
				javaProject.setRawClasspath(newClasspath, null);
			}
		}
	}

	private static void addDefaultPackageFragment(IProject project,
			String defaultPackage) throws CoreException {
		// A null or empty package name leaves the project untouched.
		if (project != null && defaultPackage != null
				&& defaultPackage.length() > 0) {
			IJavaProject javaProject = JavaCore.create(project);
			if (javaProject != null) {
				IPackageFragmentRoot[] packageFragmentRoots = javaProject
						.getAllPackageFragmentRoots();
				if (packageFragmentRoots != null) {
					for (IPackageFragmentRoot packageFragmentRoot : packageFragmentRoots) {
						// Only the first source root gets the package; the force flag is true.
						if (packageFragmentRoot.getKind() == IPackageFragmentRoot.K_SOURCE) {
							packageFragmentRoot.createPackageFragment(
									defaultPackage, true, null);
							break;
						}
					}
				}
			}
		}
	}

	// utility classes
	// ---------------
	class NewMAFViewProjectRunnable implements IRunnableWithProgress {

		/**
		 * Reports 31 work units, 1 at start and 10 each for creation, metadata and classpath; when
		 * creation returns null the last 20 are never reported before done.
		 */
		@Override
		public void run(IProgressMonitor monitor)
				throws InvocationTargetException, InterruptedException {
			ProgressMonitorUtil.beginTask(monitor,
					WizardResources.NEW_VIEW_WIZARD_RUNNABLE_TASKNAME, 31);
			ProgressMonitorUtil.worked(monitor, 1);

			try {
				IProject viewProject = createProject();
				ProgressMonitorUtil.worked(monitor, 10);
				if (viewProject != null) {
					// Metadata is written before the classpath because setClasspath reads the same
					// assembly metadata again.
					setMetadata(viewProject);
					ProgressMonitorUtil.worked(monitor, 10);
					setClasspath(viewProject);
					ProgressMonitorUtil.worked(monitor, 10);
				}
			} catch (CoreException cEx) {
				// A CoreException from any step stops the remaining steps and is shown here, so no
				// InvocationTargetException reaches performFinish from these steps.
				MessageDialog.openError(getShell(),
						WizardResources.NEW_VIEW_WIZARD_ERROR_CREATING,
						cEx.getLocalizedMessage());
			}
			ProgressMonitorUtil.done(monitor);
		}

	}

}
