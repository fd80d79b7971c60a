package oracle.eclipse.tools.adf.mobile.doc;

import java.util.Arrays;

import oracle.eclipse.tools.weblogic.j2eelib.Version;
import oracle.eclipse.tools.xml.model.tagdoc.TagDoc;
import oracle.eclipse.tools.xml.model.tagdoc.TagDocBook;
import oracle.eclipse.tools.xml.model.tagdoc.TagDocProvider;
import oracle.eclipse.tools.xml.model.tagdoc.TagInfo;

/**
 * Default tag documentation provider for MAF tag libraries.
 */

public final class AmxTagDocProvider extends TagDocProvider {

    /**
     * Returns the tag documentation for the tag by scanning through all the tag
     * documentation objects that the plug-in contributes, and returning
     * whichever one supports it.
     * 
     * @param taginfo
     *            the tag info with the libraryNamespace and tagName
     * @return tag documentation for the element
     * @see oracle.eclipse.tools.xml.model.tagdoc.TagDocBook#getTagDoc(String)
     */

    public TagDoc getTagDoc(final TagInfo taginfo) {
        TagDoc tagdoc = null;

        final String ns = taginfo.getNamespace();
        final String version = taginfo.getVersion();

        // The break leaves only the inner loop, so a matching book in a later bundle replaces a
        // result found in an earlier one.
        for (MafDocBundle bundle : MafDocBundle.find()) {
            for (TagDocBook book : bundle.getTagDoc()) {
                if (Arrays.asList(book.getLibraryNamespace().split(",\\s*")).contains(ns) && isVersionInRange(book.getLibraryVersion(), version)) {
                    tagdoc = book.getTagDoc(taginfo.getName());
                    break;
                }
            }
        }

        return tagdoc;
    }
    
    /**
     * Return true if all segments of libVersion equal the corresponding segments of version
     * (version may have additional segments); non-numeric versions must compare equal.
     */
    private boolean isVersionInRange(String libVersion, String version)
    {
      // If both versions are of A.b.c format then compare against each part
        Version refVersion = new Version(libVersion);
        Version toCompare = new Version(version);
        // Numeric versions match when the shared segments are equal and the library version has no
        // extra segments. For example, library "2.0" matches "2.0" and "2.0.1", but library
        // "2.0.1" does not match "2.0".
        if (refVersion.isNumeric() && toCompare .isNumeric())
        {
            for (int i = 0; i < refVersion.getParts().length && i < toCompare.getParts().length; i++)
            {
                if (refVersion.getParts()[i]< toCompare.getParts()[i])
                    return false;
                else if (refVersion.getParts()[i]> toCompare.getParts()[i])
                    return false;
             }
            // If we processed all segments of reference version then all segments
            // matched
            if (refVersion.getParts().length > toCompare.getParts().length)
            {
                // The reference version is longer than the version being checked, so part of it
                // went unmatched.
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            // When either version is not numeric, only an exact compareTo match counts.
            if (refVersion.compareTo(toCompare) == 0)
                return true;
            else return false;
        }
    }

}
