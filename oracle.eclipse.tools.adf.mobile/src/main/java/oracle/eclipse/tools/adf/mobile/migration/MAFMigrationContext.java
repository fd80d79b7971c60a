package oracle.eclipse.tools.adf.mobile.migration;

import java.util.Collection;
import java.util.Collections;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.osgi.framework.Version;

/**
 * The assembly project and the versions of one migration, handed to every migrator.
 */
public class MAFMigrationContext {

	private final IProject assemblyProject;
	private final Version startVersion;
	private final Version endVersion;

	public MAFMigrationContext(IProject assemblyProject, Version startVersion, Version endVersion) {
		this.assemblyProject = assemblyProject;
		this.startVersion = startVersion;
		this.endVersion = endVersion;
	}

	public IProject getAssemblyProject() {
		return assemblyProject;
	}

	public Version getStartVersion() {
		return startVersion;
	}

	public Version getEndVersion() {
		return endVersion;
	}

	/**
	 * The projects the assembly's OEPE metadata refers to; empty when it names none.
	 */
	public Collection<? extends IProject> getReferencedProjects() {
		Collection<? extends IProject> projects = OEPEMetadataUtil.getReferencedProjects(assemblyProject);
		return projects != null ? projects : Collections.<IProject> emptyList();
	}

	/**
	 * The Java project of the given project; it does not exist when the project has no Java nature.
	 */
	public IJavaProject getJavaProject(IProject project) {
		return JavaCore.create(project);
	}
}
