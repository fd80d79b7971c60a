/*
 * Migrates an assembly project's iOS resource properties file by appending icon keys that the file
 * does not yet set. Two overrides of the base migrator's hooks name the affected file and run the
 * extra step. That step reads res/ios/ios-resources.properties as raw text and parses a copy into
 * Properties to learn which keys exist. It then appends a header and one block per missing key
 * from the Property table, carrying over the value of an older key where one is mapped. The file
 * is rewritten only when at least one key was appended.
 */
package oracle.eclipse.tools.adf.mobile.migration.migrators;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationConstants;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationContext;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;
import oracle.eclipse.tools.util.EclipseFileUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class MAFMigrator220_221 extends AbstractMAFMigrator {
    
    /**
     * Header written once, after two newlines that follow the existing text, ahead of the first
     * appended property block.
     */
    private static final String MIGRATION_COMMENT = 
        "# Added by migration (from 2.2.0 to 2.2.1)\n" +
        "\n" +
        "# WARNING: when changing icons in advanced option of launch configuration dialog, the change \n" +
        "#          made on one device for icons mapped on both devices will also show up for another \n" +
        "#          device correspondingly.";
    
    /**
     * Table of icon keys to add; values() yields them in declaration order, which is the order
     * their blocks are appended. An entry whose oldName is not null copies that earlier key's
     * value into the new key, while null entries get defaultValue.
     */
    private static enum Property {
        ICON_76("oepe.adfmf.res.source.icon76", "Icon-76.png",
                "# iPad (76 x 76 px)\n" +
                "# Appears on home screen on iPad (later than iOS 6.1)\n" +
                "# deploys to Icon-76.png", 
                "oepe.adfmf.res.source.ipad.icon76"),
        ICON_76_2x("oepe.adfmf.res.source.icon76@2x", "Icon-76@2x.png",
                "# iPad (152 x 152 px)\n" +
                "# Appears on home screen on iPad with retina display (later than iOS 6.1)\n" +
                "# deploys to Icon-76@2x.png",  
                "oepe.adfmf.res.source.ipad.icon76@2x"),
        ICON_40("oepe.adfmf.res.source.icon40", "Icon-40.png",
                "# All devices (40 x 40 px)\n" +
                "# Spotlight on all devices (later than iOS 6.1)\n" +
                "# deploys to Icon-40.png",  
                "oepe.adfmf.res.source.iphone.icon40"),
        ICON_40_2x("oepe.adfmf.res.source.icon40@2x", "Icon-40@2x.png",
                "# All devices (80 x 80 px)\n" +
                "# Spotlight on all devices (later than iOS 6.1)\n" +
                "# deploys to Icon-40@2x.png",  
                "oepe.adfmf.res.source.iphone.icon40@2x"),
        ICON_40_3x("oepe.adfmf.res.source.icon40@3x", "Icon-40@3x.png",
                "# All devices (120 x 120 px)\n" +
                "# Spotlight on all devices (later than iOS 6.1)\n" +
                "# deploys to Icon-40@3x.png", 
                null),
        ICON_29("oepe.adfmf.res.source.icon29", "Icon-29.png",
                "# All devices (29 x 29 px)\n" +
                "# Settings on all devices (later than iOS 6.1)\n" +
                "# deploys to Icon-29.png", 
                "oepe.adfmf.res.source.iphone.icon29"),
        ICON_29_2x("oepe.adfmf.res.source.icon29@2x", "Icon-29@2x.png",
                "# All devices (58 x 58 px)\n" +
                "# Settings on all devices with retina display\n" +
                "# deploys to Icon-29@2x.png", 
                "oepe.adfmf.res.source.iphone.icon29@2x"),
        ICON_29_3x("oepe.adfmf.res.source.icon29@3x", "Icon-29@3x.png",
                "# All devices (87 x 87 px)\n" +
                "# Settings on all devices with retina display\n" +
                "# deploys to Icon-29@3x.png", 
                null),
        ICON_120("oepe.adfmf.res.source.icon120", "Icon-120.png",
                "# iPhone (120 x 120 px)\n" +
                "# Home screen on iPhone/iPod Touch with retina display\n" +
                "# deploys to Icon-120.png", 
                "oepe.adfmf.res.source.iphone.icon120"),
        ICON_60_3x("oepe.adfmf.res.source.icon60@3x", "Icon-60@3x.png",
                "# iPhone (180 x 180 px)\n" +
                "# Home screen on iPhone/iPod Touch with retina display\n" +
                "# deploys to Icon-180.png", 
                null),
        ITUNES_ARTWORK("oepe.adfmf.res.source.itunes.artwork", "iTunesArtwork.png",
                "# iTunes Artwork (512 x 512 px)\n" +
                "# deploys as iTunesArtwork.png", 
                "oepe.adfmf.res.source.itunes.artwork");
        
        /**
         * Key looked up in the parsed file and written as name=value when absent.
         */
        String name;
        /**
         * Value used when oldName is null or the file does not set oldName, e.g. Icon-40.png for
         * ICON_40.
         */
        String defaultValue;
        /**
         * Header lines, each already starting with #, written just above the key.
         */
        String comment;
        String oldName;
        
        Property(String name, String defaultValue, String comment, String oldName) {
            this.name = name;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.oldName = oldName;
        }
    }
    
    /**
     * Shared between the update loop and appendPropertyIfNotExist: reset to false before the loop
     * and set by the first append, so the header appears once per rewrite and only if something is
     * added.
     */
    private boolean migrationCommentAdded;

    /**
     * Passes the runtime constants v221 and v22 to the base constructor, which defines their
     * roles.
     */
    public MAFMigrator220_221() {
        super(MAFRuntime.v221, MAFRuntime.v22);
    }
    
    /**
     * Names the single properties file this step touches, relative to the assembly project; the
     * returned list is immutable.
     */
    @Override
    protected List<IFile> getAffectedMAFFiles(IProject assemblyProject) {
        return Collections.singletonList(assemblyProject.getFile("res/ios/ios-resources.properties"));
     }
    
    /**
     * Runs the properties update and returns OK; read or write errors are logged inside the update
     * rather than reported through the status.
     */
    @Override
    protected IStatus doAdditionalMigrationsForAssemblyProject(MAFMigrationContext context) throws Exception {
        updateIOSImageProperties(context.getAssemblyProject());
        return MAFMigrationConstants.OK_STATUS;
    }
    
    /**
     * Reads, extends and rewrites the properties file; it does nothing when the project is null or
     * inaccessible, the file is missing, or the edit check is not OK.
     */
    private void updateIOSImageProperties(IProject project) {
        if (project != null && project.isAccessible()) {
            IFile iosResourcePropertiesFile = project.getFile("res/ios/ios-resources.properties");
            if (iosResourcePropertiesFile != null && iosResourcePropertiesFile.exists()
                        && EclipseFileUtil.validateEdit(new IFile[]{iosResourcePropertiesFile}).isOK()) {
                try {  
                 // get properties from old Project
                    try (InputStream in = iosResourcePropertiesFile.getContents()) {
                        if (in != null) {
                            StringBuilder propertiesSB = new StringBuilder();
                            ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
                            int bytesRead = 0;
                            byte buffer[] = new byte[4096];
                            // Copies the stream in 4096-byte chunks until read returns -1; a
                            // zero-length read writes nothing and the loop goes on.
                            while (bytesRead > -1) {
                                bytesRead = in.read(buffer, 0, buffer.length);
                                if (bytesRead > 0 ) {
                                    bytesOut.write(buffer, 0, bytesRead);
                                }
                            }
                            // Bytes are decoded with the platform default charset; the raw text is
                            // kept so the original lines, comments and order survive, and new
                            // blocks go after them.
                            propertiesSB.append(bytesOut.toString());
                                
                         // append migration comment and new properties
                            Properties oldProperties = new Properties();
                            StringReader propertiesReader = new StringReader(propertiesSB.toString());
                            if (propertiesReader != null) {
                                // Parsing only tells which keys the file sets and their values;
                                // commented lines do not become keys.
                                oldProperties.load(propertiesReader);
                                propertiesReader.close();
                            }
                            migrationCommentAdded = false;
                            boolean propertiesUpdated = false;
                            // The |= does not short-circuit, so every table entry is checked even
                            // after an earlier one was appended.
                            for (Property property : Property.values()) {
                                propertiesUpdated |= appendPropertyIfNotExist(
                                       propertiesSB, oldProperties, property);
                            }
                        
                        // update resource properties file
                            if (propertiesUpdated) {
                            // in properties string, change 
                            //   "#    oepe.adfmf.res.source.iphone.icon=myicon.png"
                            // to "#    oepe.adfmf.res.source.icon57@2x=myicon.png"
                                String propertiesString = propertiesSB.toString();
                                // Rewrites one exact commented example line and leaves other text
                                // as is; this happens only when a key was appended.
                                propertiesString = propertiesString.replace(
                                        "#    oepe.adfmf.res.source.iphone.icon=myicon.png",
                                            "#    oepe.adfmf.res.source.icon57@2x=myicon.png");
                                
                                // Force true writes even if the workspace copy is out of sync with
                                // disk, and keepHistory true keeps the old contents in local
                                // history; the text is encoded with the default charset.
                                iosResourcePropertiesFile.setContents(
                                        new ByteArrayInputStream(propertiesString.getBytes()),   
                                                true, true, null);
                            }
                        }
                    }
                } catch (CoreException | IOException ex) {
                    // Read, parse and write failures are logged, and the migration step still
                    // returns OK.
                    Activator.logError("Error while updating iOS image properties", ex);
                }
            }
        }
    }
    
    /**
     * Appends one property block when its key is missing and reports whether it did. Example: a
     * file setting oepe.adfmf.res.source.iphone.icon40=a.png but not oepe.adfmf.res.source.icon40
     * gets the header (if not yet written), a blank line, the ICON_40 comment lines and
     * oepe.adfmf.res.source.icon40=a.png; without the old key the line ends =Icon-40.png.
     */
    private boolean appendPropertyIfNotExist(StringBuilder propertiesSB,
                                             Properties oldProperties,
                                             Property property) {
        boolean appended = false;
        // A key counts as present only when the file sets it; a mention in a comment or a longer
        // key such as icon40@2x does not.
        if (propertiesSB != null && property != null && property.name != null && property.defaultValue != null &&
            !oldProperties.containsKey(property.name)) {
            
            if (!migrationCommentAdded) {
                propertiesSB.append("\n\n").append(MIGRATION_COMMENT).append("\n"); 
                migrationCommentAdded = true;
            }
            propertiesSB.append("\n");
            if (property.comment != null) {
                propertiesSB.append(property.comment).append("\n");
            }
            
            String value = property.defaultValue;
            if (oldProperties != null && property.oldName != null) {
                value = oldProperties.getProperty(property.oldName, property.defaultValue);
            }
            propertiesSB.append(property.name).append("=").append(value).append("\n");
            appended = true;
        }
        return appended;
    }    
}
