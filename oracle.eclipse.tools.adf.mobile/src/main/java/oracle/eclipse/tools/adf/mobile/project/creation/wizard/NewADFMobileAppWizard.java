/*
 * Builds the new mobile application wizard and runs project creation when it finishes. init adds
 * the overview, project configuration and targets pages, then any extension pages from
 * RegistryReader; each extension page gets a map holding the three common pages. getNextPage
 * rebuilds the default targets when the overview page's runtime version changes. performFinish
 * runs NewADFMobileAppRunnable, which creates the projects, fires a configuration command on the
 * first one with the targets page's data, lets the extension pages finish, and then selects the
 * project. The runnable uses the extension page array set in init and the configElement passed to
 * setInitializationData.
 */
package oracle.eclipse.tools.adf.mobile.project.creation.wizard;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.eclipse.tools.adf.dtrt.ui.util.DTRTUIUtil;
import oracle.eclipse.tools.adf.mobile.project.AndroidTargetsConfigurationValidator;
import oracle.eclipse.tools.adf.mobile.project.ConfigureTargetsWizardPage;
import oracle.eclipse.tools.adf.mobile.project.creation.CreateMobileApplicationOperation;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetUtil;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;
import oracle.eclipse.tools.adf.mobile.util.MafRuntimeUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;
import oracle.eclipse.tools.util.ProgressMonitorUtil;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.CommandException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;
import org.osgi.framework.Version;

/**
 * This class creates the wizard that allows the user to create a new
 * ADF Mobile Application Project.
 */
public class NewADFMobileAppWizard extends Wizard implements INewWizard, IExecutableExtension
{

  /**
   * Keys of the map passed to each extension page's configure method; each key maps to the page
   * instance of the same name.
   */
  public static final String CONFIG_KEY_OVERVIEW_PAGE = "OVERVIEW_PAGE";
  public static final String CONFIG_KEY_PROJECT_CONFIGURATION_PAGE = "PROJECT_CONFIGURATION_PAGE";
  public static final String CONFIG_KEY_CONFIGURE_TARGETS_WIZARD_PAGE = "CONFIGURE_TARGETS_WIZARDPAGE"; 

  public NewADFMobileAppWizard()
  {
    super();
    this.setWindowTitle( WizardResources.NEW_WIZARD_WINDOW_TITLE );
  }

  @Override
  public void init(IWorkbench workbench, IStructuredSelection selection)
  {
    // Kept so fireProjectConfigurationCommand can reach the active workbench window after the
    // wizard finishes.
    this.workbench = workbench;
    
    // create common pages. These will always be added.
    this.overviewPage = new NewADFMobileAppWizardOverviewPage();
    // The order of the addPage calls sets the page order: overview, project configuration,
    // targets, then extension pages in registry order.
    this.addPage( this.overviewPage );

    this.projectConfigurationPage = new NewADFMobileAppWizardProjectConfigurationPage();
    this.addPage( this.projectConfigurationPage );
 
    // compute a suitable set of targets data for these projects
    ResourceSet resSet = TargetsModelUtil.createTargetResourceSet();
    // If no SDKs come from the preferences, the targets page starts with an empty Targets model
    // instead of default data.
    SDKs sdks = TargetsModelUtil.getOrCreateSDKFromPrefs(resSet);
    Targets defaultTargets = AdfmfTargetsFactory.eINSTANCE.createTargets();
    if(sdks != null)
    {
      defaultTargets = AdfmfTargetUtil.createDefaultTargetsData(sdks); 
    }
    // These first targets are built for MAFRuntime's default version. targetsVersion is still null
    // here, so the first getNextPage onto this page rebuilds them for the version chosen on the
    // overview page.
    this.configureTargetsWizardPage = new ConfigureTargetsWizardPage(sdks, defaultTargets, MAFRuntime.getDefaultVersion(), 
                                                                     new AndroidTargetsConfigurationValidator());
    this.addPage(this.configureTargetsWizardPage);

    // add extended pages 
    newADFMobileAppWizardPages = RegistryReader.getNewADFMobileAppWizardPages();  
    // The map is built only when extension pages exist. Every extension page receives the same map
    // instance.
    if ( newADFMobileAppWizardPages.length > 0 )
    {
      Map<String, Object> config = new HashMap<String, Object>();
      config.put( CONFIG_KEY_OVERVIEW_PAGE, this.overviewPage );
      config.put( CONFIG_KEY_PROJECT_CONFIGURATION_PAGE, this.projectConfigurationPage );
      config.put(CONFIG_KEY_CONFIGURE_TARGETS_WIZARD_PAGE, this.configureTargetsWizardPage);
      for ( INewADFMobileAppWizardPage newADFMobileAppWizardPage : newADFMobileAppWizardPages )
      {
        // configure runs before addPage, so a page already has the common pages when the wizard
        // takes it in.
        newADFMobileAppWizardPage.configure( config );
        this.addPage( newADFMobileAppWizardPage );
      }
    }

  }
  
  @Override
  public boolean performFinish()
  {   
    boolean returnValue = true;
    
    try
    {
      // With fork set to false, the runnable runs in the UI thread, so it can open MessageDialogs
      // directly. With cancelable set to false, the user cannot stop it. Exceptions the runnable
      // does not catch itself reach this method wrapped in an InvocationTargetException.
      this.getContainer().run( false, false, new NewADFMobileAppRunnable( ) );
    }
    catch ( InterruptedException iEx )
    {
      MessageDialog.openError( this.getShell(), WizardResources.NEW_WIZARD_ERROR_CREATING, iEx.getLocalizedMessage() );
    }
    catch ( InvocationTargetException itEx )
    {
      MessageDialog.openError( this.getShell(), WizardResources.NEW_WIZARD_ERROR_CREATING, itEx.getLocalizedMessage() );
    }
    
    // Every path returns true, so the wizard closes after any error dialog has been shown.
    return returnValue;
  }
  
  @Override
  public IWizardPage getNextPage(IWizardPage page)
  {
    IWizardPage nextPage =  super.getNextPage(page);
    // The targets are rebuilt when the user advances onto the targets page with another runtime
    // version than they were built for, so they follow the version chosen on the overview page
    // and keep the user's edits otherwise (JFace calls this on every button update).
    if ( nextPage == this.configureTargetsWizardPage )
    {
      String version = overviewPage.getRuntimeVersion();
      // isValidVersion screens the string before it goes to new Version, whose parser rejects
      // malformed input. For example, the user picks 2.2.0 and the targets are built; they go back
      // and pick 2.3.0, and the targets are rebuilt. If they then return with 2.3.0 unchanged,
      // equals matches and their edits stay.
      if(MafRuntimeUtil.isValidVersion(version) && !version.equals(targetsVersion))
      {
        targetsVersion = version;
        ResourceSet resSet = TargetsModelUtil.createTargetResourceSet();
        SDKs sdks = TargetsModelUtil.getOrCreateSDKFromPrefs(resSet);
        Targets targets = AdfmfTargetsFactory.eINSTANCE.createTargets();
        if(sdks != null)
        {
          // This overload builds the defaults for the selected version, whereas init used the
          // default runtime version.
          targets = AdfmfTargetUtil.createDefaultTargetsData(sdks, new Version(version)); 
        }
        this.configureTargetsWizardPage.updateTargets(targets);
        this.configureTargetsWizardPage.setVersion(new Version(version));
      }
    }
    
    return nextPage;
  }

  
  
  /**
   * The wizard always shows a progress monitor while finishing.
   */
  public boolean needsProgressMonitor()
  {
    return true;
  }
  
  /**
   * Access the overview page.
   * @return
   */
  public NewADFMobileAppWizardOverviewPage getOverviewPage()
  {
    return this.overviewPage;
  }
  
  /**
   * Access the project configuration page.
   * @return
   */
  public NewADFMobileAppWizardProjectConfigurationPage getProjectConfigurationPage()
  {
    return this.projectConfigurationPage;
  }
  
  /**
   * Access the targets configuration page.
   * @return
   */
  public ConfigureTargetsWizardPage getConfigureTargetsPage()
  {
    return configureTargetsWizardPage;
  }

  /**
   * Ensures that no names that make up the project names conflict.
   *
   * @return
   */
  public boolean projectNamesDoNotConflict()
  {
    boolean noConflict = true;
    
    // Three names are compared: the project prefix, the application project name and the view
    // project name.
    String[] projectNames = 
    {
      overviewPage.getProjectPrefix( ),
      projectConfigurationPage.getApplicationProjectName( ),
      projectConfigurationPage.getViewProjectName( )
    };

    // compile the project names and ensure there are no duplicate names
    if ( projectNames != null && projectNames.length > 1 )
    {
      Set<String> nameSet = new HashSet<String>( );
      for ( String projectName : projectNames )
      {
        // HashSet.add returns false for a name it already holds, so the &= keeps noConflict false
        // from then on. For example, prefix "Foo" and application project "Foo" conflict. The
        // check is case-sensitive, so "foo" and "Foo" do not.
        noConflict &= nameSet.add( projectName );
      }
    }
    
    return noConflict;
  }
  
  /**
   * Returns true if a project exists in the workspace with the given name.
   *
   * @param name
   *    the name of the project to check.
   *    
   * @return
   *    true if a given project exists in the workspace
   */
  public boolean projectExists( String name )
  {
    boolean exists = false;
    // A null or empty name reports false without touching the workspace.
    if ( name != null && name.length( ) > 0 )
    {
      IWorkspaceRoot root = ResourcesPlugin.getWorkspace( ).getRoot( );
      exists = root.getProject( name ).exists( );
      // The exact-name lookup misses projects that differ only in case, so a case-insensitive
      // check follows.
      if ( exists == false )
      {
        // The upper-cased name list is built on the first miss and then reused for the wizard's
        // lifetime. Projects added to the workspace after that are not in it.
        if(upperCaseProjectNames == null)
        {
          upperCaseProjectNames = new ArrayList<String>( );
          IProject[] projects = root.getProjects( );
          if(projects != null)
          {
            for(IProject project: projects)
            {
              upperCaseProjectNames.add(project.getName().toUpperCase()); 
            }
          }
        }
        
        exists = upperCaseProjectNames.contains( name.toUpperCase() );
      }
    }
    
    return exists;
  }
  
  /*
   * Creates the projects for the mobile application.
   */
  private IProject[] createMobileApplication( ) throws CoreException
  {    
    IProject[] createdProjects = null;

    // If either page is missing, null is returned, and the runnable then skips configuration and
    // the extension pages.
    if ( overviewPage != null && projectConfigurationPage != null )
    {     
      String applicationName = overviewPage.getApplicationName();
      String projectName = overviewPage.getProjectPrefix();
      String basePackage = overviewPage.getPackage();
      String id = overviewPage.getId();
      String runtimeVersion = overviewPage.getRuntimeVersion();
      
      String applicationProjectName = projectConfigurationPage.getApplicationProjectName();
      String applicationDefaultPackage = projectConfigurationPage.getApplicationDefaultPackage(); 
      
      // There is a single assembly unit, the view project. Its default package sits at the same
      // index in the next array.
      String[] assemblyUnitProjectNames =
      {
        projectConfigurationPage.getViewProjectName(),
      };
      
      String[] assemblyUnitDefaultPackages =
      {
        projectConfigurationPage.getViewDefaultPackage()
      };

      CreateMobileApplicationOperation createMobileAppOp = new CreateMobileApplicationOperation(applicationName, projectName, basePackage,
                                                                                                id,
                                                                                                applicationProjectName,
                                                                                                applicationDefaultPackage,
                                                                                                assemblyUnitProjectNames,
                                                                                                assemblyUnitDefaultPackages,
                                                                                                runtimeVersion);
      
      // A CoreException thrown here propagates to the runnable, which reports it in a dialog.
      createdProjects = createMobileAppOp.execute( );              
    }

    return createdProjects;
  }

  private void fireProjectConfigurationCommand(IProject project) throws CommandException
  {
    // configure application project
    if(project != null && workbench != null)
    {
      IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
      if(workbenchWindow != null)
      {
        // query command and set the selection
        ICommandService commandService = workbenchWindow.getService(ICommandService.class);
        Command command = commandService.getCommand("oracle.eclipse.tools.adf.mobile.projectConfigure");
  
        //query handler and get evaluation context
        IHandlerService handlerService = workbenchWindow.getService(IHandlerService.class);
        // A snapshot of the current evaluation context is taken, and its selection is then
        // replaced with the new project so the handler acts on that project.
        IEvaluationContext evaluationContext = handlerService.createContextSnapshot(true);
        evaluationContext.addVariable("selection", new StructuredSelection(project));
        // this is a handshake with the handler to see whether configureTargetsPage has been configured, and if 
        // so, can used its targets, instead of creating new ones
        ConfigureTargetsWizardPage page = (ConfigureTargetsWizardPage)getPage("ConfigureTargetsWizardPage");
        Targets targets = null;
        if(page != null)
        {
          targets = page.getTargets();
          if(targets == null)
          {
            targets = AdfmfTargetsFactory.eINSTANCE.createTargets();
          }
          // The targets are saved to the project before the command executes, so they are already
          // in place when the handler runs.
          TargetsModelUtil.saveTargets(project, targets);
        }
        evaluationContext.addVariable("TargetConfiguration", targets);
        if (overviewPage != null)
        {
            String id = overviewPage.getId();

            // pass the application id to the project configuration handler
            if ((id != null) && (!id.trim().isEmpty()))
                evaluationContext.addVariable("AppId", id);
        }
        //configure project with default handler based on context
        handlerService.executeCommandInContext(new ParameterizedCommand(command, null), null, evaluationContext);
      }
    }
  }
  

  class NewADFMobileAppRunnable implements IRunnableWithProgress
  {
    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
    {
      // The total is 1 at the start, 80 after creation, 10 per extension page and 20 at the end,
      // which gives 101 + 10n. With two extension pages the total is 121.
      ProgressMonitorUtil.beginTask(monitor, WizardResources.NEW_WIZARD_RUNNABLE_TASKNAME, 101 + newADFMobileAppWizardPages.length * 10 );
      ProgressMonitorUtil.worked(monitor, 1);
      
      try
      {
        IProject[] createdProjects = createMobileApplication();
        ProgressMonitorUtil.worked(monitor, 80);
        
        if ( createdProjects != null && createdProjects.length > 0 )
        {
          // Only the first created project is configured and selected, while every extension page
          // receives the whole array.
          fireProjectConfigurationCommand(createdProjects[0]);          
          // let any additional wizard pages handle projects
          for ( INewADFMobileAppWizardPage newADFMobileAppWizardPage : newADFMobileAppWizardPages )
          {
            // Each extension page gets the same monitor; the wizard adds 10 units after each call
            // returns.
            newADFMobileAppWizardPage.performFinish( createdProjects, monitor );
            ProgressMonitorUtil.worked(monitor, 10);
          }

          DTRTUIUtil.selectResourceInExplorer( createdProjects[0] );
        }
        
        // These 20 units are reported even when no projects were created, so the monitor still
        // reaches its total in that case with no extension pages.
        ProgressMonitorUtil.worked(monitor, 20);        
        ProgressMonitorUtil.done( monitor );
        
        // Uses the configuration element stored by setInitializationData to decide whether to
        // switch perspective.
        BasicNewProjectResourceWizard.updatePerspective( configElement );
      }
      catch ( CoreException cEx )
      {
        // The exceptions caught here are shown in dialogs and do not propagate, so performFinish
        // never sees them. A CommandException from the configuration step gets its own error
        // title.
        MessageDialog.openError( getShell(), WizardResources.NEW_WIZARD_ERROR_CREATING, cEx.getLocalizedMessage() );
      }
      catch(CommandException cEx)
      {
        MessageDialog.openError( getShell(), WizardResources.NEW_WIZARD_ERROR_CONFIGURING, cEx.getLocalizedMessage() );
      }
      catch(IllegalArgumentException iaEx)
      {
        MessageDialog.openError( getShell(), WizardResources.NEW_WIZARD_ERROR_CREATING, iaEx.getLocalizedMessage() );
      }
    }
  }

  /* (non-Javadoc)
   * @see org.eclipse.core.runtime.IExecutableExtension#setInitializationData(org.eclipse.core.runtime.IConfigurationElement, java.lang.String, java.lang.Object)
   */
  @Override
  public void setInitializationData( IConfigurationElement config, String propertyName, Object data ) throws CoreException
  {
    // Kept for BasicNewProjectResourceWizard.updatePerspective at the end of the runnable.
    this.configElement = config;
  }

  
  private IWorkbench workbench;
  private NewADFMobileAppWizardOverviewPage overviewPage;
  private NewADFMobileAppWizardProjectConfigurationPage projectConfigurationPage;
  private ConfigureTargetsWizardPage configureTargetsWizardPage;
  
  /**
   * Set in init, and read by the runnable both for its work total and to call each page's
   * performFinish.
   */
  private INewADFMobileAppWizardPage[] newADFMobileAppWizardPages;
  /** The runtime version the targets page was last filled for by getNextPage. */
  private String targetsVersion;
  private IConfigurationElement configElement;
  
  /**
   * Upper-cased workspace project names, built lazily by projectExists; null until the first
   * case-insensitive check.
   */
  private List<String> upperCaseProjectNames;
}
