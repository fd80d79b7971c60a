/*
 * Walks a structured model's DOM depth first and reports each attribute that the file's tag
 * registry does not define for its tag. performValidation checks the model type and gets the
 * registry. validateChildren looks each element up by namespace URI and local name, checks its
 * unprefixed attributes and recurses. createMessage builds a message carrying the attribute name's
 * offset, length and line. The walk stops once the reporter is cancelled.
 */
package oracle.eclipse.tools.adf.mobile.internal.validation;

import java.util.Locale;

import org.eclipse.core.resources.IFile;
import org.eclipse.jst.jsf.common.runtime.internal.view.model.common.ITagElement;
import org.eclipse.jst.jsf.common.runtime.internal.view.model.common.Namespace;
import org.eclipse.jst.jsf.designtime.internal.view.model.CompositeTagRegistryFactory;
import org.eclipse.jst.jsf.designtime.internal.view.model.ITagRegistry;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.validation.internal.core.Message;
import org.eclipse.wst.validation.internal.provisional.core.IMessage;
import org.eclipse.wst.validation.internal.provisional.core.IReporter;
import org.eclipse.wst.validation.internal.provisional.core.IValidator;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMAttr;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reports the attributes of tags that the tag registry of the file does not define. Tags of
 * namespaces the registry does not know, namespace declarations and prefixed attributes are not
 * checked.
 */
public class TagAttributeValidator {

	/** The validator the messages are reported for. */
	private final IValidator _messageOriginator;

	public TagAttributeValidator(final IValidator originator) {
		this._messageOriginator = originator;
	}

	void performValidation(final IFile file, final IReporter reporter,
			final IStructuredModel model) {
		// Only DOM models can be walked, so anything else is skipped without messages.
		if (!(model instanceof IDOMModel)) {
			return;
		}
		final ITagRegistry registry = CompositeTagRegistryFactory.getInstance()
				.getRegistry(file);
		// A file with no registry gets no checks at all.
		if (registry != null) {
			validateChildren(((IDOMModel) model).getDocument(), registry, file,
					reporter, (IDOMModel) model);
		}
	}

	private void validateChildren(final Node parent, final ITagRegistry registry,
			final IFile file, final IReporter reporter, final IDOMModel model) {
		// Cancellation is checked before each sibling at every depth, so the recursion unwinds
		// quickly once it is set.
		for (Node node = parent.getFirstChild(); node != null
				&& !reporter.isCancelled(); node = node.getNextSibling()) {
			if (node instanceof Element) {
				final Element element = (Element) node;
				String uri = element.getNamespaceURI();
				if (uri == null) {
					// When the element carries no URI, the URI bound to its prefix in scope is
					// looked up instead.
					uri = element.lookupNamespaceURI(element.getPrefix());
				}
				final Namespace ns = (uri != null) ? registry.getTagLibrary(uri) : null;
				final ITagElement tag = (ns != null) ? ns.getViewElement(element
						.getLocalName()) : null;
				if (tag != null) {
					final NamedNodeMap attrs = element.getAttributes();
					for (int i = 0; i < attrs.getLength(); i++) {
						final Attr attr = (Attr) attrs.item(i);
						final String name = attr.getName();
						// namespace declarations and attributes of other namespaces
						if (name.indexOf(':') == -1 && !"xmlns".equals(name) //$NON-NLS-1$
								&& !tag.getAttributes().containsKey(name)) {
							// One message is added per undefined attribute, so an element with two
							// unknown attributes yields two messages.
							reporter.addMessage(this._messageOriginator,
									createMessage(file, attr, model));
						}
					}
				}
				// Recursing for every element also reaches known tags nested inside unknown ones.
				validateChildren(element, registry, file, reporter, model);
			}
		}
	}

	private IMessage createMessage(final IFile file, final Attr attr,
			final IDOMModel model) {
		final IMessage m = new TextMessage(IMessage.NORMAL_SEVERITY, NLS.bind(
				Messages.TagAttributeValidator_undefinedAttrName, attr.getName()), file);
		// Only IDOMAttr gives source positions, so any other Attr gets a message without offset,
		// length or line.
		if (attr instanceof IDOMAttr) {
			final int start = ((IDOMAttr) attr).getNameRegionStartOffset();
			m.setOffset(start);
			// The length covers the attribute name only, from its start to the end of its name
			// text.
			m.setLength(((IDOMAttr) attr).getNameRegionTextEndOffset() - start);
			m.setLineNo(model.getStructuredDocument().getLineOfOffset(start) + 1);
		}
		return m;
	}

	/** A message whose text is already localized. */
	private static final class TextMessage extends Message {

		private final String _text;

		TextMessage(final int severity, final String text, final IFile file) {
			// The id and bundle are null because the text is already bound by NLS.
			super(null, severity, text, null, file);
			this._text = text;
		}

		@Override
		public String getText(final Locale locale, final ClassLoader classLoader) {
			// Each getText variant returns the stored text unchanged, ignoring locale and class
			// loader, so no bundle lookup is tried.
			return this._text;
		}

		@Override
		public String getText() {
			return this._text;
		}

		@Override
		public String getText(final Locale locale) {
			return this._text;
		}

		@Override
		public String getText(final ClassLoader classLoader) {
			return this._text;
		}
	}
}
