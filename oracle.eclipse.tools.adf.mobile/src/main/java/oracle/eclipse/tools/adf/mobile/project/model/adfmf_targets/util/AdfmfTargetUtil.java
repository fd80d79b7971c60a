/*
 * Builds and inspects Target model objects for a project's target list. create and createDecorated
 * copy the values computed by a TargetConfigurator into a new Target or TargetDecorator.
 * DefaultTargetConfigurator derives unique ids, names and staging dirs from the existing Targets
 * and the workspace, while DefaultFragmentTargetConfigurator derives them by prefixing a source
 * target's values. createDefaultTargetsData makes at most one default target per SDK type, taken
 * from the first matching SDK that has a feasible runtime. Uniqueness checks read
 * targets.getTarget(), so each new target must be added to that list before the next configurator
 * computes its values.
 */
package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeFragmentConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetDecorator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.runtime.extension.AbstractRuntimeFactory;
import oracle.eclipse.tools.adf.mobile.runtime.extension.AbstractRuntimeFragmentFactory;
import oracle.eclipse.tools.adf.mobile.util.MafRuntimeUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.osgi.framework.Version;

public class AdfmfTargetUtil {
    /**
     * The configurator is queried afresh on every call, and DefaultTargetConfigurator checks ids
     * and names against the current target list; building several targets without adding each one
     * to the list gives them the same id and name.
     */
    public static Target create(TargetConfigurator configurator) {
        Target target = AdfmfTargetsFactory.eINSTANCE.createTarget();
        target.setId(configurator.calculateId());
        target.setName(configurator.calculateName());
        target.setPlatform(configurator.getPlatform());
        target.setSdk(configurator.getSdk());
        target.setStagingDir(configurator.calculateStagingDir());
        MafRuntimeConfiguration runtime = configurator.calculateMafRuntimeConfiguration();
        target.setMafRuntimeConfiguration(runtime);
        return target;
    }
    
    /**
     * Follows the same steps as create, but the result is a TargetDecorator that also records
     * sourceTarget as the decorated target.
     */
    public static TargetDecorator createDecorated(Target sourceTarget, TargetConfigurator configurator) {
        TargetDecorator target = AdfmfTargetsFactory.eINSTANCE.createTargetDecorator();
        target.setDecorated(sourceTarget);
        target.setId(configurator.calculateId());
        target.setName(configurator.calculateName());
        target.setPlatform(configurator.getPlatform());
        target.setSdk(configurator.getSdk());
        target.setStagingDir(configurator.calculateStagingDir());
        MafRuntimeConfiguration runtime = configurator.calculateMafRuntimeConfiguration();
        target.setMafRuntimeConfiguration(runtime);
        return target;
    }

    /**
     * The set collapses duplicate names, and any number of null names become a single null entry.
     */
    public static Set<String> getTargetNames(Targets targets) {
        Set<String> names = new HashSet<String>();
        for (Target target : targets.getTarget()) {
            names.add(target.getName());
        }
        return names;
    }

    public static Set<String> getAllStagingDirs(Targets targets) {
        Set<String> stagingDirs = new HashSet<String>();
        for (Target target : targets.getTarget()) {
            stagingDirs.add(target.getStagingDir());
        }
        return stagingDirs;
    }
    
    /**
     * Collects each target's id into a set; duplicates and nulls collapse as in getTargetNames.
     */
    public static Set<String> getAllIds(Targets targets) {
        Set<String> stagingDirs = new HashSet<String>();
        for (Target target : targets.getTarget()) {
            stagingDirs.add(target.getId());
        }
        return stagingDirs;
    }   
    
    /**
     * Appends the owning SDK's name to the unqualified id. For example, an Android platform at
     * version 5.1.0, owned by an SDK named "adt", with majorVersionOnly false gives
     * "android-5.1.0-adt". An SDK with a null name gives just "android-5.1.0".
     */
    public static String calcId(Platform platform, boolean majorVersionOnly) {
        String unqualifiedIdStr = calcUnqualifiedId(platform, majorVersionOnly);
        SDK owner = platform.getOwner();
        String id = owner.getName();
        if (id != null)
        {
          return unqualifiedIdStr + "-" + id;
        }
          return unqualifiedIdStr;
    }
    
    /**
     * Builds "<os>-<version>" from the platform type. With majorVersionOnly true, version 7.2.0
     * becomes "7", so an iOS simulator yields "ios-7". A type that matches none of the three cases
     * leaves the result null.
     */
    public static String calcUnqualifiedId(Platform p, boolean majorVersionOnly) {
        String idStr = null;
        String s = null;
        Version v = p.getVersion();
        s =
            (majorVersionOnly ? Integer.toString(v.getMajor())
                              : v.toString());
        switch (p.getType()) {
        case IOS_SIMULATOR:
            idStr = String.format("ios-%s", s);
            break;
        case ANDROID:
            idStr = String.format("android-%s", s);
            break;
        case UWP:
            idStr = String.format("win-%s", s );
            break;
        }
        return idStr;
    }
    
    /**
     * Searches the Xcode, ADT and MSBuild SDK types in that order. Each found target is added
     * before the next search so that later configurators see it. A type with no usable SDK is
     * skipped, so the result can be empty.
     */
    public static Targets createDefaultTargetsData(SDKs sdks) {
        Targets targets = AdfmfTargetsFactory.eINSTANCE.createTargets();

        Target maybeSimulatorTarget = maybeCreateDefaultTarget(sdks, targets, SDKType.APPLE_XCODE);
        if (maybeSimulatorTarget != null) {
            targets.getTarget().add(maybeSimulatorTarget);
        }
        
        Target maybeAndroidTarget = maybeCreateDefaultTarget(sdks, targets, SDKType.GOOGLE_ADT);
        if (maybeAndroidTarget != null) {
            targets.getTarget().add(maybeAndroidTarget);
        }
        
        Target maybeWindowsTarget = maybeCreateDefaultTarget(sdks, targets, SDKType.MS_BUILD);
        if (maybeWindowsTarget != null) {
            targets.getTarget().add(maybeWindowsTarget);
        }
        
        return targets;
    }
    
    /**
     * Same sequence as the overload above, but each SDK's newest runtime factory is looked up with
     * targetMafVersion passed to MafRuntimeUtil.
     */
    public static Targets createDefaultTargetsData(SDKs sdks, Version targetMafVersion) {
        Targets targets = AdfmfTargetsFactory.eINSTANCE.createTargets();

        Target maybeSimulatorTarget = maybeCreateDefaultTarget(sdks, targets, targetMafVersion, SDKType.APPLE_XCODE);
        if (maybeSimulatorTarget != null) {
            targets.getTarget().add(maybeSimulatorTarget);
        }
        
        Target maybeAndroidTarget = maybeCreateDefaultTarget(sdks, targets, targetMafVersion, SDKType.GOOGLE_ADT);
        if (maybeAndroidTarget != null) {
            targets.getTarget().add(maybeAndroidTarget);
        }
        
        Target maybeWindowsTarget = maybeCreateDefaultTarget(sdks, targets, targetMafVersion, SDKType.MS_BUILD);
        if (maybeWindowsTarget != null) {
            targets.getTarget().add(maybeWindowsTarget);
        }
        
        return targets;
    }    
    
    /**
     * Walks the SDKs in list order and returns a target for the first SDK of the given type for
     * which MafRuntimeUtil returns an entry. The entry's key is the runtime factory and its value
     * is the platform. SDKs of that type with no entry are passed over, and null is returned when
     * none qualifies.
     */
    private static Target maybeCreateDefaultTarget(SDKs sdks, Targets targets, SDKType type) {
        Target maybeTarget = null;
        for (SDK sdk : sdks.getSdk()) {
            if (sdk.getType() == type) {
                Map.Entry<AbstractRuntimeFactory, Platform> newestFeasible = MafRuntimeUtil.getNewestRuntimeFactory(sdk);
                if (newestFeasible != null) {
                    DefaultTargetConfigurator tgtCfgr = new DefaultTargetConfigurator(targets, newestFeasible.getValue(), newestFeasible.getKey());
                    maybeTarget = AdfmfTargetUtil.create(tgtCfgr);
                    return maybeTarget;
                }
            }
        }

        return maybeTarget;
    }
    
    private static Target maybeCreateDefaultTarget(SDKs sdks, Targets targets, Version targetMafVersion, SDKType type) {
        Target maybeTarget = null;
        for (SDK sdk : sdks.getSdk()) {
            if (sdk.getType() == type) {
                Map.Entry<AbstractRuntimeFactory, Platform> newestFeasible = MafRuntimeUtil.getNewestRuntimeFactory(sdk, targetMafVersion);
                if (newestFeasible != null) {
                    DefaultTargetConfigurator tgtCfgr = new DefaultTargetConfigurator(targets, newestFeasible.getValue(), newestFeasible.getKey());
                    maybeTarget = AdfmfTargetUtil.create(tgtCfgr);
                    return maybeTarget;
                }
            }
        }

        return maybeTarget;
    }  
    
    /**
     * Compares id against each SDK's name and returns the first match, or null if none matches. A
     * null id is rejected up front with a NullPointerException.
     */
    public static SDK findById(SDKs sdks, String id) {
        if (id == null) {
            throw new NullPointerException("Precondition: Can't search for null id");
        }
        for (SDK sdk : sdks.getSdk()) {
            if (id.equals(sdk.getName())) {
                return sdk;
            }
        }
        return null;
    }

    /**
     * Supplies every value that create and createDecorated copy into a target; each implementation
     * decides how ids, names and staging dirs are derived.
     */
    public abstract static class TargetConfigurator {
        public abstract String calculateId();
        public abstract String calculateStagingDir();
        public abstract SDK getSdk();
        public abstract Platform getPlatform();
        public abstract String calculateName();
        public abstract MafRuntimeConfiguration calculateMafRuntimeConfiguration();
    }

    /**
     * Keeps the target list only to read it for uniqueness checks; it never adds the target it
     * helps build.
     */
    public static class DefaultTargetConfigurator extends TargetConfigurator {
        
        private Targets targets;

        private Platform platform;
        
        private AbstractRuntimeFactory runtimeFactory;
        
        public DefaultTargetConfigurator(Targets targets, Platform platform, AbstractRuntimeFactory runtimeFactory) {
            this.targets = targets;
            this.platform = platform;
            this.runtimeFactory = runtimeFactory;
        }

        /**
         * Counts up from 1 until "<Platform>_Target_<n>" matches no existing id. With
         * "Android_Target_1" taken, the result is "Android_Target_2". Gaps are reused: if only _2
         * exists, _1 is returned.
         */
        @Override
        public String calculateId() {
            String platformName = calculatePlatformName();
            int count = 1;
            String testId = null;
            do {
                testId = String.format("%s_Target_%d", platformName, count);
                ++count;
            } while (findById(targets, testId) != null);
            return testId;
        }
        
        private Target findById(Targets targets, String testId) {
            for (Target tgt : targets.getTarget()) {
                if (testId.equals(tgt.getId())) {
                    return tgt;
                }
            }
            return null;
        }

        /**
         * Starts from ".main.<platform name in lower case>", with spaces replaced by underscores,
         * for example ".main.ios". If another target already uses that name, or it exists in the
         * project, the suffixes .1, .2 and so on are tried. A taken ".main.android" therefore
         * leads to ".main.android.1".
         */
        @Override
        public String calculateStagingDir() {
            String prefix = ".main";
            
            String platformSuffix = calculatePlatformName().toLowerCase();
            prefix = prefix + "." + platformSuffix;
            prefix = prefix.replace(" ", "_");
            
            Set<String> allStagingDirs = getAllStagingDirs(targets);
            int count = 1;
            String newStagingDirCandidate = prefix;
            
            // Checks both the model and the workspace, so a folder already present in the project
            // is not chosen even when no target lists it.
            while (allStagingDirs.contains(newStagingDirCandidate) || stagingDirResourceExists(newStagingDirCandidate)) {
                newStagingDirCandidate = prefix + "." + Integer.toString(count++);
            }
            
            return newStagingDirCandidate;
        }
        
        /**
         * Looks up the candidate as a member path of the project named by targets.getOwner(). A
         * null or empty owner, or a project that is absent or not accessible, counts as not
         * existing.
         */
        private boolean stagingDirResourceExists(String newStagingDirCandidate) {
            boolean ret = false;
            String prjName = targets.getOwner();
            if (prjName != null && !prjName.isEmpty() && newStagingDirCandidate != null && !newStagingDirCandidate.isEmpty()) {
                IWorkspace ws = ResourcesPlugin.getWorkspace();
                IWorkspaceRoot root = ws.getRoot();
                IProject project = root.getProject(prjName);
                if (project != null && project.isAccessible()) {
                    IResource member = project.findMember(newStagingDirCandidate);
                    ret = (member != null && member.exists());
                }
            }
            return ret;
        }

        /**
         * A type outside the three cases yields an empty platform name, which gives ids like
         * "_Target_1" and the staging dir ".main.".
         */
        private String calculatePlatformName() {
            String platformName = "";
            switch (getPlatform().getType()) {
            default:
                break;
            case IOS_SIMULATOR:
                platformName += "iOS";
                break;
            case ANDROID:
                platformName += "Android";
                break;
            case UWP:
                platformName += "Windows";
                break;
            }
            return platformName;
        }

        /**
         * Assumes the platform's container is an SDK; the cast throws ClassCastException
         * otherwise.
         */
        @Override
        public SDK getSdk() {
            return (SDK)platform.eContainer();
        }

        @Override
        public Platform getPlatform() {
            return platform;
        }

        /**
         * Uses the same counting scheme as calculateId but with spaces, for example "iOS Target
         * 1". Names and ids are checked separately, so their numbers can differ.
         */
        @Override
        public String calculateName() {
            String platformName = calculatePlatformName();
            int count = 1;
            String testName = null;
            do {
                testName = String.format("%s Target %d", platformName, count);
                ++count;
            } while (findByName(targets, testName) != null);
            return testName;
        }
        
        private Target findByName(Targets targets, String testName) {
            for (Target tgt : targets.getTarget()) {
                if (testName.equals(tgt.getName())) {
                    return tgt;
                }
            }
            return null;
        }

        /**
         * Copies the runtime factory's id, name and version into a configuration created fresh on
         * each call.
         */
        @Override
        public MafRuntimeConfiguration calculateMafRuntimeConfiguration() {
            MafRuntimeConfiguration runtime = AdfmfTargetsFactory.eINSTANCE.createMafRuntimeConfiguration();
        
            String id = runtimeFactory.getId();
            runtime.setId(id);
        
            String name = runtimeFactory.getName();
            runtime.setName(name);
        
            Version version = runtimeFactory.getVersion();
            runtime.setVersion(version);
        
            return runtime;
        }
    }
    
    /**
     * Derives every value from sourceTarget rather than from a target list, so no uniqueness check
     * is made.
     */
    public static class DefaultFragmentTargetConfigurator extends TargetConfigurator {
        
        private Target sourceTarget;
        
        private AbstractRuntimeFactory runtimeFactory;
        
        private String fragmentPrefix;
        
        private String idPrefix;
        
        /**
         * The name and id prefixes are read once, here, from the fragment factory.
         */
        public DefaultFragmentTargetConfigurator(Target sourceTarget,AbstractRuntimeFragmentFactory runtimeFactory) {
            this.sourceTarget = sourceTarget;
            this.runtimeFactory = runtimeFactory;
            fragmentPrefix = runtimeFactory.getNamePrefix();
            idPrefix = runtimeFactory.getIdPrefix();
        }
        
        /**
         * For example, id prefix "frag." and source id "Android_Target_1" give
         * "frag.Android_Target_1". calculateStagingDir also uses the id prefix, not the name
         * prefix.
         */
        @Override
        public String calculateId() {
            return String.format("%s%s", idPrefix, sourceTarget.getId());
        }

        @Override
        public String calculateStagingDir() {
            return String.format("%s%s", idPrefix, sourceTarget.getStagingDir());
        }

        @Override
        public SDK getSdk() {
            return sourceTarget.getSdk();
        }

        @Override
        public Platform getPlatform() {
            return sourceTarget.getPlatform();
        }

        /**
         * For example, name prefix "X" and source name "iOS Target 1" give "X fragment for iOS
         * Target 1".
         */
        @Override
        public String calculateName() {
            return String.format("%s fragment for %s", fragmentPrefix, sourceTarget.getName());
        }

        /**
         * Unlike the default configurator, this creates a MafRuntimeFragmentConfiguration, still
         * filled from the factory's id, name and version.
         */
        @Override
        public MafRuntimeConfiguration calculateMafRuntimeConfiguration() {
            MafRuntimeFragmentConfiguration runtime = AdfmfTargetsFactory.eINSTANCE.createMafRuntimeFragmentConfiguration();
            
            String id = runtimeFactory.getId();
            runtime.setId(id);
        
            String name = runtimeFactory.getName();
            runtime.setName(name);
        
            Version version = runtimeFactory.getVersion();
            runtime.setVersion(version);
        
            return runtime;
        }
    }    
    

}
