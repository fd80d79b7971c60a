/*
 * Runs the JSP translation of a structured file model and turns a small set of its Java problems
 * into validation messages. validateFile takes a read model, clears earlier messages for the
 * originating validator and calls performValidation. That method reconciles the translation,
 * optionally clears JDT task markers, and passes each problem to createMessageFromProblem for
 * filtering and positioning. Messages are added and removed under the validator given to the
 * constructor, so they share an owner with that validator's other passes.
 */
package oracle.eclipse.tools.adf.mobile.internal.validation;

import java.io.IOException;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.Activator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jst.jsp.core.internal.java.IJSPProblem;
import org.eclipse.jst.jsp.core.internal.java.IJSPTranslation;
import org.eclipse.jst.jsp.core.internal.java.JSPTranslationAdapter;
import org.eclipse.jst.jsp.core.internal.java.JSPTranslationExtension;
import org.eclipse.jst.jsp.core.internal.modelhandler.ModelHandlerForJSP;
import org.eclipse.jst.jsp.core.internal.validation.JSPValidator;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.validation.internal.provisional.core.IMessage;
import org.eclipse.wst.validation.internal.provisional.core.IReporter;
import org.eclipse.wst.validation.internal.provisional.core.IValidator;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;

/**
 * Reconciles the JSP translation of a file and reports selected translation
 * problems as validation messages.
 * 
 */
public class MafTagValidator extends JSPValidator {

    /** The indicator to update the JDT tasks. */
    private static final boolean UPDATE_JAVA_TASKS = true;

    /** The task marker type to add tasks to. */
    private static final String JAVA_TASK_MARKER_TYPE = "org.eclipse.jdt.core.task"; //$NON-NLS-1$

    /**
     * The user of This class is the only one who knows whether it is a messages
     * source we are talking about. And therefore it is the user of This class
     * who has to pass itself to the reporter to register to the reported
     * messages' origin.
     */
    private IValidator _messageOriginator;


	/**
	 * The given validator owns every message this class removes or reports.
	 */
	public MafTagValidator(final IValidator validator) {
		super();
		this._messageOriginator = validator;
	}


	/**
	 * The model taken by getModelForRead is released in the finally block even when validation
	 * throws; I/O and core failures are logged as warnings, not rethrown. A cancelled reporter
	 * skips both the clearing and the validation.
	 */
	protected void validateFile(final IFile file, final IReporter reporter) {
		IStructuredModel model = null;
		try {
			model = StructuredModelManager.getModelManager()
					.getModelForRead(file);

			if (!reporter.isCancelled() && model != null
					&& model instanceof IDOMModel) {
				reporter.removeAllMessages(this._messageOriginator, file);
				performValidation(file, reporter, model);
			}
		} catch (final IOException e) {
			logValidationFailed(e);
		} catch (final CoreException e) {
			logValidationFailed(e);
		} finally {
			if (model != null) {
				model.releaseFromRead();
			}
		}
	}

	void performValidation(final IFile file, final IReporter reporter,
			final IStructuredModel model) {
		if (model instanceof IDOMModel) {

			final IDOMModel domModel = (IDOMModel) model;
			// Installs the translation adapter factory so that getAdapterFor below can return a
			// JSP translation adapter.
			ModelHandlerForJSP.ensureTranslationAdapterFactory(domModel);
			final IDOMDocument xmlDoc = domModel.getDocument();
			final JSPTranslationAdapter translationAdapter = (JSPTranslationAdapter) xmlDoc
					.getAdapterFor(IJSPTranslation.class);
			final JSPTranslationExtension jspTranslation = translationAdapter
					.getJSPTranslation();

			if (!reporter.isCancelled()) {

				// Old JDT task markers on the file are cleared only when the model has no unsaved
				// changes and the file is accessible. A failure to find or delete them is logged
				// and validation continues.
				final boolean updateJavaTasks = UPDATE_JAVA_TASKS
						&& !domModel.isDirty() && file != null
						&& file.isAccessible();
				if (updateJavaTasks) {
					try {
						final IMarker[] foundMarkers = file.findMarkers(
								JAVA_TASK_MARKER_TYPE, true,
								IResource.DEPTH_ONE);
						for (int i = 0; i < foundMarkers.length; i++) {
							foundMarkers[i].delete();
						}
					} catch (final CoreException e) {
						logValidationFailed(e);
					}
				}

				((IJSPTranslation) jspTranslation)
						.setProblemCollectingActive(true);
				((IJSPTranslation) jspTranslation).reconcileCompilationUnit();

				// Holds what the reconcile above collected, which needs problem collecting
				// switched on first. Entries that are not IProblem are skipped, and the loop stops
				// once the reporter is cancelled.
				final List<?> problems = ((IJSPTranslation) jspTranslation)
						.getProblems();
				for (int i = 0; i < problems.size() && !reporter.isCancelled(); i++) {

					final Object object = problems.get(i);
					if (object instanceof IProblem) {
						final IMessage m = createMessageFromProblem(
								(IProblem) object, file,
								(IJSPTranslation) jspTranslation,
								domModel.getStructuredDocument());
						// Null means createMessageFromProblem filtered the problem out.
						if (m != null) {
							reporter.addMessage(this._messageOriginator, m);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns null for problems that are not JSP problems or lack one of the two accepted ids; the
	 * rest become normal-severity messages placed by the problem's source range.
	 */
	private IMessage createMessageFromProblem(final IProblem problem,
			final IFile file, final IJSPTranslation translation,
			final IStructuredDocument structuredDoc) {
		int sev = -1;
		int sourceStart = -1;
		int sourceEnd = -1;

		if (!(problem instanceof IJSPProblem)) {
			return null;
		}
		final IJSPProblem jspProblem = (IJSPProblem) problem;
		// Only two JSP problem ids are reported.
		if (-1610612726 != jspProblem.getEID()
				&& -1610612727 != jspProblem
						.getEID()) {
			return null;
		}
		sourceStart = problem.getSourceStart();
		sourceEnd = problem.getSourceEnd();
		sev = IMessage.NORMAL_SEVERITY;

		final int lineNo = structuredDoc.getLineOfOffset(sourceStart) + 1;

		final IMessage m = new JSPValidator.LocalizedMessage(this, sev,
				problem.getMessage(), file);
		m.setLineNo(lineNo);
		m.setOffset(sourceStart);
		// The source end is inclusive: start 10 and end 14 give length 5, and an end before the
		// start gives length 0.
		m.setLength(sourceEnd >= sourceStart ? sourceEnd - sourceStart + 1 : 0);
		return m;
	}

	/**
	 * Logs at warning level to the plugin log with the exception attached.
	 */
	private void logValidationFailed(final Throwable e) {
		Activator.getDefault().getLog()
				.log(new Status(IStatus.WARNING, "oracle.eclipse.tools.adf.mobile",
						"Validation failed", e)); //TODO i18n
	}
}
