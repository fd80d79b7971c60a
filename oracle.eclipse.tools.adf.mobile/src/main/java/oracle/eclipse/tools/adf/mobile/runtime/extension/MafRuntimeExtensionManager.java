/*
 * Reads factories from the mafRuntimeExtension extension point and serves as the single shared
 * registry used by the plugin metadata and registry providers. During loading, decorate copies
 * each runtime-definition element's attributes and forBaseExtension children into its factory.
 * Runtime lookups filter factories with supports, sort them by descending version, optionally keep
 * only a given id, and return a runtime from the first factory whose major.minor.micro equals the
 * requested version. The CVM helpers instead scan the extensions in registry order and take their
 * value from the first valid runtime they create.
 */
package oracle.eclipse.tools.adf.mobile.runtime.extension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.common.services.util.AbstractFactoryExtensionRegistry;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.Version;

/**
 * Reads the {@code mafRuntimeExtension} extension point and creates an {@link AbstractRuntimeFactory} from each
 * {@code runtime-definition} element, which is used to create {@link IMafRuntime} instances.
 */
public class MafRuntimeExtensionManager extends
        AbstractFactoryExtensionRegistry<AbstractRuntimeFactory>
{

    public static final MafRuntimeExtensionManager INSTANCE = new MafRuntimeExtensionManager();

    protected MafRuntimeExtensionManager()
    {
        // The arguments name the contributing plugin, the extension point, the element and its
        // class attribute; the comparator ranks extensions by ascending factory version.
        super("oracle.eclipse.tools.adf.mobile", "mafRuntimeExtension", "runtime-definition", "factory",
                new Comparator<SortableExecutableExtension<AbstractRuntimeFactory>>()
                {
                    public int compare(SortableExecutableExtension<AbstractRuntimeFactory> arg0,
                            SortableExecutableExtension<AbstractRuntimeFactory> arg1)
                    {
                        AbstractRuntimeFactory factory0 = arg0.getExtensionObject();
                        AbstractRuntimeFactory factory1 = arg1.getExtensionObject();
                        return factory0.getVersion().compareTo(factory1.getVersion());
                    }
                });
    }

    public IMafRuntime getRuntime(Target target)
    {
        // Both the id and the version come from the target's runtime configuration, so a factory
        // must match both.
        AbstractRuntimeFactory factory = findFactory(target);
        if (factory != null)
        {
            return factory.create();
        }
        return null;
    }

    public IMafRuntime getRuntime(Version version)
    {
        // A null id disables the id filter, so any factory with the right version can be chosen.
        AbstractRuntimeFactory factory = findFactory(null, version);
        if (factory != null)
        {
            return factory.create();
        }
        return null;
    }

    private AbstractRuntimeFactory findFactory(Target target)
    {
        MafRuntimeConfiguration mafRuntimeConfiguration = target.getMafRuntimeConfiguration();
        Version version = mafRuntimeConfiguration.getVersion();
        String id = mafRuntimeConfiguration.getId();
        AbstractRuntimeFactory factory = findFactory(id, version);
        if (factory != null)
        {
            return factory;
        }

        return null;
    }

    public AbstractRuntimeFactory findFactory(String id, Version version)
    {
        // MAF 1.3 is handled by the 2.0.0 runtime.
        if (version.getMajor() == 1 && version.getMinor() == 3)
        {
            // Every 1.3.x version, whatever its micro part, is served by the 2.0.0 factory; for
            // example, 1.3.5 becomes 2.0.0.
            version = new Version(2, 0, 0);
        }

        List<AbstractRuntimeFactory> candidates = new ArrayList<AbstractRuntimeFactory>();
        for (AbstractRuntimeFactory candidate : getExtensions())
        {
            // Find factory by provided version
            if (candidate.supports(version))
            {
                candidates.add(candidate);
            }
        }
        // The list is sorted by descending version first, so the id filter keeps that order.
        candidates = sortByIdAndVersion(candidates, id, version);

        if (candidates.isEmpty())
        {
            return null;
        }

        // The first exact match in descending order wins, so among factories sharing
        // major.minor.micro, the one with the highest qualifier is picked; for example, candidates
        // 2.3.1 and 2.3.0 both supporting 2.3.0 yield the 2.3.0 factory.
        for (AbstractRuntimeFactory candidate : candidates)
        {
            // Pick the one that supports the exact given version, ignoring the qualifier.
            if (candidate.getVersion().getMajor() == version.getMajor()
                    && candidate.getVersion().getMinor() == version.getMinor()
                    && candidate.getVersion().getMicro() == version.getMicro())
            {
                return candidate;
            }
        }
        // Null also results when factories claim support but none has the exact major.minor.micro.
        return null;
    }

    private List<AbstractRuntimeFactory> sortByIdAndVersion(List<AbstractRuntimeFactory> candidates, String id,
            Version version)
    {
        // Order matching factories by max version
        Collections.sort(candidates, new Comparator<AbstractRuntimeFactory>()
        {
            public int compare(AbstractRuntimeFactory arg0, AbstractRuntimeFactory arg1)
            {
                // Comparing arg1 to arg0 gives descending order, newest first.
                return arg1.getVersion().compareTo(arg0.getVersion());
            }
        });
        // Filter the factories by matching id
        if (id != null)
        {
            Iterator<AbstractRuntimeFactory> it = candidates.iterator();
            while (it.hasNext())
            {
                AbstractRuntimeFactory candidate = it.next();
                // A factory with a null id never equals a non-null id, so it is dropped whenever
                // an id is given.
                if (!id.equals(candidate.getId()))
                {
                    it.remove();
                }
            }
        }
        return candidates;
    }

    protected void handleLoadFailure(CoreException ce)
    {
        // Load failures are logged through Activator, with no exception passed on to the caller.
        Activator.log(ce);
    }

    @Override
    protected void decorate(AbstractRuntimeFactory obj, IConfigurationElement element)
    {
        // getAttribute returns null for an absent attribute, so optional fields stay null and the
        // fragment flag becomes false.
        obj.setId(element.getAttribute("id"));
        obj.setName(element.getAttribute("name"));
        obj.setDescription(element.getAttribute("description"));
        obj.setVersionString(element.getAttribute("version"));
        obj.setFragment(element.getAttribute("fragment"));
        obj.setRtMetadata(element.getAttribute("rtMetadata"));
        obj.setCVMClasspathSegment(element.getAttribute("cvmClasspathSegment"));
        // Each forBaseExtension child contributes its base-id in document order.
        for (IConfigurationElement baseExtension : element.getChildren("forBaseExtension"))
        {
            obj.addBaseExtension(baseExtension.getAttribute("base-id"));
        }
    }

    /**
     * Unlike findFactory, this helper applies no 1.3 mapping and no id filter and does not sort;
     * it creates a runtime for each supporting extension until one is valid, and returns null if
     * none is.
     */
    public String findCVMPathForVersion(Version version)
    {
        for (AbstractRuntimeFactory extension : getExtensions())
        {
            if (extension.supports(version))
            {
                IMafRuntime runtime = extension.create();
                if (runtime != null && runtime.isValid())
                {
                    return runtime.getCVMPath();
                }
            }
        }
        return null;
    }

    public String findCVMAbsolutePathForVersion(Version version)
    {
        for (AbstractRuntimeFactory extension : getExtensions())
        {
            if (extension.supports(version))
            {
                IMafRuntime runtime = extension.create();
                if (runtime != null && runtime.isValid())
                {
                    return runtime.getCVMAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * This helper selects by exact major.minor.micro rather than supports, and it skips extensions
     * whose runtime is null or invalid.
     */
    public String findCVMPathSegmentForVersion(Version version)
    {
        for (AbstractRuntimeFactory extension : getExtensions())
        {
            Version extVersion = extension.getVersion();
            if (extVersion.getMajor() == version.getMajor() && extVersion.getMinor() == version.getMinor()
                    && extVersion.getMicro() == version.getMicro())
            {
                IMafRuntime runtime = extension.create();
                if (runtime != null && runtime.isValid())
                {
                    return runtime.getCVMClasspathSegment();
                }
            }
        }
        return null;
    }
}
