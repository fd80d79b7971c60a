// Stand-in for WTP JSF Tools' metadata query matchers (not served here): selects the entities a
// query returns.
package org.eclipse.jst.jsf.common.metadata.query.internal;

public interface IPredicateMatcher<T> {

    boolean matches(T candidate);
}
