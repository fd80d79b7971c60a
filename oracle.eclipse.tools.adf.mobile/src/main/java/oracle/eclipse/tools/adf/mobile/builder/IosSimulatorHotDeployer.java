/*
 * Pushes workspace changes straight into an installed iOS Simulator application folder, so the app
 * can pick them up without a full redeploy. The constructor maps each project of every mobile
 * assembly to its ViewContent folder and to the output folders of its Java source entries. deploy
 * then walks a resource delta. For each changed or removed file under those folders, or under the
 * assembly project's adf/META-INF, it copies or deletes the matching file under appPath. Any copy
 * or delete that succeeds sets a flag that needsRtRestart reports afterwards.
 */
package oracle.eclipse.tools.adf.mobile.builder;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.util.ResourceChangeUtil;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class IosSimulatorHotDeployer {

	public enum HotDeployerActionType {
		DO_NOTHING, UPDATE_RESTART, CANT_UPDATE_REDEPLOY, CANT_UPDATE_PROJECT_ERROR
	}

	private IProgressMonitor monitor;
	/**
	 * Projects whose ViewContent folder exists, keyed by project. Its files map to the public_html
	 * root of that project's FAR folder.
	 */
	private Map<IProject, IFolder> viewContents;
	/**
	 * Set by any successful copy or delete and never reset, so it covers every deploy call made on
	 * this instance.
	 */
	private boolean needRtRestart;
	/**
	 * Workspace-relative output folders per Java project, one entry per source classpath entry.
	 * Projects with no source entries have no key.
	 */
	private Map<IProject, List<IPath>> binFolders;
	/**
	 * Root folder of the application on the simulator; every target path is built beneath it.
	 */
	private String appPath;

	private IProject assemblyProject;

	public IosSimulatorHotDeployer(IProject assemblyProject, String appPath, IProgressMonitor monitor) {
		super();
		this.assemblyProject = assemblyProject;
		this.appPath = appPath;
		this.monitor = monitor;
		viewContents = new HashMap<IProject, IFolder>();
		binFolders = new HashMap<IProject, List<IPath>>();
		Collection<? extends IMobileAssembly> mobileAssemblies = OEPEMetadataUtil.getMobileAssemblies();
		for (IMobileAssembly mobileAssembly : mobileAssemblies) {
			EList<IProject> projects = mobileAssembly.getProjects();
			for (IProject project : projects) {
				// Recorded before the Java check below, so non-Java projects still get their view
				// files deployed.
				IFolder folder = project.getFolder("ViewContent");
				if (folder.exists()) {
					viewContents.put(project, folder);
				}

				IJavaProject javaProject = JavaCore.create(project);
				if (!javaProject.exists())
					continue;

				try {
					List<IPath> list;
					for (IClasspathEntry entry : javaProject.getRawClasspath()) {
						if (entry.getContentKind() == IPackageFragmentRoot.K_SOURCE
								&& entry.getEntryKind() == IClasspathEntry.CPE_SOURCE) {
							IPath outputLocation = entry.getOutputLocation();
							// A source entry without its own output folder compiles into the
							// project's default output location.
							if (outputLocation == null) {
								outputLocation = javaProject.getOutputLocation();
							}
							if (outputLocation != null) {
								list = binFolders.get(project);
								if (list == null) {
									list = new ArrayList<IPath>();
									binFolders.put(project, list);
								}
								list.add(outputLocation);
							}
						}
					}
				} catch (JavaModelException e) {
					Activator.log(e);
				}

			}
		}
	}

	public void deploy(IResourceDelta delta) {
		try {
			// visit the delta and do the following:
			// 1 Check if there's any changes in the viewcontent folder
			// If yes deploy changed/removed resources to the iOS Simulator's
			// file system
			// 2 Check for changes in the related /bin folders
			// If yes deploy the changed/removed classes to the iOS Simulator's
			// file system
			// 3 Check if there were any changes to META-INF resources in the
			// assembly project
			// 4 For any changes in META-INF resources deploy them to the iOS
			// Simulator's file system
			delta.accept(new IResourceDeltaVisitor() {

				// Returns true for every node, so the whole delta tree is walked, while each call
				// handles only the node's own resource.
				public boolean visit(IResourceDelta delta) throws CoreException {
					IPath fullPath = delta.getFullPath();
					IProject project = delta.getResource().getProject();
					IFolder viewFolder = viewContents.get(project);

					updateAssembly(delta, project);
					updateFiles(delta, fullPath, project, viewFolder, "public_html");
					// Copy changed java classes
					List<IPath> binFolderList = binFolders.get(project);
					if (binFolderList != null) {
						for (IPath path : binFolderList) {
							// Output paths are workspace-relative, so they are resolved through
							// the workspace root. Folders that are closed or missing are skipped.
							IFolder folder = ResourcesPlugin.getWorkspace().getRoot().getFolder(path);
							if (folder != null && folder.isAccessible()) {
								monitor.worked(10);
								updateFiles(delta, fullPath, project, folder, "");
								monitor.worked(10);
							}
						}
					} else {
						return true;
					}
					return true;
				}

				private void updateAssembly(IResourceDelta delta, IProject project) {
					if (!project.equals(assemblyProject)) {
						return;
					}
					IPath projectRelativePath = delta.getProjectRelativePath();
					// Matched files keep only their own name, so a file in a subfolder of META-INF
					// lands directly in appPath/.adf/META-INF.
					if (new Path("/adf/META-INF").isPrefixOf(projectRelativePath)) {
						if (ResourceChangeUtil.isFileContentChangeStillPresent(delta)) {
							copy(delta, createDotAdfTargetPath(), new Path(delta.getResource().getName()));
						} else if (ResourceChangeUtil.isFileRemoved(delta)) {
							remove(delta, createDotAdfTargetPath(), new Path(delta.getResource().getName()));
						}
					}
				}

				private IPath createDotAdfTargetPath() {
					return new Path(String.format("%s/.adf/META-INF", appPath));
				}

				private void updateFiles(IResourceDelta delta, IPath fullPath, IProject project, IFolder folder,
						String rootFolderName) {
					// Only files inside the given folder qualify. Folder nodes are passed over,
					// since their files are visited on their own.
					if (folder != null && folder.getFullPath().isPrefixOf(fullPath)
							&& delta.getResource().getType() == IResource.FILE) {
						String farName = project.getName();
						IPath sourcePath = createFarTargetPath(rootFolderName, farName);
						// Take appPath /sim/App.app and project Views. A changed file
						// /Views/ViewContent/pages/a.amx, checked against the ViewContent folder,
						// gives relative path pages/a.amx and target
						// /sim/App.app/FARs/Views/public_html/pages/a.amx. For an output folder
						// the root name is empty, so classes go straight under FARs/Views.
						IPath relativePath = fullPath.makeRelativeTo(folder.getFullPath());
						Activator.logInfo(String.format("Update from %s -> %s\n", relativePath, sourcePath));
						if (ResourceChangeUtil.isFileContentChangeStillPresent(delta)) {
							copy(delta, sourcePath, relativePath);
						} else if (ResourceChangeUtil.isFileRemoved(delta)) {
							remove(delta, sourcePath, relativePath);
						}
					}
				}

				private IPath createFarTargetPath(String rootFolderName, String farName) {
					return new Path(String.format("%s/FARs/%s/%s", appPath, farName, rootFolderName));
				}

				private void copy(IResourceDelta delta, IPath targetRootPath, IPath targetRelativePath) {
					URI location = delta.getResource().getLocationURI();
					java.nio.file.Path sourceLocation = Paths.get(location);
					java.nio.file.Path targetLocation = Paths.get(targetRootPath.toOSString(),
							targetRelativePath.segments());
					try {
						Activator.logInfo(String.format("Copy %s -> %s\n", sourceLocation, targetLocation));
						// Creates any missing parent folders on the simulator side;
						// REPLACE_EXISTING then lets a changed file overwrite the earlier copy.
						targetLocation.toFile().getParentFile().mkdirs();
						Files.copy(sourceLocation, targetLocation, StandardCopyOption.REPLACE_EXISTING);
						needRtRestart = true;
					} catch (IOException e) {
						Activator.log(e);
					}
				}

				private void remove(IResourceDelta delta, IPath targetRootPath, IPath targetRelativePath) {
					URI location = delta.getResource().getLocationURI();
					java.nio.file.Path sourceLocation = Paths.get(location);
					java.nio.file.Path targetLocation = Paths.get(targetRootPath.toOSString(),
							targetRelativePath.segments());
					try {
						Activator.logInfo(String.format("Remove %s -> %s\n", sourceLocation, targetLocation));
						// Files.delete throws when the target is absent, which lands in the catch
						// below and is only logged, leaving needRtRestart as it was.
						Files.delete(targetLocation);
						needRtRestart = true;
					} catch (IOException e) {
						Activator.log(e);
					}
				}
			});
		} catch (CoreException e) {
			Activator.log(e);
		}

	}

	public boolean needsRtRestart() {
		return needRtRestart;
	}
}
