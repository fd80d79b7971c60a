package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

/** 
 * A representation of the model object '<em><b>Target User State</b></em>'.
 * 
 *         <p>
 *         The following features are supported:
 *         <ul>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetUserState#getUserEnableStates
 *         <em>User Enable States</em>}</li>
 *         </ul>
 *         </p>
 */
public interface TargetUserState extends EObject {
  /**
   * Returns the value of the '<em><b>User Enable States</b></em>' map.
   * The key is of type {@link java.lang.String},
   * and the value is of type {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState}.
   * @return the value of the '<em>User Enable States</em>' map.
   */
  EMap<String, TargetEnabledState> getUserEnableStates();

} // TargetUserState
