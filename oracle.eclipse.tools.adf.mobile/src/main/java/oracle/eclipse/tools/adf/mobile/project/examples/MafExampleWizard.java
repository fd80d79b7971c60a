/*
 * Offers the bundled MAF example applications in a workbench new-wizard and turns each one the
 * user checks into workspace projects. init keeps only installed example providers and uses the
 * first one to build the example page and a targets page. The targets page starts with default
 * targets, plus any fragment targets that extend their runtimes. On finish, each checked example
 * is imported from its provider's zip as three projects: the assembly, "<prefix>Application" and
 * "<prefix>View". Their metadata, application descriptor and plugin URIs are rewritten to the new
 * names, the MAF nature and builder are added, renames are scheduled, and the project-configure
 * command runs with a copy of the chosen targets. The steps run in order on one container thread,
 * and a failure stops the remaining examples.
 */
package oracle.eclipse.tools.adf.mobile.project.examples;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.AndroidTargetsConfigurationValidator;
import oracle.eclipse.tools.adf.mobile.project.ConfigureTargetsWizardPage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetDecorator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetUtil;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.AbstractRuntimeFactory;
import oracle.eclipse.tools.adf.mobile.runtime.extension.AbstractRuntimeFragmentFactory;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.MafApplicationUtil;
import oracle.eclipse.tools.adf.mobile.util.OepeMafApplicationUtil;
import oracle.eclipse.tools.adf.mobile.util.OepeUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;
import oracle.eclipse.tools.util.ProjectUtil;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.CommandException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.dialogs.IOverwriteQuery;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.wizards.datatransfer.ZipLeveledStructureProvider;
import org.eclipse.ui.wizards.datatransfer.ImportOperation;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * New-project wizard created from an extension point. It takes its configuration element through
 * setInitializationData, builds its pages in init, and does all the project work in performFinish.
 */
public class MafExampleWizard extends Wizard implements INewWizard
  , IExecutableExtension {
    /**
     * Assigned in init only when at least one installed provider exists. performFinish reads the
     * checked examples from it, getZipFileBundleEntry reads the provider from it, and
     * fixAssemblyMetadata reads the runtime version from it.
     */
    private MafExampleWizardPage page;
    /**
     * Targets page added next to the example page. fireProjectConfigurationCommand later reads the
     * user's targets from it.
     */
    private ConfigureTargetsWizardPage configureTargetsWizardPage;
    /**
     * Stored here only so that performFinish can pass it to
     * BasicNewProjectResourceWizard.updatePerspective after every example has been imported.
     */
    private IConfigurationElement configElement;

    public MafExampleWizard() {
        setWindowTitle(Messages.MafSelectExamplesWizard_0);
    }

    /**
     * Set the playload (the configuration element).
     */
    public void setInitializationData(final IConfigurationElement config, final String propertyName, final Object data) throws CoreException {
        configElement = config;
    }

    /**
     * Builds the pages from the registered example providers. When none is installed it adds a
     * single placeholder page, so the wizard can still open and can never finish.
     */
    public void init(final IWorkbench workbench, final IStructuredSelection selection) {
        // Copied into a new list because providers that are not installed are removed through the
        // iterator below, and the removal must affect only this local copy.
        final List<ExampleWizardPageProvider> extensions = new ArrayList<ExampleWizardPageProvider>(MafExamplesExtensionManager.INSTANCE.getExtensions());
        // An empty registry means the example extension itself is not contributed, which is a
        // configuration error rather than a user situation.
        if (extensions.isEmpty()) {
            
            // Lets do a sanity check here that there is at least one extension.  If not, throw
            // an illegal state exception since our extension isn't specified correctly.. 
            throw new IllegalStateException();
        }
        else {
            
            // Turn the list of extensions into a list of provider that are installed.  
            Iterator<ExampleWizardPageProvider> it = extensions.iterator();
            // After this loop the list holds only the providers whose isInstalled returns true.
            while (it.hasNext()) {
                if (!it.next().isInstalled()) {
                    it.remove();
                }
            }
            if (extensions.isEmpty()) {
                
                // There are no examples installed, so we need to provide one page so that we avoid throwing a exception because there are no pages to display
                addPage(new WizardPage("Examples not available", "You do not have any examples installed", null) { //$NON-NLS-1$ //$NON-NLS-2$
                       
                        // Shows a fixed hint pointing the user to software installation. This is
                        // the only control on the placeholder page.
                        public void createControl(final Composite parent) {
                            Label label = new Label(parent, SWT.NONE);
                            label.setText("You do not have any examples installed.  Go to Help->Install New Software to install examples for the version of MAF you want to use."); //$NON-NLS-1$
                            setControl(label);
                        }
                        
                        // The placeholder is the only page here, so Finish stays disabled for the
                        // whole life of the wizard.
                        public boolean isPageComplete() {
                            // Return false so that the Finish button is disabled
                            return false;
                        }
                    });
            }
            else {
                
                // Add the wizard page which displays all extensions
                final ExampleWizardPageProvider pageProvider = extensions.get(0);
                // Only the first installed provider feeds the page. Every other installed provider
                // is ignored by this wizard.
                page = new MafExampleWizardPage(pageProvider);
                addPage(page);
                
                // Add a configure targets page
                final ResourceSet resSet = TargetsModelUtil.createTargetResourceSet();
                // Reads the SDK configuration from preferences. The result may be null, and then
                // the targets page is given an empty Targets object.
                final SDKs sdks = TargetsModelUtil.getOrCreateSDKFromPrefs(resSet);
                // Fallback used when no SDKs are configured. It is replaced below whenever sdks is
                // non-null.
                Targets defaultTargets = AdfmfTargetsFactory.eINSTANCE.createTargets();
                
                // SDKs might be null, so check that before building the default targets
                if (sdks != null) {
                    // The default targets are built for the version reported by the chosen
                    // provider.
                    defaultTargets = AdfmfTargetUtil.createDefaultTargetsData(sdks, pageProvider.getVersion());
                    
                    // Now add fragment targets for project to share
                    final List<Target> dtFragments = new ArrayList<Target>(2);
                    // For each default target, every fragment factory whose base extensions list
                    // that target's runtime id adds one decorated target. For example, two
                    // fragment factories naming the same runtime id give that target two fragment
                    // entries.
                    for (Target dt : defaultTargets.getTarget()) {
                        final IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE.getRuntime(dt);
                        final String id = runtime.getId();
                        
                        for (AbstractRuntimeFactory absFactory : MafRuntimeExtensionManager.INSTANCE.getExtensions()) {
                            if (absFactory.isFragment()) {
                                AbstractRuntimeFragmentFactory frmgFactory = (AbstractRuntimeFragmentFactory)absFactory;
                                for (String baseId : frmgFactory.getBaseExtensions()) {
                                    if (id.equals(baseId)) {
                                        
                                        final AdfmfTargetUtil.TargetConfigurator configurator = new AdfmfTargetUtil.DefaultFragmentTargetConfigurator(dt, frmgFactory);
                                        final TargetDecorator decorated = AdfmfTargetUtil.createDecorated(dt, configurator);
                                        dtFragments.add(decorated);
                                    }
                                }
                            }
                        }
                    }
                    // The decorated targets are collected first and appended only after the loop,
                    // because adding them while iterating would change the list the loop is
                    // walking.
                    defaultTargets.getTarget().addAll(dtFragments);
                }

                // The page receives the default MAF runtime version, not the provider's version,
                // together with an Android-specific validator.
                configureTargetsWizardPage = new ConfigureTargetsWizardPage(sdks, defaultTargets, MAFRuntime.getDefaultVersion(), new AndroidTargetsConfigurationValidator());
                addPage(configureTargetsWizardPage);
            }
        }
    }

    /**
     * The wizard's Finish methods.
     */
    public boolean performFinish() {
        // The checked examples are read before the runnable starts, and each one is cast to
        // ExampleProject inside the loop.
        final Object[] checkedElements = page.getViewer().getCheckedElements();
        // A one-element array lets the anonymous runnable hand its monitor back to this method.
        // The return value below depends on whether the loop marked that monitor as canceled.
        final IProgressMonitor[] trapMonitor = new IProgressMonitor[1];

        try {
            // The arguments are fork=false and cancelable=false: the work runs on the calling
            // thread, and the user cannot cancel it. The monitor therefore becomes canceled only
            // through the catch block below.
            this.getContainer().run(false, false, new IRunnableWithProgress() {
                        public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                            trapMonitor[0] = monitor;

                            // Each example counts for 40 units: 10 each for the assembly, the
                            // Application and the View projects, and 10 for the configure command.
                            monitor.beginTask("Creating new projects...", checkedElements.length * 40);
                            for (Object checked : checkedElements) {
                                final ExampleProject exampleProject = (ExampleProject) checked;
                                final String projectName = exampleProject.getId();
                                // The zip URL is looked up from the example's id, which is also
                                // the folder-name base inside the zip.
                                URL importZip = getZipFileForApplication(projectName);

                                // Order matters here. The assembly metadata is rewritten with the
                                // prefixed sibling names before those siblings exist, and each
                                // project's rename job is scheduled right after its own fixes.
                                try {
                                    // import the 3 projects
                                    String applicationProjectNamePrefix = calcProjectNamePrefix(projectName);

                                    monitor.setTaskName("Creating application for " + projectName);
                                    // The assembly project takes the bare prefix as its name and
                                    // is filled from the zip folder named exactly like the example
                                    // id.
                                    final IProject assemblyProject = importProject(applicationProjectNamePrefix, projectName, importZip);
                                    fixAssemblyMetadata(assemblyProject, applicationProjectNamePrefix);
                                    // Plugin URIs that pointed at "<id>View" are redirected to
                                    // "<prefix>View". For example, id WorkBetter with prefix
                                    // WorkBetter_1 maps to WorkBetter_1View.
                                    fixExternalPluginPlatformResources(assemblyProject, projectName + "View",applicationProjectNamePrefix + "View");
                                    fixMafApplication(assemblyProject, applicationProjectNamePrefix + "Application");
                                    ensureMafBuilderAndNature(assemblyProject);
                                    fixProjectName(assemblyProject, applicationProjectNamePrefix);
                                    
                                    monitor.worked(10);

                                    // The Application project is filled from the "<id>Application"
                                    // folder of the same zip.
                                    final IProject applicationProject = importProject(applicationProjectNamePrefix + "Application", projectName + "Application", importZip);
                                    fixMobileProjectMetadata(applicationProject, applicationProjectNamePrefix);
                                    ensureMafBuilderAndNature(applicationProject);
                                    fixProjectName(applicationProject, applicationProjectNamePrefix + "Application");
                                    
                                    monitor.worked(10);

                                    // The View project is filled from the "<id>View" folder. Its
                                    // metadata also points back at the prefix-named assembly
                                    // project.
                                    final IProject viewProject = importProject(applicationProjectNamePrefix + "View",  projectName + "View", importZip);
                                    fixMobileProjectMetadata(viewProject, applicationProjectNamePrefix);
                                    ensureMafBuilderAndNature(viewProject);
                                    fixProjectName(viewProject, applicationProjectNamePrefix + "View");
                                    
                                    monitor.worked(10);

                                    // Runs last, once all three projects exist, so the configure
                                    // handler sees the assembly project with its targets already
                                    // saved.
                                    fireProjectConfigurationCommand(assemblyProject, exampleProject.getApplicationId());
                                    monitor.worked(10);
                                }
                                catch (Exception e) {
                                    // On any failure the error is logged and shown in the dialog,
                                    // the monitor is canceled, and no further examples are
                                    // processed. Projects that were already created stay in the
                                    // workspace. This code requires the container to be a
                                    // WizardDialog.
                                    Activator.log(e);
                                    
                                    final IWizardContainer container = getContainer();
                                    WizardDialog dialog = (WizardDialog)container;
                                    dialog.setErrorMessage("An error occurred adding the sample projects.  See the Error Log for more information.");
                                    monitor.setCanceled(true);
                                    break;
                                }
                            }
                            // The perspective switch and done() happen only when no example
                            // failed.
                            if (!monitor.isCanceled()) {
                                monitor.done();
                                BasicNewProjectResourceWizard.updatePerspective(configElement);                                
                            }
                        }
                        
                        // Adds the MAF nature and builder by id to each imported project, whatever
                        // its imported .project file declared.
                        private void ensureMafBuilderAndNature(final IProject project) throws CoreException {
                            ProjectUtil.addNature(project, "oracle.eclipse.tools.adf.mobile.mobileNature"); //$NON-NLS-1$
                            ProjectUtil.addBuilder(project, "oracle.eclipse.tools.adf.mobile.builder.ID"); //$NON-NLS-1$
                        }
                    });

        }
        catch (InvocationTargetException e) {
            // Failures escaping the runnable itself end up here. Returning false keeps the wizard
            // open with the error message showing.
            Activator.log(e);
            
            final IWizardContainer container = this.getContainer();
            WizardDialog dialog = (WizardDialog)container;
            dialog.setErrorMessage("An error occurred adding the sample projects.  See the Error Log for more information.");
            
            return false;
        }
        catch (InterruptedException e) {
            Activator.log(e);
            
            final IWizardContainer container = this.getContainer();
            WizardDialog dialog = (WizardDialog)container; 
            dialog.setErrorMessage("An error occurred adding the sample projects.  See the Error Log for more information.");
            return false;
        }
        
        // Return true if the operation was not cancelled
        return !trapMonitor[0].isCanceled();
    }

    /**
     * Exposes the targets page. The field is null when init found no installed provider.
     */
    public ConfigureTargetsWizardPage getConfigureTargetsPage() {
        return configureTargetsWizardPage;
    }

    /**
     * This will open the oepe.xml and patch a mobileProject tag so that it points to the correct Assembly project
     * @param mobileProject
     * @param assemblyProjectName
     * @throws TransformerException
     * @throws CoreException
     * @throws TransformerFactoryConfigurationError
     * @throws XPathExpressionException
     */
    private void fixMobileProjectMetadata(IProject mobileProject, String assemblyProjectName) 
            throws TransformerException, CoreException, TransformerFactoryConfigurationError, XPathExpressionException {
        // A null XPath is treated as impossible, so it raises an AssertionError instead of a
        // checked exception.
        XPath xpath = OepeUtil.createOepeXPath(mobileProject);
        if (xpath == null) {
            throw new AssertionError();
        }
        
        final Document doc = OepeUtil.createDocument(mobileProject);
        // Every mobileProject element gets assemblyProject set to the prefix, because the assembly
        // project's final name is the prefix itself. For example, with prefix Foo_1 the attribute
        // becomes Foo_1.
        final NodeList appProjects = (NodeList)xpath.evaluate("/oepe:metadata/oepe:mobileProject", doc, XPathConstants.NODESET);
        for (int i = 0; i < appProjects.getLength(); i++) {
            final Node item = appProjects.item(i);
            if (item instanceof Element) {
                ((Element)item).setAttribute("assemblyProject", assemblyProjectName);
            }
        }
        
        // The edited DOM is written back to the project's metadata file.
        OepeUtil.saveDocument(doc, mobileProject);
    }
    
    /**
     * This will open the oepe.xml and patch the runtime version, the application controller project
     * and the assembly unit projects to the new project names
     * 
     * @param assemblyProject
     * @param projectName
     * @throws Exception
     * @throws XPathExpressionException
     * @throws CoreException
     */
    private void fixAssemblyMetadata(IProject assemblyProject, final String projectName) 
            throws CoreException, XPathExpressionException, Exception {
        // Rewrites the assembly project's oepe metadata so it names the prefixed sibling projects.
        // This must run before those siblings are imported.
        XPath xpath = OepeUtil.createOepeXPath(assemblyProject);
        if (xpath == null) {
            throw new AssertionError();
        }
        
        final Document doc = OepeUtil.createDocument(assemblyProject);

        // The runtime version is taken from the example page whenever the page exists.
        if (page != null) {
            final Element mobileAssembly = (Element)xpath.evaluate("/oepe:metadata/oepe:mobileAssembly", doc, XPathConstants.NODE);
            mobileAssembly.setAttribute("runtimeVersion", page.getRuntimeVersion());
        }

        // Every applicationController project reference becomes "<prefix>Application". With prefix
        // Foo_1 that gives Foo_1Application.
        final NodeList appProjects = (NodeList)xpath.evaluate("/oepe:metadata/oepe:mobileAssembly/oepe:applicationController/oepe:project", doc, XPathConstants.NODESET);
        for (int i = 0; i < appProjects.getLength(); i++) {
            final Node item = appProjects.item(i);
            if (item instanceof Element) {
                ((Element)item).setTextContent(projectName + "Application");
            }
        }
        
        // Each assemblyUnit project reference and its parent assemblyUnit id both become
        // "<prefix>View", so the unit id stays equal to the View project name.
        final NodeList viewProjects = (NodeList)xpath.evaluate("oepe:metadata/oepe:mobileAssembly/oepe:assemblyUnit/oepe:project", doc, XPathConstants.NODESET);
        final String viewProjectName = projectName + "View";
        for (int i = 0; i < viewProjects.getLength(); i++) {
            final Node item = viewProjects.item(i);
            if (item instanceof Element) {
                ((Element)item).setTextContent(viewProjectName);
            }

            Element assemblyUnitElement = (Element)item.getParentNode();
            assemblyUnitElement.setAttribute("id", viewProjectName);
        }
        
        // All the edits are saved together in one write at the end.
        OepeUtil.saveDocument(doc, assemblyProject);
    }

    /**
     * Handles MAF Examples which are packaged as multi-projects and have file paths that can't be easily fixed.
     * 
     * This fix will also fix the pathway for external plugins such as the map plugin by resetting the old project id
     * to the new project id.
     * 
     * Every cordova plugin localSource uri starting with platform:/resource/OldProjectId
     * has that prefix replaced with platform:/resource/NewProjectId.
     * 
     * @param assemblyProject
     * @param projectBaseName
     * @param projectCalculatedName
     * @throws CoreException
     * @throws XPathExpressionException
     * @throws TransformerException 
     */
    private void fixExternalPluginPlatformResources(IProject assemblyProject, final String projectBaseName, final String projectCalculatedName) throws CoreException, XPathExpressionException, TransformerException {
        // Rewrites cordova plugin localSource URIs in the assembly's application file. For
        // example, "platform:/resource/WorkBetterView/x" becomes
        // "platform:/resource/WorkBetter_1View/x" when the base name is WorkBetterView and the
        // calculated name is WorkBetter_1View.
        final XPath xpath = OepeMafApplicationUtil.createXPath();
        if (xpath == null) {
            throw new AssertionError();
        }
        Document document = OepeMafApplicationUtil.loadDocument(assemblyProject);
        // A missing document or any null argument makes this method do nothing.
        if (document != null && assemblyProject != null && projectBaseName != null && projectCalculatedName != null) {
            final NodeList localSources = (NodeList)xpath.evaluate("oma:application/plugins/cordova-plugins/cordova-plugin/localSource", document, XPathConstants.NODESET);
            if (localSources != null) {
                boolean documentEdited = false;
                for (int i = 0; i < localSources.getLength(); i++) {
                    Node node = localSources.item(i);
                    if (node instanceof Element) {
                        final String uri = ((Element)node).getAttribute("uri");
                        if (uri != null && !uri.isEmpty() && uri.startsWith("platform:/resource/" + projectBaseName)) {
                            ((Element)node).setAttribute("uri", uri.replace("platform:/resource/" + projectBaseName, "platform:/resource/" + projectCalculatedName));
                            documentEdited = true;
                        }
                    }
                }
                // The file is saved only if at least one URI was changed, so unaffected
                // applications are not rewritten.
                if (documentEdited) {
                    OepeMafApplicationUtil.saveDocument(document, assemblyProject);
                }
            }
        }
    }

    /**
     * Points the application's appControllerFolder attribute at the renamed Application project.
     * For example, WorkBetterApplication becomes WorkBetter_1Application. An empty or absent
     * attribute, or one that already matches, leaves the file untouched.
     */
    private void fixMafApplication(final IProject assemblyProject, final String appCtrlProjectName) throws CoreException, XPathExpressionException, TransformerException {
        final XPath xpath = MafApplicationUtil.createXPath();
        if (xpath == null) {
            throw new AssertionError();
        }
        Document document = MafApplicationUtil.loadDocument(assemblyProject);
        if (document != null && assemblyProject != null && appCtrlProjectName != null) {
            final Node appNode = (Node)xpath.evaluate("adfmf:application", document, XPathConstants.NODE);
            if (appNode instanceof Element) {
                final String appControllerFolder = ((Element)appNode).getAttribute("appControllerFolder");
                if (appControllerFolder != null && !appControllerFolder.isEmpty()) {
                    if (!appCtrlProjectName.equals(appControllerFolder)) { // No reason to force a save if not needed.
                        ((Element)appNode).setAttribute("appControllerFolder", appCtrlProjectName);
                        MafApplicationUtil.saveDocument(document, assemblyProject);
                    }
                }
            }
        }
    }
    
    /**
     * Will fix the project Name so that it is unique.  This will be invoked after all imports have been finished.  
     * As the preliminary action will be to attempt to import the sample, with a different ProjectName.  After all
     * Imports have been concluded, the projectNames will be set to the finalized projectName
     * 
     * @param project
     * @param name
     */
    private void fixProjectName(final IProject project, final String name) {
        // Skips projects that are null or not accessible, and names that are null or empty.
        // Otherwise it schedules a workspace job rather than renaming directly, so the rename may
        // happen after the later steps of performFinish.
        if (project != null && project.isAccessible() && name != null && !name.isEmpty()) {
            final WorkspaceJob job = new WorkspaceJob("[MafExampleWizard] fixing project name") {
                // Compares the name in the project description, which may come from the imported
                // .project, with the wanted name. It moves the project only when the two differ.
                public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
                    final IProjectDescription description = project.getDescription();
                    if (!name.equals(description.getName())) {
                        description.setName(name);
                        project.move(description, true, false, monitor);
                    }
                    return Status.OK_STATUS;
                }
            };
            // A rule on the workspace root serializes the move with other workspace-modifying
            // jobs, since a move touches resources outside the project.
            job.setRule(project.getWorkspace().getRoot());
            job.schedule();
        }
    }

    /**
     * This method will import a project from the zip and an index within the zip file.
     * Zip file format is as follows zipPathPrefix/file
     * @param projectName
     * @param zipPathPrefix
     * @param zipUrl
     * @return
     * @throws CoreException
     * @throws ZipException
     * @throws IOException
     * @throws URISyntaxException
     * @throws InvocationTargetException
     * @throws InterruptedException
     */
    private IProject importProject(final String projectName, final String zipPathPrefix, final URL zipUrl) 
            throws CoreException, ZipException, IOException, URISyntaxException, InvocationTargetException, InterruptedException {
        // Creates and opens an empty project under the given name before any files are imported.
        // IProject.create fails if the name is taken, which is why the names come from
        // calcProjectNamePrefix.
        final IWorkspace workspace = ResourcesPlugin.getWorkspace();
        final IProjectDescription newProjectDescription = workspace.newProjectDescription(projectName);
        final IProject newProject = workspace.getRoot().getProject(projectName);
        newProject.create(newProjectDescription, null);
        newProject.open(null);

        // Determine we have a zip file that we are importing
        final File url2File = FileUtil.url2File(zipUrl);
        // The bundle URL must resolve to a local regular file. Otherwise a CoreException aborts
        // this example, after the empty project has already been created.
        if (url2File == null || !url2File.isFile()) {
            throw new CoreException(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile", "Cannot find import zip file: " + zipUrl)); //$NON-NLS-1$
         }

        // Create a ZipFile overwriteQuery (user is never prompted)
        final ZipFile zipFile = new ZipFile(url2File);
        // Answers ALL to every overwrite prompt, so imported files such as .project replace what
        // the project creation wrote, without asking the user.
        final IOverwriteQuery overwriteQuery = new IOverwriteQuery() {

            public String queryOverwrite(String file) {
                return ALL;
            }
            
        };

        try {
        // Get the files from the zip file
        final ZipLeveledStructureProvider provider = new ZipLeveledStructureProvider(zipFile);
        // Only entries under "<zipPathPrefix>/" are imported. For example, prefix WorkBetterView
        // selects "WorkBetterView/.project" but not "WorkBetterViewer/a.txt", because of the
        // trailing slash.
        final List<Object> zipEntries = new ArrayList<Object>();
        for (Enumeration<? extends ZipEntry> it = zipFile.entries(); it.hasMoreElements(); ) {
            final ZipEntry next = it.nextElement();
            if (next.getName().startsWith(zipPathPrefix + "/")) {
                zipEntries.add(next);
            }
        }

        // Import the files into the new projects
        final ImportOperation importOperation = new ImportOperation(newProject.getFullPath(),
            new ZipEntry(projectName), provider, overwriteQuery, zipEntries);
        // With container structure off, the selected entries are not wrapped in extra folders that
        // mirror the source path.
        importOperation.setCreateContainerStructure(false);
        importOperation.setOverwriteResources(true); // need to overwrite the .project
        importOperation.run(new NullProgressMonitor());
        }
        finally {
            // The zip is closed whether or not the import succeeds.
            zipFile.close();
        }

        return newProject;
    }

    /**
     * This method will calculate the ProjectName prefix to import the Project.  The prefix will be placed before appending
     * Application or View for the project name.
     *   
     *  This method runs before any projects have been imported, so the prefix ensures that
     *  the import operations won't assert.
     * @param projectName
     * @return
     */
    private String calcProjectNamePrefix(final String projectName) {
        // Searches for a base name where none of the name, "<name>Application" or "<name>View"
        // exists yet. For example, if WorkBetterView already exists, it tries WorkBetter_1, then
        // WorkBetter_2, and so on, and returns the first free one.
        final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        int i = 1;
        String testPrefix = projectName;
        while (root.getProject(testPrefix).exists() || root.getProject(testPrefix + "Application").exists() || root.getProject(testPrefix + "View").exists()) {
            testPrefix = projectName + "_" + i++;
        }
        return testPrefix;
    }

    /**
     * Converts the provider's bundle entry into a file URL that url2File can resolve. It returns
     * null when the provider has no entry for the example or the conversion throws an IOException.
     */
    private URL getZipFileForApplication(final String projectName) {
        URL find = null;
        try {
            find = getZipFileBundleEntry(projectName);
            if (find == null) {
                System.out.println(projectName);
            }
            else {
                return FileLocator.toFileURL(find);
            }
        }
        catch (IOException e) {
            Activator.log(e);
        }
        return null;
    }

    private URL getZipFileBundleEntry(String projectName) {
        // Depends on page being set, so it is only valid after init found an installed provider.
        return page.getPageProvider().getZipFileBundleFor(projectName);
    }

  /**
   * Saves the chosen targets into the project and runs the project-configure command with the
   * project as the selection. Without an active workbench window it does nothing.
   */
  private void fireProjectConfigurationCommand(final IProject project, final String id) throws CommandException {
    final IWorkbench workbench = PlatformUI.getWorkbench();
    if (project != null && workbench != null) {
        final IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
        if (workbenchWindow != null) {
            // Find the command that we want to call
            final ICommandService commandService = workbenchWindow.getService(ICommandService.class);
            final Command command = commandService.getCommand("oracle.eclipse.tools.adf.mobile.projectConfigure"); //$NON-NLS-1$

            // Get the context of the call and explicitly set the parameters so that the handler will operate
            final IHandlerService handlerService = workbenchWindow.getService(IHandlerService.class);
            // The snapshot is a private context, so setting selection, TargetConfiguration and
            // AppId here does not change the workbench's real state.
            IEvaluationContext evaluationContext = handlerService.createContextSnapshot(true);
          evaluationContext.addVariable("selection", new StructuredSelection(project)); //$NON-NLS-1$

          // Finds the targets page by its simple class name. If no page has that name, targets
          // stays null, nothing is saved, and the command gets a null TargetConfiguration.
          final ConfigureTargetsWizardPage page = 
              (ConfigureTargetsWizardPage)getPage(ConfigureTargetsWizardPage.class.getSimpleName());
          Targets targets = null;
          if (page != null) {
              targets = page.getTargets();
              // A null model from the page becomes an empty Targets object, which is saved as is.
              if (targets == null) {
                // Don't pre-populate a target file - let the user fix that
                targets = AdfmfTargetsFactory.eINSTANCE.createTargets();
              }
              else {
                // Copy the targets object
                targets = EcoreUtil.copy(targets);
              }
              TargetsModelUtil.saveTargets(project, targets);
          }
          // The handler reads these variable names from the context, so they must match what it
          // expects.
          evaluationContext.addVariable("TargetConfiguration", targets); //$NON-NLS-1$
          evaluationContext.addVariable("AppId", id); //$NON-NLS-1$
          
          // Call the command
          handlerService.executeCommandInContext(new ParameterizedCommand(command, null), null, evaluationContext);
        }
    }
  }
  
  /**
   * Returning true makes the wizard container provide a progress monitor, which performFinish
   * needs for its run call.
   */
  public boolean needsProgressMonitor() {
      return true;
  }
}
