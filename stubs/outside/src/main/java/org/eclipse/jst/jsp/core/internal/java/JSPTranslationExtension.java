// Stand-in for WTP JST JSP's org.eclipse.jst.jsp.core.internal.java.JSPTranslationExtension (not served
// here). It does no Java translation: reconciling walks the page's DOM and finds custom tags (prefixed
// elements) whose start or end tag is missing, the two translation problems the plug-in reports.
package org.eclipse.jst.jsp.core.internal.java;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMElement;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.w3c.dom.Node;

/**
 * Problems are recorded only if collecting was switched on before reconcileCompilationUnit. Each
 * reconcile clears the list, and getProblems returns that same list rather than a copy. Every
 * problem is an error spanning its tag region with an inclusive end offset and a 1-based line.
 */
public class JSPTranslationExtension implements IJSPTranslation {

    private final IDOMModel _model;
    private final List<JSPProblem> _problems = new ArrayList<JSPProblem>();
    private boolean _collecting;

    public JSPTranslationExtension(final IDOMModel model) {
        _model = model;
    }

    public void setProblemCollectingActive(final boolean collect) {
        _collecting = collect;
    }

    public void reconcileCompilationUnit() {
        _problems.clear();
        if (_collecting) {
            collect(_model.getDocument());
        }
    }

    public List<?> getProblems() {
        return _problems;
    }

    private void collect(final Node node) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof IDOMElement && child.getNodeName().indexOf(':') > 0) {
                final IDOMElement element = (IDOMElement) child;
                if (element.hasStartTag() && !element.isEmptyTag() && !element.hasEndTag()) {
                    _problems.add(new JSPProblem(IJSPProblem.EndCustomTagMissing,
                            "Missing end tag \"" + element.getNodeName() + "\"", //$NON-NLS-1$ //$NON-NLS-2$
                            element.getStartStructuredDocumentRegion()));
                } else if (!element.hasStartTag() && element.hasEndTag()) {
                    _problems.add(new JSPProblem(IJSPProblem.StartCustomTagMissing,
                            "Missing start tag \"" + element.getNodeName() + "\"", //$NON-NLS-1$ //$NON-NLS-2$
                            element.getEndStructuredDocumentRegion()));
                }
            }
            collect(child);
        }
    }

    private final class JSPProblem implements IJSPProblem {

        private final int _eid;
        private final String _message;
        private int _start;
        private int _end;
        private int _line;

        JSPProblem(final int eid, final String message, final IStructuredDocumentRegion region) {
            _eid = eid;
            _message = message;
            _start = region.getStartOffset();
            _end = region.getEndOffset() - 1;
            _line = _model.getStructuredDocument().getLineOfOffset(_start) + 1;
        }

        public int getEID() {
            return _eid;
        }

        public String[] getArguments() {
            return new String[0];
        }

        public int getID() {
            return _eid;
        }

        public String getMessage() {
            return _message;
        }

        public char[] getOriginatingFileName() {
            return _model.getBaseLocation().toCharArray();
        }

        public int getSourceEnd() {
            return _end;
        }

        public int getSourceLineNumber() {
            return _line;
        }

        public int getSourceStart() {
            return _start;
        }

        public boolean isError() {
            return true;
        }

        public boolean isWarning() {
            return false;
        }

        public boolean isInfo() {
            return false;
        }

        public void setSourceEnd(final int end) {
            _end = end;
        }

        public void setSourceLineNumber(final int line) {
            _line = line;
        }

        public void setSourceStart(final int start) {
            _start = start;
        }
    }
}
