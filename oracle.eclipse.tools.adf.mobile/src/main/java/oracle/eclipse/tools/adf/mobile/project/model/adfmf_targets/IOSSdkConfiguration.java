package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import java.net.URI;

/**
 * A representation of the model object '<em><b>IOS Sdk Configuration</b></em>'.
 * 
 *         <p>
 *         The following features are supported:
 *         <ul>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.IOSSdkConfiguration#
 *         getXcodebuildLocation <em>Xcodebuild Location</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.IOSSdkConfiguration#
 *         getItunesDeployPath <em>Itunes Deploy Path</em>}</li>
 *         </ul>
 *         </p>
 */
public interface IOSSdkConfiguration extends SDKConfiguration {
  /**
   * Returns the value of the '<em><b>Xcodebuild Location</b></em>' attribute.
   * @return the value of the '<em>Xcodebuild Location</em>' attribute.
   * @see #setXcodebuildLocation(URI)
   */
  URI getXcodebuildLocation();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.IOSSdkConfiguration#
   * getXcodebuildLocation <em>Xcodebuild Location</em>}' attribute.
   * @param value the new value of the '<em>Xcodebuild Location</em>' attribute.
   * @see #getXcodebuildLocation()
   */
  void setXcodebuildLocation(URI value);

  /**
   * Returns the value of the '<em><b>Itunes Deploy Path</b></em>' attribute.
   * @return the value of the '<em>Itunes Deploy Path</em>' attribute.
   * @see #setItunesDeployPath(String)
   */
  String getItunesDeployPath();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.IOSSdkConfiguration#
   * getItunesDeployPath <em>Itunes Deploy Path</em>}' attribute.
   * @param value the new value of the '<em>Itunes Deploy Path</em>' attribute.
   * @see #getItunesDeployPath()
   */
  void setItunesDeployPath(String value);

} // IOSSdkConfiguration
