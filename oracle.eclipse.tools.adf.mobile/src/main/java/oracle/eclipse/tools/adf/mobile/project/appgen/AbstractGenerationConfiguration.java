package oracle.eclipse.tools.adf.mobile.project.appgen;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;

/**
 * Base class for configurations that supply the macros used during build
 * template generation.
 */
public abstract class AbstractGenerationConfiguration {

    /**
     * Prepares the configuration so that its macros can be provided.
     * 
     * @throws CoreException
     *             if the configuration cannot be initialized
     */
	protected abstract void init() throws CoreException;

	
    /**
     * @return the macros of this configuration
     */
    public abstract Map<String, String> getMacros();
}
