package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

import org.eclipse.emf.ecore.EObject;

/** 
 * A representation of the model object '<em><b>SDK Configuration</b></em>'.
 */
public interface SDKConfiguration extends EObject {
} // SDKConfiguration
