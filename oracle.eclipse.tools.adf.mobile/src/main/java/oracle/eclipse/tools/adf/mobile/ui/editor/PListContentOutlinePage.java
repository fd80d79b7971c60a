/*
 * Shows a property list file as a tree in the Outline view. The page hands the file editor input
 * to the tree viewer. The content provider parses the file when that input arrives and serves one
 * dictionary root, whose children are its key/value entries or array items. The label provider
 * turns each entry into a one-line summary of key, value and plist type.
 */
package oracle.eclipse.tools.adf.mobile.ui.editor;

import com.dd.plist.NSArray;
import com.dd.plist.NSData;
import com.dd.plist.NSDate;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.Activator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

/**
 * PListContentOutlinePage is the class implementation for the Property List editor
 * content outline page.
 * */
public class PListContentOutlinePage extends ContentOutlinePage {
    /**
     * Kept from construction until createControl passes it to the viewer as input, which triggers
     * the parse.
     */
    private IFileEditorInput editorInput;
    
    public PListContentOutlinePage(IFileEditorInput persistable) {
        super();
        this.editorInput = persistable;
    }

    public void createControl(Composite parent) {
        super.createControl(parent);
        
        // Both providers are set before the setInput call at the end of this method, because
        // setting the input calls inputChanged on the content provider and then asks it for
        // elements.
        getTreeViewer().setContentProvider(new PListContentProvider());
        getTreeViewer().setLabelProvider(new LabelProvider() {
            public String getText(Object element) {
                if (element instanceof NSDictionary) {
                    return "Dictionary"; //$NON-NLS-1$
                } else if (element instanceof Map.Entry) {
                    Object key = ((Map.Entry) element).getKey();
                    Object value = ((Map.Entry) element).getValue();

                    if (value instanceof NSString) {
                        return String.format("%s = '%s' (NSString)", key.toString(), ((NSString) value).getContent()); //$NON-NLS-1$
                    } else if (value instanceof NSNumber) {
                        return String.format("%s = %s (NSNumber)", key.toString(), ((NSNumber) value).toString()); //$NON-NLS-1$
                    } else if (value instanceof NSDate) {
                        return String.format("%s = %s (NSDate)", key.toString(), ((NSDate) value).toString()); //$NON-NLS-1$
                    } else if (value instanceof NSArray) {
                        // Arrays show only their item count, e.g. "keys has 3 items (NSArray)";
                        // the items themselves appear as children.
                        return String.format("%s has %d items (NSArray)", key.toString(), ((NSArray) value).getArray().length); //$NON-NLS-1$
                    } else if (value instanceof NSData) {
                        return String.format("%s = %s (NSData)", key.toString(), ((NSData) value).getBase64EncodedData()); //$NON-NLS-1$
                    }
                }

                // Array items are not entries, so they are labelled with their own toString; a
                // null element gives an empty label.
                return (element != null) ? element.toString() : "";
            }
        });

        getTreeViewer().setInput(editorInput);
    }

    // ***************************************************************
    // *  PList Content Provider
    // ***************************************************************

    private static class PListContentProvider implements ITreeContentProvider {
        private IFileEditorInput input;
        private NSDictionary rootDict;

        public PListContentProvider() {
            super();
        }

        public void dispose() {
            rootDict = null;
        }

        /**
         * Parses the whole file at once and keeps the root. Any failure to read or parse is logged
         * rather than thrown, including a root that is not a dictionary and so fails the cast.
         */
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            this.input = (IFileEditorInput) newInput;

            if (input != null) {
                IFile file = input.getFile();
                InputStream in = null;
                try {
                    in = file.getContents();
                    rootDict = (NSDictionary) PropertyListParser.parse(in);
                } catch (Exception e) {
                    Activator.log(e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            Activator.log(e);
                        }
                    }
                }
            }
        }

        public Object[] getElements(Object inputElement) {
            return new Object[] {rootDict};
        }

        public Object[] getChildren(Object parentElement) {
            // An entry is expanded through its value, so a dictionary entry lists its nested
            // entries and an array entry lists its items; scalar values give no children.
            if (parentElement instanceof Map.Entry) {
                parentElement = ((Map.Entry) parentElement).getValue();
            }

            if (parentElement instanceof NSDictionary) {
                return ((NSDictionary) parentElement).entrySet().toArray();
            } else if (parentElement instanceof NSArray) {
                return ((NSArray) parentElement).getArray();
            } else {
                return new Object[0];
            }
        }

        public Object getParent(Object element) {
            return null;
        }

        /**
         * Answered by building the child array, so a leaf such as an NSString entry returns false,
         * and an empty dictionary or array also shows no expand arrow.
         */
        public boolean hasChildren(Object element) {
            if (getChildren(element).length > 0) {
                return true;
            } else {
                return false;
            }
        }
    }
}
