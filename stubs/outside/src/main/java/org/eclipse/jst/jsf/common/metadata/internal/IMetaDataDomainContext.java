// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.common.metadata.internal.IMetaDataDomainContext
// (not served here): what a metadata query is asked about (here, a project's tag libraries).
package org.eclipse.jst.jsf.common.metadata.internal;

import org.eclipse.core.resources.IProject;

public interface IMetaDataDomainContext {

    IProject getProject();
}
