package oracle.eclipse.tools.adf.mobile.project.creation.wizard;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * Classes that want to contribute additional pages to the new application
 * wizard will have to implement this interface.
 *
 */
public interface INewADFMobileAppWizardPage extends IWizardPage
{
  /**
   * Called upon adding to the wizard.
   *
   * @param configuration
   *    configuration properties that allow access to other components of the wizard.
   */
  public void configure( Map<String, Object> configuration );
   
  /**
   * Called upon wizard completion. At this stage a new ADF Mobile application
   * has been created and configured. Any custom tasks can be performed at this stage
   * 
   * @param createdProjects
   *    the projects created by the wizard.
   *    
   * @param monitor
   *    the handle to the progress monitor
   */
  public void performFinish( IProject[] createdProjects, IProgressMonitor monitor )
    throws CoreException;
  
}
