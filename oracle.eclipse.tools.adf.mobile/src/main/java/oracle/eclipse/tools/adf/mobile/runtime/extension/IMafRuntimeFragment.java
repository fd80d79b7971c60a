package oracle.eclipse.tools.adf.mobile.runtime.extension;

/**
 * This interface is intended to be implemented by {@link IMafRuntime} providers that target platform specific
 * artifacts.
 */
public interface IMafRuntimeFragment extends IMafRuntime
{
}
