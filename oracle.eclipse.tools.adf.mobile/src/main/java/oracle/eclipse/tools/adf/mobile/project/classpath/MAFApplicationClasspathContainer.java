/*
 * Supplies a JDT classpath container that puts the MAF application project on a Java project's
 * build path as a project reference. The referenced project is looked up on every
 * getClasspathEntries call by walking the project's OEPE metadata down to the assembly's
 * application controller. Because that project may not exist yet when the container is built, each
 * instance registers a pre-build workspace listener. Once a delta shows the application project
 * being added, the listener removes itself and installs a fresh container through JavaCore, so JDT
 * asks for the entries again.
 */
package oracle.eclipse.tools.adf.mobile.project.classpath;

import java.util.List;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileApplicationController;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileProject;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.Activator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IAccessRule;
import org.eclipse.jdt.core.IClasspathAttribute;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

public class MAFApplicationClasspathContainer implements IClasspathContainer {

  /**
   * Identifies this container both in classpath entries and in the JavaCore.setClasspathContainer
   * call made by the listener.
   */
  public final static IPath PATH = new Path("oracle.eclipse.tools.maf.application.classpath");
  
  private IJavaProject javaProject = null;  
  private ResourceChangeListener listener = null;
    
  /**
   * Each new instance registers its own listener, including the instance the listener creates
   * itself, so every instance watches pre-build deltas until it sees the application project
   * added.
   */
  public MAFApplicationClasspathContainer(IJavaProject javaProject) {
    this.javaProject = javaProject;
    this.listener = new ResourceChangeListener();
    ResourcesPlugin.getWorkspace().addResourceChangeListener(listener,
      IResourceChangeEvent.PRE_BUILD);
  }
  
  @Override
  public IClasspathEntry[] getClasspathEntries() {
    IClasspathEntry appProjectEntry = null;
    IProject appProject = getApplicationProject();
    if (appProject != null) {
      appProjectEntry = JavaCore.newProjectEntry(appProject.getFullPath(),
        new IAccessRule[0], false, new IClasspathAttribute[0], false);
    }
    return (appProjectEntry != null) ?
      new IClasspathEntry[]{appProjectEntry} : new IClasspathEntry[0];
  }

  @Override
  public String getDescription() {
    return ClasspathResources.CONTAINER_DESCRIPTION;
  }

  @Override
  public int getKind() {
    return K_APPLICATION;
  }

  @Override
  public IPath getPath() {
    return PATH;
  }
  
  /**
   * Returns null as soon as any link in the chain (project, metadata, mobile project, assembly,
   * controller or a non-empty project list) is missing.
   */
  private IProject getApplicationProject() {
    IProject appProject = null;
    
    // Finding the metadata from which the mobile project can be resolved:
    if (javaProject != null && javaProject.getProject() != null) {
      IMetadata metadata = OEPEMetadataUtil.loadMetadata(javaProject.getProject());
      if (metadata != null) {
        IMobileProject mobileProject = metadata.getMobileProject();
        if (mobileProject != null) {
          // Resolving the projects of the assembly's application controller:
          IMobileAssembly mobileAssembly = OEPEMetadataUtil.findMobileAssembly(mobileProject);
          if (mobileAssembly != null) {
            IMobileApplicationController mobileAppCtrl = mobileAssembly.getApplicationController();
            if (mobileAppCtrl != null) {
              List<IProject> projects = mobileAppCtrl.getProjects();
              if (projects != null && projects.size() > 0) {
                // The first project is taken as the application project.
                appProject = projects.get(0);
              }
            }
          }
        }
      }
    }
    return appProject;
  }
    
  /**
   * Runs on PRE_BUILD events, so the check happens before each workspace build.
   */
  private class ResourceChangeListener implements IResourceChangeListener {

    @Override
    public void resourceChanged(IResourceChangeEvent event) {
      try {
        ResourceDeltaVisitor visitor = new ResourceDeltaVisitor();
        event.getDelta().accept(visitor);
        if (visitor.isRefreshRequired()) {
          // If the container has been refreshed once, no need to track changes anymore.  
          ResourcesPlugin.getWorkspace().removeResourceChangeListener(listener);
          // Force refresh of container, so that it resolves the project reference correctly.
          JavaCore.setClasspathContainer(PATH, new IJavaProject[]{javaProject},
            new IClasspathContainer[]{new MAFApplicationClasspathContainer(javaProject)}, null);
        }
      } catch (CoreException cEx) {
        // Errors are only logged; if the visit itself throws, the listener is still registered and
        // checks again on the next build.
        Activator.logError(ClasspathResources.ERROR_REINITIALIZING, cEx);
      }
    }
  }
  
  /**
   * Walks one delta tree and records whether the application project appears as newly added.
   */
  private class ResourceDeltaVisitor implements IResourceDeltaVisitor {

    private IProject appProject = null;
    private boolean refreshRequired = false;

    @Override
    public boolean visit(IResourceDelta delta) throws CoreException {
      
      // While the project is still null, it is looked up again at each visited node; if it never
      // resolves, the equals test below never matches and the walk simply completes.
      if (appProject == null)
        appProject = getApplicationProject();

      // Only an ADDED delta for exactly that project counts; content changes and other resources
      // let the walk continue.
      if (delta.getKind() == IResourceDelta.ADDED &&
          delta.getResource().equals(appProject)) {

        refreshRequired = true;
        // Further traversal of deltas is not necessary once a refresh is required.
        return false;
      }
      return true;
    }
  
    public boolean isRefreshRequired() {
      return refreshRequired;
    }
  }
}
