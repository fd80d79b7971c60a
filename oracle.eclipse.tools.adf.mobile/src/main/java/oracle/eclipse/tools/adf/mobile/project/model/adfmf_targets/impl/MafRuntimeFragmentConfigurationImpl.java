package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.impl;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsPackage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.MafRuntimeFragmentConfiguration;

import org.eclipse.emf.ecore.EClass;

public class MafRuntimeFragmentConfigurationImpl extends MafRuntimeConfigurationImpl implements
  MafRuntimeFragmentConfiguration
{

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 protected MafRuntimeFragmentConfigurationImpl()
 {
  super();
 }

 /**
  * <!-- begin-user-doc -->
  * <!-- end-user-doc -->
  * @generated
  */
 @Override
 protected EClass eStaticClass()
 {
  return AdfmfTargetsPackage.Literals.MAF_RUNTIME_FRAGMENT_CONFIGURATION;
 }

} //MafRuntimeFragmentConfigurationImpl
