// Stands in for the runtime factory of an installed MAF runtime plug-in (mafRuntimeExtension).
package oracle.eclipse.tools.adf.mobile.stubs.runtime;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.runtime.extension.AbstractRuntimeFactory;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;

import org.osgi.framework.Version;

/**
 * One factory per runtime-definition; its version is the definition's version attribute. It
 * builds Android targets only.
 */
public class StandInRuntimeFactory extends AbstractRuntimeFactory {

    @Override
    public IMafRuntime create() {
        return new StandInRuntime(this);
    }

    @Override
    public Version getVersion() {
        return new Version(getVersionString());
    }

    @Override
    public boolean supports(Version version) {
        Version own = getVersion();
        return own.getMajor() == version.getMajor() && own.getMinor() == version.getMinor()
                && own.getMicro() == version.getMicro();
    }

    @Override
    public boolean supports(Platform platform) {
        return platform.getType() == PlatformType.ANDROID;
    }
}
