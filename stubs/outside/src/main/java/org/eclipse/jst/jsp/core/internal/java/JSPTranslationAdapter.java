// Stand-in for WTP JST JSP's org.eclipse.jst.jsp.core.internal.java.JSPTranslationAdapter (not served
// here): the adapter on a page's DOM document that holds the page's translation.
package org.eclipse.jst.jsp.core.internal.java;

import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;
import org.eclipse.wst.sse.core.internal.provisional.INodeNotifier;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;

public class JSPTranslationAdapter implements INodeAdapter {

    private final JSPTranslationExtension _translation;

    public JSPTranslationAdapter(final IDOMModel model) {
        _translation = new JSPTranslationExtension(model);
    }

    public JSPTranslationExtension getJSPTranslation() {
        return _translation;
    }

    public boolean isAdapterForType(final Object type) {
        return type == IJSPTranslation.class;
    }

    public void notifyChanged(final INodeNotifier notifier, final int eventType, final Object changedFeature,
            final Object oldValue, final Object newValue, final int pos) {
        // the translation reads the model when reconciled
    }
}
