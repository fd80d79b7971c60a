package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Target</b></em>'.
 * 
 *         <p>
 *         The following features are supported:
 *         <ul>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target#getId <em>Id</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target#getName <em>Name</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target#getStagingDir <em>Staging Dir</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target#getPlatform
 *         <em>Platform</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target#
 *         getMafRuntimeConfiguration <em>Maf Runtime Configuration</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target#isApplicationDisabled
 *         <em>Application Disabled</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target#getEnabledState
 *         <em>Enabled State</em>}</li>
 *         <li>{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target#getSdk <em>Sdk</em>}</li>
 *         </ul>
 *         </p>
 */
public interface Target extends EObject {
  /**
   * Returns the value of the '<em><b>Id</b></em>' attribute.
   * @return the value of the '<em>Id</em>' attribute.
   * @see #setId(String)
   */
  String getId();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target#getId
   * <em>Id</em>}' attribute.
   * @param value the new value of the '<em>Id</em>' attribute.
   * @see #getId()
   */
  void setId(String value);

  /**
   * Returns the value of the '<em><b>Name</b></em>' attribute.
   * @return the value of the '<em>Name</em>' attribute.
   * @see #setName(String)
   */
  String getName();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target#getName
   * <em>Name</em>}' attribute.
   * @param value the new value of the '<em>Name</em>' attribute.
   * @see #getName()
   */
  void setName(String value);

  /**
   * Returns the value of the '<em><b>Staging Dir</b></em>' attribute.
   * @return the value of the '<em>Staging Dir</em>' attribute.
   * @see #setStagingDir(String)
   */
  String getStagingDir();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target#getStagingDir
   * <em>Staging Dir</em>}' attribute.
   * @param value the new value of the '<em>Staging Dir</em>' attribute.
   * @see #getStagingDir()
   */
  void setStagingDir(String value);

  /**
   * Returns the value of the '<em><b>Platform</b></em>' reference.
   * @return the value of the '<em>Platform</em>' reference.
   * @see #setPlatform(Platform)
   */
  Platform getPlatform();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target#getPlatform
   * <em>Platform</em>}' reference.
   * @param value the new value of the '<em>Platform</em>' reference.
   * @see #getPlatform()
   */
  void setPlatform(Platform value);

  /**
   * Returns the value of the '<em><b>Maf Runtime Configuration</b></em>' reference.
   * @return the value of the '<em>Maf Runtime Configuration</em>' reference.
   * @see #setMafRuntimeConfiguration(MafRuntimeConfiguration)
   */
  MafRuntimeConfiguration getMafRuntimeConfiguration();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target#
   * getMafRuntimeConfiguration <em>Maf Runtime Configuration</em>}' reference.
   * @param value the new value of the '<em>Maf Runtime Configuration</em>' reference.
   * @see #getMafRuntimeConfiguration()
   */
  void setMafRuntimeConfiguration(MafRuntimeConfiguration value);

  /**
   * Returns the value of the '<em><b>Application Disabled</b></em>' attribute.
   * @return the value of the '<em>Application Disabled</em>' attribute.
   * @see #setApplicationDisabled(boolean)
   */
  boolean isApplicationDisabled();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target#isApplicationDisabled
   * <em>Application Disabled</em>}' attribute.
   * @param value the new value of the '<em>Application Disabled</em>' attribute.
   * @see #isApplicationDisabled()
   */
  void setApplicationDisabled(boolean value);

  /**
   * Returns the value of the '<em><b>Enabled State</b></em>' attribute.
   * The literals are from the enumeration {@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState}.
   * @return the value of the '<em>Enabled State</em>' attribute.
   * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState
   * @see #setEnabledState(TargetEnabledState)
   */
  TargetEnabledState getEnabledState();

  /**
   * Sets the value of the '{@link oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target#getEnabledState
   * <em>Enabled State</em>}' attribute.
   * @param value the new value of the '<em>Enabled State</em>' attribute.
   * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.TargetEnabledState
   * @see #getEnabledState()
   */
  void setEnabledState(TargetEnabledState value);

  /**
   * Returns whether this target is enabled.
   * @return boolean
   */
  boolean isEnabled();

  /**
   * Returns the owner of this target.
   * @return String
   */
  String getOwner();

  /**
   * Return the SDK assigned to this target.
   * @return SDK
   */
  SDK getSdk();

  /**
   * Sets the SDK assigned to this target.
   * @param value SDK
   */
  void setSdk(SDK value);
} // Target
