package oracle.eclipse.tools.adf.mobile.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.Activator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.osgi.framework.Version;
import org.w3c.dom.Document;

/**
 * <p>Utility methods to use MAF artifacts.
 */
public class MafUtil {


    /**
     * Read the application id from the project's maf-application.xml.
     * @param project
     * @return the application id, or <code>null</code> if the file is not accessible or can't be read
     */
    public static String getAppId(IProject project) {
        // The path is relative to the project root. A missing file or a closed project is not
        // accessible and gives null.
        IFile mafXML = project.getFile(new Path("adf/META-INF/maf-application.xml"));//$NON-NLS-1$
        if (mafXML.isAccessible()) {
            XPathFactory factory = XPathFactory.newInstance();
            XPath xpath = factory.newXPath();
            // Every prefix resolves to the MAF namespace, so the "adfmf" prefix in the expression
            // below matches only if the root element is in that namespace.
            xpath.setNamespaceContext(new NamespaceContext() {
                
                public Iterator getPrefixes(String namespaceURI) {
                    return null;
                }
                
                public String getPrefix(String namespaceURI) {
                    return "adfmf";//$NON-NLS-1$
                }
                
                public String getNamespaceURI(String prefix) {
                    return "http://xmlns.oracle.com/adf/mf";//$NON-NLS-1$
                }
            });
            try {
                // Parsed without external entities or DTDs; a parse failure is logged there.
                Document document = MafApplicationUtil.loadDocument(project);
                if (document == null) {
                    return null;
                }
                // With XPathConstants.STRING, a missing id attribute evaluates to an empty string,
                // not null.
                String appId = (String) xpath.evaluate("/adfmf:application/@id", document, XPathConstants.STRING);//$NON-NLS-1$
              return appId;
            } catch (XPathExpressionException e) {
                Activator.log(e);
            } catch (CoreException e) {
                Activator.log(e);
            }
        }
        // Reached when the file is not accessible, or after a parse or read failure has been
        // logged.
        return null;
    }
    
    
    
    
    /**
     * <p>For the given MAF (mobile) project it will resolve the corresponding MAF runtime it uses and
     *    will return its version.
     */
    public static Version getMafApplicationVersion(IProject project){
      try{
        // A version string that is not in OSGi format makes the Version constructor throw; that is
        // logged and null is returned.
        String mobileVersion=OEPEMetadataUtil.getMobileRuntimeVersion(project);
        return new Version(mobileVersion);
      }catch(IllegalArgumentException  e){
        Activator.log(e);
        return null;
      }
    }
    
        
    /**
     * <p>This function will scan through all projects that are part of a given mobile assembly
     *  and returns their user library paths.
     * @param mobileAssembly
     * @return A Map<string,List<String>> with library name as the key and List with all it's jar's
     */
    public static Map<String, List<String>> getAllProjectsUserLibs(IMobileAssembly mobileAssembly) {
        // A map, with the library name as the key and its jar paths as the value
        Map<String, List<String>> allProjectsUserLibs = new HashMap<String, List<String>>();

        // A null assembly gives an empty map.
        if (mobileAssembly != null) {
            for (IProject project : mobileAssembly.getProjects()) {
                // putAll replaces rather than merges. When two projects produce the same library
                // key, the jar list of the later project wins.
                IJavaProject javaProject = JavaCore.create(project);
                // Now check if any referred library belongs either to USER LIBRARIES or REST libraries
              allProjectsUserLibs.putAll(getUserLibraryPath(javaProject));
            }
        }
        return allProjectsUserLibs;
    }

    /**
     * <p>Turns the given library map into property definitions of the form
     *  <code>libName.index=path</code>, one for every jar.
     * @param allProjectsUserLibs
     * @return A List<string> with all property definitions that map to a user library.
     */
    public static List<String> getUserLibProperties(Map<String, List<String>> allProjectsUserLibs) {
        List<String> toReturn = new ArrayList<String>();

        // For every lib, define one property/value
        for (String libName : allProjectsUserLibs.keySet()) {
            // Keys come out in HashMap order, so the order of the properties is unspecified. The
            // index restarts at 0 for each library. For example, key
            // "oepe.maf.classpath.userLibrary.MyLib" with jars /x/a.jar and /x/b.jar gives
            // "oepe.maf.classpath.userLibrary.MyLib.0=/x/a.jar" and
            // "oepe.maf.classpath.userLibrary.MyLib.1=/x/b.jar".
            List<String> libPaths = allProjectsUserLibs.get(libName);
            // Create one property/value for every jar
            for (int index = 0; index < libPaths.size(); index++) {
                String path = libPaths.get(index);
              String arg = libName + "." + Integer.toString(index) + "=" + path; //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
              toReturn.add(arg);
            }
        }

        return toReturn;
    }

    /**
     * <p>For the passed in java project search its raw classpath for container entries
     *   whose path starts with <b>org.eclipse.jdt.USER_LIBRARY</b> or <b>oracle.eclipse.tools.maf.rest</b>.
     *   The binary library entries of these containers are collected, keyed by the container path
     *   with its first segment replaced by <code>oepe.maf.classpath.userLibrary</code> or
     *   <code>restLibs</code> respectively, and the remaining segments joined by dots.
     * @param javaProject
     * @return a Map<String,List<String>> with the library key and the absolute paths of its jars;
     * empty if the project doesn't exist.
     */
    public static Map<String, List<String>> getUserLibraryPath(IJavaProject javaProject) {

        // The empty map returned here is immutable, so callers must not add to it.
        if(javaProject==null || !javaProject.exists()) return Collections.emptyMap();
        Map<String, List<String>> toReturn = new HashMap<String, List<String>>();
        try {
            // For every java project, we are going to create a map with the conventional name for the lib as 
            // the key and the absolute paths of its jars as the value
            // Must read the raw classpath instead of resolved classpath to get the native
            // JAR included in the userlibrary
            IClasspathEntry[] rawClasspath = javaProject.getRawClasspath();
            for (IClasspathEntry entry : rawClasspath) {
                // Only container entries are examined. Library entries placed directly on the
                // classpath are ignored.
                if (entry.getEntryKind() == IClasspathEntry.CPE_CONTAINER) {
                    IPath path = entry.getPath();
                    String[] segments = path.segments();
                    String entryRoot = null;

                    // At least two segments are required. A bare container id is skipped, and
                    // addEntry always has a segment after the replaced root.
                    if (segments.length > 1) 
                    {
                     if("org.eclipse.jdt.USER_LIBRARY".equals(segments[0]))  //$NON-NLS-1$
                       entryRoot = "oepe.maf.classpath.userLibrary";//$NON-NLS-1$
                     else if("oracle.eclipse.tools.maf.rest".equals(segments[0])) //$NON-NLS-1$
                       entryRoot = "restLibs";//$NON-NLS-1$
                                          
                      if(entryRoot !=null){
                       IClasspathContainer classpathContainer = JavaCore.getClasspathContainer(path, javaProject);
                       if (classpathContainer == null) continue;
                       IClasspathEntry[] classpathEntries = classpathContainer.getClasspathEntries();
                       for (IClasspathEntry cce : classpathEntries) {
                           // Only binary library entries are collected. Source and project entries
                           // inside the container are skipped.
                           if (cce.getEntryKind() == IClasspathEntry.CPE_LIBRARY
                                   && cce.getContentKind() == IPackageFragmentRoot.K_BINARY) {
                               // A project has some of its libraries encoded as absolute paths, other as relative
                               // If the path points to a file, we can assume we have it
                               File file = cce.getPath().toFile();
                               // The path is first tried as an absolute file. isFile excludes
                               // class folders.
                               if (file.exists() && file.isFile()) {
                                 addEntry(toReturn, segments, file, entryRoot);
                               } else {
                                   // Otherwise consider the path relative to the parent of the project location
                                   IPath parentFolderPath = javaProject.getProject().getLocation().removeLastSegments(1);
                                   IPath newFilePath = parentFolderPath.append(cce.getPath());
                                   file = newFilePath.toFile();
                                   if (file.exists() && file.isFile()) {
                                     addEntry(toReturn, segments, file, entryRoot);
                                   } else {
                                       // A jar found in neither place is logged and left out. If
                                       // no jar of a library is found, its key never appears in
                                       // the map.
                                       Activator.logError("Couldn't find jar file: " + cce.getPath().toOSString(), new Exception()); //$NON-NLS-1$
                                   }
                               }
                           }
                       }
                      }
                    }
                }
            }

        } catch (JavaModelException e) {
            // Entries gathered before the failure are still returned.
            Activator.log(e);
        }

        return toReturn;
    }

    /**
     * Add the entry to the input map, with its key based on the entry path segments,
     * and the absolute path of the file as value.
     * Uses the same key algorithm as {@link MafUtil#getUserLibraryPath(IJavaProject)}.
     * @param input
     * @param segments
     * @param file
     * @param entryRoot
     */
    public static void addEntry(Map<String, List<String>> input, String[] segments, File file, String entryRoot) {
        // segments must hold at least one element, because the first element is always overwritten
        // with entryRoot.
        String value = file.getAbsolutePath();

        // A null map makes this call a no-op.
        if (input != null) {
            // The key name is computed as a dot separated concatenation of the segments.
            // The first segment is replaced by the entry root
            String[] dest = new String[segments.length];
            // For example, segments ["org.eclipse.jdt.USER_LIBRARY", "MyLib"] with root
            // "oepe.maf.classpath.userLibrary" give the key
            // "oepe.maf.classpath.userLibrary.MyLib".
            dest[0] = entryRoot;
            System.arraycopy(segments, 1, dest, 1, dest.length - 1);

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < dest.length; i++) {
                builder.append(dest[i]);
                if (i != dest.length - 1) 
                  builder.append(".");//$NON-NLS-1$
            }
            String key = builder.toString();
            // Appending keeps the container's jar order. That order decides the numeric index in
            // getUserLibProperties.
            List<String> valueList = input.get(key);
            if (valueList != null) {
                valueList.add(value);
            } else {
                valueList = new ArrayList<String>();
                valueList.add(value);
                input.put(key, valueList);
            }

        }
    }
    
    
    /**
     * Find all the User libraries associated with this project, by going 
     * through its classpath entries.
     * @param project
     * @return
     */
    public static Map<String,List<String>> getUserLibraryPaths(IProject project){
      IJavaProject javaProject = JavaCore.create(project);
      return getUserLibraryPath(javaProject);
    }
    
    
    /**
     * Find all the projects's java files output locations, that the
     * provided project depends on. For the project's output folders to be
     * found, the dependent projects need to be built at least once.
     * @param project
     * @return
     */
    public static List<String> getDepProjectOutputPaths(IProject project){
     IJavaProject javaProject= JavaCore.create(project);
     if(javaProject==null || !javaProject.exists()) return Collections.emptyList();
     List<String> toReturn = new ArrayList<String>();
     try{
       // For the java project, read all its entries, and collect the output
       // folders of the projects it depends on
       IClasspathEntry[] rawClasspath = javaProject.getResolvedClasspath(true);
       for(IClasspathEntry entry : rawClasspath){
         if(entry.getEntryKind()==IClasspathEntry.CPE_PROJECT){  
           // A project entry path has the form "/name", so its last segment is the project name.
           String name = entry.getPath().lastSegment();
           IProject depProject=ResourcesPlugin.getWorkspace().getRoot().getProject(name);
           
           if(depProject!=null){
             // The output location is a full workspace path such as /dep/bin, so it is resolved
             // from the workspace root.
             IPath location=JavaCore.create(depProject).getOutputLocation();
             IResource folder=ResourcesPlugin.getWorkspace().getRoot().findMember(location);
             // The folder exists only after the dependent project has been built. The result is
             // the absolute file-system path in '/' form.
             if(folder!=null && folder.exists()){
               toReturn.add(folder.getLocation().toPortableString());
             }
           }
         }
       }

     }catch(JavaModelException e){
       // One failing dependent project ends the whole scan. The paths collected so far are
       // returned.
       Activator.log(e);
     }
     return toReturn;
     
    }
    
    
    /**
     * <p> Find all the project's source folders, based on its resolved classpath.
     * @param project
     * @return
     */
    public static List<String> getSrcFoldersPaths(IProject project){
      IJavaProject javaProject= JavaCore.create(project);
      if(javaProject==null || !javaProject.exists()) return Collections.emptyList();
      List<String> toReturn = new ArrayList<String>();
      try{
        // For the java project, read all its entries, and collect the source folders
        IClasspathEntry[] rawClasspath = javaProject.getResolvedClasspath(true);
        for(IClasspathEntry entry : rawClasspath){
          if(entry.getEntryKind()==IClasspathEntry.CPE_SOURCE){  
            // This entry path is full path like /maf_project_2/src/faces
            // So the first segment must be removed, as it is the project name
            IPath removeFirstSegments = entry.getPath().removeFirstSegments(1);
            toReturn.add(removeFirstSegments.toString());
          }
        }

      }catch(JavaModelException e){
        Activator.log(e);
      }
      return toReturn;
    }
    
    /**
     * Get the project outputlocation, but remove the project name segment,
     * as the output location is prefixed with the project, i.e. /maf_project/bin
     * @param project
     * @return
     */
    public static String getOutputPath(IProject project){
      IJavaProject javaProject= JavaCore.create(project);
      try{
        return javaProject.getOutputLocation().removeFirstSegments(1).toString();
      }catch(JavaModelException e){
        // When the Java model cannot give the output location, the failure is logged and null is
        // returned.
        Activator.log(e);
        return null;
      }
      
    }
}
