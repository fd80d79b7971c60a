// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.common.metadata.query.internal.MetaDataQueryContextFactory
// (not served here): makes the context of a tag library metadata query.
package org.eclipse.jst.jsf.common.metadata.query.internal;

import org.eclipse.core.resources.IProject;
import org.eclipse.jst.jsf.common.metadata.internal.IMetaDataDomainContext;

public final class MetaDataQueryContextFactory {

    private static final MetaDataQueryContextFactory INSTANCE = new MetaDataQueryContextFactory();

    public static MetaDataQueryContextFactory getInstance() {
        return INSTANCE;
    }

    private MetaDataQueryContextFactory() {
        // singleton
    }

    public IMetaDataDomainContext createTaglibDomainModelContext(final IProject project) {
        return new IMetaDataDomainContext() {
            public IProject getProject() {
                return project;
            }
        };
    }
}
