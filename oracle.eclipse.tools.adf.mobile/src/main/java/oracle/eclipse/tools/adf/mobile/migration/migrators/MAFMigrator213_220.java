package oracle.eclipse.tools.adf.mobile.migration.migrators;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationConstants;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationContext;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.util.EclipseFileUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;

/**
 * Migrate MAF 2.1.3 applications to MAF 2.2.0.
 */
public class MAFMigrator213_220 extends AbstractMAFMigrator {

	/**
	 * Written at most once per run, above the first property that is appended.
	 */
	private static final String MIGRATION_COMMENT = "# Added by migration (from 2.1.3 to 2.2.0)"; //$NON-NLS-1$
	
	private static final String ICON_XXHDPI_NAME = "oepe.adfmf.res.source.android.xxhdpi.icon"; //$NON-NLS-1$
	private static final String ICON_XXHDPI_VALUE = "display-xxhdpi-icon.png"; //$NON-NLS-1$
	private static final String ICON_XXHDPI_COMMENT = "# Extra Extra High DPI icon\n# deploys as drawable-xxhdpi\\adfmf_icon.png"; //$NON-NLS-1$

	private static final String ICON_XXXHDPI_NAME = "oepe.adfmf.res.source.android.xxxhdpi.icon"; //$NON-NLS-1$
	private static final String ICON_XXXHDPI_VALUE = "display-xxxhdpi-icon.png"; //$NON-NLS-1$
	private static final String ICON_XXXHDPI_COMMENT = "# Extra Extra Extra High DPI icon\n# deploys as drawable-xxxhdpi\\adfmf_icon.png"; //$NON-NLS-1$

	private static final String PORTRAIT_SPLASH_XXHDPI_NAME = "oepe.adfmf.res.source.android.xxhdpi.portrait.splash"; //$NON-NLS-1$
	private static final String PORTRAIT_SPLASH_XXHDPI_VALUE = "display-port-xxhdpi-splashscreen.9.png"; //$NON-NLS-1$
	private static final String PORTRAIT_SPLASH_XXHDPI_COMMENT = "# Extra Extra High DPI Portrait Splash Screen\n# deploys as drawable-port-xxhdpi\\adfmf_loading.png"; //$NON-NLS-1$

	private static final String LANDSCAPE_SPLASH_XXHDPI_NAME = "oepe.adfmf.res.source.android.xxhdpi.landscape.splash"; //$NON-NLS-1$
	private static final String LANDSCAPE_SPLASH_XXHDPI_VALUE = "display-land-xxhdpi-splashscreen.9.png"; //$NON-NLS-1$
	private static final String LANDSCAPE_SPLASH_XXHDPI_COMMENT = "# Extra Extra High DPI Landscape Splash Screen\n# deploys as drawable-land-xxhdpi\\adfmf_loading.png"; //$NON-NLS-1$

	/**
	 * Records whether MIGRATION_COMMENT is already in the buffer. It is reset before each run, so
	 * the header appears once per file update.
	 */
	private boolean migrationCommentAdded;
	
	public MAFMigrator213_220() {
		super(MAFRuntime.v22, MAFRuntime.v213);
	}

	/**
	 * Additional MAF files that should be validated for edit before migration.
	 * 
	 * @param assemblyProject The <i>*.mobileAssembly</i> project.
	 * @return the affected files
	 */
	@Override
	protected List<IFile> getAffectedMAFFiles(IProject assemblyProject) {
		// This must be the same path that updateAndroidImages edits, so the file validated up
		// front is the file that gets rewritten.
		return Collections.singletonList(assemblyProject.getFile("res/android/android-resources.properties")); //$NON-NLS-1$
	}

	/**
	 * Perform additional migrations for the <i>*.mobileAssembly</i> project<br>
	 * 
	 * <pre>
	 *  <li>Appends the new Android image properties to the property file 'android-resources.properties' if they are missing
	 *  <li>Copies the default images from the template directory into 'res/android' if they do not exist there
	 * </pre>
	 *
	 * @param context The migration context
	 */
	@Override
	protected IStatus doAdditionalMigrationsForAssemblyProject(MAFMigrationContext context) throws Exception {
		updateAndroidImages(context.getAssemblyProject());
		return MAFMigrationConstants.OK_STATUS;
	}

	// to evict compile-time warning
	@SuppressWarnings("null")
	private void updateAndroidImages(IProject project) {
		if (project == null || !project.isAccessible()) {
			return;
		}

		final IFile androidResourcePropertiesFile = project.getFile("res/android/android-resources.properties"); //$NON-NLS-1$
		// If the properties file is missing or not editable, the image copy below is skipped as
		// well.
		if (androidResourcePropertiesFile != null && androidResourcePropertiesFile.exists() && 
			EclipseFileUtil.validateEdit(new IFile[] { androidResourcePropertiesFile }).isOK()) {
			try {
				try (final InputStream in = androidResourcePropertiesFile.getContents()) {
					if (in != null) {
						final StringBuilder properties = new StringBuilder();
						final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
						int bytesRead = 0;
						final byte[] bytes = new byte[4096];
						// Reads until read returns -1; a read of zero bytes simply loops again.
						while (bytesRead > -1) {
							bytesRead = in.read(bytes, 0, bytes.length);
							if (bytesRead > 0) {
								// Decoded after the loop with the platform default charset, the same charset
								// getBytes() uses when the text is written back.
								buffer.write(bytes, 0, bytesRead);
							}
						}
						properties.append(buffer.toString());
						migrationCommentAdded = false;
						boolean propertiesUpdated = false;
						// The non-short-circuit |= ensures every property is checked even after
						// one has been appended.
						propertiesUpdated |= appendPropertyIfNotExist(properties, ICON_XXHDPI_NAME, ICON_XXHDPI_VALUE, ICON_XXHDPI_COMMENT);
						propertiesUpdated |= appendPropertyIfNotExist(properties, ICON_XXXHDPI_NAME, ICON_XXXHDPI_VALUE, ICON_XXXHDPI_COMMENT);
						propertiesUpdated |= appendPropertyIfNotExist(properties, PORTRAIT_SPLASH_XXHDPI_NAME, PORTRAIT_SPLASH_XXHDPI_VALUE, PORTRAIT_SPLASH_XXHDPI_COMMENT);
						propertiesUpdated |= appendPropertyIfNotExist(properties, LANDSCAPE_SPLASH_XXHDPI_NAME, LANDSCAPE_SPLASH_XXHDPI_VALUE, LANDSCAPE_SPLASH_XXHDPI_COMMENT);
						if (propertiesUpdated) {
							// The file is only rewritten when something was appended; force and
							// keepHistory are both true.
							androidResourcePropertiesFile.setContents(new ByteArrayInputStream(properties.toString().getBytes()), true, true, null);
						}
					}
					// copy images from template folder if they do not exist
					final IFolder targetFolder = project.getFolder("res/android"); //$NON-NLS-1$
					// Images always come from the 2.2 template directory for this migration.
					final File imgSrcDir  = FileUtil.getTemplateDirectory(
						Activator.getDefault().getBundle(), 
						new Path(MAFRuntime.v22.getTemplateSourceDirectoryName("mobileAssembly/res/android")) //$NON-NLS-1$
					);
					if (imgSrcDir != null && imgSrcDir.isDirectory()) {
						for (File file : imgSrcDir.listFiles()) {
							if (isImage(file)) {
								copyImageIfNotExist(file, targetFolder);
							}
						}
					}
				}
			} catch (CoreException | IOException e) {
				Activator.logError("Error while updating Android images", e); //$NON-NLS-1$
			}
		}
	}

	private boolean appendPropertyIfNotExist(StringBuilder properties, String name, String value, String comment) {
		boolean appended = false;
		// Present means a line that sets the key; the name inside a comment or a longer key does
		// not count.
		if (properties != null && name != null && value != null && !Pattern.compile("(?m)^\\s*" + Pattern.quote(name) + "\\s*[=:\\s]").matcher(properties).find()) { //$NON-NLS-1$ //$NON-NLS-2$
			if (!migrationCommentAdded) {
				// For example, the first append adds a blank line, the migration comment, a blank
				// line, the property's comment lines, and then name=value.
				properties.append("\n").append(MIGRATION_COMMENT).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
				migrationCommentAdded = true;
			}
			properties.append("\n"); //$NON-NLS-1$
			if (comment != null) {
				properties.append(comment).append("\n"); //$NON-NLS-1$
			}
			properties.append(name).append("=").append(value).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			appended = true;
		}
		return appended;
	}

	private static boolean isImage(File file) {
		if (file != null) {
			// The suffix match is case-sensitive, so files ending in .PNG or .JPG are not copied.
			if (file.isFile() && (file.getName().endsWith(".png") || file.getName().endsWith(".jpg") || file.getName().endsWith(".gif"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				return true;
			}
		}
		return false;
	}

	private static void copyImageIfNotExist(File srcFile, IFolder targetFolder) {
		if (srcFile != null && srcFile.isFile() && targetFolder != null && targetFolder.isAccessible()) {
			final File srcFolder = srcFile.getParentFile();
			final String srcName = srcFile.getName();
			final IFile targetFile = targetFolder.getFile(srcName);
			// An image that already exists in res/android is never overwritten.
			if (targetFile == null || !targetFile.exists()) {
				FileUtil.copy(srcFolder, srcName, targetFolder, srcName, true);
			}
		}
	}
	
}
