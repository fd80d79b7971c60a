package oracle.eclipse.tools.adf.mobile.project.classpath.ee;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.project.classpath.ClasspathResources;
import oracle.eclipse.tools.adf.mobile.vm.extension.MafVMExtensionManager;
import oracle.eclipse.tools.common.util.fileio.FileUtil;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.launching.AbstractVMInstall;
import org.eclipse.jdt.launching.AbstractVMInstallType;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.LibraryLocation;
import org.osgi.framework.Version;

/**
 * The CVM Install.
 * 
 */
public abstract class AbstractCVMInstallType extends AbstractVMInstallType
{
  protected Version version;
  protected String  id;
  protected String  type;
  protected String  name;

  public AbstractCVMInstallType(String id, String type, String name,
      Version version)
  {
    this.version = version;
    this.id = id;
    this.type = type;
    this.name = name;
  }

  /*
   * (non-Java-doc)
   * 
   * @see org.eclipse.jdt.launching.AbstractVMInstallType#detectInstallLocation()
   */
  public File detectInstallLocation()
  {

    return null;
  }

  /*
   * (non-Java-doc)
   * 
   * @see
   * org.eclipse.jdt.launching.IVMInstallType#getDefaultLibraryLocations(java.io
   * .File)
   */
  public LibraryLocation[] getDefaultLibraryLocations(File installLocation)
  {
    // The installLocation argument is ignored. Libraries come from the runtime registered for this
    // type's version, and the result is empty when no path is registered or the path is not a
    // directory.
    final File cvmInstallDir = getCVMInstallDir(this.version);
    if (cvmInstallDir != null && cvmInstallDir.isDirectory())
    {
      final java.util.List<LibraryLocation> libraryLocations = getLibraryLocations(cvmInstallDir);

      return libraryLocations.toArray(new LibraryLocation[] {});
    }
    return new LibraryLocation[] {};
  }

  /*
   * (non-Java-doc)
   * 
   * @see org.eclipse.jdt.launching.IVMInstallType#getName()
   */
  public abstract String getName();

  /*
   * (non-Java-doc)
   * 
   * @see org.eclipse.jdt.launching.IVMInstallType#getId()
   */
  public String getId()
  {
    return id;
  }

  /*
   * (non-Java-doc)
   * 
   * @see org.eclipse.jdt.launching.IVMInstallType#validateInstallLocation(java.io.File)
   */
  public IStatus validateInstallLocation(File installLocation)
  {

    // The installLocation argument is ignored here too. Validation passes only when a path is
    // registered for this version and that path exists.
    final File file = getCVMInstallDir(this.version);
    if (file == null || !file.exists())
    {
      return new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
          "Associated MAF runtime is not installed.");
    }
    return Status.OK_STATUS;
  }

  /**
   * Do create the real VM install instance.
   */
  protected IVMInstall doCreateVMInstall(String id)
  {
    // am I called for the wrong id?
    if (this.id.equals(id) || this.type.equals(id))
    {
      // Only an id equal to this type's id or its install id reaches here. Any other id throws
      // below.
      String cvmForVersion = MafVMExtensionManager.INSTANCE
          .getAbsolutePathForVersion(this.version);
      if (cvmForVersion == null)
      {
        // choose something and cause a failure later
        cvmForVersion = ".";
      }
      // The install always gets this.type as its id, whichever of the two accepted ids was passed.
      final CVMInstall result = new CVMInstall(this, this.type, cvmForVersion,
          this.name);
      return result;
    }

    throw new IllegalArgumentException(
        ClasspathResources.CVMInstallType_IdNotSupportCVMInstallType + id);
  }

  /**
   * The CVM local VM install.
   */
  public static class CVMInstall extends AbstractVMInstall
  {

    public CVMInstall(IVMInstallType type, String id, String cvmAbsolutePath,
        String name)
    {
      super(type, id);
      setName(name);
      // The library locations and the install location are both derived from this same root.
      final File cvmRootPath = new File(cvmAbsolutePath);
      mySetLibraryLocations(cvmRootPath);
      setInstallLocation(cvmRootPath);
    }

    // sets one library location for each JAR file in the given directory
    void mySetLibraryLocations(File cvmRootPath)
    {
      final java.util.List<LibraryLocation> libraryLocations = AbstractCVMInstallType
          .getLibraryLocations(cvmRootPath);
      super.setLibraryLocations(libraryLocations.toArray(new LibraryLocation[] {}));
    }

    /*
     * (non-Java-doc)
     * 
     * @see
     * org.eclipse.jdt.launching.IVMInstall#evaluateSystemProperties(java.lang
     * .String[], org.eclipse.core.runtime.IProgressMonitor)
     */
    public Map<String, String> evaluateSystemProperties(String[] properties,
        IProgressMonitor monitor) throws CoreException
    {
      // No properties are evaluated. Callers always get an empty map, whatever names they ask for.
      final Map<String, String> emptyMap = Collections.emptyMap();
      return emptyMap;
    }

    /*
     * (non-Java-doc)
     * 
     * @see org.eclipse.jdt.launching.IVMInstall#getJavaVersion()
     */
    public String getJavaVersion()
    {
      // This fixed Java level is reported no matter what the runtime directory contains.
      return "1.4"; //$NON-NLS-1$
    }
  }

  /**
   * @param cvmRootPath
   *          The root path of the CVM JAR files.
   * @return list of LibraryLocations, one for each CVM JAR file.
   */
  protected static java.util.List<LibraryLocation> getLibraryLocations(
      final File cvmRootPath)
  {
    // File.listFiles returns null when cvmRootPath is not an existing directory; the result is then empty.
    // Only regular files whose extension equals "jar" exactly are kept, in the unspecified order
    // listFiles gives.
    final File[] listFiles = cvmRootPath.listFiles(new FileFilter()
    {

      public boolean accept(File pathname)
      {
        final String extension = FileUtil.getExtension(pathname);
        if ("jar".equals(extension) && pathname.isFile())
        {
          return true;
        }
        return false;
      }

    });
    final java.util.List<LibraryLocation> result = new ArrayList<LibraryLocation>();
    if (listFiles == null)
    {
      return result;
    }
    for (File file : listFiles)
    {
      // Each JAR becomes its own library with no source attachment and the root package path.
      final LibraryLocation libraryLocation = new LibraryLocation(new Path(
          file.getAbsolutePath()), Path.EMPTY, Path.ROOT);
      result.add(libraryLocation);
    }
    return result;
  }
  
  /**
   * Returns null only when no path is registered for the version. The directory is not checked for
   * existence.
   */
  private static File getCVMInstallDir(Version version) {
      String cvmAbsolutePath = MafVMExtensionManager.INSTANCE.getAbsolutePathForVersion(version);
      if (cvmAbsolutePath == null)
      {
        return null;
      }
      return new File(cvmAbsolutePath);
	}
}
