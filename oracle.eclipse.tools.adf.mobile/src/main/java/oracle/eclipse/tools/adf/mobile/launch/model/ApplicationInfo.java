/*
 * Keeps a launch configuration's choice of which workspace projects make up a mobile application:
 * either an assembly's projects plus its assembly project, or a custom list of project names.
 * getProjects resolves the current list from whichever source assemblyType selects. The setters
 * for assembly, assembly type, assembly project and deploy bundle id notify registered
 * PropertyChangeListeners. initProjects seeds both sources at once without firing events.
 */
package oracle.eclipse.tools.adf.mobile.launch.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;

public class ApplicationInfo {

    /**
     * Names are what is kept for the CUSTOM case; the projects field below is only a reused buffer
     * that getProjects rebuilds from these names.
     */
    private List<String> projectNames;
    private IWorkspace workspace;
    private List<IProject> projects;
    private IMobileAssembly assembly;
    private ApplicationAssemblyType assemblyType;
    
    public static enum ApplicationAssemblyType {
        OEPE_METADATA("Use Assembly Metadata (.oepe)"),
        CUSTOM("Use Custom Project List");
        private ApplicationAssemblyType(String description) { this.description = description; }
        private String description;
        public String getDescription() { return description; }
        /**
         * Returning the description lets a UI that lists these constants show the readable text.
         */
        public String toString() { return description; }
    }
    
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private IProject assemblyProject;

    private String deployBundleId;

    public ApplicationInfo() {
        this(ResourcesPlugin.getWorkspace());
    }

    public ApplicationInfo(IWorkspace ws) {
        workspace = ws;
    }
    
    public List<String> getProjectNames() {
        return projectNames;
    }

    /**
     * Unlike the other setters, this fires no property change event.
     */
    public void setProjectNames(List<String> projectNames) {
        this.projectNames = projectNames;
    }

    public void setMobileAssembly(IMobileAssembly assembly) {
        IMobileAssembly oldValue = this.assembly;
        this.assembly = assembly;
        changeSupport.firePropertyChange("mobileAssembly", oldValue, this.assembly);
    }
    
    public IMobileAssembly getMobileAssembly() {
        return this.assembly;
    }

    /**
     * A null assemblyType, or one that matches neither branch, yields an empty immutable list.
     */
    public List<IProject> getProjects() {
        if (assemblyType == ApplicationAssemblyType.OEPE_METADATA) {
            List<IProject> assemblyProjects = new ArrayList<IProject>();
            if (assembly != null) {
                assemblyProjects.addAll(assembly.getProjects());
                // Added only when an assembly is set, the assembly project always comes after the
                // assembly's own projects.
                assemblyProjects.add(assemblyProject);
            }
            return assemblyProjects;
        } else if (assemblyType == ApplicationAssemblyType.CUSTOM) {
            if (projects == null) {
                // The initial capacity is the number of projects in the workspace root.
                projects = new ArrayList<IProject>(workspace.getRoot().getProjects().length);
            }
            // Cleared and refilled on every call, so the result always follows the current
            // projectNames.
            projects.clear();
            if (projectNames != null) {
                for (String projectName : projectNames) {
                    // The workspace root hands back a handle for any name, so a name with no
                    // matching project still adds an entry.
                    IProject project = workspace.getRoot().getProject(projectName);
                    projects.add(project);
                }
            }
            // A copy is returned so callers cannot change the buffer reused by later calls.
            return new ArrayList<IProject>(projects);
        }
        return Collections.emptyList();
    }
    
    public ApplicationAssemblyType getAssemblyType() {
        return assemblyType;
    }

    public void setAssemblyType(ApplicationAssemblyType assemblyType) {
        ApplicationAssemblyType oldValue = this.assemblyType;
        this.assemblyType = assemblyType;
        changeSupport.firePropertyChange("assemblyType", oldValue, this.assemblyType);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
    
    /**
     * Fields are assigned directly, so listeners get no events. customProjects must not be null,
     * because its size is read.
     */
    public void initProjects(IProject assemblyProject, IMobileAssembly assembly, List<IProject> customProjects) {
        // set the custom project list
        setProjects(customProjects);
        
        // set the assembly project and assembly
        this.assemblyProject = assemblyProject;
        this.assembly = assembly;
    }

    private void setProjects(List<IProject> customProjects) {
        // For projects named "a" and "b", this builds ["a", "b"]; Arrays.asList gives a fixed-size
        // list.
        String[] projectNames = new String[customProjects.size()];
        for (int i = 0; i < customProjects.size(); ++i) {
            projectNames[i] = customProjects.get(i).getName();
        }
        setProjectNames(Arrays.asList(projectNames));
    }
    
    public IProject getAssemblyProject() {
        return assemblyProject;
    }
    
    public void setAssemblyProject(IProject project) {
        IProject oldValue = this.assemblyProject;
        this.assemblyProject = project;
        changeSupport.firePropertyChange("assemblyProject", oldValue, this.assemblyProject);
    }

    public String getDeployBundleId() {
        return deployBundleId;
    }

    public void setDeployBundleId(String deployBundleId) {
        String oldValue = this.deployBundleId;
        this.deployBundleId = deployBundleId;
        // PropertyChangeSupport skips the event when the old and new values are equal and
        // non-null.
        changeSupport.firePropertyChange("deployBundleId", oldValue, this.deployBundleId);
    }
}
