// Stand-in for oracle.eclipse.tools.adf.dtrt.oepemetadata.IMetadata (outside plug-in, not served by
// any reachable registry): the root of a project's .oepe metadata, held by its OEPEMetadataResource.
package oracle.eclipse.tools.adf.dtrt.oepemetadata;

import org.eclipse.emf.ecore.EObject;

/**
 * The content of one project's <code>.oepe</code> file: a mobile assembly, a mobile project, or
 * neither. <code>eResource().save(null)</code> writes it back to the file.
 */
public interface IMetadata extends EObject {

    IMobileAssembly getMobileAssembly();

    void setMobileAssembly(IMobileAssembly mobileAssembly);

    IMobileProject getMobileProject();

    void setMobileProject(IMobileProject mobileProject);
}
