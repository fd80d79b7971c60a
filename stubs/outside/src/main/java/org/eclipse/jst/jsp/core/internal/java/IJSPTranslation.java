// Stand-in for WTP JST JSP's org.eclipse.jst.jsp.core.internal.java.IJSPTranslation (not served here):
// the translation of a page, which collects the page's problems when reconciled.
package org.eclipse.jst.jsp.core.internal.java;

import java.util.List;

public interface IJSPTranslation {

    void setProblemCollectingActive(boolean collect);

    /** Checks the page again, collecting problems if collecting is active. */
    void reconcileCompilationUnit();

    /** The problems of the last reconcile. */
    List<?> getProblems();
}
