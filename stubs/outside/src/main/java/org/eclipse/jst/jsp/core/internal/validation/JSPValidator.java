// Stand-in for WTP JST JSP's org.eclipse.jst.jsp.core.internal.validation.JSPValidator (not served
// here): the batch entry that validates each file of a validation context; subclasses check a file in
// validateFile. This stand-in has no JSP checks of its own.
package org.eclipse.jst.jsp.core.internal.validation;

import java.util.Locale;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.validation.internal.core.Message;
import org.eclipse.wst.validation.internal.core.ValidationException;
import org.eclipse.wst.validation.internal.provisional.core.IReporter;
import org.eclipse.wst.validation.internal.provisional.core.IValidationContext;
import org.eclipse.wst.validation.internal.provisional.core.IValidator;

public class JSPValidator implements IValidator {

    public void validate(final IValidationContext helper, final IReporter reporter) throws ValidationException {
        for (final String uri : helper.getURIs()) {
            if (reporter.isCancelled()) {
                return;
            }
            final IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri));
            if (file.isAccessible()) {
                validateFile(file, reporter);
            }
        }
    }

    public void cleanup(final IReporter reporter) {
        // nothing held
    }

    /**
     * Checks one file; this stand-in checks nothing itself.
     */
    protected void validateFile(final IFile file, final IReporter reporter) {
        // subclasses check
    }

    /**
     * A message with a fixed text. The first argument is the validator the message comes from.
     */
    public static class LocalizedMessage extends Message {

        private final String _text;

        public LocalizedMessage(final JSPValidator validator, final int severity, final String text,
                final IResource target) {
            super(null, severity, text, null, target);
            _text = text;
        }

        @Override
        public String getText() {
            return _text;
        }

        @Override
        public String getText(final ClassLoader classLoader) {
            return _text;
        }

        @Override
        public String getText(final Locale locale) {
            return _text;
        }

        @Override
        public String getText(final Locale locale, final ClassLoader classLoader) {
            return _text;
        }
    }
}
