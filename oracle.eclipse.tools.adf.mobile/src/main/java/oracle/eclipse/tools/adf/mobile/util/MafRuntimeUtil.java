package oracle.eclipse.tools.adf.mobile.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.project.examples.ExampleWizardPageProvider;
import oracle.eclipse.tools.adf.mobile.project.examples.MafExamplesExtensionManager;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.runtime.extension.AbstractRuntimeFactory;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;

import org.eclipse.core.resources.IProject;
import org.osgi.framework.Version;

/**
 * <p>Utility methods to find the installed MAF runtimes.
 */
public class MafRuntimeUtil {

    /**
     * @param version
     *            a MAF version string, for example "2.3.0"
     * @return <code>true</code> when a valid runtime of that version is installed; <code>false</code> for a
     *         null or malformed version
     */
    public static boolean isValidVersion(String version) {
        Version v = parse(version);
        if (v == null) {
            return false;
        }
        IMafRuntime runtime = MafRuntimeExtensionManager.INSTANCE.getRuntime(v);
        return runtime != null && runtime.isValid();
    }

    /**
     * @param version
     *            a MAF version string
     * @return <code>true</code> when the examples of that version are installed
     */
    public static boolean isValidExample(String version) {
        Version v = parse(version);
        if (v == null) {
            return false;
        }
        ExampleWizardPageProvider provider = MafExamplesExtensionManager.INSTANCE.findProvider(v);
        return provider != null && provider.isInstalled();
    }

    /**
     * @return the MAF runtime version of the mobile project, or <code>null</code>
     */
    public static Version getMafVersion(IProject project) {
        return MafUtil.getMafApplicationVersion(project);
    }

    /**
     * @return a runtime for the MAF version of the mobile project, or <code>null</code> when none is installed
     */
    public static IMafRuntime getMafRuntimeForVersion(IProject project) {
        Version version = getMafVersion(project);
        return version == null ? null : MafRuntimeExtensionManager.INSTANCE.getRuntime(version);
    }

    /**
     * Same as {@link #getNewestRuntimeFactory(SDK, Version)} with any runtime version.
     */
    public static Map.Entry<AbstractRuntimeFactory, Platform> getNewestRuntimeFactory(SDK sdk) {
        return getNewestRuntimeFactory(sdk, null);
    }

    /**
     * Finds the newest non-fragment runtime (of the given major.minor.micro version, when not null) that supports a
     * platform of the SDK, and the newest such platform that is valid for the runtime.
     * 
     * @return the factory and the platform, or <code>null</code> when none fits
     */
    public static Map.Entry<AbstractRuntimeFactory, Platform> getNewestRuntimeFactory(SDK sdk, Version version) {
        List<AbstractRuntimeFactory> factories = new ArrayList<AbstractRuntimeFactory>(
                MafRuntimeExtensionManager.INSTANCE.getExtensions());
        Collections.sort(factories, new Comparator<AbstractRuntimeFactory>() {
            public int compare(AbstractRuntimeFactory f1, AbstractRuntimeFactory f2) {
                return f2.getVersion().compareTo(f1.getVersion()); // newest first
            }
        });
        List<Platform> platforms = MobileSDKUtil.getAllPlatformsSorted(sdk);
        Collections.reverse(platforms); // newest first
        for (AbstractRuntimeFactory factory : factories) {
            if (factory.isFragment() || (version != null && !sameVersion(factory.getVersion(), version))) {
                continue;
            }
            IMafRuntime runtime = factory.create();
            for (Platform platform : platforms) {
                if (factory.supports(platform) && ValidationUtil.isPlatformValidForRuntime(platform, runtime)) {
                    return new AbstractMap.SimpleEntry<AbstractRuntimeFactory, Platform>(factory, platform);
                }
            }
        }
        return null;
    }

    private static boolean sameVersion(Version v1, Version v2) {
        return v1.getMajor() == v2.getMajor() && v1.getMinor() == v2.getMinor() && v1.getMicro() == v2.getMicro();
    }

    private static Version parse(String version) {
        if (version == null) {
            return null;
        }
        try {
            return new Version(version);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
