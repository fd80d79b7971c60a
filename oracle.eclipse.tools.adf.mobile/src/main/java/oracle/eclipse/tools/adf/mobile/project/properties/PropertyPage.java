/*
 * Builds and saves a properties page for mobile projects with two tabs, one for build targets and
 * one for referenced projects. createContents decides whether the page is editable and, if it is
 * not, swaps in the owning assembly project and disables every widget so its data is shown
 * read-only. Both tabs bind to one shared DataBindingContext that is created before either tab is
 * built. performOk saves only in the editable case: it first saves targets, offering to delete the
 * staging folders of removed targets, then runs the project-configure command, then writes changes
 * to the assembly's project references. dispose releases the sections and the binding context.
 */
package oracle.eclipse.tools.adf.mobile.project.properties;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileProject;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.project.AndroidTargetsConfigurationValidator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;
import oracle.eclipse.tools.common.services.Activator;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.framework.Version;

/**
 * The PropertyPage is the main page for the properties dialog for ADFmf projects 
 * 
 */
public class PropertyPage extends org.eclipse.ui.dialogs.PropertyPage implements
                IWorkbenchPropertyPage {
        /**
         * Resource set that both the SDK model and the targets model are loaded into, so the two
         * share one EMF context.
         */
        private ResourceSet resSet;
        /**
         * Targets model being edited; it is loaded from the project or built as a default, then
         * saved and passed to the configure command on OK.
         */
        private Targets targets;
        /**
         * Binding context shared by both tab sections; it is created in createContents before
         * either tab binds to it and is disposed in dispose.
         */
        private DataBindingContext dbc;

        private TargetsTableSection tableSection;
        private AssemblyDependencyTableSection assemblyDependencyTableSection;
        private SDKs sdks;

        /**
         * Set only in createContents, and true only for an assembly project; performOk reads it to
         * decide whether anything is saved.
         */
        private boolean isEditable;

        /**
         *  Instantiates the Property page 
         */
        public PropertyPage() {
                // Hides the Restore Defaults and Apply buttons, so changes are applied only
                // through performOk.
                noDefaultAndApplyButton();
        }
        

        @Override
        protected Control createContents(Composite parent) {
                // initialize the PropertyPage
                IProject project = getProject();
                // A non-assembly project cannot edit targets itself; the rest of this method and
                // performOk branch on this flag.
                isEditable = OEPEMetadataUtil.isMobileAssemblyProject(project);

                if (!isEditable) {
                        // the file is not editable here, instruct the user to
                        // open properties from the assembly
                        IMobileProject mobileProject = OEPEMetadataUtil
                                        .getMobileProject(project);
                        // From here on, project refers to the assembly, so both tabs show the
                        // assembly's targets and references rather than this project's.
                        project = mobileProject.getAssemblyProject();
                        Label notTheAssemblyProject = new Label(parent, SWT.NONE);
                        notTheAssemblyProject.setText(String.format(Messages.PropertyPage_MAFTargetsCanOnlyBeEditedFromAssemblyProject, project.getName()));                        
                }
                // add the TabFolder
                TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
                // The tab folder is placed at the parent's client-area origin, and GridData then
                // lets it fill and grab the remaining space.
                Rectangle clientArea = parent.getClientArea();
                tabFolder.setLocation(clientArea.x, clientArea.y);
                GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL)
                                .grab(true, true).applyTo(tabFolder);

                // create a databinding context
                dbc = new DataBindingContext();

                // add the Targets tab
                createTargetsTab(tabFolder, project);

                // add the Assembly Dependency tab
                createAssemblyDependencyTableSection(tabFolder, project);
                // The tab folder is the page's control; the Targets tab is added before the
                // Projects tab, so it appears first.
                return tabFolder;
        }

        /**
         * Builds the Projects tab, which lists the referenced projects; saveAssembly later reads
         * that list back from this section.
         */
        private void createAssemblyDependencyTableSection(TabFolder tabFolder, IProject project) {
                assemblyDependencyTableSection = new AssemblyDependencyTableSection(
                                getShell(), this, project);
                TabItem item = new TabItem(tabFolder, SWT.NONE);
                Control sectionControl = assemblyDependencyTableSection
                                .createContents(tabFolder);
                GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL)
                                .grab(true, true).applyTo(sectionControl);

                // bind runs after createContents, the same order the Targets tab uses, and relies
                // on dbc already existing.
                assemblyDependencyTableSection.bind(dbc);

                // The tab is disabled when the page is read-only, or when the runtime version is
                // below 2.1.0. For example, a runtime of "2.0.3" makes
                // Version(2,1,0).compareTo(2.0.3) positive, so the tab is disabled, while "2.1.0"
                // gives 0 and leaves it enabled.
                if (!isEditable || (new Version(2, 1, 0)).compareTo(new Version (OEPEMetadataUtil.getMobileRuntimeVersion(project))) > 0) {
                        // disable it if it is not editable (referenced MobileApp)
                        // or if it is below 2.1.0
                        Composite parent = (Composite) sectionControl;
                        setEnabledOnChildren(parent, false);
                }
                item.setText("Projects"); //$NON-NLS-1$
                item.setControl(sectionControl);
        }

        /**
         * Builds the Targets tab. The resource set has to exist first, because both the SDKs and
         * the targets are loaded into it.
         */
        private void createTargetsTab(TabFolder parent, IProject project) {
                resSet = TargetsModelUtil.createTargetResourceSet();
                sdks = TargetsModelUtil.getOrCreateSDKFromPrefs(resSet);
                targets = TargetsModelUtil.loadTargets(project, resSet);
                // When the project has no stored targets, a default configuration is built from
                // the SDKs, so the table always has a model to edit.
                if (targets == null) {

                        // create a default targets config
                        targets = AdfmfTargetUtil.createDefaultTargetsData(sdks);
                }
                // The section is given the project's runtime version as an OSGi Version, together
                // with a validator for Android target settings.
                tableSection = new TargetsTableSection(getShell(), this, sdks, targets,
                                new Version (OEPEMetadataUtil.getMobileRuntimeVersion(project)),
                                new AndroidTargetsConfigurationValidator());
                TabItem item = new TabItem(parent, SWT.NONE);
                Control sectionControl = tableSection.createContents(parent);

                GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL)
                                .grab(true, true).applyTo(sectionControl);

                tableSection.bind(dbc);

                if (!isEditable) {
                        // disable it if it is not editable (referenced MobileApp)
                        Composite sectionComposite = (Composite) sectionControl;
                        setEnabledOnChildren(sectionComposite, false);
                }
                item.setText("Targets"); //$NON-NLS-1$
                item.setControl(sectionControl);
        }

        /**
         * Recursively sets the enabled state on the parent, on every nested Composite and on each
         * leaf control, so the state holds however deeply the sections nest their widgets.
         */
        private static void setEnabledOnChildren(Composite parent, boolean enabled) {
                parent.setEnabled(enabled);
                for (Control control : parent.getChildren()) {
                        if (control instanceof Composite) {
                                setEnabledOnChildren((Composite) control, enabled);
                        } else {
                                control.setEnabled(enabled);
                        }
                }
        }

        @Override
        public boolean performOk() {
                // Because &= does not short-circuit, the assembly references are still saved when
                // saveTargets returns false, and the two results are combined.
                if (isEditable) {
                        // save the Targets
                        boolean success = saveTargets();
                        success &= saveAssembly();
                        return success;
                } else {
                        // for referenced MobileApp data
                        return true;
                }
        }

        @Override
        public boolean performCancel() {
                // Only the targets section is told about the cancel; the null check covers the
                // case where createContents never ran.
                if (tableSection != null) {
                        tableSection.performCancel();
                }
                return super.performCancel();
        }

        // save any changed assembly dependencies
        private boolean saveAssembly() {
                // Compares the list from the Projects tab with the stored references. For example,
                // current {A, B} and new {B, C} put A on the remove list and C on the add list;
                // each candidate is included only if it is a Cordova mobile project, and otherwise
                // it is logged.
                List<IProject> newReferencedProjects = assemblyDependencyTableSection
                                .getReferencedProjects();
                Collection<? extends IProject> currentReferences = OEPEMetadataUtil
                                .getReferencedProjects(getProject());
                List<IProject> addList = new ArrayList<IProject>();
                List<IProject> removeList = new ArrayList<IProject>();
                for (IProject curProject : currentReferences) {
                        if (!newReferencedProjects.contains(curProject)) {
                                if (OEPEMetadataUtil.isCordovaMobileProject(curProject)) {
                                        removeList.add(curProject);
                                } else {
                                        Activator.log("Cannot remove non-shared Cordova project:"+curProject, new Exception());                                        
                                }
                        }
                }
                for (IProject newProject : newReferencedProjects) {
                        if (!currentReferences.contains(newProject)) {
                                if (OEPEMetadataUtil.isCordovaMobileProject(newProject)) {
                                        addList.add(newProject);
                                } else {
                                        Activator.log("Can only add cordova projects "+newProject, new Exception());
                                }
                        }
                }
                // The metadata is loaded and saved only when there is something to add or remove.
                // Removals are applied before additions, and a single save then writes both.
                if (!removeList.isEmpty() || (!addList.isEmpty())) {
                        try {
                                IMetadata metadata = OEPEMetadataUtil.getMetadata(getProject(),
                                                false);
                                IMobileAssembly mobileAssembly = metadata
                                                .getMobileAssembly();
                                for (IProject remove : removeList) {
                                        OEPEMetadataUtil.removeProjectFromAssembly(
                                                        mobileAssembly, remove);
                                }
                                for (IProject add : addList) {
                                        OEPEMetadataUtil.addAssemblyUnitForSharedProject(
                                                        mobileAssembly, add);
                                }
                                metadata.eResource().save(null);
                                return true;
                        } catch (IOException e) {
                                // A failed save is logged here and is not rethrown.
                                Activator.log(e);
                        }
                }
                return true;
        }

        /**
         * Saves the targets in three steps: offer to delete the staging folders of removed
         * targets, write the targets model, then run the project-configure command.
         */
        private boolean saveTargets() {
                handleTargetRemovals();
                TargetsModelUtil.saveTargets(getProject(), targets);

                // after saving the Targets am also needing to run the Project
                // Configure Command to trigger the right updates
                IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench()
                                .getActiveWorkbenchWindow();
                ICommandService commandService = workbenchWindow
                                .getService(ICommandService.class);
                Command command = commandService
                                .getCommand("oracle.eclipse.tools.adf.mobile.projectConfigure"); //$NON-NLS-1$

                // set required variables for command execution
                IHandlerService handlerService = workbenchWindow
                                .getService(IHandlerService.class);
                IEvaluationContext evaluationContext = handlerService
                                .createContextSnapshot(true);

                // The command's handler reads two variables from this snapshot context: a
                // selection holding just this project, and the edited targets under the name
                // TargetConfiguration.
                evaluationContext.addVariable("selection", //$NON-NLS-1$
                                new StructuredSelection(getProject()));
                evaluationContext.addVariable("TargetConfiguration", targets); //$NON-NLS-1$
                try {
                        // execute the command
                        handlerService.executeCommandInContext(
                                        new ParameterizedCommand(command, null), null,
                                        evaluationContext);
                        return true;
                } catch (ExecutionException e) {
                        Activator.log(e);
                } catch (NotDefinedException e) {
                        Activator.log(e);
                } catch (NotEnabledException e) {
                        Activator.log(e);
                } catch (NotHandledException e) {
                        Activator.log(e);
                }

                // Reached only when executing the command threw one of the four caught exceptions,
                // each of which is logged; the caller then reports OK as failed.
                return false;
        }

        /**
         * Collects the staging folders of targets removed in the table, and only those that still
         * exist under the project. All of them are pre-selected in a confirmation dialog, and only
         * the folders the user leaves checked are deleted, and only after OK.
         */
        private void handleTargetRemovals() {
                // see if any targets were removed && prompt the user if they
                // want to delete the staging folders
                List<Target> removedTargets = tableSection.getRemovedTargets();
                List<IFolder> foldersToDelete = new ArrayList<IFolder>();

                for (Target target : removedTargets) {
                        String stagingDir = target.getStagingDir();
                        // The staging dir is resolved relative to the project, so the folder sits
                        // inside the workspace project.
                        IFolder folder = getProject().getFolder(new Path(stagingDir));
                        if (folder.exists()) {
                                foldersToDelete.add(folder);
                        }
                }
                if (!foldersToDelete.isEmpty()) {
                        IStructuredContentProvider contentProvider = new ArrayContentProvider();

                        ILabelProvider labelProvider = new LabelProvider() {
                                @Override
                                public String getText(Object element) {
                                        if (element instanceof IFolder) {
                                                return ((IFolder) element).getLocation()
                                                                .toOSString();
                                        }
                                        return super.getText(element);
                                }
                        };

                        ListSelectionDialog confirmFolderDelete = new ListSelectionDialog(
                                        getShell(), foldersToDelete,
                                        contentProvider,
                                        labelProvider,
                                        Messages.PropertyPage_DeleteStagingFolders);
                        confirmFolderDelete.setInitialElementSelections(foldersToDelete);
                        int open = confirmFolderDelete.open();
                        if (open == Window.OK) {
                                // selected folders can be deleted
                                Object[] result = confirmFolderDelete.getResult();

                                for (Object o : result) {
                                        // Each folder is deleted with force=true. A failure is
                                        // logged and the loop moves on, so one bad folder does not
                                        // stop the others from being deleted.
                                        try {
                                                ((IFolder) o).delete(true, null);
                                        } catch (CoreException e) {
                                                Activator.log(e);
                                        }
                                }
                        }
                }
        }

        /**
         * Adapts the page's element to an IProject and returns null when no element has been set.
         */
        private IProject getProject() {
                IAdaptable element = getElement();
                if (element != null) {
                        IProject project = element
                                        .getAdapter(IProject.class);
                        return project;
                } else {
                        return null;
                }
        }

        @Override
        public void dispose() {
                // The sections and the binding context are each null-checked, because dispose can
                // run without createContents having built them. They are then nulled so that a
                // repeated dispose does nothing.
                super.dispose();
                if (tableSection != null) {
                        tableSection.dispose();
                        tableSection = null;
                }
                if (assemblyDependencyTableSection != null) {
                        assemblyDependencyTableSection.dispose();
                        assemblyDependencyTableSection = null;
                }
                if (dbc != null) {
                        dbc.dispose();
                        dbc = null;
                }
                sdks = null;
                targets = null;
                resSet = null;
        }
}
