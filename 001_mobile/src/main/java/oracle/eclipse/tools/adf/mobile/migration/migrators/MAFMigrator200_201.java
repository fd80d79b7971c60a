package oracle.eclipse.tools.adf.mobile.migration.migrators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationConstants;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationContext;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;

/**
 * Migrator that updates projects from the V13 and V20 runtimes to the V201 runtime.
 */
public class MAFMigrator200_201 extends AbstractMAFMigrator
{
    /* (non-Javadoc)
     * @see oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator#getAffectedFiles(org.eclipse.core.resources.IProject)
     */
    @Override
    protected IFile[] getAffectedFiles(final IProject project)
    {
        // The order of the list does not matter here; in this class it is only passed to the
        // writability check in checkPreconditions.
        final List<IFile> files = new ArrayList<IFile>();

        // OEPE metadata file
        files.add(OEPEMetadataUtil.getMetadataFile(project));
        // Classpath files
        files.addAll(Arrays.asList(MAFMigrationUtils.getClasspathFiles(project)));
        // Targets file, if present
        final IFile targetsFile = MAFMigrationUtils.getTargetsFile(project);
        // A project without a targets file still migrates; the file is just left out of the
        // writability check.
        if (targetsFile != null)
        {
            files.add(targetsFile);
        }

        return files.toArray(new IFile[files.size()]);
    }

    /* (non-Javadoc)
     * @see oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator#checkPreconditions(oracle.eclipse.tools.adf.mobile.migration.MAFMigrationContext)
     */
    @Override
    public IStatus checkPreconditions(final MAFMigrationContext context)
    {
        // Stays OK when the project is on neither V13 nor V20, so a project already past this step
        // passes with no checks.
        IStatus status = MAFMigrationConstants.OK_STATUS;

        // Check for open editors, dirty files and component content files that are not writable.
        if (isMigrationRequired(context, Arrays.asList(MAFMigrationConstants.V13, MAFMigrationConstants.V20)))
        {
            final IProject project = context.getProject();
            // Block migration while any of these editors is open.
            status = checkForOpenEditors(project, new String[] {
                    "oracle.eclipse.tools.adf.view.ui.mobile.application.Editor",
                    "oracle.eclipse.tools.adf.view.ui.mobile.feature.Editor",
                    "oracle.eclipse.tools.adf.view.ui.datacontrols.manager.DataControlManager",
                    "oracle.eclipse.tools.adf.view.ui.editors.PageDefinitionEditor" });

            // Each check runs only while the previous one passed, so the first failure is the one
            // reported and later checks are skipped.
            if (status.isOK())
            {
                status = checkForDirtyFiles(project);
            }

            if (status.isOK())
            {
                status = checkForUneditableFiles(getAffectedFiles(project));
            }
        }

        return status;
    }

    /* (non-Javadoc)
     * @see oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator#migrate(oracle.eclipse.tools.adf.mobile.migration.MAFMigrationContext)
     */
    @Override
    public IStatus migrate(final MAFMigrationContext context)
    {
        // Never reassigned, so migrate always returns OK_STATUS; the steps below report nothing
        // back through this value.
        IStatus status = MAFMigrationConstants.OK_STATUS;
        final IProject project = context.getProject();

        // Must accept the same versions as checkPreconditions, or a project could be migrated
        // without its editors and files being checked.
        if (isMigrationRequired(context, Arrays.asList(MAFMigrationConstants.V13, MAFMigrationConstants.V20)))
        {
            // Update main project to the V201 runtime
            setRuntimeVersion(project, MAFMigrationConstants.V201);
            // Ensure the mobile builder is present
            MAFMigrationUtils.addMobileBuilder(project);

            // Obtain the referenced projects, if any.
            final Collection<? extends IProject> referencedProjects = OEPEMetadataUtil.getReferencedProjects(project);

            // A project with no references skips the loop, and only its own runtime version and
            // builder change.
            if (referencedProjects != null)
            {
                // Referenced projects get the builder and the classpath change; the main project
                // gets only the runtime version and builder here.
                for (final IProject referencedProject : referencedProjects)
                {
                    // Ensure the mobile builder is present
                    MAFMigrationUtils.addMobileBuilder(referencedProject);
                    // Update classpath references for the referenced project to the V201 libraries
                    updateClasspath(referencedProject,
                            new IPath[] {
                                    MAFMigrationUtils.getMobileLibsPathInWorkspaceJob(referencedProject),
                                    MAFMigrationConstants.PATH_JAVA_CDC_V201 },
                            new IPath[] {
                                    MAFMigrationConstants.PATH_JAVA_CDC,
                                    MAFMigrationConstants.PATH_JAVA_CDC_V20,
                                    MAFMigrationConstants.PATH_MOBILE_LIBS_V13,
                                    MAFMigrationConstants.PATH_MOBILE_LIBS_V20
                            });
                }
            }
        }
        return status;
    }
}
