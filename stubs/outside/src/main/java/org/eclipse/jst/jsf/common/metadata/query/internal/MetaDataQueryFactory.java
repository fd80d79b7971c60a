// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.common.metadata.query.internal.MetaDataQueryFactory
// (not served here): makes the query for a metadata context.
package org.eclipse.jst.jsf.common.metadata.query.internal;

import org.eclipse.jst.jsf.common.metadata.internal.IMetaDataDomainContext;
import org.eclipse.jst.jsf.common.metadata.query.internal.taglib.ITaglibDomainMetaDataQuery;
import org.eclipse.jst.jsf.common.metadata.query.internal.taglib.TaglibDomainMetaDataQuery;

public final class MetaDataQueryFactory {

    private static final MetaDataQueryFactory INSTANCE = new MetaDataQueryFactory();

    public static MetaDataQueryFactory getInstance() {
        return INSTANCE;
    }

    private MetaDataQueryFactory() {
        // singleton
    }

    public ITaglibDomainMetaDataQuery createQuery(final IMetaDataDomainContext context) {
        return new TaglibDomainMetaDataQuery(context);
    }
}
