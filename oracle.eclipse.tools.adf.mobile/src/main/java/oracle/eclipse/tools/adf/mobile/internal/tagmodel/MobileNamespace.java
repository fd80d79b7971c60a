/*
 * Holds one tag namespace for the JSF view model: a URI, a display name and a name-sorted set of
 * tags. Callers load the tags with setViewElements, then list them or look them up by name; the
 * initialized flag is a one-way marker that only callers read.
 */
package oracle.eclipse.tools.adf.mobile.internal.tagmodel;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jst.jsf.common.runtime.internal.view.model.common.ITagElement;
import org.eclipse.jst.jsf.common.runtime.internal.view.model.common.Namespace;

public class MobileNamespace extends Namespace {

	private static final long serialVersionUID = 1L;
	
	private final String _nsUri;
	private final String _displayName;
	/**
	 * Keyed by tag name in natural order, so the listing is alphabetical and a later tag with the
	 * same name replaces the earlier one. A null name throws NullPointerException, and
	 * setViewElements adds to existing entries rather than clearing them.
	 */
	private Map<String, MobileTag> _tags = new TreeMap<String, MobileTag>();
	private boolean _initialized = false;

	public MobileNamespace(String uri, String name) {
		_nsUri = uri;
		_displayName = name;
	}

	@Override
	public String getNSUri() {
		return _nsUri;
	}
	
	public void setViewElements(List<MobileTag> tags) {
		for (MobileTag tag : tags) {
			this._tags.put(tag.getName(), tag);
		}
	}

	@Override
	public Collection<? extends ITagElement> getViewElements() {
		return this._tags.values();
	}
	
	@Override
	public boolean hasViewElements() {
		return !this._tags.isEmpty();
	}

	public void setInitialized() {
		this._initialized = true;
	}
	
	public boolean isInitialized() {
		return _initialized;
	}

	@Override
	public ITagElement getViewElement(String name) {
		return this._tags.get(name);
	}

	public String getDisplayName() {
		return this._displayName;
	}

}
