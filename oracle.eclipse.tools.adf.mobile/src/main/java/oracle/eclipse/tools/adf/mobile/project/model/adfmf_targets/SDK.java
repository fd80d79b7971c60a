package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import java.net.URI;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.osgi.framework.Version;

/** 
 * A representation of the model object '<em><b>SDK</b></em>'.
 * 
 *         <p>
 *         The following features are supported:
 *         <ul>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK#getPlatforms
 *         <em>Platforms</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK#getType <em>Type</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK#getLocation <em>Location</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK#getVersion <em>Version</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK#getName <em>Name</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK#getConfiguration
 *         <em>Configuration</em>}</li>
 *         </ul>
 *         </p>
 */
public interface SDK extends EObject {
  /**
   * Returns the value of the '<em><b>Platforms</b></em>' reference list.
   * The list contents are of type {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform}.
   * @return the value of the '<em>Platforms</em>' reference list.
   */
  EList<Platform> getPlatforms();

  /**
   * Returns the value of the '<em><b>Type</b></em>' attribute.
   * The literals are from the enumeration {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType}.
   * @return the value of the '<em>Type</em>' attribute.
   * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType
   * @see #setType(SDKType)
   */
  SDKType getType();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK#getType <em>Type</em>}
   * ' attribute.
   * @param value the new value of the '<em>Type</em>' attribute.
   * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType
   * @see #getType()
   */
  void setType(SDKType value);

  /**
   * Returns the value of the '<em><b>Location</b></em>' attribute.
   * @return the value of the '<em>Location</em>' attribute.
   * @see #setLocation(URI)
   */
  URI getLocation();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK#getLocation
   * <em>Location</em>}' attribute.
   * @param value the new value of the '<em>Location</em>' attribute.
   * @see #getLocation()
   */
  void setLocation(URI value);

  /**
   * Returns the value of the '<em><b>Version</b></em>' attribute.
   * @return the value of the '<em>Version</em>' attribute.
   * @see #setVersion(Version)
   */
  Version getVersion();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK#getVersion
   * <em>Version</em>}' attribute.
   * @param value the new value of the '<em>Version</em>' attribute.
   * @see #getVersion()
   */
  void setVersion(Version value);

  /**
   * Returns the value of the '<em><b>Name</b></em>' attribute.
   * @return the value of the '<em>Name</em>' attribute.
   * @see #setName(String)
   */
  String getName();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK#getName <em>Name</em>}
   * ' attribute.
   * @param value the new value of the '<em>Name</em>' attribute.
   * @see #getName()
   */
  void setName(String value);

  /**
   * Returns the value of the '<em><b>Configuration</b></em>' reference.
   * @return the value of the '<em>Configuration</em>' reference.
   * @see #setConfiguration(SDKConfiguration)
   */
  SDKConfiguration getConfiguration();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK#getConfiguration
   * <em>Configuration</em>}' reference.
   * @param value the new value of the '<em>Configuration</em>' reference.
   * @see #getConfiguration()
   */
  void setConfiguration(SDKConfiguration value);

} // SDK
