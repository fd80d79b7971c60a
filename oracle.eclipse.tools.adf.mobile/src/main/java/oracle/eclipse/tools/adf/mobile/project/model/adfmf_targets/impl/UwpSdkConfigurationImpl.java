/*
 * An EMF model object holding five optional settings for a UWP SDK configuration: three URI
 * locations and two password strings, each starting as null. Every setter replaces its field and,
 * only when a listener is attached, sends a SET notification carrying the old and new values under
 * a feature index from 0 to 4. The reflective eGet, eSet, eUnset and eIsSet switch on those same
 * indices and pass any other index to the superclass, so the numbers in the setters and in the
 * switches must stay in step. toString appends all five values to the superclass text.
 */
package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl;

import java.net.URI;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class UwpSdkConfigurationImpl extends SDKConfigurationImpl implements UwpSdkConfiguration {

	/**
	 * Every default here is null, and eIsSet compares against these constants, so changing one to
	 * a non-null value also changes when that feature counts as set.
	 */
	protected static final URI WIN_SDK_LOCATION_EDEFAULT = null;
	protected URI winSdkLocation = WIN_SDK_LOCATION_EDEFAULT;

	protected static final URI DEBUG_CERTIFICATE_LOCATION_EDEFAULT = null;
	protected URI debugCertificateLocation = DEBUG_CERTIFICATE_LOCATION_EDEFAULT;

	protected static final URI RELEASE_CERITFICATE_LOCATION_EDEFAULT = null;
	protected URI releaseCeritficateLocation = RELEASE_CERITFICATE_LOCATION_EDEFAULT;

	protected static final String DEBUG_PASSWORD_EDEFAULT = null;
	protected String debugPassword = DEBUG_PASSWORD_EDEFAULT;

	protected static final String RELEASE_PASSWORD_EDEFAULT = null;
	protected String releasePassword = RELEASE_PASSWORD_EDEFAULT;

	/**
	 * Protected, so only subclasses and classes in this package can instantiate it directly.
	 */
	protected UwpSdkConfigurationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// The reflective framework uses this EClass to describe this object's features.
		return AdfmfTargetsPackage.Literals.UWP_SDK_CONFIGURATION;
	}

	@Override
	public URI getWinSdkLocation() {
		return winSdkLocation;
	}

	@Override
	public void setWinSdkLocation(URI newWinSdkLocation) {
		URI oldWinSdkLocation = winSdkLocation;
		winSdkLocation = newWinSdkLocation;
		// The field is assigned before the check, so the notification reports the new value;
		// skipping it when nobody listens avoids creating an unused notification object. For
		// example, changing winSdkLocation from null to a URI sends SET, feature 0, old null, new
		// that URI.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldWinSdkLocation, winSdkLocation));
	}

	@Override
	public URI getDebugCertificateLocation() {
		return debugCertificateLocation;
	}

	@Override
	public void setDebugCertificateLocation(URI newDebugCertificateLocation) {
		URI oldDebugCertificateLocation = debugCertificateLocation;
		debugCertificateLocation = newDebugCertificateLocation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDebugCertificateLocation, debugCertificateLocation));
	}

	@Override
	public URI getReleaseCeritficateLocation() {
		return releaseCeritficateLocation;
	}

	@Override
	public void setReleaseCeritficateLocation(URI newReleaseCeritficateLocation) {
		URI oldReleaseCeritficateLocation = releaseCeritficateLocation;
		releaseCeritficateLocation = newReleaseCeritficateLocation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldReleaseCeritficateLocation, releaseCeritficateLocation));
	}

	@Override
	public String getDebugPassword() {
		return debugPassword;
	}

	@Override
	public void setDebugPassword(String newDebugPassword) {
		String oldDebugPassword = debugPassword;
		debugPassword = newDebugPassword;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDebugPassword, debugPassword));
	}

	@Override
	public String getReleasePassword() {
		return releasePassword;
	}

	@Override
	public void setReleasePassword(String newReleasePassword) {
		String oldReleasePassword = releasePassword;
		releasePassword = newReleasePassword;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldReleasePassword, releasePassword));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// resolve and coreType are ignored for these five plain values; for example, eGet(3, ...)
		// returns debugPassword, and eGet(7, ...) goes to the superclass.
		switch (featureID) {
		case 0:
			return getWinSdkLocation();
		case 1:
			return getDebugCertificateLocation();
		case 2:
			return getReleaseCeritficateLocation();
		case 3:
			return getDebugPassword();
		case 4:
			return getReleasePassword();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// The cast happens before the setter runs, so a value of the wrong type throws
		// ClassCastException and leaves the field unchanged.
		switch (featureID) {
		case 0:
			setWinSdkLocation((URI)newValue);
			return;
		case 1:
			setDebugCertificateLocation((URI)newValue);
			return;
		case 2:
			setReleaseCeritficateLocation((URI)newValue);
			return;
		case 3:
			setDebugPassword((String)newValue);
			return;
		case 4:
			setReleasePassword((String)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting goes through the setters with the null defaults, so listeners see an ordinary
		// SET to null rather than a separate unset event.
		switch (featureID) {
		case 0:
			setWinSdkLocation(WIN_SDK_LOCATION_EDEFAULT);
			return;
		case 1:
			setDebugCertificateLocation(DEBUG_CERTIFICATE_LOCATION_EDEFAULT);
			return;
		case 2:
			setReleaseCeritficateLocation(RELEASE_CERITFICATE_LOCATION_EDEFAULT);
			return;
		case 3:
			setDebugPassword(DEBUG_PASSWORD_EDEFAULT);
			return;
		case 4:
			setReleasePassword(RELEASE_PASSWORD_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// Because the default is null, the first branch is always taken: the feature is set
			// exactly when the field is non-null. After eUnset(0), winSdkLocation is null, so
			// eIsSet(0) returns false.
			return WIN_SDK_LOCATION_EDEFAULT == null ? winSdkLocation != null : !WIN_SDK_LOCATION_EDEFAULT.equals(winSdkLocation);
		case 1:
			return DEBUG_CERTIFICATE_LOCATION_EDEFAULT == null ? debugCertificateLocation != null : !DEBUG_CERTIFICATE_LOCATION_EDEFAULT.equals(debugCertificateLocation);
		case 2:
			return RELEASE_CERITFICATE_LOCATION_EDEFAULT == null ? releaseCeritficateLocation != null : !RELEASE_CERITFICATE_LOCATION_EDEFAULT.equals(releaseCeritficateLocation);
		case 3:
			return DEBUG_PASSWORD_EDEFAULT == null ? debugPassword != null : !DEBUG_PASSWORD_EDEFAULT.equals(debugPassword);
		case 4:
			return RELEASE_PASSWORD_EDEFAULT == null ? releasePassword != null : !RELEASE_PASSWORD_EDEFAULT.equals(releasePassword);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy returns only the superclass text and omits the five field values.
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (winSdkLocation: ");
		result.append(winSdkLocation);
		result.append(", debugCertificateLocation: ");
		result.append(debugCertificateLocation);
		result.append(", releaseCeritficateLocation: ");
		result.append(releaseCeritficateLocation);
		result.append(", debugPassword: ");
		result.append(debugPassword);
		result.append(", releasePassword: ");
		result.append(releasePassword);
		result.append(')');
		return result.toString();
	}
}
