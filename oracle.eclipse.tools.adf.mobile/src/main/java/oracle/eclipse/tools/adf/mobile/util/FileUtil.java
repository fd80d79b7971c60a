/*
 * Moves files between the local file system, plug-in bundles and the Eclipse workspace, and
 * answers platform questions from the SWT platform string. Template content is found in a bundle,
 * turned into a file: URL, then into a URI and a File. copyFolder walks a local directory tree and
 * hands each file to copy, which opens it through getStream and creates the workspace file. The
 * other helpers give paths forward slashes, quote strings, close streams and delete trees; copy,
 * copyFolder, safeClose and safeDelete log or print errors instead of rethrowing them.
 */
package oracle.eclipse.tools.adf.mobile.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import oracle.eclipse.tools.common.services.Activator;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.osgi.framework.Bundle;

public class FileUtil
{

  /**
   * An existing target is kept unless force is set, in which case it is deleted and recreated;
   * checked errors are logged and never reach the caller, and the input stream is closed in
   * finally.
   */
  public static void copy(File sourceFolder, String srcName, IFolder targetFolder, String targetName,
    boolean force)
  {
    InputStream is = null;

    try
    {
      IFile targetFile = targetFolder.getFile(targetName);
      if (!targetFile.exists() || force)
      {
        if (force)
        {
          // The delete has to come before create because IFile.create fails when the resource
          // already exists.
          targetFile.delete(true,
                            null);
        }

        is = getStream(sourceFolder,
                       srcName);

        targetFile.create(is,
                          true,
                          null);
      }
    }
    catch (URISyntaxException e)
    {
      Activator.log(e);
    }
    catch (CoreException e)
    {
      Activator.log(e);
    }
    catch (IOException e)
    {
      Activator.log(e);
    }
    finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }


  /**
   * Opens a file in the given folder, or returns null when the folder is null.
   * 
   * @param folder
   * @param fileName
   * @return
   * @throws IOException
   * @throws URISyntaxException
   */
  public static InputStream getStream(File folder, String fileName) throws IOException, URISyntaxException
  {
    InputStream result = null;
    if (folder != null)
    {
      File srcFile = new File(folder, fileName);
      // A missing file throws FileNotFoundException; the caller owns and must close the returned
      // stream.
      result = new FileInputStream(srcFile);
    }
    return result;
  }


  /**
   * Creates an empty workspace file when it is missing, then opens a FileOutputStream straight on
   * its disk location, truncating it. Writes go around the workspace API, so the workspace sees
   * them only after a refresh; the caller closes the stream.
   */
  public static OutputStream getOutStream(IFolder targetFolder, String fileName) throws CoreException,
    FileNotFoundException
  {
    IFile file = targetFolder.getFile(fileName);

    if (!file.exists())
      file.create(new ByteArrayInputStream("".getBytes(StandardCharsets.UTF_8)),
                  true,
                  null);

    File javaFile = new File(file.getLocationURI());
    return new FileOutputStream(javaFile);
  }


  /**
   * Only the folder itself is created, so its parent must already exist; an existing folder is
   * returned unchanged.
   */
  public static IFolder getOrCreateFolder(IContainer parent, IPath folderPath) throws CoreException
  {
    IFolder folder = parent.getFolder(folderPath);

    if (!folder.exists())
      folder.create(true,
                    true,
                    null);

    return folder;

  }


  /**
   * Null comes back when the bundle has no such entry or its URL cannot be turned into a file:
   * URI.
   */
  public static File getTemplateDirectory(Bundle bundle, IPath path) throws IOException
  {
    File result = null;
    URL adfmTemplateURL = getTemplateUrl(bundle,
                                         path);
    if (adfmTemplateURL != null)
    {
      result = url2File(adfmTemplateURL);
    }
    return result;
  }

  /**
   * URL.toString can hold raw spaces, which URI rejects, so they are encoded first: "file:/C:/My
   * Docs/t" becomes "file:/C:/My%20Docs/t". If parsing still fails, a URI of the path alone is
   * tried; it has no scheme, so uri2File later gives null for it. Both failing gives null.
   */
  public static URI url2Uri(URL templateURL)
  {
    String urlStr = templateURL.toString();
    urlStr = urlStr.replace(" ",
                            "%20");
    URI uri = null;
    try
    {
      uri = new URI(urlStr);
    }
    catch (URISyntaxException e)
    {
      // fall back to the path part of the URL
      try
      {
        uri = new URI(templateURL.getPath());
      }
      catch (URISyntaxException e1)
      {
        uri = null;
      }
    }
    return uri;
  }

  public static File url2File(URL url)
  {
    URI uri = url2Uri(url);
    return uri2File(uri);
  }

  /**
   * The File(URI) constructor accepts only absolute file-scheme URIs, so anything else, including
   * null, gives null here.
   */
  public static File uri2File(URI uri)
  {
    if (uri != null && uri.isAbsolute() && "file".equals(uri.getScheme()))
      return new File(uri);
    return null;
  }

  /**
   * FileLocator.toFileURL gives a file: URL for the entry, extracting it to a local cache when the
   * bundle is packed.
   */
  public static URL getTemplateUrl(Bundle bundle, IPath path) throws IOException
  {
    URL result = null;
    URL adfmUrl = FileLocator.find(bundle,
                                   path,
                                   Collections.EMPTY_MAP);
    if (adfmUrl != null)
    {
      result = FileLocator.toFileURL(adfmUrl);
    }
    return result;
  }


  /**
   * The root follows the SWT platform: "c:\\" on win32 or wpf, "/" on every other platform.
   */
  public static String createDefaultFileSystemRootPath()
  {
    String platform = SWT.getPlatform();
    return isWindows(platform)? "c:\\":"/";
  }


  public static boolean isWindows(String platform)
  {
    if ( platform.equals("win32") || platform.equals("wpf"))
      return true;
    return false;
  }

  public static boolean isWindows()
  {
    String platform = SWT.getPlatform();
    return isWindows(platform);
  }


  public static boolean isMac()
  {
    String platform = SWT.getPlatform();
    if ("carbon".equals(platform) || "cocoa".equals(platform))
      return true;
    return false;
  }


  public static boolean isIOSDevSupported()
  {
    return isMac();
  }

  /**
   * The copy lands in dest under the source folder's last name segment; any folder of that name is
   * deleted first so no stale files remain, and files are then copied without force.
   */
  public static void copyFolder(File sourceFolder, IFolder dest, boolean force)
  {
    try
    {
      IFolder destFolder = dest.getFolder(new Path(sourceFolder.getAbsolutePath()).lastSegment());
      if (destFolder.exists())
      {
        destFolder.delete(true,null);
      }

      copyFolderImpl(sourceFolder,
                     dest);
    }
    catch (CoreException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * A srcDir that is not a directory is ignored. Subfolders recurse with the newly made workspace
   * folder as parent, so the tree shape is kept.
   */
  private static void copyFolderImpl(File srcDir, IFolder dest) throws Exception
  {
    if (srcDir.isDirectory())
    {
      IFolder destDir = dest.getFolder(new Path(srcDir.getAbsolutePath()).lastSegment());
      if (!destDir.exists())
      {
        destDir.create(true,
                       true,
                       null);
      }
      for (File file : srcDir.listFiles())
      {
        if (file.isDirectory())
        {
          copyFolderImpl(file,
                         destDir);
        }
        else
        {
          copy(srcDir,
               file.getName(),
               destDir,
               file.getName(),
               false);
        }
      }

    }
  }
  
  /**
   * Backslashes become forward slashes, e.g. C:\work\app becomes C:/work/app; null gives null.
   */
  public static String getPortableAbsPath(File file)
  {
    if (file != null)
    {
      return removeBackslashes(file.getAbsolutePath());
    }
    return null;
  }
  
  /**
   * getLocation is null for a resource with no local location, and that null passes straight
   * through.
   */
  public static String getPortableAbsPath(IResource res)
  {
    if (res != null)
      return getPortableAbsPath(res.getLocation());
    return null;
  }
  
  public static String getPortableAbsPath(IPath path)
  {
    if (path != null)
    {
      return removeBackslashes(path.toOSString());
    }
    return null;
  }

  public static String removeBackslashes(String str)
  {
    if (str != null)
    {
      // Both arguments are regular-expression text: the pattern matches one backslash and the
      // replacement inserts a literal slash.
      return str.replaceAll("\\\\","\\/");
    }
    return null;
  }
  
  /**
   * Quotes already inside the string are not escaped; null gives null.
   */
  public static String doubleQuote(String str)
  {
    if (str != null)
    {
      return String.format("\"%s\"", str);
    }
    return null;
  }

  
  public static void safeClose(InputStream is) 
  {
    if ( is != null)
    {
      try
      {
        is.close();
      }
      catch (IOException ioe)
      {
        Activator.log(ioe);
      }
    }
  }
  
  /**
   * Children go first because File.delete removes only empty directories. The result reflects only
   * the top-level delete, child results are ignored, and a SecurityException is logged and gives
   * false.
   */
  public static boolean safeDelete(File fileOrDir)
  {
    try
    {
      if (fileOrDir.isDirectory())
      {
        for (File child : fileOrDir.listFiles())
        {
          safeDelete(child);        
        }
      }
      return fileOrDir.delete();
    }
    catch (SecurityException e)
    {
      Activator.log(e);
    }
    return false;
  }


  public static void makeWritable(java.nio.file.Path targetPath) throws IOException
  {
    File targetFile = targetPath.toFile();
    // ownerOnly false grants write permission to all users where the file system supports it; the
    // boolean result is ignored.
    targetFile.setWritable(true, false);
  }       
}
