// Stand-in for the implementation behind oracle.eclipse.tools.adf.dtrt.oepemetadata.IOEPEMetadataFactory
// (outside plug-in, not served by any reachable registry): plain objects for the parts of the .oepe
// metadata; OEPEMetadataResource reads and writes them.
package oracle.eclipse.tools.adf.dtrt.oepemetadata;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * Backs IOEPEMetadataFactory.eINSTANCE with plain objects that keep their values in fields. Of
 * them, only Metadata is an EObject, so only it can have an eResource. Setting an assembly on a
 * Metadata points the assembly's metadata field back at it. MobileAssembly.getProjects builds a
 * new list on each call: the controller's projects first, then each unit's, skipping any project
 * already added.
 */
class OEPEMetadataFactory implements IOEPEMetadataFactory {

    public IMetadata createMetadata() {
        return new Metadata();
    }

    public IMobileAssembly createMobileAssembly() {
        return new MobileAssembly();
    }

    public IMobileProject createMobileProject() {
        return new MobileProject();
    }

    public IMobileApplicationController createMobileApplicationController() {
        return new MobileApplicationController();
    }

    public IMobileAssemblyUnit createMobileAssemblyUnit() {
        return new MobileAssemblyUnit();
    }

    static class Metadata extends MinimalEObjectImpl.Container implements IMetadata {
        private IMobileAssembly mobileAssembly;
        private IMobileProject mobileProject;

        public IMobileAssembly getMobileAssembly() {
            return mobileAssembly;
        }

        public void setMobileAssembly(IMobileAssembly mobileAssembly) {
            this.mobileAssembly = mobileAssembly;
            if (mobileAssembly instanceof MobileAssembly) {
                ((MobileAssembly) mobileAssembly).metadata = this;
            }
        }

        public IMobileProject getMobileProject() {
            return mobileProject;
        }

        public void setMobileProject(IMobileProject mobileProject) {
            this.mobileProject = mobileProject;
        }
    }

    static class MobileAssembly implements IMobileAssembly {
        /** The metadata holding this assembly, through which its project is found. */
        IMetadata metadata;
        private String runtimeVersion;
        private IMobileApplicationController applicationController;
        private final EList<IMobileAssemblyUnit> assemblyUnits = new BasicEList<IMobileAssemblyUnit>();

        public String getRuntimeVersion() {
            return runtimeVersion;
        }

        public void setRuntimeVersion(String runtimeVersion) {
            this.runtimeVersion = runtimeVersion;
        }

        public IMobileApplicationController getApplicationController() {
            return applicationController;
        }

        public void setApplicationController(IMobileApplicationController applicationController) {
            this.applicationController = applicationController;
        }

        public EList<IMobileAssemblyUnit> getAssemblyUnits() {
            return assemblyUnits;
        }

        public EList<IProject> getProjects() {
            EList<IProject> projects = new BasicEList<IProject>();
            if (applicationController != null) {
                addAll(projects, applicationController.getProjects());
            }
            for (IMobileAssemblyUnit unit : assemblyUnits) {
                addAll(projects, unit.getProjects());
            }
            return projects;
        }

        private static void addAll(EList<IProject> projects, EList<IProject> more) {
            for (IProject project : more) {
                if (!projects.contains(project)) {
                    projects.add(project);
                }
            }
        }
    }

    static class MobileProject implements IMobileProject {
        private IProject assemblyProject;
        private String defaultPackage;

        public IProject getAssemblyProject() {
            return assemblyProject;
        }

        public void setAssemblyProject(IProject assemblyProject) {
            this.assemblyProject = assemblyProject;
        }

        public String getDefaultPackage() {
            return defaultPackage;
        }

        public void setDefaultPackage(String defaultPackage) {
            this.defaultPackage = defaultPackage;
        }
    }

    static class MobileApplicationController implements IMobileApplicationController {
        private final EList<IProject> projects = new BasicEList<IProject>();

        public EList<IProject> getProjects() {
            return projects;
        }
    }

    static class MobileAssemblyUnit implements IMobileAssemblyUnit {
        private String id;
        private final EList<IProject> projects = new BasicEList<IProject>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public EList<IProject> getProjects() {
            return projects;
        }
    }
}
