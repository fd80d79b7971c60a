package oracle.eclipse.tools.adf.mobile.project;

import java.util.List;

import oracle.eclipse.tools.adf.mobile.project.appgen.AbstractGenerationConfiguration;

import org.eclipse.core.resources.IProject;

/**
 * Base build configurator holding a project and its generation configurations.
 */
public class AbstractBuildConfigurator {
    protected IProject project;
    /**
     * Stays null until a subclass calls setConfigurations, so getConfigurations can return null.
     */
    private List<AbstractGenerationConfiguration> configurations;

    public AbstractBuildConfigurator(IProject project) {
        super();
        this.project = project;
    }

    /**
     * @return the configurations
     */
    public List<AbstractGenerationConfiguration> getConfigurations() {
        return configurations;
    }

    /**
     * @param configurations the configurations to set
     */
    protected void setConfigurations(List<AbstractGenerationConfiguration> configurations) {
        // Keeps the caller's list object itself; later changes to that list show through
        // getConfigurations.
        this.configurations = configurations;
    }

}
