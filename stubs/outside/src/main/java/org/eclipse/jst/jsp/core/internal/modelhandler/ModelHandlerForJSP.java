// Stand-in for WTP JST JSP's org.eclipse.jst.jsp.core.internal.modelhandler.ModelHandlerForJSP (not
// served here): only the hook that lets a DOM model hand out JSP translation adapters.
package org.eclipse.jst.jsp.core.internal.modelhandler;

import org.eclipse.jst.jsp.core.internal.java.IJSPTranslation;
import org.eclipse.jst.jsp.core.internal.java.JSPTranslationAdapter;
import org.eclipse.wst.sse.core.internal.provisional.AbstractAdapterFactory;
import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;
import org.eclipse.wst.sse.core.internal.provisional.INodeNotifier;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMNode;

public final class ModelHandlerForJSP {

    private ModelHandlerForJSP() {
        // static helpers
    }

    /**
     * Adds to the model's factory registry a factory of JSPTranslationAdapters (keyed by
     * IJSPTranslation.class), unless it has one.
     */
    public static void ensureTranslationAdapterFactory(final IStructuredModel model) {
        if (model.getFactoryRegistry().getFactoryFor(IJSPTranslation.class) == null) {
            model.getFactoryRegistry().addFactory(new AbstractAdapterFactory(IJSPTranslation.class, true) {
                @Override
                protected INodeAdapter createAdapter(final INodeNotifier target) {
                    return new JSPTranslationAdapter(((IDOMNode) target).getModel());
                }
            });
        }
    }
}
