/*
 * Text editor for property list files that adds a tree Outline page.
 */
package oracle.eclipse.tools.adf.mobile.ui.editor;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * PListEditor is the class implementation for the Property List editor.
 * */
public class PListEditor extends TextEditor {
    public PListEditor() {
        super();
    }

    /**
     * A new outline page is built on each request, and only when the input's persistable form is a
     * file input; otherwise the text editor's own adapters answer.
     */
    public Object getAdapter(Class adapter) {
        if (IContentOutlinePage.class.equals(adapter)) {
            IEditorInput editorInput = getEditorInput();
            IPersistableElement persistable = editorInput.getPersistable();

            if (persistable instanceof IFileEditorInput) {
                return new PListContentOutlinePage((IFileEditorInput) persistable);
            }
        }

        return super.getAdapter(adapter);
    }
}
