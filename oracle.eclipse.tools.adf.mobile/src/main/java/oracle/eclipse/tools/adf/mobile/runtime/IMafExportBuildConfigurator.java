package oracle.eclipse.tools.adf.mobile.runtime;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;

/**
 * Creates an export build of a project into a chosen deploy folder.
 */
public interface IMafExportBuildConfigurator {
  /**
   * Creates the export target for the project.
   * 
   * @param mobileProject the project being exported
   * @param deployLocation the folder where the exported output should be deployed.
   */
  public void createTarget(IProject mobileProject, IFolder deployLocation);
}
