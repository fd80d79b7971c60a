/*
 * Classifies workspace resource deltas for file resources as a content change, a content change or
 * addition, or a removal; each test returns false for folders and projects.
 */
package oracle.eclipse.tools.adf.mobile.util;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;

public class ResourceChangeUtil {
    /**
     * Flags are compared with ==, so only a delta whose flags are exactly CONTENT or exactly
     * REPLACED counts; CONTENT combined with another flag such as MARKERS returns false.
     */
    public static boolean isFileContentsChange(IResourceDelta delta) {
        if (delta.getResource().getType() == IResource.FILE) {
            if (//a file has changed contents
                delta.getKind() == IResourceDelta.CHANGED &&
                (delta.getFlags() == IResourceDelta.CONTENT ||
                 delta.getFlags() == IResourceDelta.REPLACED)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the file still exists with possibly new contents: a content change as defined
     * above, or an addition.
     */
    public static boolean isFileContentChangeStillPresent(IResourceDelta delta) {
        if (delta.getResource().getType() == IResource.FILE) {
            if (//a file has changed contents
                isFileContentsChange(delta) ||
                //a file has been added,
                delta.getKind() == IResourceDelta.ADDED) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFileRemoved(IResourceDelta delta) {
        if (delta.getResource().getType() == IResource.FILE) {
            if (//a file has been removed
                delta.getKind() == IResourceDelta.REMOVED) {
                return true;
            }
        }
        return false;
    }

}
