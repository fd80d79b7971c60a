// Stand-in for oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil (outside plug-in, not served
// by any reachable registry): loads, creates and changes each project's .oepe metadata
// (OEPEMetadataResource) and answers the plug-in's questions about mobile projects from it.
package oracle.eclipse.tools.adf.dtrt.oepemetadata;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;

public class OEPEMetadataUtil {

    public static final String METADATA_FILE_NAME = ".oepe"; //$NON-NLS-1$

    /** The nature the plug-in gives to shared (Cordova) projects. */
    public static final String CORDOVA_NATURE = "oracle.eclipse.tools.adf.mobile.cordovaNature"; //$NON-NLS-1$

    public static IFile getMetadataFile(IProject project) {
        return project.getFile(METADATA_FILE_NAME);
    }

    /**
     * The loaded metadata of each project: the model that its callers change and save, read again
     * only when the file has changed from elsewhere.
     */
    private static final Map<IProject, OEPEMetadataResource> LOADED = new ConcurrentHashMap<IProject, OEPEMetadataResource>();

    /**
     * The metadata of the project's .oepe file, loaded once and kept while the file is not changed
     * from elsewhere, so every caller gets the current model. With <code>create</code> a project
     * without the file gets new empty metadata, written by <code>eResource().save(null)</code>;
     * without it a missing file is a {@link FileNotFoundException}.
     */
    public static IMetadata getMetadata(IProject project, boolean create) throws IOException {
        IFile file = getMetadataFile(project);
        OEPEMetadataResource resource = LOADED.get(project);
        if (resource != null && file.exists() && resource.isCurrent(file)) {
            return resource.getMetadata();
        }
        resource = new OEPEMetadataResource(
            URI.createPlatformResourceURI(file.getFullPath().toString(), true));
        if (file.exists()) {
            resource.readStamps(file);
            try (InputStream in = file.getContents(true)) {
                resource.load(in, null);
            } catch (CoreException e) {
                throw new IOException(e);
            }
        } else if (create) {
            resource.getContents().add(IOEPEMetadataFactory.eINSTANCE.createMetadata());
        } else {
            throw new FileNotFoundException(file.getFullPath().toString());
        }
        LOADED.put(project, resource);
        return resource.getMetadata();
    }

    /**
     * The metadata of the project, or null when it has no readable .oepe file.
     */
    public static IMetadata loadMetadata(IProject project) {
        if (project == null || !project.isAccessible() || !getMetadataFile(project).exists()) {
            return null;
        }
        try {
            return getMetadata(project, false);
        } catch (IOException e) {
            Platform.getLog(OEPEMetadataUtil.class).log(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile.stubs.outside", //$NON-NLS-1$
                e.getMessage(), e));
            return null;
        }
    }

    public static IMobileAssembly createMobileAssembly(IMetadata metadata, String runtimeVersion) {
        IMobileAssembly assembly = IOEPEMetadataFactory.eINSTANCE.createMobileAssembly();
        assembly.setRuntimeVersion(runtimeVersion);
        metadata.setMobileAssembly(assembly);
        return assembly;
    }

    public static IMobileProject createMobileProject(IMetadata metadata, IProject assemblyProject) {
        IMobileProject mobileProject = IOEPEMetadataFactory.eINSTANCE.createMobileProject();
        mobileProject.setAssemblyProject(assemblyProject);
        metadata.setMobileProject(mobileProject);
        return mobileProject;
    }

    public static void setProject(IMobileApplicationController applicationController, IProject project) {
        applicationController.getProjects().clear();
        applicationController.getProjects().add(project);
    }

    public static void setProject(IMobileAssemblyUnit assemblyUnit, IProject project) {
        assemblyUnit.getProjects().clear();
        assemblyUnit.getProjects().add(project);
    }

    /**
     * Adds an assembly unit, named after the project, that holds the shared project.
     */
    public static IMobileAssemblyUnit addAssemblyUnitForSharedProject(IMobileAssembly assembly, IProject project) {
        IMobileAssemblyUnit unit = IOEPEMetadataFactory.eINSTANCE.createMobileAssemblyUnit();
        unit.setId(project.getName());
        setProject(unit, project);
        assembly.getAssemblyUnits().add(unit);
        return unit;
    }

    /**
     * Takes the project out of the assembly: from its application controller, and the assembly units
     * left without a project.
     */
    public static void removeProjectFromAssembly(IMobileAssembly assembly, IProject project) {
        if (assembly.getApplicationController() != null) {
            assembly.getApplicationController().getProjects().remove(project);
        }
        for (Iterator<IMobileAssemblyUnit> units = assembly.getAssemblyUnits().iterator(); units.hasNext();) {
            IMobileAssemblyUnit unit = units.next();
            if (unit.getProjects().remove(project) && unit.getProjects().isEmpty()) {
                units.remove();
            }
        }
    }

    public static boolean isMobileAssemblyProject(IProject project) {
        IMetadata metadata = loadMetadata(project);
        return metadata != null && metadata.getMobileAssembly() != null;
    }

    public static boolean isMobileProject(IProject project) {
        IMetadata metadata = loadMetadata(project);
        return metadata != null && metadata.getMobileProject() != null;
    }

    /**
     * A shared Cordova project: one with the plug-in's Cordova nature.
     */
    public static boolean isCordovaMobileProject(IProject project) {
        try {
            return project != null && project.isAccessible() && project.hasNature(CORDOVA_NATURE);
        } catch (CoreException e) {
            return false;
        }
    }

    public static IMobileProject getMobileProject(IProject project) {
        IMetadata metadata = loadMetadata(project);
        return metadata == null ? null : metadata.getMobileProject();
    }

    /**
     * The assembly of the mobile project, read from its assembly project's metadata.
     */
    public static IMobileAssembly findMobileAssembly(IMobileProject mobileProject) {
        if (mobileProject == null || mobileProject.getAssemblyProject() == null) {
            return null;
        }
        IMetadata metadata = loadMetadata(mobileProject.getAssemblyProject());
        return metadata == null ? null : metadata.getMobileAssembly();
    }

    /**
     * The runtime version of the assembly the project is or belongs to, or null.
     */
    public static String getMobileRuntimeVersion(IProject project) {
        IMetadata metadata = loadMetadata(project);
        if (metadata == null) {
            return null;
        }
        IMobileAssembly assembly = metadata.getMobileAssembly();
        if (assembly == null) {
            assembly = findMobileAssembly(metadata.getMobileProject());
        }
        return assembly == null ? null : assembly.getRuntimeVersion();
    }

    /**
     * The projects an assembly project references (see {@link IMobileAssembly#getProjects()}); empty
     * for any other project.
     */
    public static Collection<? extends IProject> getReferencedProjects(IProject project) {
        IMetadata metadata = loadMetadata(project);
        if (metadata == null || metadata.getMobileAssembly() == null) {
            return Collections.emptyList();
        }
        return metadata.getMobileAssembly().getProjects();
    }

    /**
     * The assemblies of the open assembly projects in the workspace.
     */
    public static Collection<? extends IMobileAssembly> getMobileAssemblies() {
        List<IMobileAssembly> assemblies = new ArrayList<IMobileAssembly>();
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            IMetadata metadata = loadMetadata(project);
            if (metadata != null && metadata.getMobileAssembly() != null) {
                assemblies.add(metadata.getMobileAssembly());
            }
        }
        return assemblies;
    }

    /**
     * The project whose metadata holds the assembly, or null for an assembly not read from a project.
     */
    public static IProject getProject(IMobileAssembly assembly) {
        IMetadata metadata = assembly instanceof OEPEMetadataFactory.MobileAssembly
            ? ((OEPEMetadataFactory.MobileAssembly) assembly).metadata : null;
        if (metadata == null || metadata.eResource() == null || !metadata.eResource().getURI().isPlatformResource()) {
            return null;
        }
        return ResourcesPlugin.getWorkspace().getRoot().getProject(metadata.eResource().getURI().segment(1));
    }
}
