package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** 
 * A representation of the model object '<em><b>SDKs</b></em>'.
 * 
 *         <p>
 *         The following features are supported:
 *         <ul>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs#getSdk <em>Sdk</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs#getId <em>Id</em>}</li>
 *         </ul>
 *         </p>
 */
public interface SDKs extends EObject {
  /**
   * Returns the value of the '<em><b>Sdk</b></em>' reference list.
   * The list contents are of type {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK}.
   * @return the value of the '<em>Sdk</em>' reference list.
   */
  EList<SDK> getSdk();

  /**
   * Returns the value of the '<em><b>Id</b></em>' attribute.
   * @return the value of the '<em>Id</em>' attribute.
   * @see #setId(String)
   */
  String getId();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs#getId <em>Id</em>}'
   * attribute.
   * @param value the new value of the '<em>Id</em>' attribute.
   * @see #getId()
   */
  void setId(String value);

} // SDKs
