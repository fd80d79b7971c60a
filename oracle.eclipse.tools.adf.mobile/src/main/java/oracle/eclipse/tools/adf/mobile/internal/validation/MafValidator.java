/*
 * Validates workspace files whose projects carry the adf.mobile tech extension, through both the
 * IValidationContext call and the resource-based call. Both paths filter on the extension and lead
 * to validateFile. That method holds one read model for the run and passes the file to
 * MafTagValidator and TagAttributeValidator with this instance as message owner. It then gathers
 * messages from the configuration delegates. A failed syntax pass or delegate is logged and later
 * steps still run; a failure to load the model ends the run.
 */
package oracle.eclipse.tools.adf.mobile.internal.validation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.common.services.catalogue.message.CataloguedMessage;
import oracle.eclipse.tools.common.services.confvalidation.AbstractConfigValidationDelegate;
import oracle.eclipse.tools.common.services.confvalidation.ValidationContext;
import oracle.eclipse.tools.common.services.util.ValidationUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.ui.internal.reconcile.validator.IncrementalHelper;
import org.eclipse.wst.validation.AbstractValidator;
import org.eclipse.wst.validation.ValidationResult;
import org.eclipse.wst.validation.ValidationState;
import org.eclipse.wst.validation.internal.core.ValidationException;
import org.eclipse.wst.validation.internal.provisional.core.IReporter;
import org.eclipse.wst.validation.internal.provisional.core.IValidationContext;
import org.eclipse.wst.validation.internal.provisional.core.IValidator;

/**
 * Validates files in projects that carry the adf.mobile tech extension. JSP translation problems are checked
 * first, then tag attributes, then configuration delegates.
 */
public class MafValidator extends AbstractValidator implements IValidator {

    /**
     * Id checked through ValidationUtil.hasTechExt; files without it produce no messages.
     */
    private static final String ADF_MOBILE_TECH_EXT_ID = "adf.mobile";

    /**
     * Fixed at construction from MafValidationFactory; for each file, every delegate is asked
     * whether it is enabled.
     */
    private final List<? extends AbstractConfigValidationDelegate> _delegates;

	/** The validator for tag attributes. */
	private final TagAttributeValidator _validator;

    /**
     * A MafTagValidator whose messages are owned by this instance; validateFile calls it through
     * its IValidator validate method.
     */
    private final IValidator _syntaxValidator;

    public MafValidator() {
    	this._delegates = MafValidationFactory.getValidators();
		this._validator = new TagAttributeValidator(this);
		this._syntaxValidator = new MafTagValidator(this);
    }

    @Override
    public void validate(IValidationContext helper, IReporter reporter)
            throws ValidationException {
        // URIs are read as workspace paths. Missing files and files without the extension are
        // skipped, and the loop stops once the reporter is cancelled.
        String[] uris = helper.getURIs();
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        if (uris.length > 0) {
            IFile currentFile;
            currentFile = null;
            for (int i = 0; i < uris.length && !reporter.isCancelled(); i++) {
                currentFile = wsRoot.getFile(new Path(uris[i]));
                if (currentFile != null && currentFile.exists()) {
                    if (!ValidationUtil.hasTechExt(currentFile,
                            ADF_MOBILE_TECH_EXT_ID)) {
                        continue;
                    }
                    validateFile(currentFile, reporter);
                }
            }
        }

    }

    @Override
    public ValidationResult validate(IResource resource, int kind,
            ValidationState state, IProgressMonitor monitor) {
        // An empty result is returned for anything that is not a file or lacks the extension;
        // otherwise the result's reporter collects the messages.
        ValidationResult vr = new ValidationResult();
        IReporter reporter;

        if (resource == null || !(resource instanceof IFile)) {
            return vr;
        }
        if (!ValidationUtil.hasTechExt((IFile) resource,
                ADF_MOBILE_TECH_EXT_ID)) {
            return vr;
        }
        reporter = vr.getReporter(monitor);
        validateFile((IFile) resource, reporter);
        return vr;
    }

    /**
     * Nothing to release, since each validateFile call frees its own model.
     */
    @Override
    public void cleanup(IReporter reporter) {
        // no-op
    }

	/**
	 * A missing model manager ends the run before any model is taken. If getModelForRead throws,
	 * no pass runs and the exception is logged; the model taken here is released in the finally
	 * block.
	 */
	private void validateFile(final IFile resource, final IReporter reporter) {
		IStructuredModel model = null;
		try {

			final IModelManager modelManager = StructuredModelManager
					.getModelManager();
			if (modelManager == null) {
				return;
			}
			model = modelManager.getModelForRead(resource);

            /*
             * Delegate validation to org.eclipse.jst.jsp.core.internal.validation.JSPValidator
             */
            try {
                // The helper gets no document, only the project and the file's full path as its
                // URI. A ValidationException from the syntax pass is logged and the remaining
                // passes still run.
                IncrementalHelper helper = new IncrementalHelper(null, resource.getProject()); 
                helper.setURI(resource.getFullPath().toString());
                _syntaxValidator.validate(helper, reporter);
            } catch (ValidationException e) {
				Activator.getDefault().getLog()
						.log(new Status(IStatus.ERROR, "oracle.eclipse.tools.adf.mobile",
                                "Validator failed", e)); //TODO I18n
            }

			// A null model skips only the attribute pass; the JSP and delegate passes still run.
			// It runs after the JSP pass, which removes the messages reported before it.
			if (model != null) {
				_validator.performValidation(resource, reporter, model);
			}

            // Delegate messages are gathered first and reported together once every delegate has
            // run, owned by this validator.
            final List<CataloguedMessage> messages = new ArrayList<CataloguedMessage>();
			for (final AbstractConfigValidationDelegate delegate : this._delegates) {
				// SafeRunner sends a delegate's exception to handleException, which logs it, so
				// one failing delegate does not stop the others; each delegate gets a fresh
				// ValidationContext for the file.
				SafeRunner.run(new ISafeRunnable() {

					@Override
					public void run() throws Exception {
						final ValidationContext context = new ValidationContext(
								resource);

						if (delegate.isEnabled(context)) {
							messages.addAll(delegate.validate(context));
						}
					}

					@Override
					public void handleException(final Throwable exception) {
						Activator
								.getDefault()
								.getLog()
								.log(new Status(
										IStatus.ERROR,
										"oracle.eclipse.tools.adf.mobile",
										"Validator failed", exception)); //TODO i18n
					}
				});
			}
			for (final CataloguedMessage message : messages) {
				reporter.addMessage(this, message);
			}
		} catch (final IOException e) {
			Activator.log(e);
		} catch (final CoreException e) {
			Activator.log(e);
		} finally {
			if (model != null) {
				model.releaseFromRead();
			}
		}
	}
}
