/*
 * Holds the launch settings as a Serializable JavaBean: the launch JDK string and the hot-deploy
 * delay as a String, with a default of "6". Both setters fire property change events, which lets
 * bean observers such as the preference page's bindings follow updates.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

public class LaunchPreferences implements Serializable {
	public final static String PROP_NUM_SECONDS_BETWEEN_HOT_DEPLOYS = "numSecondsBetweenHotDeploys";
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	private static final long serialVersionUID = 1L;
	public static final String DEFAULT_NUM_SECONDS_BETWEEN_HOT_DEPLOYS = "6";

	private String launchJdk;
	private String numSecondsBetweenHotDeploys=DEFAULT_NUM_SECONDS_BETWEEN_HOT_DEPLOYS;

	public LaunchPreferences() {
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.pcs.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.pcs.removePropertyChangeListener(listener);
	}

	public String getLaunchJdk() {
		return launchJdk;
	}

	public void setLaunchJdk(String launchJdk) {
		String oldValue = this.launchJdk;
		this.launchJdk = launchJdk;
		// PropertyChangeSupport skips the event when the old and new values are equal and
		// non-null.
		this.pcs.firePropertyChange("launchJdk", oldValue, this.launchJdk);
	}

	public String getNumSecondsBetweenHotDeploys() {
		return numSecondsBetweenHotDeploys;
	}

	/**
	 * Stores the text as given, without checking it. The 3 to 120 range is enforced only by the
	 * preference page's validator.
	 */
	public void setNumSecondsBetweenHotDeploys(String numSecondsBetweenHotDeploys) {
		String oldValue = this.numSecondsBetweenHotDeploys;
		this.numSecondsBetweenHotDeploys = numSecondsBetweenHotDeploys;
		this.pcs.firePropertyChange(PROP_NUM_SECONDS_BETWEEN_HOT_DEPLOYS, oldValue, this.numSecondsBetweenHotDeploys);
	}
}
