// Stand-in for WTP JST JSP's org.eclipse.jst.jsp.core.internal.java.IJSPProblem (not served here): a
// problem found while translating a JSP-like page.
package org.eclipse.jst.jsp.core.internal.java;

import org.eclipse.jdt.core.compiler.IProblem;

public interface IJSPProblem extends IProblem {

    /** A custom tag's end tag has no start tag. */
    int StartCustomTagMissing = 0xA0000009;

    /** A custom tag's start tag has no end tag. */
    int EndCustomTagMissing = 0xA000000A;

    /** The JSP problem id. */
    int getEID();
}
