/*
 * Filesystem helpers for exporting a MAF application source folder. A folder qualifies when it
 * holds adf/META-INF/maf-application.xml, and the export folder sits under the JVM temp directory.
 * Folders are copied, zipped or jarred recursively with an optional FileFilter. Zip and jar export
 * first call containsFiles, then walk the tree and name each entry by its path relative to the
 * root folder through getRelativeFilename. Copy, zip and jar all stream bytes with the same 2 KB
 * read-write loop.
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
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public class Utils {

    private static final String FOLDERNAME_EXPORT = "OEPE_MAA_Export";
    private static final String ADFMF_APPLICATION_XML = "adf/META-INF/maf-application.xml";

    /**
     * 2048-byte buffer shared in size by copyFile, zipFile and jarFile; each call allocates its
     * own array.
     */
    private static final int COPY_BUFFER_SIZE = 2 * 1024;

    private Utils() {
    }

    public static boolean isValidMAASourceFolder(File srcFolder) {
        boolean isValid = false;
        if ((srcFolder != null) && (srcFolder.isDirectory())) {
            // The path is resolved against srcFolder, and only exists() is checked, so a directory
            // at that path would also count.
            File adfmfApplicationXML = new File(srcFolder, ADFMF_APPLICATION_XML);
            isValid = ((adfmfApplicationXML != null) && (adfmfApplicationXML.exists()));
        }
        return isValid;
    }

    public static File getExportFolder() {
        // For example, with java.io.tmpdir set to /tmp this is /tmp/OEPE_MAA_Export; the folder is
        // not created here.
        return new File(new File(System.getProperty("java.io.tmpdir")), FOLDERNAME_EXPORT);
    }

    public static void removeExportFolder() {
        // Tries removal up to five times, yielding and sleeping 100 ms after each failure, so it
        // gives up silently after about half a second.
        int attempts = 5;
        while ((attempts-- > 0) && (!removeFolder(new File(new File(System.getProperty("java.io.tmpdir")),
                FOLDERNAME_EXPORT)))) {
            Thread.yield();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops retrying so callers further up can still
                // see the interruption.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory; the result reflects
     * only the deletion of folder itself, while failures on children surface as that final delete
     * failing.
     */
    public static boolean removeFolder(File folder) {
        boolean removed = false;
        if (folder != null) {
            // listFiles returns null for a plain file or a missing path, in which case only
            // folder.delete is attempted, so a plain file passed in is deleted as well.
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

    public static boolean copyFile(File srcFile, File targetFile, boolean force) throws IOException {
        boolean copied = false;
        // Returns false without throwing when the source is unreadable, an argument is null, or
        // the target exists and force is false.
        if ((srcFile != null) && (srcFile.canRead()) && (targetFile != null) && (force || !targetFile.exists())) {
            if (targetFile.exists()) {
                // Reached only with force set; the old target is removed before a fresh stream
                // overwrites it.
                targetFile.delete();
            }
            FileInputStream src = null;
            FileOutputStream target = null;
            try {
                src = new FileInputStream(srcFile);
                target = new FileOutputStream(targetFile);

                byte[] buffer = new byte[COPY_BUFFER_SIZE];
                int bytesRead = 0;
                // read returns -1 at end of stream, which ends the loop; for a 5000-byte file the
                // reads yield 2048, 2048, 904, then -1.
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

    public static void copyFolder(File srcFolder, File targetFolder, boolean recurse) throws IOException {
        // Nothing is copied when no non-.java file exists anywhere below srcFolder, or when
        // targetFolder exists as a plain file; containsFiles also rejects a null srcFolder.
        if ((containsFiles(srcFolder, new NoJavaSrcFilter())) && (targetFolder != null)
                && ((!targetFolder.exists()) || (targetFolder.isDirectory()))) {
            if (!targetFolder.exists()) {
                targetFolder.mkdirs();
            }

            for (File file : srcFolder.listFiles(new NoJavaSrcFilter())) {
                // With recurse false, subfolders are skipped entirely; with it true, a subfolder
                // holding no accepted files fails the check in the recursive call and is never
                // created.
                if ((file.isDirectory()) && (recurse)) {
                    copyFolder(file, new File(targetFolder, file.getName()), recurse);
                } else if (file.isFile()) {
                    copyFile(file, new File(targetFolder, file.getName()), true);
                }
            }
        }
    }

    /**
     * Recursively checks whether folder or any of its sub-folders contains any files accepted by the filter
     */
    public static boolean containsFiles(File folder, FileFilter filter) {
        // A filter is applied to directories as well, so a filter that rejects a directory prunes
        // its whole subtree from the search.
        boolean contains = false;
        if ((folder != null) && (folder.isDirectory())) {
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
                        // A subfolder that contains files does not end the loop; later siblings
                        // are still scanned, though the result stays true.
                        contains |= containsFiles(child, filter);
                    }
                }
            }
        }

        return contains;
    }

    public static void zipFolder(File folder, File zipFile, FileFilter filter) throws IOException {
        // A zipFile that does not exist yet is created. Nothing is written when no file passes
        // the filter.
        if ((containsFiles(folder, filter)) && ((!zipFile.exists()) || (zipFile.canWrite()))) {
            ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
            try {
                // folder is passed as both start and root, so entry names begin below it: root /a
                // and file /a/b/c.txt give entry b/c.txt.
                zipFolder(folder, folder, zipOutputStream, filter);
            } finally {
                if (zipOutputStream != null) {
                    zipOutputStream.close();
                }
            }
        }
    }

    /**
     * A null filter makes listFiles return every child, so all files are included.
     */
    public static void zipFolder(File folder, File zipFile) throws IOException {
        zipFolder(folder, zipFile, null);
    }

    public static void zipFolder(File folder, File rootFolder, ZipOutputStream zipOutputStream, FileFilter filter)
            throws IOException {
        // containsFiles is re-evaluated at each level, so subfolders without accepted files are
        // skipped and produce no output.
        if ((containsFiles(folder, filter)) && (zipOutputStream != null)) {
            File[] children = null;
            if (filter != null) {
                children = folder.listFiles(filter);
            } else {
                children = folder.listFiles();
            }

            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        // Unlike jarFolder, no directory entries are written; folders appear in
                        // the archive only through the paths of their files.
                        zipFile(zipOutputStream, child, getRelativeFilename(rootFolder, child));
                    } else if (child.isDirectory()) {
                        zipFolder(child, rootFolder, zipOutputStream, filter);
                    }
                }
            }
        }
    }

    public static void zipFile(ZipOutputStream zipOutputStream, File file, String zipEntryName) throws IOException {
        if ((zipOutputStream != null) && (file != null) && (file.isFile())) {
            // As in jarFile, backslash separators in the entry name are converted to forward slashes.
            zipOutputStream.putNextEntry(new ZipEntry(zipEntryName.replace("\\", "/"))); // NOI18N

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
                // Each entry must be closed before the next putNextEntry call starts another
                // entry.
                zipOutputStream.closeEntry();
            } finally {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            }
        }
    }

    public static void jarFolder(File folder, File jarFile, FileFilter filter) throws IOException {
        if ((containsFiles(folder, filter)) && ((!jarFile.exists()) || (jarFile.canWrite()))) {
            // JarOutputStream writes this manifest as the archive's first entry, before any file
            // from the folder.
            Manifest manifest = new Manifest();
            Attributes attributes = manifest.getMainAttributes();
            attributes.putValue("Manifest-Version", "1.0"); // NOI18N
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

    public static void jarFolder(File folder, File rootFolder, JarOutputStream jarOutputStream, FileFilter filter)
            throws IOException {
        if ((containsFiles(folder, filter)) && (jarOutputStream != null)) {
            File[] children = null;
            if (filter != null) {
                children = folder.listFiles(filter);
            } else {
                children = folder.listFiles();
            }

            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        jarFile(jarOutputStream, child, getRelativeFilename(rootFolder, child));
                    } else if (child.isDirectory()) {
                        jarFolder(child, rootFolder, jarOutputStream, filter);
                    }
                }
            }
            // The directory entry is written after its contents; the root folder gives an empty
            // relative name and so gets no entry of its own, while root /a and folder /a/b give
            // b/.
            String folderName = getRelativeFilename(rootFolder, folder);
            if ((folderName != null) && (folderName.length() > 0)) {
                if (!folderName.endsWith("/")) {
                    folderName += "/";
                }
                jarOutputStream.putNextEntry(new JarEntry(folderName));
                jarOutputStream.closeEntry();
            }
        }
    }

    public static void jarFile(JarOutputStream jarOutputStream, File file, String jarEntryName) throws IOException {
        if ((jarOutputStream != null) && (file != null) && (file.isFile())) {
            // Backslash separators are turned into forward slashes, the separator zip entry names
            // use.
            jarOutputStream.putNextEntry(new JarEntry(jarEntryName.replace("\\", "/"))); // NOI18N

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

    /*
     * Utility to remove a rootpath out of a target filename.
     * Returns the filename without the root path
     */
    public static String getRelativeFilename(File folder, File file) {
        String filename = null;
        // When folder is not a directory, the file's full path is returned unchanged.
        if ((folder != null) && (folder.isDirectory())) {
            String folderPath = folder.getPath();
            if (file != null) {
                String filePath = file.getPath();
                // A plain string-prefix test: folder /w/app and file /w/app/res/x.png leave
                // /res/x.png, and the leading separator is stripped below to give res/x.png; a
                // file not under folder yields null.
                if (filePath.startsWith(folderPath)) {
                    filename = filePath.substring(folderPath.length());
                    if (filename.startsWith(File.separator)) {
                        filename = filename.substring(File.separator.length());
                    }
                }
            }
        } else if (file != null) {
            filename = file.getPath();
        }

        return filename;
    }

    /**
     * NoJavaSrcFilter which accepts anything but java source files
     *
     */
    static class NoJavaSrcFilter implements FileFilter {

        @Override
        public boolean accept(File pathname) {
            // The suffix test is case-sensitive and also matches a directory whose name ends in
            // .java, which is then excluded together with its contents.
            if ((pathname != null) && (pathname.getPath().endsWith(".java"))) {
                return false;
            }
            return true;
        }

    }

    /**
     * JavaClassFilter which accepts only directories, java class files and properties files
     *
     */
    static class JavaClassFilter implements FileFilter {

        @Override
        public boolean accept(File pathname) {
            // Directories are accepted so that containsFiles and the zip and jar walks can descend
            // into them.
            if ((pathname != null)
                    && ((pathname.isDirectory()) || (pathname.getPath().endsWith(".class")) || (pathname.getPath()
                            .endsWith(".properties")))) {
                return true;
            }
            return false;
        }

    }

}
