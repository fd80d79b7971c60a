package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

/**
 * A representation of the model object '<em><b>Target Decorator</b></em>'.
 * 
 *         <p>
 *         The following features are supported:
 *         <ul>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetDecorator#getDecorated
 *         <em>Decorated</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetDecorator#getDecorationId
 *         <em>Decoration Id</em>}</li>
 *         </ul>
 *         </p>
 */
public interface TargetDecorator extends Target {
  /**
   * Returns the value of the '<em><b>Decorated</b></em>' reference.
   * @return the value of the '<em>Decorated</em>' reference.
   * @see #setDecorated(Target)
   */
  Target getDecorated();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetDecorator#
   * getDecorated <em>Decorated</em>}' reference.
   * @param value the new value of the '<em>Decorated</em>' reference.
   * @see #getDecorated()
   */
  void setDecorated(Target value);

  /**
   * Returns the value of the '<em><b>Decoration Id</b></em>' attribute.
   * @return the value of the '<em>Decoration Id</em>' attribute.
   * @see #setDecorationId(String)
   */
  String getDecorationId();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetDecorator#
   * getDecorationId <em>Decoration Id</em>}' attribute.
   * @param value the new value of the '<em>Decoration Id</em>' attribute.
   * @see #getDecorationId()
   */
  void setDecorationId(String value);

} // TargetDecorator
