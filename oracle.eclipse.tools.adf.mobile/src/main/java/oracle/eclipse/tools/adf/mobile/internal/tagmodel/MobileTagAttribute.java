/*
 * Describes one tag attribute as a fixed value: name, description, display name and required flag
 * are all set at construction and never change, and it reports no target namespace, returning
 * null.
 */
package oracle.eclipse.tools.adf.mobile.internal.tagmodel;

import org.eclipse.jst.jsf.common.runtime.internal.view.model.common.ITagAttribute;

public class MobileTagAttribute implements ITagAttribute {

	private static final long serialVersionUID = 1L;
	
	private final String _name;
	private final String _description;
	private final String _displayName;
	private final boolean _required;

	public MobileTagAttribute(String name, String description, String displayName, boolean required) {
		_name = name;
		_description = description;
		_displayName = displayName;
		_required = required;
	}

	@Override
	public String getName() {
		return this._name;
	}

	@Override
	public String getTargetNamespace() {
		return null;
	}

	@Override
	public String getDescription() {
		return this._description;
	}

	@Override
	public String getDisplayName() {
		return this._displayName;
	}

	@Override
	public boolean isRequired() {
		return this._required;
	}

}
