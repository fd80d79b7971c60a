/*
 * Static file-system helpers that check a source folder for an adf/META-INF/maf-application.xml
 * file, find and delete a fixed export folder under the JVM temp directory, copy files and folder
 * trees, and pack folder trees into zip or jar archives. Each archive format has a public entry
 * point that opens the output stream on a file and closes it in finally. It hands off to a
 * recursive overload that passes the same stream and the original root folder down, so
 * getRelativeFilename names every entry against that root. containsFiles gates every folder copy
 * and archive walk, so a tree with no matching regular file produces nothing. The nested filters
 * decide which paths are walked, copied or packed.
 */
package oracle.eclipse.tools.adf.mobile.maatools;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public class Utils {
    /**
     * Folder name resolved against the java.io.tmpdir system property by getExportFolder and
     * removeExportFolder.
     */
    private static final String FOLDERNAME_EXPORT = "OEPE_MAA_Export";
    /**
     * Buffer size in bytes shared by every read/write loop below.
     */
    private static final int COPY_BUFFER_SIZE = 2048;
    private static final String ADFMF_APPLICATION_XML =
        "adf/META-INF/maf-application.xml";

    private Utils() {
        super();
    }

    /**
     * Returns true only when srcFolder is an existing directory that contains the file at
     * ADFMF_APPLICATION_XML; a null or non-directory argument yields false.
     */
    public static boolean isValidMAASourceFolder(File srcFolder) {
        boolean isValid = false;

        if (srcFolder != null && srcFolder.isDirectory()) {
            File adfmfApplicationXML =
                new File(srcFolder, ADFMF_APPLICATION_XML);
            isValid =
                    (adfmfApplicationXML != null) && adfmfApplicationXML.exists();
        }

        return isValid;
    }

    public static File getExportFolder() {
        return new File(new File(System.getProperty("java.io.tmpdir")),
                        FOLDERNAME_EXPORT);
    }

    public static void removeExportFolder() {
        int attempts = 5;

        // Makes up to 5 tries, pausing about 100 ms between failed ones. An interrupt during the
        // pause is restored and ends the tries; the method gives up silently once they run out.
        while (attempts-- > 0) {
            // Builds the same path as getExportFolder; success means the delete of the export
            // folder itself returned true.
            if (removeFolder(new File(new File(System.getProperty("java.io.tmpdir")),
                                      FOLDERNAME_EXPORT)))
                break;
            
            Thread.yield();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Deletes depth-first: children go before the folder, because a directory must be empty to be
     * deleted. The result reflects only the final delete of folder, and child failures are not
     * reported separately. A plain file also works, since listFiles returns null for it and it is
     * deleted directly. A null argument returns false.
     */
    public static boolean removeFolder(File folder) {
        boolean removed = false;

        if (folder != null) {
            File[] files = folder.listFiles();

            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        removeFolder(file);
                    } else {
                        file.delete();
                    }
                }
            }

            removed = folder.delete();
        }

        return removed;
    }

    /**
     * Returns false without throwing when srcFile is null or unreadable, when targetFile is null,
     * or when the target exists and force is false. An IOException during the copy propagates
     * after both streams are closed.
     */
    public static boolean copyFile(File srcFile, File targetFile,
                                   boolean force) throws IOException {
        boolean copied = false;

        if (srcFile != null && srcFile.canRead() && targetFile != null &&
            (force || !targetFile.exists())) {
            // Only reached with force set, or when the target is absent, so an existing target is
            // removed before being rewritten.
            if (targetFile.exists()) {
                targetFile.delete();
            }

            FileInputStream src = null;
            FileOutputStream target = null;
            try {
                src = new FileInputStream(srcFile);
                target = new FileOutputStream(targetFile);

                byte[] buffer = new byte[COPY_BUFFER_SIZE];
                int bytesRead = 0;
                // read returns -1 at end of stream, which ends the loop; a read of zero bytes
                // writes nothing.
                while (bytesRead > -1) {
                    bytesRead = src.read(buffer, 0, COPY_BUFFER_SIZE);
                    if (bytesRead > 0) {
                        target.write(buffer, 0, bytesRead);
                    }
                }

                copied = true;
            } finally {
                if (src != null) {
                    src.close();
                }
                if (target != null) {
                    target.close();
                }
            }
        }

        return copied;
    }

    /**
     * Copies a tree while skipping .java files at every level, overwriting existing targets
     * because copyFile gets force=true. Example: with src holding A.java, b.xml and sub/c.txt,
     * recurse=false copies only b.xml, and recurse=true also creates sub and copies c.txt. A
     * subfolder holding only .java files is never created, because the recursive call fails its
     * containsFiles check.
     */
    public static void copyFolder(File srcFolder, File targetFolder,
                                  boolean recurse) throws IOException {
        // The target must be absent or already a directory; an existing plain file of that name
        // stops the copy.
        if (containsFiles(srcFolder, new NoJavaSrcFilter()) &&
            targetFolder != null &&
            (!targetFolder.exists() || targetFolder.isDirectory())) {
            if (!targetFolder.exists()) {
                targetFolder.mkdirs();
            }

            File[] files = srcFolder.listFiles(new NoJavaSrcFilter());
            for (File file : files) {
                if (file.isDirectory() && recurse) {
                    copyFolder(file, new File(targetFolder, file.getName()),
                               recurse);
                } else if (!file.isDirectory()) {
                    copyFile(file, new File(targetFolder, file.getName()),
                             true);
                }
            }
        }
    }

    /**
     * Searches recursively and stops at the first regular file found directly in a folder. The
     * filter applies to directories too, so a filter that rejects directories stops descent;
     * JavaClassFilter and NoJavaSrcFilter both accept directories. A null filter includes every
     * child.
     */
    public static boolean containsFiles(File folder, FileFilter filter) {
        boolean contains = false;

        if (folder != null && folder.isDirectory()) {
            File[] children = null;

            if (filter != null) {
                children = folder.listFiles(filter);
            } else {
                children = folder.listFiles();
            }

            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        contains = true;
                        break;
                    } else if (child.isDirectory()) {
                        // A true result from a subfolder does not end the loop, so later siblings
                        // are still scanned.
                        contains |= containsFiles(child, filter);
                    }
                }
            }
        }

        return contains;
    }

    /**
     * Does not create the zip file when the filtered tree holds no regular file or an existing zip
     * is not writable. Entry names are relative to folder.
     */
    public static void zipFolder(File folder, File zipFile,
                                 FileFilter filter) throws IOException {
        if (containsFiles(folder, filter) &&
            (!zipFile.exists() || zipFile.canWrite())) {
            ZipOutputStream zipOutputStream =
                new ZipOutputStream(new FileOutputStream(zipFile));
            try {
                // folder is passed as both the current and the root folder, so top-level files get
                // bare names.
                zipFolder(folder, folder, zipOutputStream, filter);
            } finally {
                if (zipOutputStream != null) {
                    zipOutputStream.close();
                }
            }
        }
    }

    public static void zipFolder(File folder,
                                 File zipFile) throws IOException {
        // A null filter zips every file in the tree.
        zipFolder(folder, zipFile, null);
    }

    /**
     * Writes entries only for regular files, with no separate directory entries, unlike the jar
     * walk below. Entry names keep the path under rootFolder.
     */
    public static void zipFolder(File folder, File rootFolder,
                                 ZipOutputStream zipOutputStream,
                                 FileFilter filter) throws IOException {
        if (containsFiles(folder, filter) && zipOutputStream != null) {
            File[] children = null;

            if (filter != null) {
                children = folder.listFiles(filter);
            } else {
                children = folder.listFiles();
            }

            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        zipFile(zipOutputStream, child,
                                getRelativeFilename(rootFolder, child));
                    } else if (child.isDirectory()) {
                        zipFolder(child, rootFolder, zipOutputStream, filter);
                    }
                }
            }
        }
    }

    /**
     * The caller owns the stream and must close it. The entry is closed only after the whole file
     * has been copied; if a read throws, the input file is still closed in finally and the
     * exception propagates.
     */
    public static void zipFile(ZipOutputStream zipOutputStream, File file,
                               String zipEntryName) throws IOException {
        if (zipOutputStream != null && file != null && file.isFile()) {
            // As in jarFile, entry names always use "/", whatever the platform separator is.
            zipOutputStream.putNextEntry(new ZipEntry(zipEntryName.replace("\\", "/")));

            FileInputStream fileInputStream = new FileInputStream(file);

            try {
                byte[] buffer = new byte[COPY_BUFFER_SIZE];
                int bytesRead = 0;
                while (bytesRead > -1) {
                    bytesRead = fileInputStream.read(buffer, 0, COPY_BUFFER_SIZE);
                    if (bytesRead > 0) {
                        zipOutputStream.write(buffer, 0, bytesRead);
                    }
                }

                zipOutputStream.closeEntry();
            } finally {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            }
        }
    }
    
    /**
     * The manifest gets only Manifest-Version 1.0, and JarOutputStream writes it ahead of the
     * folder's entries. Files are created and skipped under the same conditions as zipFolder.
     */
    public static void jarFolder(File folder, File jarFile,
                                 FileFilter filter) throws IOException {
        if (containsFiles(folder, filter) &&
            (!jarFile.exists() || jarFile.canWrite())) {
            Manifest manifest = new Manifest();
            Attributes attributes = manifest.getMainAttributes();
            attributes.putValue("Manifest-Version", "1.0");
            
            JarOutputStream jarOutputStream = new JarOutputStream(new FileOutputStream(jarFile), manifest);
            try {
                jarFolder(folder, folder, jarOutputStream, filter);
            } finally {
                if (jarOutputStream != null) {
                    jarOutputStream.close();
                }
            }
        }
    }

    public static void jarFolder(File folder, File jarFile) throws IOException {
        jarFolder(folder, jarFile, null);
    }

    /**
     * Writes file entries first, then a directory entry for each folder below the root after its
     * contents. Example: root/a/b.class yields "a/b.class" and then "a/". The root itself gets no
     * entry, because its name relative to itself is empty.
     */
    public static void jarFolder(File folder, File rootFolder,
                                 JarOutputStream jarOutputStream,
                                 FileFilter filter) throws IOException {
        if (containsFiles(folder, filter) && jarOutputStream != null) {
            File[] children = null;

            if (filter != null) {
                children = folder.listFiles(filter);
            } else {
                children = folder.listFiles();
            }

            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        jarFile(jarOutputStream, child,
                                getRelativeFilename(rootFolder, child));
                    } else if (child.isDirectory()) {
                        jarFolder(child, rootFolder, jarOutputStream, filter);
                    }
                }
            }

            String folderName = getRelativeFilename(rootFolder, folder);
            if (folderName != null && folderName.length() > 0) {
                // Jar and zip entries count as directories only when their name ends with "/".
                if (!folderName.endsWith("/")) {
                    folderName = folderName + "/";
                }
                jarOutputStream.putNextEntry(new JarEntry(folderName));
                jarOutputStream.closeEntry();
            }
        }
    }

    /**
     * Same copy loop and ownership rules as zipFile, but writes a JarEntry into a jar stream.
     */
    public static void jarFile(JarOutputStream jarOutputStream, File file,
                               String jarEntryName) throws IOException {
        if (jarOutputStream != null && file != null && file.isFile()) {
            jarOutputStream.putNextEntry(new JarEntry(jarEntryName.replace("\\", "/")));

            FileInputStream fileInputStream = new FileInputStream(file);

            try {
                byte[] buffer = new byte[COPY_BUFFER_SIZE];
                int bytesRead = 0;
                while (bytesRead > -1) {
                    bytesRead = fileInputStream.read(buffer, 0, COPY_BUFFER_SIZE);
                    if (bytesRead > 0) {
                        jarOutputStream.write(buffer, 0, bytesRead);
                    }
                }

                jarOutputStream.closeEntry();
            } finally {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            }
        }
    }

    /**
     * Compares the plain path strings from getPath, so folder and file must be built the same way,
     * as listFiles does for children. Example: folder "/tmp/x" and file "/tmp/x/a/b.txt" give
     * "a/b.txt", and the folder compared with itself gives "". Returns null for a null file or a
     * file path outside folder. When folder is null or not a directory, it returns the file's full
     * path.
     */
    public static String getRelativeFilename(File folder, File file) {
        String filename = null;

        if (folder == null || !folder.isDirectory()) {
            if (file != null) {
                filename = file.getPath();
            }
        } else {
            String folderPath = folder.getPath();
            if (file != null) {
                String filePath = file.getPath();
                if (filePath.startsWith(folderPath)) {
                    filename = filePath.substring(folderPath.length());
                    // Drops the separator left after the folder prefix, so names do not start with
                    // one.
                    if (filename.startsWith(File.separator)) {
                        filename =
                                filename.substring(File.separator.length());
                    }
                }
            }
        }

        return filename;
    }

    /**
     * Rejects only paths ending in ".java"; directories and null are accepted, so tree walks still
     * descend.
     */
    static class NoJavaSrcFilter implements FileFilter {
        public boolean accept(File pathname) {
            return pathname == null || !pathname.getPath().endsWith(".java");
        }
    }

    /**
     * Accepts directories, so walks still descend, plus files ending in ".class" or ".properties";
     * null is rejected.
     */
    static class JavaClassFilter implements FileFilter {
        public boolean accept(File pathname) {
            return pathname != null && (pathname.isDirectory() ||
                    pathname.getPath().endsWith(".class") ||
                    pathname.getPath().endsWith(".properties"));
        }
    }
}
