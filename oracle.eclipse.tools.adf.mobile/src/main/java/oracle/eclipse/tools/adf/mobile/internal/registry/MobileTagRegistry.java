package oracle.eclipse.tools.adf.mobile.internal.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.internal.tagmodel.MobileNamespace;
import oracle.eclipse.tools.adf.mobile.internal.tagmodel.MobileTag;
import oracle.eclipse.tools.adf.mobile.internal.tagmodel.MobileTagAttribute;
import oracle.eclipse.tools.application.common.services.metadata.query.internal.taglib.TaglibDomainEntityIdRegexPredicateMatcher;
import oracle.eclipse.tools.application.common.services.metadata.query.internal.taglib.TaglibDomainEntityQuerySpec;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jst.jsf.common.internal.managedobject.IManagedObject;
import org.eclipse.jst.jsf.common.metadata.Entity;
import org.eclipse.jst.jsf.common.metadata.Model;
import org.eclipse.jst.jsf.common.metadata.Trait;
import org.eclipse.jst.jsf.common.metadata.internal.IMetaDataDomainContext;
import org.eclipse.jst.jsf.common.metadata.internal.TraitValueHelper;
import org.eclipse.jst.jsf.common.metadata.query.internal.MetaDataQueryContextFactory;
import org.eclipse.jst.jsf.common.metadata.query.internal.MetaDataQueryFactory;
import org.eclipse.jst.jsf.common.metadata.query.internal.taglib.ITaglibDomainMetaDataQuery;
import org.eclipse.jst.jsf.common.runtime.internal.view.model.common.Namespace;
import org.eclipse.jst.jsf.designtime.internal.view.model.AbstractTagRegistry;

/**
 * Main AMX Tag Registry.
 */
public class MobileTagRegistry extends AbstractTagRegistry implements IManagedObject {

    /** - AMX Tag Library URI */
    private static final String AMX_URI = "http://xmlns.oracle.com/adf/mf/amx";

    /** - DVTM Library URI */
    private static final String DVTM_URI = "http://xmlns.oracle.com/adf/mf/amx/dvt";


    /** - All tags in a Tag Library */
    private static final String ALL_TAGS = ".*";

    /** - Tag Trait Name for Display Name */
    private static final String DISPLAY_NAME = "display-label";
    /** - Tag Trait Name for Description */
    private static final String DESCRIPTION = "description";
    /** - Tag Trait Name for Required Attributes */
    private static final String REQUIRED = "required";
    
    /** List of tag libraries served by this registry */
    private static final List<String> TAG_LIB_URIS = new ArrayList<String>();
    
    /* Add custom tag libraries to this list. */
    static 
    {
        // This list sets the load order. The cache is a sorted map, so callers get libraries sorted
        // by URI, not in this order.
        TAG_LIB_URIS.add(AMX_URI);
        TAG_LIB_URIS.add(DVTM_URI);
    }
    
    /** Eclipse project. */
    private IProject _project;
  
    /** - Metadata service query */
    private ITaglibDomainMetaDataQuery _query;
    
    /** Loaded Tag Libraries keyed by URI */
    private Map<String, MobileNamespace> _tagLibs = new ConcurrentSkipListMap<String, MobileNamespace>();

    /**
     * Constructor.
     * 
     * @param project Eclipse project
     */
    MobileTagRegistry(IProject project)
    {
        this._project = project;
        // _project must be assigned first, because the query context is built from it.
        this._query = getTaglibMetadataQuery();
    }

    /**
     * Return all known Tag libraries, loading those not yet cached.
     */
    public Collection<? extends Namespace> getAllTagLibraries() 
    {
        List<MobileNamespace> tagLibs = new ArrayList<MobileNamespace>();

        // Process all namespaces not yet loaded
        for (String uri : TAG_LIB_URIS)
        {
	    	// Only URIs not yet cached are looked up. A lookup that returned null leaves the URI
	    	// uncached, so it is retried on each call.
	    	if (!_tagLibs.containsKey(uri))
	    	{	
        		// Get Metadata for namespace
                MobileNamespace tagLib = this.getNamespace(uri);
	    		
	            if (tagLib != null)
		        {
                    // Aggregate all tag libraries
		            tagLibs.add(tagLib);
		        }
	    	}
        }
          
        for (MobileNamespace ns : tagLibs)
        {
        	// New libraries are cached only after the loop, under the URI each namespace reports.
        	_tagLibs.put(ns.getNSUri(), ns);
        }

        // This is the map's live values view; later loads, refreshes and dispose show through
        // to holders of it.
        return _tagLibs.values();
    }

    /**
     * This gets Namespace for specified Tag Lib URI
     * 
     * @param uri - Tag library URI
     * @return  Tag Library Model
     */
    private MobileNamespace getNamespace(String uri)
    {
    	// Get Tag Library model
    	Model tagLibModel = this._query.findTagLibraryModel(uri);

    	// Retry in case Tag Libraries were not initialized when called
    	if (tagLibModel == null)
    	{
		 	// A null model gets up to two more lookups. If all three return null, the method
		 	// returns null and the URI stays uncached.
		 	String msg = "First retry to get model for " + uri;
		 	System.out.println(msg);

    		tagLibModel = this._query.findTagLibraryModel(uri);
    	}

    	// Retry in case Tag Libraries were not initialized when called
    	if (tagLibModel == null)
    	{
		 	String msg = "Second retry to get model for " + uri;
		 	System.out.println(msg);

    		tagLibModel = this._query.findTagLibraryModel(uri);
    	}

   	  	if (tagLibModel != null) 
   	  	{
   	  		// Get Tag Library Trait for Tag Library so it can be displayed in 
   	  		// Insert Tag dialog
            String displayName = null;
            // The display name stays null when the library has no display-label trait.
            Trait displayNameTrait = _query.findTrait(tagLibModel, DISPLAY_NAME);
            if (displayNameTrait != null) 
            {
                displayName = TraitValueHelper.getValueAsString(displayNameTrait);
            }

            // Create new Tag Library model
            MobileNamespace ns = new MobileNamespace(uri, displayName);
               
            // Get Tag Library children - that is tags
            List<MobileTag> tags = new ArrayList<MobileTag>();

            // Errors while reading tags are logged, but the namespace is still returned with the
            // tags collected so far. It is marked initialized and stays cached until a refresh.
            try
            {

	            // Get child entity predicate matcher
		        List<Entity> viewElements = 
                    (List<Entity>) (List) _query.findEntities(
                        new TaglibDomainEntityIdRegexPredicateMatcher(new TaglibDomainEntityQuerySpec(uri, ALL_TAGS))).getResults();
        
		        // The raw cast is unchecked. A non-Entity result fails here with
		        // ClassCastException, which the catch logs.
		        for (Entity tag : viewElements)
		        {
		        	MobileTag mobileTag = this.createMobileTag(tag, uri);
		        	if (mobileTag != null)
		        	{
		        		tags.add(mobileTag);
		        	}
		        }
            }
            catch (Exception e)
            {
                Activator.log(e);
            }

	    	// Add all tags to Tag Library
	    	ns.setViewElements(tags);
	        ns.setInitialized();
	             
	        return ns;
	    }
    	
        // No Model found so just return null
    	return null;
    }

    /**
     * This method creates a MobileTag for the specified tag entity and namespace uri.  It will
     * also extract the attributes for the tag.
     * 
     * @param tag - The tag entity
     * @param uri - The namespace for which the tag belongs
     * @return the mobile tag with its attributes
     */
    private MobileTag createMobileTag(Entity tag, String uri)
    {
        // Get tag name
        String tagName = tag.getId();

    	// Create new mobile tag
        MobileTag mobileTag = new MobileTag(uri, tagName);
        
        // Get children of tag - attributes and events
        List<MobileTagAttribute> attributes = new ArrayList<MobileTagAttribute>();
        // Each child entity becomes an attribute, with no filtering.
        Collection<? extends Entity> attrs = tag.getChildEntities();

        // Process each attribute
        for (Entity attr : attrs)
        {
        	String attrName = attr.getId();

			// Get tag description trait
			Trait descrTrait = _query.findTrait(attr, DESCRIPTION);
		    
		    // A missing trait leaves description or display name null and required false.
		    String description = null;
		    if (descrTrait != null)
		    {
		    	// Get tag description
		        description = TraitValueHelper.getValueAsString(descrTrait);
		    }
		    
		    // Get the Tag Library display name trait
            String displayName = null;
            Trait displayNameTrait = _query.findTrait(attr, DISPLAY_NAME);
            if (displayNameTrait != null) 
            {
            	// Get the Tag display name
                displayName = TraitValueHelper.getValueAsString(displayNameTrait);
            }

            // Is attribute required trait
    		Trait requiredTrait = _query.findTrait(attr, REQUIRED);

            // Get Tag require trait
		    boolean required = false;
		    if (requiredTrait != null)
		    {
		    	// Is attribute required
		        required = TraitValueHelper.getValueAsBoolean(requiredTrait);
		    }

		    // Create MobileTagAttribute object for tag
		    MobileTagAttribute mobileTagAttr = 
		    	new MobileTagAttribute(attrName, description, displayName, required);

		    attributes.add(mobileTagAttr);
        }

        // All attributes for a tag to the Mobile Tag
        mobileTag.setMobileTagAttributes(attributes);

        return mobileTag;
    }

    /**
     * Get TaglibMetadataQuery service which pulls back tag library metadata
     * 
     * @return Taglib Metadata Query
     */
    private ITaglibDomainMetaDataQuery getTaglibMetadataQuery()
    {
        IMetaDataDomainContext context = 
            MetaDataQueryContextFactory.getInstance().createTaglibDomainModelContext(_project);
        // The cast assumes a taglib-domain context always yields a taglib-domain query.
        return (ITaglibDomainMetaDataQuery)MetaDataQueryFactory.getInstance().createQuery(context);
    }

    /**
     * Return specified tag library object
     * 
     * @param uri Tag library uri for the tag library to be fetched
     * 
     * @return Namespace Namespace object for the namespace being requested
     */
	public Namespace getTagLibrary(String uri) 
	{
    	// Ensure Tag Libraries have loaded
    	this.getAllTagLibraries();

        // Return specified tag library object
        return this._tagLibs.get(uri);
     }
	
	 /**
	  * No persistent state is kept, so nothing needs cleanup.
	  */
	 protected void cleanupPersistentState() 
	 {
		 // Nothing to do here...
	 }
	    
	 protected void doDispose() 
	 {
	    // Empties the cache; the next getAllTagLibraries call reloads every library.
	    this._tagLibs.clear();
	 }

	 protected Job getRefreshJob(final boolean forceGarbageCollection) 
	 {
		 return new Job("Refreshing mobile tag registry for " + this._project.getName()) 
		 {
	    
	    	 protected IStatus run(IProgressMonitor monitor) 
	    	 {
	    		 boolean setEndRule = false;
	    		 try 
	    		 {
	    			 // The job manager rejects nesting a rule that the current rule does not
	    			 // contain. The project rule is therefore begun only when the thread holds no
	    			 // rule.
	    			 if (Job.getJobManager().currentRule() == null) 
	    			 {
	    				 Job.getJobManager().beginRule(_project, null);
	    				 // Records that this run owns the rule, so only this run ends it; begin
	    				 // and end must pair on one thread.
	    				 setEndRule = true;
	    			 }
	    			 // Clearing first forces every URI to reload, not just those that failed
	    			 // before.
	    			 _tagLibs.clear();
	                 //preload tag library models
	    			 getAllTagLibraries();
	    			 return Status.OK_STATUS;
	    		 }
	    		 finally 
	    		 {
	    			 if (setEndRule) 
	    			 {
	    				 // This runs even if loading throws, so the project rule is not left held.
	    				 Job.getJobManager().endRule(_project);
	    			 }
	    		 }
	    	 }
	     };
	 }
	    
	 /**
	  * There is no state to save.
	  */
	 public void checkpoint() 
	 {
		 // Do nothing
	 }
}
