// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.common.runtime.internal.view.model.common.ITagElement
// (not served here): a tag of a tag library.
package org.eclipse.jst.jsf.common.runtime.internal.view.model.common;

import java.io.Serializable;
import java.util.Map;

public interface ITagElement extends Serializable {

    String getName();

    String getUri();

    String getTagHandlerClassName();

    @SuppressWarnings("rawtypes")
    Map getAttributeHandlers();

    /** The attributes the tag defines, keyed by name. */
    Map<String, ? extends ITagAttribute> getAttributes();
}
