/*
 * Describes one tag by namespace URI and name, with its attributes held in a name-sorted map; it
 * supplies no handler class and no attribute handlers, returning null for both.
 */
package oracle.eclipse.tools.adf.mobile.internal.tagmodel;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jst.jsf.common.runtime.internal.view.model.common.ITagAttribute;
import org.eclipse.jst.jsf.common.runtime.internal.view.model.common.ITagElement;

public class MobileTag implements ITagElement {

	private static final long serialVersionUID = 1L;
	
	private final String _uri;
	private final String _name;
	/**
	 * Sorted by attribute name; a repeated name keeps the last attribute given, and
	 * setMobileTagAttributes adds to what is already there.
	 */
	private Map<String, MobileTagAttribute> _attrs = new TreeMap<String, MobileTagAttribute>();

	public MobileTag(String uri, String name) {
		_uri = uri;
		_name = name;
	}

	@Override
	public String getName() {
		return this._name;
	}

	@Override
	public String getUri() {
		return this._uri;
	}

	@Override
	public String getTagHandlerClassName() {
		return null;
	}

	@Override
	public Map getAttributeHandlers() {
		return null;
	}

	public void setMobileTagAttributes(List<MobileTagAttribute> attrs) {
		for (MobileTagAttribute attr : attrs) {
			this._attrs.put(attr.getName(), attr);
		}
	}

	@Override
	public Map<String, ? extends ITagAttribute> getAttributes() {
		// Read-only view over the live map, so attributes added later still show through it.
		return Collections.unmodifiableMap(this._attrs);
	}

}
