// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.common.runtime.internal.view.model.common.ITagAttribute
// (not served here): an attribute a tag defines.
package org.eclipse.jst.jsf.common.runtime.internal.view.model.common;

import java.io.Serializable;

public interface ITagAttribute extends Serializable {

    String getName();

    String getTargetNamespace();

    String getDescription();

    String getDisplayName();

    boolean isRequired();
}
