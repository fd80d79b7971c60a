/*
 * Migrates an assembly project in three steps run in order. It comments out remote URL whitelist
 * elements in adf/META-INF/maf-application.xml, then copies missing Windows images from the
 * plugin's v23 template folder into res/windows. Last, it adds an iPad Pro icon key to
 * res/ios/ios-resources.properties and copies missing iOS images from the v221 template folder
 * into res/ios. Each step returns quietly when its own preconditions fail, and existing images and
 * property keys are left as they are.
 */
package oracle.eclipse.tools.adf.mobile.migration.migrators;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationConstants;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationContext;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationUtils;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.util.EclipseFileUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MAFMigrator222_230 extends AbstractMAFMigrator {

    /**
     * Text placed in the comment inserted before each whitelist element.
     */
    private static final String REMOTE_URL_WHITELIST_COMMENT = 
            " Remote URL WhiteList is no longer supported by MAF.\n" +
            "   Please delete this commented section after reviewing it. ";
    
    /**
     * Header written once above the first property block this migrator appends.
     */
    private static final String MIGRATION_COMMENT = 
        "# Added by migration (from 2.2.2 to 2.3.0)";

    /**
     * Key for the iPad Pro icon; the dot in 83.5 is why the presence check quotes the key before
     * using it in a regex.
     */
    private static final String ICON_IPAD_PRO_NAME = "oepe.adfmf.res.source.icon83.5@2x";
    private static final String ICON_IPAD_PRO_VALUE = "Icon-83.5@2x.png";
    private static final String ICON_IPAD_PRO_COMMENT =  
        "# iPad Pro (167 x 167 px)\n" +
        "# Home screen on iPad Pro with retina display\n" +
        "# deploys to Icon-83.5@2x.png";  

    /**
     * Reset by updateIOSImages before appending, so the header is written at most once per
     * rewrite.
     */
    private boolean migrationCommentAdded;

    /**
     * Passes the runtime constants v23 and v222 to the base constructor.
     */
    public MAFMigrator222_230() {
        super(MAFRuntime.v23, MAFRuntime.v222);
    }

    /**
     * Lists the application descriptor as the file this migrator affects, in a fresh mutable list.
     */
    @Override
    protected List<IFile> getAffectedMAFFiles(IProject assemblyProject) {
        List<IFile> files = new ArrayList<>();
        files.add(assemblyProject.getFile(new Path("adf/META-INF/maf-application.xml")));
        return files;
    }
    
    /**
     * The steps run in this order and the status is OK regardless; failures inside them are logged
     * or dropped there.
     */
    @Override
    protected IStatus doAdditionalMigrationsForAssemblyProject(MAFMigrationContext context) throws Exception {
        IProject assemblyProject = context.getAssemblyProject();
        commentOutRemoteURLWhitelist(assemblyProject);
        copyWindowsImages(assemblyProject);
        updateIOSImages(context.getAssemblyProject());
        return MAFMigrationConstants.OK_STATUS;
    }
    
    /**
     * Finds each remoteURLWhiteList child of the root application element with a namespace-aware
     * XPath, puts the notice comment before it and comments out the element itself. The file is
     * saved only if at least one Element matched, and an XPath evaluation error leaves it unsaved.
     */
    private static void commentOutRemoteURLWhitelist(IProject project) {
        if (project != null && project.isAccessible()) {
            IFile file = project.getFile(new Path("adf/META-INF/maf-application.xml"));
            if (EclipseFileUtil.validateEdit(new IFile[]{file}).isOK()) {
                Document document = MAFMigrationUtils.loadXMLDocument(file);
                if (document != null) {
                    XPath xPath = XPathFactory.newInstance().newXPath();
                    if (xPath != null) {
                        xPath.setNamespaceContext(MAFMigrationConstants.NAMESPACE_CONTEXT_ADFMF);
                        try {
                            Object objNodeList = xPath.evaluate(
                                    "/adfmf:application/adfmf:remoteURLWhiteList", document, XPathConstants.NODESET);
                            if (objNodeList instanceof NodeList) {
                                NodeList nodeList = (NodeList)objNodeList;
                                boolean madeChange = false;
                                for (int i = 0; i < nodeList.getLength(); i++) {
                                    Node node = nodeList.item(i);
                                    if (node instanceof Element) {
                                        MAFMigrationUtils.insertCommentBefore(node, REMOTE_URL_WHITELIST_COMMENT);
                                        MAFMigrationUtils.commentOutElement((Element)node);
                                        madeChange |= true;

                                    }
                                }
                                if (madeChange) {
                                    MAFMigrationUtils.saveXMLDocument(document, file);
                                }
                            }
                        } catch (XPathExpressionException ex) {}
                    }
                }
            }
        }
    }
    
    /**
     * Creates res/windows when missing, then copies each png, jpg or gif from the v23 template
     * folder that the target lacks; subfolders and other files are skipped, and core and IO errors
     * are logged.
     */
    private static void copyWindowsImages(IProject project) {
        if (project != null && project.isAccessible()) {
            IFolder targetFolder = project.getFolder("res/windows");
            try {
                if (!targetFolder.exists()) {
                    targetFolder.create(true, true, null);
                }

                File imgSrcDir = FileUtil.getTemplateDirectory(Activator.getDefault().getBundle(), 
                                                 new Path(MAFRuntime.v23.getTemplateSourceDirectoryName("mobileAssembly/res/windows")));
                if (imgSrcDir != null && imgSrcDir.isDirectory()) {
                    for (File file : imgSrcDir.listFiles()) {
                        if (isImage(file)) {
                            copyImageIfNotExist(file, targetFolder);
                        }
                    }
                }

            } catch (CoreException | IOException ex) {
                Activator.logError("Error while copying Windows images", ex);
            }
        }
    }
    
    /**
     * First appends the iPad Pro key if absent, rewriting the file only then, and next copies
     * missing iOS images. The copy sits inside the same try as the read, so it runs whether or not
     * a key was added, but not when the file cannot be opened or a precondition fails.
     */
    private void updateIOSImages(IProject project) {
        if (project != null && project.isAccessible()) {
            IFile iosResourcePropertiesFile = project.getFile("res/ios/ios-resources.properties");
            if (iosResourcePropertiesFile != null && iosResourcePropertiesFile.exists()
                        && EclipseFileUtil.validateEdit(new IFile[]{iosResourcePropertiesFile}).isOK()) {
                try {  
                 // get properties from old Project
                    try (InputStream in = iosResourcePropertiesFile.getContents()) {
                        if (in != null) {
                            StringBuilder properties = new StringBuilder();
                            ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
                            int bytesRead = 0;
                            byte buffer[] = new byte[4096];
                            // Same chunked read as the properties text: 4096 bytes at a time until
                            // -1, decoded with the default charset so the original text is kept
                            // verbatim.
                            while (bytesRead > -1) {
                                bytesRead = in.read(buffer, 0, buffer.length);
                                if (bytesRead > 0) {
                                    bytesOut.write(buffer, 0, bytesRead);
                                }
                            }
                            properties.append(bytesOut.toString());
                                
                         // append migration comment and new properties
                            migrationCommentAdded = false;
                            boolean propertiesUpdated = false;
                            // Only one key is checked, so propertiesUpdated equals this call's
                            // result.
                            propertiesUpdated |= appendPropertyIfNotExist(properties, ICON_IPAD_PRO_NAME,
                                                                          ICON_IPAD_PRO_VALUE, ICON_IPAD_PRO_COMMENT);
                            
                            if (propertiesUpdated) {
                                // Force and keepHistory are both true, as in the read-and-append
                                // step for the properties file.
                                iosResourcePropertiesFile.setContents(
                                        new ByteArrayInputStream(properties.toString().getBytes()),   
                                                true, true, null);
                            }
                        }
                        
                        IFolder targetFolder = project.getFolder("res/ios");
                        File imgSrcDir = FileUtil.getTemplateDirectory(Activator.getDefault().getBundle(), 
                                                                       new Path(MAFRuntime.v221.getTemplateSourceDirectoryName("mobileAssembly/res/ios")));
                        if (imgSrcDir != null && imgSrcDir.isDirectory()) {
                            for (File file : imgSrcDir.listFiles()) {
                                if (isImage(file)) {
                                    copyImageIfNotExist(file, targetFolder);
                                }
                            }
                        }
                    }
                } catch (CoreException | IOException ex) {
                    Activator.logError("Error while updating iOS images", ex);
                }
            }
        }
    }
    
    /**
     * The extension check is case-sensitive: a.png counts, while A.PNG and a.jpeg do not.
     */
    private static boolean isImage(File file) {
        if (file != null && file.isFile() 
            && ((file.getName().endsWith(".png") || file.getName().endsWith(".jpg") 
                || file.getName().endsWith(".gif")))) {
            return true;
        }
        return false;
    }
    
    /**
     * Copies under the same name only when the target folder is accessible and holds no file of
     * that name, so images already in the project are kept.
     */
    private static void copyImageIfNotExist(File srcFile, IFolder targetFolder) {
        if (srcFile != null && srcFile.isFile() 
            && targetFolder != null && targetFolder.isAccessible()) {
            File srcFolder = srcFile.getParentFile();
            String srcName = srcFile.getName();
            
            IFile file = targetFolder.getFile(srcName);
            if (file == null || !file.exists()) {
                FileUtil.copy(srcFolder, srcName, targetFolder, srcName, true);
            }
        }
    }
    
    /**
     * Present means a line that sets the key; a comment or a longer key does not count. A present
     * key skips both the key and the header.
     */
    private boolean appendPropertyIfNotExist(StringBuilder properties, String name, String value, String comment) {
        boolean appended = false;
        // Matches a line that starts with optional whitespace, the quoted key, optional
        // whitespace, then =, : or whitespace. Example: "  oepe.adfmf.res.source.icon83.5@2x =
        // a.png" matches, while "# oepe.adfmf.res.source.icon83.5@2x=a.png" and
        // "oepe.adfmf.res.source.icon83.5@2xx=a.png" do not, so the block is appended. Since \s
        // also matches a newline, a key alone on its line counts as present.
        if (properties != null && name != null && value != null && !Pattern.compile("(?m)^\\s*" + Pattern.quote(name) + "\\s*[=:\\s]").matcher(properties).find()) {
            if (!migrationCommentAdded) {
                properties.append("\n\n").append(MIGRATION_COMMENT).append("\n"); 
                migrationCommentAdded = true;
            }
            properties.append("\n");
            if (comment != null) {
                properties.append(comment).append("\n");
            }

            properties.append(name).append("=").append(value).append("\n");
            appended = true;
        }
        return appended;
    }
}
