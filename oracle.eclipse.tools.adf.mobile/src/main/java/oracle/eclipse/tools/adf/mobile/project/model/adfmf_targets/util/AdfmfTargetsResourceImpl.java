package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

/**
 * <!-- begin-user-doc -->
 * The <b>Resource </b> associated with the package.
 * <!-- end-user-doc -->
 * @see oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetsResourceFactoryImpl
 * @generated
 */
public class AdfmfTargetsResourceImpl extends XMLResourceImpl {
    /**
     * Creates an instance of the resource.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param uri the URI of the new resource.
     * @generated
     */
    public AdfmfTargetsResourceImpl(URI uri) {
        super(uri);
    }

} //AdfmfTargetsResourceImpl
