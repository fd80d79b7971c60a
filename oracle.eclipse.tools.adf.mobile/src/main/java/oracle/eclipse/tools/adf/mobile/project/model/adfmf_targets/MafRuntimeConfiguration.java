package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import org.eclipse.emf.ecore.EObject;
import org.osgi.framework.Version;

/** 
 * A representation of the model object '<em><b>MAF Runtime Configuration</b></em>'.
 * 
 *         <p>
 *         The following features are supported:
 *         <ul>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration#getVersion
 *         <em>Version</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration#getName
 *         <em>Name</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration#getId
 *         <em>Id</em>}</li>
 *         </ul>
 *         </p>
 */
public interface MafRuntimeConfiguration extends EObject {
  /**
   * Returns the value of the '<em><b>Version</b></em>' attribute.
   * @return the value of the '<em>Version</em>' attribute.
   * @see #setVersion(Version)
   */
  Version getVersion();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration#
   * getVersion <em>Version</em>}' attribute.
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
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration#
   * getName <em>Name</em>}' attribute.
   * @param value the new value of the '<em>Name</em>' attribute.
   * @see #getName()
   */
  void setName(String value);

  /**
   * Returns the value of the '<em><b>Id</b></em>' attribute.
   * @return the value of the '<em>Id</em>' attribute.
   * @see #setId(String)
   */
  String getId();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeConfiguration#
   * getId <em>Id</em>}' attribute.
   * @param value the new value of the '<em>Id</em>' attribute.
   * @see #getId()
   */
  void setId(String value);

  /**
   * Indicates whether this configuration is a fragment.
   * @return boolean
   */
  boolean isFragment();

} // MafRuntimeConfiguration
