// Stand-in for oracle.eclipse.tools.common.services.confvalidation.AbstractConfigValidationDelegate: a
// configuration check run by a validator on one file.
package oracle.eclipse.tools.common.services.confvalidation;

import java.util.List;

import oracle.eclipse.tools.common.services.catalogue.message.CataloguedMessage;

public abstract class AbstractConfigValidationDelegate {

    /**
     * @return whether this delegate applies to the context's file
     */
    public abstract boolean isEnabled(ValidationContext context);

    /**
     * @return the problems found, never null
     */
    public abstract List<CataloguedMessage> validate(ValidationContext context);
}
