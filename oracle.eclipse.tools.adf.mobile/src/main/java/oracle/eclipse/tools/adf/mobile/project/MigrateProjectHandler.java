package oracle.eclipse.tools.adf.mobile.project;

import java.io.IOException;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetUtil;
import oracle.eclipse.tools.adf.mobile.runtime.IMafBuildConfigurator;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;
import oracle.eclipse.tools.adf.mobile.ui.wizard.MAMigrationWizard;
import oracle.eclipse.tools.adf.mobile.util.MafUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.Version;

/**
 * Implementation for the maf project migration handler.  It lets the user configure the build/deploy
 * targets of the selected project, adds the mobile nature and builder and initializes the enabled targets.
 * 
 */
public class MigrateProjectHandler implements IHandler
{
  /**
   * Migration threshold: targets whose runtime is older are disabled, and the wizard page shows
   * this as the version being migrated to.
   */
  private static final Version VERSION_2_0_1 = new Version("2.0.1"); //$NON-NLS-1$
  
  /**
   * Must match MAFConstants.ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_BUILDER_ID.
   */
  private static final String ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_BUILDER_ID = "oracle.eclipse.tools.adf.mobile.builder.ID"; //$NON-NLS-1$

  /**
   * Id of the project migration command.
   */
  public static final String PROJECT_CONFIGURATION_COMMAND_ID                   = "oracle.eclipse.tools.adf.mobile.projectMigrate";

  /**
   * This is the variable name used for a project scope variable that can pass the Targets model to this command.
   * Think of this as the input argument name for an optional second parameter Targets.
   */
  public static final String VARIABLE_NAME_TARGET_MIGRATION = "TargetConfiguration";

  /**
   * This is the variable name used for a project scope variable that can pass the AppId model to this command.
   * Think of this as the input argument name for an optional second parameter AppId.
   */
  public static final String VARIABLE_NAME_APPID = "AppId";
  
  /**
   * Must match MAFConstants.ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_NATURE_ID.
   */
  private static final String ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_NATURE_ID = "oracle.eclipse.tools.adf.mobile.mobileNature"; //$NON-NLS-1$
  
  /**
   * Constructor
   */
  public MigrateProjectHandler()
  {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addHandlerListener(IHandlerListener handlerListener)
  {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void dispose()
  {
  }

  /**
   *  This handler is active.
   */
  @Override
  public boolean isEnabled()
  {
    return true;
  }

  /**
   * This handler is handled.
   */
  @Override
  public boolean isHandled()
  {
    return true;
  }

  /**
   * No listener support.
   */
  @Override
  public void removeHandlerListener(IHandlerListener handlerListener)
  {
  }

  /**
   * Configures the selected project.  The Execute method also takes project-scope variables as
   * optional parameters: Targets data and an AppId.  If the Targets data is passed to us then we will
   * skip the Targets wizard page.
   * 
   * @param event The main argument.
   * @throws ExecutionException if configuring the targets fails
   */
  @Override
  public Object execute(ExecutionEvent event) throws ExecutionException
  {
    // First get the project from the event
    try
    {
      ISelection sel = HandlerUtil.getCurrentSelection(event);
      
      if ( sel instanceof IStructuredSelection )
      {
        Object selectedObj = ( (IStructuredSelection) sel ).getFirstElement();
        IProject project = null;
        
        if ( selectedObj instanceof IProject )
        {
          project = (IProject) selectedObj;
        }
        else if ( selectedObj instanceof IJavaProject )
        {
          IJavaProject iProj = (IJavaProject) selectedObj;
          project = iProj.getProject();
        } // end if - project selection is IJavaProject
        
        if ( null != project )
        {
          try
          {
            // A caller that supplies Targets skips the wizard, and those Targets are not saved
            // here; only the wizard's result is saved.
            Object variable = HandlerUtil.getVariable(event, VARIABLE_NAME_TARGET_MIGRATION);
            
            if ( null == variable )
            {
              MAMigrationWizard targetsWizard = new MAMigrationWizard();
              
              targetsWizard.setProject(project);
              
              MigrateTargetsWizardPage page = new MigrateTargetsWizardPage( TargetsModelUtil.getSDKs( TargetsModelUtil.createTargetResourceSet() ), initTargetsData( project ), VERSION_2_0_1 );
            
              targetsWizard.addPage( page );
              
              WizardDialog dialog = new WizardDialog( HandlerUtil.getActiveShell(event), targetsWizard ) 
              {
                 @Override
                protected Point getInitialSize()
                {
                  // Fixed initial dialog size in pixels, replacing the size the wizard would
                  // compute.
                  return new Point( 573, 380 );
                }
              };
              
              int open = dialog.open();
              
              // Only Cancel stops the command; any other return continues and applies the wizard's
              // targets.
              if ( open == Window.CANCEL )
              {
                return null;
              } // end if - cancelled
              
              // getTargets returns the Targets instance handed to the page. If initTargetsData
              // gave null, nothing is saved and initTargets is skipped.
              variable = page.getTargets();
              
              if ( variable instanceof Targets )
              {
                TargetsModelUtil.saveTargets( project, (Targets) variable );
              }
            } // end if - was given a Targets object
            
            // If we made it to here then we apparently have a project that is getting property
            // configured.
            addProjectSpecStuff( project );
            
            // The nature and builder have already been added whatever the variable held; only a
            // Targets object triggers target initialization.
            if ( variable instanceof Targets )
            {
              // Ok, now initialize the target builds.
              String appId = (String) HandlerUtil.getVariable(event, VARIABLE_NAME_APPID);

              // An AppId passed as a variable takes precedence over the one read from the project.
              // A non-String value fails the cast and surfaces as ExecutionException.
              if ( null == appId )
              {
                appId = MafUtil.getAppId(project);
              } // end if - no AppId variable passed

              initTargets( project, (Targets) variable, appId );
            }

          }
          catch (CoreException e)
          {
            // Core and IO failures are only logged, so the command still returns normally; any
            // other exception becomes an ExecutionException.
            Activator.log( e ); 
          }
          catch (IOException e)
          {
            Activator.log( e );
          }
 
        } // end if - found a valid project
      } // end if - selection is structured
    }
    catch ( Exception e )
    {
      throw new ExecutionException( "Error configuring build/deploy targets", e ); //$NON-NLS-1$
    }
    
    return null;
  }

  /**
   * Creates the build configuration for each enabled target. A missing runtime, a missing adapter
   * or an exception is logged for that target alone, and the loop moves on to the rest.
   */
  private void initTargets( IProject project, Targets targets, String appId )
  {
    for( Target target : targets.getTarget() )
    {
      if( !target.isEnabled() )
      {
        continue;
      }
      
      try
      {
        IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE
            .getRuntime(target);
  
        if (runtime != null)
        {
          IMafBuildConfigurator adapter = runtime
              .getAdapter(IMafBuildConfigurator.class);
  
          if (adapter != null)
          {
            adapter.createTarget(project, target, appId);
          } // end if - has adapter
          else
          {
            Activator.log( new Exception( "Runtime doesn't support project configuration: " + target ) ); //$NON-NLS-1$
          } // end if - doesn't have adapter
        } // end if - has runtime
        else
        {
          Activator.log( new Exception( "Could not find a runtime for target: " + target ) ); //$NON-NLS-1$
        } // end if - doesn't have runtime
      } // end try
      catch( Exception ex )
      {
        Activator.log( new Exception( "Problem initializing target: " + target.getName(), ex ) ); //$NON-NLS-1$
      }
    } // end for - all targets
  }

  /**
   * Loads the project's targets file, or builds defaults from the SDK preferences if the file is
   * absent. Targets are then disabled if their runtime is older than 2.0.1.
   */
  private Targets initTargetsData(IProject project) throws IOException
  {
    // Load the current targets data
    IFile file = project.getFile( new Path( ".settings/.adfmf.targets" ) ); 
    
    Targets tmpTargets = null;
    
    if ( !file.exists() )
    {
      ResourceSet resSet = TargetsModelUtil.createTargetResourceSet();
      SDKs sdks = TargetsModelUtil.getOrCreateSDKFromPrefs( resSet );
            
      tmpTargets = AdfmfTargetUtil.createDefaultTargetsData( sdks );
    }
    else
    {
      tmpTargets = TargetsModelUtil.loadTargets(project);
    }

    if ( tmpTargets != null )
    {
      for (Target target : tmpTargets.getTarget())
      {
        // Targets with no runtime configuration or no version are left as they are.
        if ((target.getMafRuntimeConfiguration() != null) && (target.getMafRuntimeConfiguration().getVersion() != null))
        {
          // For example 2.0.0 is disabled, while 2.0.1 and later keep their enabled state.
          if (target.getMafRuntimeConfiguration().getVersion()
                  .compareTo(VERSION_2_0_1) < 0)
          {
            target.setEnabledState( TargetEnabledState.APPLICATION_DISABLED );
          }
        }
      }
    } // end if - targets model not null

    return tmpTargets;
  }

  /**
   * Safe to run repeatedly: the nature is appended only if missing, and the builder is added only
   * if no command already has its name.
   */
  private void addProjectSpecStuff(IProject project) throws CoreException
  {
    IProjectDescription description = project.getDescription();
    
    // Add the adfmobile nature to the project.
    if ( !description.hasNature( ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_NATURE_ID ) )
    {
      String[] natureIds = description.getNatureIds();
      String[] newNatureIds = new String[natureIds.length+1];
      
      System.arraycopy( natureIds, 0, newNatureIds, 0, natureIds.length );
      
      newNatureIds[natureIds.length] = ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_NATURE_ID;
      
      description.setNatureIds(newNatureIds);
      
      // The same description object is modified again below, so the build spec saved there keeps
      // the nature added here.
      project.setDescription(description, null);
    }
    
    // Add the builder to the project description
    ICommand[] buildSpec = description.getBuildSpec();
    
    boolean foundBuilder = false;
    
    for( ICommand command : buildSpec )
    {
      if( ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_BUILDER_ID.equals(command.getBuilderName()) )
      {
        foundBuilder = true;
        break;
      }
    }
    
    if( !foundBuilder )
    {
      ICommand command = description.newCommand();
      command.setBuilderName( ORACLE_ECLIPSE_TOOLS_ADF_MOBILE_BUILDER_ID );
      
      // The new builder goes first and the existing commands shift up one in their old order, e.g.
      // [java] becomes [mobile, java].
      ICommand[] nc = new ICommand[buildSpec.length+1];
      System.arraycopy( buildSpec, 0, nc, 1, buildSpec.length );
      nc[0] = command;
      
      description.setBuildSpec( nc );
      project.setDescription(description, null);
    }
  }
 }
