/*
 * Holds the launch settings for a mobile assembly project as bean properties, and each setter
 * reports its change to registered listeners through one shared PropertyChangeSupport. Targets
 * come from the assembly project through a per-instance cache keyed by project. getTargets
 * re-reads that cache whenever a project is set, and falls back to the last stored Targets model
 * only when no project is set. reloadTargets evicts the project's cache entry, reloads it and
 * announces the new list as "targets". updateFolders records the project and then collects the
 * accessible staging folder of each target, so setAssemblyProject or updateFolders must come
 * before getTargets can return project targets.
 */
package oracle.eclipse.tools.adf.mobile.launch.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.device.android.adb.Device;
import oracle.eclipse.tools.adf.mobile.preferences.AndroidKeystorePreferencePage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;

public class RuntimesInfo 
{  
    /**
     * Filled by updateFolders, and each call appends the accessible staging folders it finds to
     * what is already here.
     */
    private List<IFolder> stagingFolders = new ArrayList<IFolder>(5);
    /**
     * Last Targets model seen by getTargets; it is overwritten on every call while a project is
     * set, even with null, so it serves as a fallback only when assemblyProject is null.
     */
    private Targets targets;
    private IProject assemblyProject;
    private Target selectedTarget;
    /**
     * Events carry this object as their source, and a listener added here receives every property
     * fired by the setters below.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private AndroidKeystorePreferencePage.AndroidKeyStore androidKeyStore;
    private String androidAlias;
    private String iosMobileProvision;
    private IOSDeployTargets iosDeployTarget;
    private String iosPackageOutputDir;
    private String androidPackageOutputDir;
    private boolean enableOmss;
    
    private boolean enablePackageDeployOnly;

    private SimulatorInfo iosSimulatorInfo;
    private Device androidDeviceTarget;

    private boolean enableHotDeploy;

    private AdvancedOptionsInfo advancedOptionsInfo;
    private String windowsPackageOutputDir;

    private boolean enableWinPackageDeployOnly;


    /**
     * A simulator's identity is its id alone: equals and hashCode ignore name and version. Two
     * instances with the same id and different names are therefore equal, so PropertyChangeSupport
     * fires no "iosSimulatorInfo" event when one replaces the other.
     */
    public static class SimulatorInfo
    {
        private String name;
        private String version;
        private String id;
        public String getName()
        {
            return name;
        }
        public void setName(String name)
        {
            this.name = name;
        }
        public String getVersion()
        {
            return version;
        }
        public void setVersion(String version)
        {
            this.version = version;
        }
        public String getId()
        {
            return id;
        }
        public void setId(String id)
        {
            this.id = id;
        }
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            // With id null the result is 31*1+0 = 31; otherwise it is 31 + id.hashCode().
            result = prime * result + ((id == null) ? 0 : id.hashCode());
            return result;
        }
        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            SimulatorInfo other = (SimulatorInfo) obj;
            // Two simulators that both have a null id count as equal.
            if (id == null)
            {
                if (other.id != null)
                    return false;
            }
            else if (!id.equals(other.id))
                return false;
            return true;
        }
    }

    /**
     * Each constant carries the label shown to users; toString returns that label, so widgets that
     * render the enum display it, and from maps a label back to its constant.
     */
    public static enum IOSDeployTargets
    {
        SIMULATOR("Simulator"),
        ITUNES("iTunes (for device deploy)"),
        IOS_DISTRIBUTION_PACKAGE("Package For iOS AppStore");
        private String strValue;
        private IOSDeployTargets(String strValue) {
            this.strValue = strValue;
        }
        @Override
        public String toString() {
            return this.strValue;
        }
        public String getStrValue() {
            return strValue;
        }
        /**
         * Matches the label exactly and case-sensitively; an unknown label or null returns null,
         * because strValue.equals(null) is false.
         */
        public static IOSDeployTargets from(String strValue)
        {
            for (IOSDeployTargets target : IOSDeployTargets.values())
            {
                if (target.strValue.equals(strValue))
                    return target;
            }
            return null;
        }
    }

    public void setAssemblyProject(IProject assemblyProject)
    {
        this.assemblyProject = assemblyProject;
    }
    
    /**
     * The project is stored before the guard, so getTargets sees it even when this method returns
     * early. The guard's getTargets call also loads the project's targets into the cache.
     */
    public void updateFolders(IProject assemblyProject) {
        setAssemblyProject(assemblyProject);
        if ((assemblyProject == null) || (!assemblyProject.isAccessible()) || (getTargets() == null)) {
            return;
        }
        for (Target target : getTargets()) {
            String stagingDirPath = target.getStagingDir();
            // Targets with no staging directory are skipped; other paths are resolved relative to
            // the project, and only folders that are accessible are kept.
            if (stagingDirPath == null) {
                continue;
            }
            IFolder stagingDir = assemblyProject.getFolder(stagingDirPath);
            if (stagingDir.isAccessible()) {
                stagingFolders.add(stagingDir);
            }
        }
    }
    
    /**
     * With a project set, the result comes from loadCachedTargets and is also stored in the
     * targets field; without one, the stored field is used. When neither gives a model, the result
     * is an empty list rather than null.
     */
    public List<Target> getTargets() {
        Targets targetModel = null;
        if (this.assemblyProject != null) {
            targetModel = loadCachedTargets(this.assemblyProject);
            this.targets = targetModel;
        }
        if (targetModel == null) {
            targetModel = this.targets;
        }
        if (targetModel != null) {
            return targetModel.getTarget();
        }
        return Collections.emptyList();
    }
    
    /**
     * Created lazily on the first load; it maps each project to the Targets model read from it.
     */
    private Map<IProject, Targets> cachedTargets;
        
    private Targets loadCachedTargets(IProject project) {
        if (cachedTargets == null) {
            cachedTargets = new HashMap<IProject, Targets>();
        }
        Targets targets = cachedTargets.get(project);
        // Loads only when nothing is cached and the project is accessible and a mobile assembly
        // project; otherwise it returns the cached value or null. A null load result is stored as
        // well, but the null check on the next call makes it load again.
        if ((targets == null) && (project.isAccessible()) && (OEPEMetadataUtil.isMobileAssemblyProject(project))) {
            targets = TargetsModelUtil.loadTargets(project);
            cachedTargets.put(project, targets);
        }
        return targets;
    }

    /**
     * Expects cachedTargets to exist already, which means a load must have run first; evicting the
     * entry forces a fresh read of the project's targets.
     */
    public void reloadTargets(IProject assemblyProject) {
        this.cachedTargets.remove(assemblyProject);
        Targets targets = loadCachedTargets(assemblyProject);
        if (targets != null) {
            // Only fires the "targets" event; the targets field keeps its value until the next
            // getTargets call.
            setTargets(targets.getTarget());
        }
    }

    public void setTargets(List<Target> targets) {
        // Old value is null, so this event is always delivered, even when the list has not
        // changed, and nothing is stored.
        changeSupport.firePropertyChange("targets", null, targets);
    }
    
    /**
     * Returns the model last written by getTargets, which may be null or belong to an earlier
     * project.
     */
    public Targets getTargetsRoot() {
        return targets;
    }

    public Target getSelectedTarget()
    {
        return selectedTarget;
    }

    public void setSelectedTarget(Target selectedTarget)
    {
        Target old = this.selectedTarget;
        this.selectedTarget = selectedTarget;

        // PropertyChangeSupport skips the event when old and new are equal and non-null, so
        // setting the same target again notifies no one.
        this.changeSupport.firePropertyChange("selectedTarget", old, this.selectedTarget);
    }

 
    public Device getAndroidDeviceTarget()
    {
        return androidDeviceTarget;
    }


    public void setAndroidDeviceTarget(Device selectedDeviceFromTargets)
    {
        Device old = this.androidDeviceTarget;
        this.androidDeviceTarget = selectedDeviceFromTargets;

        this.changeSupport.firePropertyChange("androidDeviceTarget", old, this.androidDeviceTarget);
    }

    public AndroidKeystorePreferencePage.AndroidKeyStore getAndroidKeyStore()
    {
        return androidKeyStore;
    }

    public void setAndroidKeyStore(AndroidKeystorePreferencePage.AndroidKeyStore androidKeyStore)
    {
        AndroidKeystorePreferencePage.AndroidKeyStore old = this.androidKeyStore;
        this.androidKeyStore = androidKeyStore;

        this.changeSupport.firePropertyChange("androidKeyStore", old, this.androidKeyStore);
    }

    public String getAndroidKeyAlias()
    {
        return androidAlias;
    }

    public void setAndroidKeyAlias(String androidAlias)
    {
        String old = this.androidAlias;
        this.androidAlias = androidAlias;

        // Listeners must watch "androidKeyAlias", not the field name androidAlias.
        this.changeSupport.firePropertyChange("androidKeyAlias", old, this.androidAlias);

    }

    public String getIosMobileProvision()
    {
        return iosMobileProvision;
    }

    public void setIosMobileProvision(String iosMobileProvision)
    {
        String old = this.iosMobileProvision;
        this.iosMobileProvision = iosMobileProvision;

        this.changeSupport.firePropertyChange("iosMobileProvision", old, this.iosMobileProvision);
    }

    
    
    public IOSDeployTargets getIosDeployTarget() {
        return iosDeployTarget;
    }


    public void setIosDeployTarget(IOSDeployTargets iosDeployTarget) {
        IOSDeployTargets old = this.iosDeployTarget;
        this.iosDeployTarget = iosDeployTarget;
        this.changeSupport.firePropertyChange("iosDeployTarget", old, this.iosDeployTarget);

    }


    public String getIosPackageOutputDir() {
        return iosPackageOutputDir;
    }


    public void setIosPackageOutputDir(String iosOutputDir) {
        String old = this.iosPackageOutputDir;
        this.iosPackageOutputDir = iosOutputDir;
        this.changeSupport.firePropertyChange("iosPackageOutputDir", old, this.iosPackageOutputDir);
    }

    public String getWindowsPackageOutputDir() {
        return windowsPackageOutputDir;
    }


    public void setWindowsPackageOutputDir(String windowsPackageOutputDir) {
        String old = this.windowsPackageOutputDir;
        this.windowsPackageOutputDir = windowsPackageOutputDir;
        this.changeSupport.firePropertyChange("windowsPackageOutputDir", old, this.windowsPackageOutputDir);
    }

    public String getAndroidPackageOutputDir()
    {
        return androidPackageOutputDir;
    }


    public void setAndroidPackageOutputDir(String androidOutputDir)
    {
        String old = this.androidPackageOutputDir;
        this.androidPackageOutputDir = androidOutputDir;
        this.changeSupport.firePropertyChange("androidPackageOutputDir", old, this.androidPackageOutputDir);
    }

    public boolean isEnableOmss() {
        return enableOmss;
    }


    public void setEnableOmss(boolean enableOmss) {
        boolean old = this.enableOmss;
        this.enableOmss = enableOmss;
        // The boolean overload fires only when the value actually flips.
        this.changeSupport.firePropertyChange("enableOmss", old, this.enableOmss);
    }

    public boolean isEnablePackageDeployOnly()
    {
        return enablePackageDeployOnly;
    }


    public void setEnablePackageDeployOnly(boolean enablePackageDeployOnly)
    {
        boolean old = this.enablePackageDeployOnly;
        this.enablePackageDeployOnly = enablePackageDeployOnly;
        this.changeSupport.firePropertyChange("enablePackageDeployOnly", old, this.enablePackageDeployOnly);
    }


    public SimulatorInfo getIosSimulatorInfo()
    {
        return iosSimulatorInfo;
    }


    public void setIosSimulatorInfo(SimulatorInfo iosSimulatorInfo)
    {
        SimulatorInfo old = this.iosSimulatorInfo;
        this.iosSimulatorInfo = iosSimulatorInfo;
        this.changeSupport.firePropertyChange("iosSimulatorInfo", old, this.iosSimulatorInfo);
    }

  
    public boolean isHotDeployEnabled()
    {
        return enableHotDeploy;
    }
    public void setHotDeployEnabled(boolean enableHotDeploy)
    {
        boolean old = this.enableHotDeploy;
        this.enableHotDeploy = enableHotDeploy;
        // Published as "hotDeployEnabled", to match the accessor names rather than the field.
        this.changeSupport.firePropertyChange("hotDeployEnabled", old, this.enableHotDeploy);

    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        this.changeSupport.addPropertyChangeListener(listener);
    }
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        this.changeSupport.removePropertyChangeListener(listener);
    }

    public void setAdvancedOptionsInfo(AdvancedOptionsInfo info)
    {
        AdvancedOptionsInfo old = this.advancedOptionsInfo;
        this.advancedOptionsInfo = info;
        this.changeSupport.firePropertyChange("advancedOptionsInfo", old, this.advancedOptionsInfo);
    }
    public AdvancedOptionsInfo getAdvancedOptionsInfo()
    {
        return advancedOptionsInfo;
    }

    public boolean isEnableWinPackageDeployOnly() {
        return enableWinPackageDeployOnly;
    }


    public void setEnableWinPackageDeployOnly(boolean enableWinPackageDeployOnly) {
        boolean old = this.enableWinPackageDeployOnly;
        this.enableWinPackageDeployOnly = enableWinPackageDeployOnly;
        this.changeSupport.firePropertyChange("enableWinPackageDeployOnly", old, this.enableWinPackageDeployOnly);
    }

}
