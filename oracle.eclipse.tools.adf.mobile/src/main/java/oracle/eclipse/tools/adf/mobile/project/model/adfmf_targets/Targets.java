package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** 
 * A representation of the model object '<em><b>Targets</b></em>'.
 * 
 *         <p>
 *         The following features are supported:
 *         <ul>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets#getTarget <em>Target</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets#getOwner <em>Owner</em>}</li>
 *         </ul>
 *         </p>
 */
public interface Targets extends EObject {
  /**
   * Returns the value of the '<em><b>Target</b></em>' reference list.
   * The list contents are of type {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target}.
   * @return the value of the '<em>Target</em>' reference list.
   */
  EList<Target> getTarget();

  /**
   * Returns the value of the '<em><b>Owner</b></em>' attribute.
   * @return the value of the '<em>Owner</em>' attribute.
   * @see #setOwner(String)
   */
  String getOwner();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets#getOwner
   * <em>Owner</em>}' attribute.
   * @param value the new value of the '<em>Owner</em>' attribute.
   * @see #getOwner()
   */
  void setOwner(String value);

} // Targets
