package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import java.net.URI;

/**
 * A representation of the model object '<em><b>Android Sdk Configuration</b></em>'.
 * 
 *         <p>
 *         The following features are supported:
 *         <ul>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration#
 *         getKeyStoreLocation <em>Key Store Location</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration#
 *         getKeyStorePassword <em>Key Store Password</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration#
 *         getKeyAlias <em>Key Alias</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration#
 *         getKeyAliasPassword <em>Key Alias Password</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration#
 *         getRelPathToSdk <em>Relative Path To SDK</em>}</li>
 *         </ul>
 *         </p>
 */
public interface AndroidSdkConfiguration extends SDKConfiguration {
  /**
   * Returns the value of the '<em><b>Key Store Location</b></em>' attribute.
   * @return the value of the '<em>Key Store Location</em>' attribute.
   * @see #setKeyStoreLocation(URI)
   */
  URI getKeyStoreLocation();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration#
   * getKeyStoreLocation <em>Key Store Location</em>}' attribute.
   * @param value the new value of the '<em>Key Store Location</em>' attribute.
   * @see #getKeyStoreLocation()
   */
  void setKeyStoreLocation(URI value);

  /**
   * Returns the value of the '<em><b>Key Store Password</b></em>' attribute.
   * @return the value of the '<em>Key Store Password</em>' attribute.
   * @see #setKeyStorePassword(String)
   */
  String getKeyStorePassword();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration#
   * getKeyStorePassword <em>Key Store Password</em>}' attribute.
   * @param value the new value of the '<em>Key Store Password</em>' attribute.
   * @see #getKeyStorePassword()
   */
  void setKeyStorePassword(String value);

  /**
   * Returns the value of the '<em><b>Key Alias</b></em>' attribute.
   * @return the value of the '<em>Key Alias</em>' attribute.
   * @see #setKeyAlias(String)
   */
  String getKeyAlias();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration#
   * getKeyAlias <em>Key Alias</em>}' attribute.
   * @param value the new value of the '<em>Key Alias</em>' attribute.
   * @see #getKeyAlias()
   */
  void setKeyAlias(String value);

  /**
   * Returns the value of the '<em><b>Key Alias Password</b></em>' attribute.
   * @return the value of the '<em>Key Alias Password</em>' attribute.
   * @see #setKeyAliasPassword(String)
   */
  String getKeyAliasPassword();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration#
   * getKeyAliasPassword <em>Key Alias Password</em>}' attribute.
   * @param value the new value of the '<em>Key Alias Password</em>' attribute.
   * @see #getKeyAliasPassword()
   */
  void setKeyAliasPassword(String value);

  /**
   * Returns the value of the '<em><b>Relative Path To SDK</b></em>' attribute.
   * @return the value of the '<em>Relative Path To SDK</em>' attribute.
   * @see #setRelPathToSdk(String)
   */
  String getRelPathToSdk();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration#
   * getRelPathToSdk <em>Relative Path To SDK</em>}' attribute.
   * @param value the new value of the '<em>Relative Path To SDK</em>' attribute.
   * @see #getRelPathToSdk()
   */
  void setRelPathToSdk(String value);

} // AndroidSdkConfiguration
