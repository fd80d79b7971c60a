package oracle.eclipse.tools.adf.mobile.migration;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.IMobileAssembly;
import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.dtrt.util.DTRTUtil;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;
import oracle.eclipse.tools.util.EclipseFileUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.ui.IEditorReference;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.osgi.framework.Version;

/**
 * Abstract base class for implementations that apply project migration changes for specific MAF
 * releases.
 * <p>
 * This base class
 * <ol>
 * <li>Decides whether the migrator applies to a migration context, based on the versions of the
 * initial runtimes and of the migrated runtime given at construction</li>
 * <li>implements <code>checkPreconditions</code> which calls the methods...
 * <ol type='A'>
 * <li><code>checkForOpenEditors</code></li>
 * <li><code>checkForDirtyFiles</code></li>
 * <li><code>checkForUneditableFiles</code> on the OEPE metadata and classpath files and on the files
 * returned by <code>getAffectedMAFFiles</code></li>
 * </ol>
 * </li>
 * <li>implements <code>migrate</code> which updates the assembly metadata and the referenced projects and
 * then calls <code>doAdditionalMigrationsForAssemblyProject</code></li>
 * </ol>
 * <p>
 * Subclasses may override the template methods to add their specific behaviour.
 */

public abstract class AbstractMAFMigrator implements IMAFMigrator {
    //
    // Instance variables

    /**
     * The <code>MAFRuntime</code> objects that this migrator will apply to.
     * <br>
     * Used by the applies method, as well as for computing the classpaths to remove.
     */
    private List<MAFRuntime> m_initialRuntimes;

    /**
     * The <code>MAFRuntime</code> object used to compute the end version and the classpaths to add.
     */
    private MAFRuntime m_migratedRuntime;
    //
    // Constructors

    /**
     * 
     * @param endRuntime
     *            The <code>MAFRuntime</code> that the migrator will migrate the application to
     * @param initialRuntimes
     *            The <code>MAFRuntime</code> objects that the migrator will apply to.
     */
    public AbstractMAFMigrator(
        MAFRuntime endRuntime, MAFRuntime... initialRuntimes
        ) {

        // Checked only when assertions are enabled. At least one start runtime is expected.
        assert initialRuntimes != null && initialRuntimes.length > 0;
        assert endRuntime != null;

        // Unmodifiable fixed-size view; the start runtimes cannot change after construction.
        m_initialRuntimes = Collections.unmodifiableList( Arrays.asList( initialRuntimes ) );
        m_migratedRuntime = endRuntime;
    }

    //
    // Other methods

    /**
     * Gets the files related to <code>MetaData</code> and classpath of the given project.
     * 
     * @param project
     *            The IProject whose <code>MetaData</code> and classpath files are being looked for.
     * @return the IFile[] of files related to the <code>MetaData</code> and classpath
     */
    private IFile[] getAffectedOEPEMetadataFiles(
        IProject project
        ) {

        // These are the metadata file, the classpath files and, if present, the targets file. All
        // of them are rewritten by migrate, so all must be editable beforehand.
        List<IFile> files = new ArrayList<IFile>();
        files.add( OEPEMetadataUtil.getMetadataFile( project ) );
        files.addAll( Arrays.asList( MAFMigrationUtils.getClasspathFiles( project ) ) );
        IFile targetsFile = MAFMigrationUtils.getTargetsFile( project );
        if ( targetsFile != null ) {
            files.add( targetsFile );
        }

        return files.toArray( new IFile[files.size()] );
    }

    /**
     * Get the IFiles that hold the configuration information that this particular migrator needs.
     * <p>
     * Implementation in this class returns an empty list, subclasses may override it.
     * 
     * @param assemblyProject
     *            The <code>IProject</code> of the assembly project
     * @return <code>List&lt;IFile&gt;</code> with all the files known to affect the migration, which are checked
     *         for being editable before the migration.
     */
    protected List<IFile> getAffectedMAFFiles(
        IProject assemblyProject
        ) {
        return Collections.emptyList();
    }

    /**
     * Returns the versions of the <code>MAFRuntime</code> objects used as migration starting points.
     */
    @Override
    public List<Version> getStartVersions() {
        // One version per start runtime, in constructor order.
        return m_initialRuntimes.stream().map( rt -> rt.getVersion() ).collect( Collectors.toList() );
    }

    /**
     * Returns the version of the <code>MAFRuntime</code> that a migrator will upgrade the application
     *  to. It really just calls the <code>getVersion()</code> method of the member value <code>m_migratedRuntime</code>.
     * 
     * @return The <code>Version</code> number of the <code>MAFRuntime</code> that this <code>IMAFMigrator</code> 
     * will migrate the application to.
     */
    @Override
    public Version getEndVersion() {
        return m_migratedRuntime.getVersion();
    }

    /**
     * Does the work of verifying whether the underlying project is precondition ready to be migrated by this Migrator.
     * <p>
     * The method does four main things
     * <ol>
     * <li>Checks for open editors</li>
     * <li>Checks for dirty files</li>
     * <li>Checks for "uneditable" metadata and classpath files</li>
     * <li>Checks for "uneditable" files returned by <code>getAffectedMAFFiles</code></li>
     * </ol>
     * <p>
     * This method is final, if you need more files checked you have to override <code>getAffectedMAFFiles</code>
     * 
     * @param context
     *            The <code>MAFMigrationContext</code> that the migrator will use to do its job. The actual migration
     *            should only be attempted once the preconditions method has been called with the same context.
     * @return The <code>IStatus</code> object that results after executing to the tests above.
     */
    @Override
    public final IStatus checkPreconditions(
        MAFMigrationContext context
        ) {
    
        // Each check runs only if the previous ones passed, so only the first failure is reported.
        // A context this migrator does not apply to yields OK.
        IStatus status = MAFMigrationConstants.OK_STATUS;
    
        if ( applies(context) ) {
            IProject project = context.getAssemblyProject();
    
            // check if any open editors that would be affected
            status = checkForOpenEditors( project, new String[] {
                "oracle.eclipse.tools.adf.view.ui.mobile.application.Editor",
                "oracle.eclipse.tools.adf.view.ui.mobile.feature.Editor",
                "oracle.eclipse.tools.adf.view.ui.datacontrols.manager.DataControlManager",
                "oracle.eclipse.tools.adf.view.ui.editors.PageDefinitionEditor"
                } );
            if ( status.isOK() ) {
                // check if any unsaved/dirty files
                status = checkForDirtyFiles( project );
            }
            if ( status.isOK() ) {
                // check if any uneditable files
                status = checkForUneditableFiles( getAffectedOEPEMetadataFiles( project ) );
            }
            if ( status.isOK() ) {
                // check if any uneditable MAF specific files
                List<IFile> files = getAffectedMAFFiles( project );
                status = checkForUneditableFiles( files.toArray( new IFile[files.size()] ) );
            }
        }
    
        return status;
    }

    /**
     * Applies the migration if this migrator applies to the context: updates the assembly project metadata and
     * the referenced projects, then calls <code>doAdditionalMigrationsForAssemblyProject</code>.
     * 
     * @param context
     *            The <code>MAFMigrationContext</code> of the migration
     * @return <code>IStatus</code> object that results from the migration.
     */
    @Override
    public final IStatus migrate(
        MAFMigrationContext context
        ) {
    
        // applies is evaluated again, so a non-applying context is a no-op that returns OK. Any
        // exception is turned into a cancel status rather than thrown.
        if ( applies(context) ) {
            try {
                // Update the assembly and related projects
                updateApplicationProjectMetadata( context );
    
                // Call implementation-specific migrations
                return doAdditionalMigrationsForAssemblyProject( context );
            } catch ( Exception e ) {
                return MAFMigrationConstants.createCancelStatus( e );
            }
        }
    
        return MAFMigrationConstants.OK_STATUS;
    }

    /**
     * Update the metadata of the assembly project to indicate the migrated version. In addition:
     * <ol>
     * <li>Call <code>addMobileBuilder</code> on each referenced project</li>
     * <li>Updates the classpath of each referenced project, removing the old runtime libraries and adding the
     * new ones.</li>
     * <li>calls <code>doAdditionalMigrationsForReferencedProject</code> on each referenced project</li>
     * </ol>
     * 
     * @param context
     *            The <code>MAFMigrationContext</code> whose assembly project metadata will be updated
     * @throws Exception
     */
    private void updateApplicationProjectMetadata(
        MAFMigrationContext context
        ) throws Exception {
    
        // Set the application runtime version to the migrated version
        setRuntimeVersion( context.getAssemblyProject(), getEndVersion() );
    
        // For each referenced project, the builder is added, then the classpath job is scheduled,
        // then the subclass hook runs.
        for ( IProject referencedProject : context.getReferencedProjects() ) {
            // Add the Mobile builder
            MAFMigrationUtils.addMobileBuilder( referencedProject );
    
            // Remove old libraries from the classpath and then add the new ones
            updateClasspath( context.getJavaProject( referencedProject ), getClasspathsToAdd(),
                getClasspathsToRemove() );

            doAdditionalMigrationsForReferencedProject( referencedProject );
        }
    }

    /**
     * Returns the paths to add to the class path of a referenced project.
     * 
     * @return paths as an array of <code>IPath</code>
     */
    private IPath[] getClasspathsToAdd() {
        // The end runtime's library and JVM paths come first, followed by any subclass additions.
        List<IPath> paths = Stream.concat(
            Arrays.asList( m_migratedRuntime.getLibraryPath(), m_migratedRuntime.getJVMPath() ).stream(),
            getAdditionalClasspathsToAdd().stream() ).collect( Collectors.toList() );
        return paths.toArray( new IPath[paths.size()] );
    }

    /**
     * Returns the paths to be removed from the class path of a referenced project. 
     * These are the libraries of all known initial runtime versions to guarantee that older project will be updated correctly, independently of their exact version.
     * 
     * @return paths as an array of <code>IPath</code>.
     */
    private IPath[] getClasspathsToRemove() {
        // The paths of every start runtime are removed, not only the context's start version.
        // Collecting into a set drops duplicates, so the order is not kept.
        Stream.Builder<IPath> builder = Stream.<IPath> builder();
        m_initialRuntimes.stream().forEach(
                ( runtime ) -> builder.add( runtime.getLibraryPath() ).add( runtime.getJVMPath() ) );
        getAdditionalClasspathsToRemove().stream().forEach( ( path ) -> builder.add( path ) );
        Set<IPath> paths = builder.build().collect( Collectors.toSet() );
        return paths.toArray( new IPath[paths.size()] );
    }

    /**
     * Template method for additional class paths to be added.
     * @return paths to be added, empty if nothing should be added.
     */
    protected Collection<? extends IPath> getAdditionalClasspathsToAdd() {
        return Collections.emptySet();
    }

    /**
     * Template method for additional class paths to be removed. This is called additionally to getClasspathsToRemove.
     * 
     * @return paths to be removed, empty if nothing should be removed.
     */
    protected Collection<? extends IPath> getAdditionalClasspathsToRemove() {
        return Collections.emptySet();
    }

    /**
     * Template method to hold project specific migration actions for referenced projects.
     * @param referencedProject
     *            The <code>IProject</code> to do additional migrations on.
     */
    protected void doAdditionalMigrationsForReferencedProject(
        IProject referencedProject
        ) throws Exception {
        // Template - subclasses should implement
    }

    /**
     * Template method that can be implemented by the subclasses to handle project changes for the Java Facet. 
     * For example, if a new Java-Facet-Version is introduced by a concrete migrator.
     */
    protected void doUpdateJavaFacets(
            ) throws Exception {
        // Template - subclasses should implement
    }

    /**
     * Template method for additional migrations on the assembly project, called at the end of <code>migrate</code>.
     * This method does nothing and may be overridden by subclasses.
     * 
     * @param context
     *            The <code>MAFMigrationContext</code> that the migrator will use to do its job.
     * @return The <code>IStatus</code> object that results from the migrations. The default value returned is
     *         <code>OK_STATUS</code>.
     */
    protected IStatus doAdditionalMigrationsForAssemblyProject(
            MAFMigrationContext context
        ) throws Exception {
        return org.eclipse.core.runtime.Status.OK_STATUS;
    }

    /**
     * Checks if a migrator should be applied based on the MAFRuntime versions given at its construction and the
     * versions of the migration context.
     * 
     * @param context
     *            The context of the intended migration.
     * @return <code>true</code> if all of the following is true: <br>
     *         - <code>context</code> is not null<br>
     *         - the context end version isn't less than the migrator end version<br>
     *         - any of the migrator start versions isn't less than the context start version.<br>
     *         <code>false</code> otherwise
     */
    private boolean applies(
        MAFMigrationContext context
        ) {
        // Example: this migrator ends at 2.1 with start runtimes 2.0 and 2.0.1. A context going to
        // 2.2 from 2.0.1 applies, because 2.1 <= 2.2 and 2.0.1 >= 2.0.1. The same context from
        // 2.0.2 does not apply. A null context never applies.
        if ( context != null ) {
            Version startVersion = context.getStartVersion();
            Version endVersion = context.getEndVersion();

            if ( getEndVersion().compareTo( endVersion ) <= 0 ) {
                if ( m_initialRuntimes.stream().anyMatch( rt -> rt.getVersion().compareTo( startVersion ) >= 0 ) ) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sets the metadata version for the MobileAssembly to version.
     *
     * @param project
     *            The <code>IProject</code> whose metadata are to be updated.
     * 
     * @param version
     *            The <code>Version</code> to set the MobileAssembly metadata to.
     */
    private void setRuntimeVersion(
        final IProject project, final Version version
        ) {

        // An inaccessible project or null version is skipped silently and no job is scheduled.
        if ( ( project != null ) && ( project.isAccessible() ) && ( version != null ) ) {
            new WorkspaceRootJob( "[MAFMigration] setting application version" ) {

                @Override
                public IStatus runInWorkspace(
                    IProgressMonitor monitor
                    ) throws CoreException {
                    try {
                        IMetadata metadata = OEPEMetadataUtil.loadMetadata( project );
                        if ( metadata != null ) {
                            IFile mdFile = DTRTUtil.getFile( metadata );
                            // A non-OK result from validateEdit ends the job with that status and
                            // the metadata unchanged.
                            IStatus status = EclipseFileUtil.validateEdit( new IFile[] { mdFile } );
                            if ( !status.isOK() ) {
                                return status;
                            }

                            IMobileAssembly mobileAssembly = metadata.getMobileAssembly();
                            if ( mobileAssembly != null ) {
                                mobileAssembly.setRuntimeVersion( version.toString() );
                                // persist the updated metadata
                                metadata.eResource().save( null );
                            }
                        }
                    } catch ( IOException ioEx ) {
                        // Wrapped so the IOException surfaces as the job's error status.
                        throw new CoreException( new Status( IStatus.ERROR,
                            "oracle.eclipse.tools.adf.mobile",
                            MAFMigrationResources.MIGRATOR_ERROR_SETTING_METADATA, ioEx ) );
                    }
                    return MAFMigrationConstants.OK_STATUS;
                }
            }.schedule();
        }
    }

    /**
     * Updates the classpath of a project adding the new jars and removing the old ones.
     * 
     * @param javaProject
     *            The <code>IJavaProject</code> whose classpath is to be changed.
     * @param pathsToAdd
     *            The <code>IPath</code>[] that must be added to the build path
     * @param pathsToRemove
     *            The <code>IPath</code>[] that must be removed from the build path
     */
    private void updateClasspath(
        final IJavaProject javaProject, final IPath[] pathsToAdd, final IPath[] pathsToRemove
        ) {

        // Runs only for an existing Java project and when at least one of the two path arrays is
        // given.
        if ( ( javaProject != null ) && ( javaProject.exists() )
            && ( ( pathsToAdd != null ) || ( pathsToRemove != null ) ) ) {
            new WorkspaceRootJob( "[MAFMigration] updating classpath" ) {

                @Override
                public IStatus runInWorkspace(
                    IProgressMonitor monitor
                    ) throws CoreException {
                    final List<IClasspathEntry> cpEntryList = new ArrayList<IClasspathEntry>();
                    final IClasspathEntry[] cpEntries = javaProject.getRawClasspath();
                    if ( cpEntries != null ) {
                        // An entry is dropped if it matches any path to remove; the kept entries
                        // stay in their original order.
                        if ( pathsToRemove != null ) {
                            for ( final IClasspathEntry cpEntry : cpEntries ) {
                                boolean remove = false;
                                for ( final IPath pathToRemove : pathsToRemove ) {
                                    if ( MAFMigrationUtils.isClasspathEqual( cpEntry,
                                        pathToRemove ) ) {
                                        remove = true;
                                        break;
                                    }
                                }
                                if ( !remove ) {
                                    cpEntryList.add( cpEntry );
                                }
                            }
                        } else {
                            for ( final IClasspathEntry cpEntry : cpEntries ) {
                                cpEntryList.add( cpEntry );
                            }
                        }
                    }
                    if ( pathsToAdd != null ) {
                        for ( final IPath pathToAdd : pathsToAdd ) {
                            // Missing paths are appended as container entries after the kept ones.
                            boolean present = false;
                            for ( final IClasspathEntry cpEntry : cpEntryList ) {
                                if ( MAFMigrationUtils.isClasspathEqual( cpEntry, pathToAdd ) ) {
                                    present = true;
                                    break;
                                }
                            }
                            if ( !present ) {
                                cpEntryList.add( JavaCore.newContainerEntry( pathToAdd ) );
                            }
                        }
                    }

                    IClasspathEntry[] newCPEntries = new IClasspathEntry[cpEntryList.size()];
                    newCPEntries = cpEntryList.toArray( newCPEntries );

                    // Replaces the whole raw classpath in a single call.
                    javaProject.setRawClasspath( newCPEntries, monitor );
                    return MAFMigrationConstants.OK_STATUS;
                }
            }.schedule();
        }
    }


    /**
     * Change the version of a facet for a project
     * 
     * @param project
     *            The project to have its facet modified
     * @param newVersion
     *            The new version of the facet
     * @throws Exception
     */
    protected void changeFacetVersion(
        IProject project, IProjectFacetVersion newVersion
        ) throws Exception {

        if ( ( project != null ) && ( newVersion != null ) ) {

            // The true argument converts the project into a faceted project if it is not one
            // already.
            IFacetedProject facetedProject = ProjectFacetsManager.create( project, true, null );
            if ( facetedProject != null ) {
                Set<IProjectFacetVersion> fixed = null;
                Set<org.eclipse.wst.common.project.facet.core.IFacetedProject.Action> actions =
                    new HashSet<IFacetedProject.Action>();

                // Change the version of the existing facet
                actions.add( new IFacetedProject.Action( IFacetedProject.Action.Type.VERSION_CHANGE, newVersion, fixed ) );
                facetedProject.modify( actions, null );
            }

			// Refreshes the whole project so the workspace picks up the facet changes on disk. It
			// runs even when no faceted project was obtained.
			project.refreshLocal( IResource.DEPTH_INFINITE, null );
        }
    }

    /**
     * Checks for editors (as identified by editorIds) that are open and associated with resources of the affected
     * project (assemblyProject).
     * 
     * @param assemblyProject
     *            The <code>IProject</code> to check for open editors.
     * @param editorIds
     *            the ids of the editors to look for.
     * @return the <code>IStatus</code> object reflecting whether there are open editors, any open editor produces a
     *         status of ERROR
     */
    private IStatus checkForOpenEditors(
        IProject assemblyProject, String[] editorIds
        ) {
    
        IStatus status = MAFMigrationConstants.OK_STATUS;
    
        if ( ( assemblyProject != null ) && ( assemblyProject.isAccessible() ) && ( editorIds != null )
            && ( editorIds.length > 0 ) ) {
    
            IEditorReference[] editorRefs = MAFMigrationUtils.getOpenEditorReferences( assemblyProject,
                editorIds );
            if ( ( editorRefs != null ) && ( editorRefs.length > 0 ) ) {
    
                // Each editor name goes on its own line, prefixed with " - ", for the error
                // message.
                StringBuilder editorRefsSB = new StringBuilder( "" );
                for ( IEditorReference editorRef : editorRefs ) {
                    editorRefsSB.append( "\n - " ).append( editorRef.getName() );
                }
    
                status = new Status( IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                    MessageFormat.format( MAFMigrationResources.MIGRATOR_PRECONDITION_ERROR_OPEN_EDITOR,
                        editorRefsSB.toString() ) );
            }
        }

        return status;
    }

    /**
     * Checks for files that need to be saved before migration can proceed.
     * 
     * @param assemblyProject
     *            The <code>IProject</code> to check for dirty files.
     * 
     * @return the <code>IStatus</code> object reflecting whether there are dirty files, any dirty file produces a
     *         status of ERROR
     */
    private IStatus checkForDirtyFiles(
        IProject assemblyProject
        ) {
    
        IStatus status = MAFMigrationConstants.OK_STATUS;
    
        if ( ( assemblyProject != null ) && ( assemblyProject.isAccessible() ) ) {
            IFile[] files = MAFMigrationUtils.getDirtyFiles( assemblyProject );
            if ( ( files != null ) && ( files.length > 0 ) ) {
    
                StringBuilder filesSB = new StringBuilder( "" );
                for ( IFile file : files ) {
                    filesSB.append( "\n - " ).append( file.getFullPath() );
                }
    
                status = new Status( IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                    MessageFormat.format( MAFMigrationResources.MIGRATOR_PRECONDITION_ERROR_DIRTY_FILES,
                        filesSB.toString() ) );
            }
        }

        return status;
    }

    /**
     * Helper method to check a list of files for uneditable files.
     * 
     * @param files
     *            The <code>IFile[]</code> of files to checks for files that cannot be written to.
     * @return the <code>IStatus</code> object reflecting whether there are any uneditable files, if there are any
     *         status of ERROR is returned.
     */
    private IStatus checkForUneditableFiles(
        IFile... files
        ) {

        IStatus status = MAFMigrationConstants.OK_STATUS;

        // The list may include files a subclass returned; an empty array yields OK.
        IFile[] uneditableFiles = MAFMigrationUtils.getUneditableFiles( files );
        if ( ( uneditableFiles != null ) && ( uneditableFiles.length > 0 ) ) {

            StringBuilder filesSB = new StringBuilder( "" );
            for ( IFile file : uneditableFiles ) {
                filesSB.append( "\n - " ).append( file.getFullPath() );
            }

            status = new Status( IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                MessageFormat.format(
                    MAFMigrationResources.MIGRATOR_PRECONDITION_ERROR_UNEDITABLE_FILES,
                    filesSB.toString() ) );
        }

        return status;
    }
    //
    // Nested classes

    /**
     * Helper class to create Jobs that operate on the whole workspace.
     * <p>
     * The job class sets the workspace root as its scheduling rule. Classes that extend
     * WorkspaceRootJob must implement <code>runInWorkspace</code> with the body of the job.
     *
     */
    private abstract class WorkspaceRootJob extends WorkspaceJob {

        /**
         * Constructor
         * 
         * @param name
         *            The name of the job.
         */
        public WorkspaceRootJob(
            String name
            ) {
            super( name );
            // The workspace root rule conflicts with every resource rule. These jobs therefore
            // never overlap each other or other workspace changes.
            setRule( ResourcesPlugin.getWorkspace().getRoot() );
        }

    }

}
