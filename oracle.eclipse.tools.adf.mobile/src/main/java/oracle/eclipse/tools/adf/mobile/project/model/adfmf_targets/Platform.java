package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import java.net.URI;

import org.eclipse.emf.ecore.EObject;
import org.osgi.framework.Version;

/** 
 * A representation of the model object '<em><b>Platform</b></em>'.
 * 
 *         <p>
 *         The following features are supported:
 *         <ul>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform#getType <em>Type</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform#getVersion
 *         <em>Version</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform#getId <em>Id</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform#getLocation
 *         <em>Location</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform#getOwner <em>Owner</em>}</li>
 *         </ul>
 *         </p>
 */
public interface Platform extends EObject {
  /**
   * Returns the value of the '<em><b>Type</b></em>' attribute.
   * The literals are from the enumeration {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType}.
   * @return the value of the '<em>Type</em>' attribute.
   * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType
   * @see #setType(PlatformType)
   */
  PlatformType getType();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform#getType
   * <em>Type</em>}' attribute.
   * @param value the new value of the '<em>Type</em>' attribute.
   * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType
   * @see #getType()
   */
  void setType(PlatformType value);

  /**
   * Returns the value of the '<em><b>Version</b></em>' attribute.
   * @return the value of the '<em>Version</em>' attribute.
   * @see #setVersion(Version)
   */
  Version getVersion();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform#getVersion
   * <em>Version</em>}' attribute.
   * @param value the new value of the '<em>Version</em>' attribute.
   * @see #getVersion()
   */
  void setVersion(Version value);

  /**
   * Returns the value of the '<em><b>Location</b></em>' attribute.
   * @return the value of the '<em>Location</em>' attribute.
   * @see #setLocation(URI)
   */
  URI getLocation();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform#getLocation
   * <em>Location</em>}' attribute.
   * @param value the new value of the '<em>Location</em>' attribute.
   * @see #getLocation()
   */
  void setLocation(URI value);

  /**
   * Returns the value of the '<em><b>Id</b></em>' attribute.
   * @return the value of the '<em>Id</em>' attribute.
   * @see #setId(String)
   */
  String getId();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform#getId
   * <em>Id</em>}' attribute.
   * @param value the new value of the '<em>Id</em>' attribute.
   * @see #getId()
   */
  void setId(String value);

  /**
   * Returns the value of the '<em><b>Owner</b></em>' reference.
   * @return the value of the '<em>Owner</em>' reference.
   * @see #setOwner(SDK)
   */
  SDK getOwner();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform#getOwner
   * <em>Owner</em>}' reference.
   * @param value the new value of the '<em>Owner</em>' reference.
   * @see #getOwner()
   */
  void setOwner(SDK value);

} // Platform
