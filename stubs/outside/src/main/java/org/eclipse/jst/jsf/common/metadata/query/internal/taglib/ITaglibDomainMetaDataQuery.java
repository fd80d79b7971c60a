// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.common.metadata.query.internal.taglib.ITaglibDomainMetaDataQuery
// (not served here): queries the metadata of tag libraries.
package org.eclipse.jst.jsf.common.metadata.query.internal.taglib;

import org.eclipse.jst.jsf.common.metadata.Entity;
import org.eclipse.jst.jsf.common.metadata.Model;
import org.eclipse.jst.jsf.common.metadata.Trait;
import org.eclipse.jst.jsf.common.metadata.query.internal.IPredicateMatcher;
import org.eclipse.jst.jsf.common.metadata.query.internal.IResultSet;

public interface ITaglibDomainMetaDataQuery {

    /** The model of the tag library with the namespace URI, or null. */
    Model findTagLibraryModel(String uri);

    /** The trait of the entity with the id, or null. */
    Trait findTrait(Entity entity, String traitId);

    /** The tag entities of all tag libraries that the matcher accepts. */
    IResultSet<Entity> findEntities(IPredicateMatcher<Entity> matcher);
}
