package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import java.net.URI;

/**
 * A representation of the model object '<em><b>Uwp Sdk Configuration</b></em>'.
 * 
 *         <p>
 *         The following features are supported:
 *         <ul>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration#
 *         getWinSdkLocation <em>Win Sdk Location</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration#
 *         getDebugCertificateLocation <em>Debug Certificate Location</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration#
 *         getReleaseCeritficateLocation <em>Release Ceritficate Location</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration#getDebugPassword
 *         <em>Debug Password</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration#getReleasePassword
 *         <em>Release Password</em>}</li>
 *         </ul>
 *         </p>
 */
public interface UwpSdkConfiguration extends SDKConfiguration {
  /**
   * Returns the value of the '<em><b>Win Sdk Location</b></em>' attribute.
   * @return the value of the '<em>Win Sdk Location</em>' attribute.
   * @see #setWinSdkLocation(URI)
   */
  URI getWinSdkLocation();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration#
   * getWinSdkLocation <em>Win Sdk Location</em>}' attribute.
   * @param value the new value of the '<em>Win Sdk Location</em>' attribute.
   * @see #getWinSdkLocation()
   */
  void setWinSdkLocation(URI value);

  /**
   * Returns the value of the '<em><b>Debug Certificate Location</b></em>' attribute.
   * @return the value of the '<em>Debug Certificate Location</em>' attribute.
   * @see #setDebugCertificateLocation(URI)
   */
  URI getDebugCertificateLocation();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration#
   * getDebugCertificateLocation <em>Debug Certificate Location</em>}' attribute.
   * @param value the new value of the '<em>Debug Certificate Location</em>' attribute.
   * @see #getDebugCertificateLocation()
   */
  void setDebugCertificateLocation(URI value);

  /**
   * Returns the value of the '<em><b>Release Ceritficate Location</b></em>' attribute.
   * @return the value of the '<em>Release Ceritficate Location</em>' attribute.
   * @see #setReleaseCeritficateLocation(URI)
   */
  URI getReleaseCeritficateLocation();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration#
   * getReleaseCeritficateLocation <em>Release Ceritficate Location</em>}' attribute.
   * @param value the new value of the '<em>Release Ceritficate Location</em>' attribute.
   * @see #getReleaseCeritficateLocation()
   */
  void setReleaseCeritficateLocation(URI value);

  /**
   * Returns the value of the '<em><b>Debug Password</b></em>' attribute.
   * @return the value of the '<em>Debug Password</em>' attribute.
   * @see #setDebugPassword(String)
   */
  String getDebugPassword();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration#
   * getDebugPassword <em>Debug Password</em>}' attribute.
   * @param value the new value of the '<em>Debug Password</em>' attribute.
   * @see #getDebugPassword()
   */
  void setDebugPassword(String value);

  /**
   * Returns the value of the '<em><b>Release Password</b></em>' attribute.
   * @return the value of the '<em>Release Password</em>' attribute.
   * @see #setReleasePassword(String)
   */
  String getReleasePassword();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.UwpSdkConfiguration#
   * getReleasePassword <em>Release Password</em>}' attribute.
   * @param value the new value of the '<em>Release Password</em>' attribute.
   * @see #getReleasePassword()
   */
  void setReleasePassword(String value);

} // UwpSdkConfiguration
