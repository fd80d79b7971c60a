// Stand-in for WTP JSF Tools' metadata query result set (not served here).
package org.eclipse.jst.jsf.common.metadata.query.internal;

import java.util.List;

public interface IResultSet<T> {

    List<T> getResults();
}
