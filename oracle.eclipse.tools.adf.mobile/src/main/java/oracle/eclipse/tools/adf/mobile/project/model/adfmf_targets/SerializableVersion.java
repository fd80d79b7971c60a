package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import org.eclipse.emf.ecore.EObject;
import org.osgi.framework.Version;

/**
 * A representation of the model object '<em><b>Serializable Version</b></em>'.
 * 
 *         <p>
 *         The following features are supported:
 *         <ul>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SerializableVersion#getDelegate
 *         <em>Delegate</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SerializableVersion#getSerialized
 *         <em>Serialized</em>}</li>
 *         </ul>
 *         </p>
 */
public interface SerializableVersion extends EObject {
  /**
   * Returns the value of the '<em><b>Delegate</b></em>' attribute.
   * @return the value of the '<em>Delegate</em>' attribute.
   * @see #setDelegate(Version)
   */
  Version getDelegate();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SerializableVersion#
   * getDelegate <em>Delegate</em>}' attribute.
   * @param value the new value of the '<em>Delegate</em>' attribute.
   * @see #getDelegate()
   */
  void setDelegate(Version value);

  /**
   * Returns the value of the '<em><b>Serialized</b></em>' attribute.
   * @return the value of the '<em>Serialized</em>' attribute.
   * @see #setSerialized(String)
   */
  String getSerialized();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SerializableVersion#
   * getSerialized <em>Serialized</em>}' attribute.
   * @param value the new value of the '<em>Serialized</em>' attribute.
   * @see #getSerialized()
   */
  void setSerialized(String value);

} // SerializableVersion
