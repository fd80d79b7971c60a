// Stand-in for oracle.eclipse.tools.adf.dtrt.oepemetadata.IOEPEMetadataFactory (outside plug-in, not
// served by any reachable registry): creates the parts of the .oepe metadata.
package oracle.eclipse.tools.adf.dtrt.oepemetadata;

public interface IOEPEMetadataFactory {

    IOEPEMetadataFactory eINSTANCE = new OEPEMetadataFactory();

    IMetadata createMetadata();

    IMobileAssembly createMobileAssembly();

    IMobileProject createMobileProject();

    IMobileApplicationController createMobileApplicationController();

    IMobileAssemblyUnit createMobileAssemblyUnit();
}
