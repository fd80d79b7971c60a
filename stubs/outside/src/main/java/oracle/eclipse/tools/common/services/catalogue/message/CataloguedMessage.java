// Stand-in for oracle.eclipse.tools.common.services.catalogue.message.CataloguedMessage: a validation
// message (WTP validation's IMessage) with plain text on a resource.
package oracle.eclipse.tools.common.services.catalogue.message;

import java.util.Locale;

import org.eclipse.core.resources.IResource;
import org.eclipse.wst.validation.internal.core.Message;

public class CataloguedMessage extends Message {

    private final String _text;

    /**
     * @param severity one of IMessage's severities
     */
    public CataloguedMessage(final int severity, final String text, final IResource target) {
        super(null, severity, text);
        _text = text;
        setTargetObject(target);
    }

    @Override
    public String getText(final Locale locale, final ClassLoader classLoader) {
        return _text;
    }
}
