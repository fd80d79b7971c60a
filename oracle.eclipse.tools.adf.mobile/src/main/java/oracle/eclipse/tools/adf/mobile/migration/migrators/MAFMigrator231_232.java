/*
 * Migrates a MAF application from runtime v231 to v232 by rewriting the assembly project's
 * lib/security/java.security text and by adding an iOSWebView property with the value legacy to
 * every feature in each referenced mobile feature project's maf-feature.xml. getAffectedMAFFiles
 * lists those same files, and the two doAdditionalMigrations overrides do the edits as hooks of
 * AbstractMAFMigrator. The java.security rewrite shares the static replacement map, filled once in
 * the static block. It applies the replacements in insertion order and then appends a fixed
 * commented block.
 */
package oracle.eclipse.tools.adf.mobile.migration.migrators;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationConstants;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationContext;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationUtils;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;
import oracle.eclipse.tools.util.EclipseFileUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MAFMigrator231_232 extends AbstractMAFMigrator {
  /**
   * A LinkedHashMap keeps the replacements applied in the order they are put. Each key is matched
   * as plain text, and every occurrence is replaced.
   */
  private static final Map<String, String> JAVA_SECURITY_REPLACEMENTS = new LinkedHashMap<String, String>();
  /**
   * This is appended after all replacements. The leading newline separates it from the file's last
   * line, and every following line starts with '#', so the block sets no active property.
   */
  private static final String JAVA_SECURITY_ADDENDUM =
    "\n" +
    "# The pre-defined default finite field Diffie-Hellman ephemeral (DHE)\n" +
    "# parameters for Transport Layer Security (SSL/TLS/DTLS) processing.\n" +
    "#\n" +
    "# In traditional SSL/TLS/DTLS connections where finite field DHE parameters\n" +
    "# negotiation mechanism is not used, the server offers the client group\n" +
    "# parameters, base generator g and prime modulus p, for DHE key exchange.\n" +
    "# It is recommended to use dynamic group parameters.  This property defines\n" +
    "# a mechanism that allows you to specify custom group parameters.\n" +
    "#\n" +
    "# The syntax of this property string is described as this Java BNF-style:\n" +
    "#   DefaultDHEParameters:\n" +
    "#       DefinedDHEParameters { , DefinedDHEParameters }\n" +
    "#\n" +
    "#   DefinedDHEParameters:\n" +
    "#       \"{\" DHEPrimeModulus , DHEBaseGenerator \"}\"\n" +
    "#\n" +
    "#   DHEPrimeModulus:\n" +
    "#       HexadecimalDigits\n" +
    "#\n" +
    "#   DHEBaseGenerator:\n" +
    "#       HexadecimalDigits\n" +
    "#\n" +
    "#   HexadecimalDigits:\n" +
    "#       HexadecimalDigit { HexadecimalDigit }\n" +
    "#\n" +
    "#   HexadecimalDigit: one of\n" +
    "#       0 1 2 3 4 5 6 7 8 9 A B C D E F a b c d e f\n" +
    "#\n" +
    "# Whitespace characters are ignored.\n" +
    "#\n" +
    "# The \"DefinedDHEParameters\" defines the custom group parameters, prime\n" +
    "# modulus p and base generator g, for a particular size of prime modulus p.\n" +
    "# The \"DHEPrimeModulus\" defines the hexadecimal prime modulus p, and the\n" +
    "# \"DHEBaseGenerator\" defines the hexadecimal base generator g of a group\n" +
    "# parameter.  It is recommended to use safe primes for the custom group\n" +
    "# parameters.\n" +
    "#\n" +
    "# If this property is not defined or the value is empty, the underlying JSSE\n" +
    "# provider's default group parameter is used for each connection.\n" +
    "#\n" +
    "# If the property value does not follow the grammar, or a particular group\n" +
    "# parameter is not valid, the connection will fall back and use the\n" +
    "# underlying JSSE provider's default group parameter.\n" +
    "#\n" +
    "# Note: This property is currently used by OpenJDK's JSSE implementation. It\n" +
    "# is not guaranteed to be examined and used by other implementations.\n" +
    "#\n" +
    "# Example:\n" +
    "#   jdk.tls.server.defaultDHEParameters=\n" +
    "#       { \\\n" +
    "#       FFFFFFFF FFFFFFFF C90FDAA2 2168C234 C4C6628B 80DC1CD1 \\\n" +
    "#       29024E08 8A67CC74 020BBEA6 3B139B22 514A0879 8E3404DD \\\n" +
    "#       EF9519B3 CD3A431B 302B0A6D F25F1437 4FE1356D 6D51C245 \\\n" +
    "#       E485B576 625E7EC6 F44C42E9 A637ED6B 0BFF5CB6 F406B7ED \\\n" +
    "#       EE386BFB 5A899FA5 AE9F2411 7C4B1FE6 49286651 ECE65381 \\\n" +
    "#       FFFFFFFF FFFFFFFF, 2}\n";

  static {
//  Security Providers: com.sun.security.sasl.Provider is replaced by com.oracle.security.AndroidProvider

    JAVA_SECURITY_REPLACEMENTS.put("#security.provider.6=sun.security.jgss.SunProvider", "security.provider.6=apple.security.AppleProvider");
    // Uncommenting slot 7 with the Android provider makes it active, just as slot 6 becomes the
    // active Apple provider. For example, "#security.provider.7=com.sun.security.sasl.Provider"
    // becomes "security.provider.7=com.oracle.security.AndroidProvider".
    JAVA_SECURITY_REPLACEMENTS.put("#security.provider.7=com.sun.security.sasl.Provider", "security.provider.7=com.oracle.security.AndroidProvider");
    // The providers displaced from 6 and 7 move down one slot each and stay commented out.
    JAVA_SECURITY_REPLACEMENTS.put("#security.provider.8=org.jcp.xml.dsig.internal.dom.XMLDSigRI", "#security.provider.8=sun.security.jgss.SunProvider");
    JAVA_SECURITY_REPLACEMENTS.put("#security.provider.9=sun.security.smartcardio.SunPCSC", "#security.provider.9=com.sun.security.sasl.Provider");
    // This value spans two lines, so the list grows from slot 10 to slot 11.
    JAVA_SECURITY_REPLACEMENTS.put("#security.provider.10=apple.security.AppleProvider", "#security.provider.10=org.jcp.xml.dsig.internal.dom.XMLDSigRI\n" +
                                                                                                 "#security.provider.11=sun.security.smartcardio.SunPCSC");
//  DKS KeyStore Type
    JAVA_SECURITY_REPLACEMENTS.put("keystore.type.compat=true",
                                   "keystore.type.compat=true\n" +
                                   "\n" +
                                   "#\n" +
                                   "# Controls the default configuration file to be used when\n" +
                                   "# the \"DKS\" DomainKeyStore is used.\n" +
                                   "#\n" +
                                   "com.oracle.security.dks.configfile=${java.home}/lib/security/dks.cfg");
//  Algorithms TLS / PKIX to be disabled by default.
    JAVA_SECURITY_REPLACEMENTS.put("jdk.certpath.disabledAlgorithms=MD2, RSA keySize < 1024", "jdk.certpath.disabledAlgorithms=MD2, MD5, RSA keySize < 1024");
    // MD5withRSA is inserted before the DH rule. This only matches if the existing line has
    // exactly this text.
    JAVA_SECURITY_REPLACEMENTS.put("jdk.tls.disabledAlgorithms=SSLv3, RC4, DH keySize < 768", "jdk.tls.disabledAlgorithms=SSLv3, RC4, MD5withRSA, DH keySize < 768");
  }


  /**
   * Creates a new instance of this migrator.
   */
  public MAFMigrator231_232() {
    super(MAFRuntime.v232, MAFRuntime.v231);
  }

  /* (non-Javadoc)
   * @see oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator#getAffectedMAFFiles(org.eclipse.core.resources.IProject)
   */
  @Override
  protected List<IFile> getAffectedMAFFiles(IProject assemblyProject) {
    // The java.security file comes first, followed by one maf-feature.xml for each referenced
    // mobile feature project, in the collection's order. Existence is not checked here.
    List<IFile> files = new ArrayList<IFile>();

    // Add java.security file
    files.add(assemblyProject.getFile(new Path("lib/security/java.security")));
    
    // Add maf-feature.xml files of all referenced projects
    Collection<? extends IProject> referencedProjects = OEPEMetadataUtil.getReferencedProjects(assemblyProject);
    // If there are no referenced projects, only the java.security file is returned.
    if (referencedProjects != null) {
      for (IProject referencedProject : referencedProjects) {
        // This is the same test that doAdditionalMigrationsForReferencedProject uses, so the
        // listed feature files match the ones edited later.
        if (MAFMigrationUtils.isMobileFeatureProject(referencedProject)) {
          files.add(referencedProject.getFile(new Path("src/META-INF/maf-feature.xml")));
        }
      }
    }

    return files;
  }

  /**
   * Updates the lib/security/java.security file, which contains the security service provider configuration.
   * These configuration changes are intended to add the Security Provider for Android.
   *
   * @see oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator#doAdditionalMigrationsForAssemblyProject(MAFMigrationContext)
   */
  @Override
  protected IStatus doAdditionalMigrationsForAssemblyProject(MAFMigrationContext context) throws Exception {
    // Only the assembly project is touched here. Feature projects are handled per project by the
    // referenced-project hook.
    IProject assemblyProject = context.getAssemblyProject();

    updateJavaSecurity(assemblyProject);
    
    // OK is returned even when the update was skipped or failed, because updateJavaSecurity only
    // logs its errors.
    return MAFMigrationConstants.OK_STATUS;
  }

  /**
   * Adds a property for enabling the legacy iOS WebView to the referenced mobile feature project.
   * 
   * @see oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator#doAdditionalMigrationsForReferencedProject(org.eclipse.core.resources.IProject)
   */
  @Override
  protected void doAdditionalMigrationsForReferencedProject(IProject referencedProject) throws Exception {
    // Projects that are not mobile feature projects are left unchanged.
    if (MAFMigrationUtils.isMobileFeatureProject(referencedProject)) {
        addLegacyiOSWebViewProperties(referencedProject);
    }
  }

  /**
   * Update lib/security/java.security file, adding additional information to add Android Security Provider.
   * 
   * @param project project 
   */
  private static void updateJavaSecurity(IProject project) {
    // A null or inaccessible project means nothing is done, and nothing is logged.
    if (project != null && project.isAccessible()) {
      IFile javaSecurityFile = project.getFile("lib/security/java.security");
      // The file must exist and validateEdit must allow the change; otherwise the method returns
      // without writing.
      if (javaSecurityFile != null && javaSecurityFile.exists() && EclipseFileUtil.validateEdit(new IFile[]{javaSecurityFile}).isOK()) {
        try (InputStream in = javaSecurityFile.getContents()) {
          if (in != null) {
            StringBuilder javaSecurity = new StringBuilder();
            ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
            int bytesRead = 0;
            byte[] bytes = new byte[4096];
            // The loop reads until read returns -1. A read of zero bytes just loops again.
            while (bytesRead > -1) {
              bytesRead = in.read(bytes, 0, bytes.length);
              if (bytesRead > 0) {
                bytesOut.write(bytes, 0, bytesRead);
              }
            }
            // Decodes with the platform default charset, after the loop so that no character is
            // split between blocks; setContents below encodes with the same default.
            javaSecurity.append(bytesOut.toString());
            String javaSecurityString = javaSecurity.toString();

            // The key "keystore.type.compat=true" reappears at the start of its own replacement.
            // Running this again on an already migrated file therefore inserts the DKS lines a
            // second time.
            for (String key : JAVA_SECURITY_REPLACEMENTS.keySet()) {
                javaSecurityString = javaSecurityString.replace(key, JAVA_SECURITY_REPLACEMENTS.get(key));
            }
  
            // The addendum is added on every run, whether or not any key matched.
            javaSecurityString = javaSecurityString + JAVA_SECURITY_ADDENDUM;
            // The force flag writes even if the workspace copy is out of sync with the disk. The
            // keep-history flag saves the previous contents in local history.
            javaSecurityFile.setContents(new ByteArrayInputStream(javaSecurityString.getBytes()), true, true, null);
          }
        } catch (CoreException | IOException ex) {
          // An I/O or Core failure before setContents leaves the file as it was.
          Activator.logError("Error while updating java.security file", ex);
        }
      }
    }
  }

  /**
   * Adds a property for enabling the legacy iOS WebView to the specified mobile feature project.
   * 
   * @param project mobile feature project
   */
  private static void addLegacyiOSWebViewProperties(IProject project) {
    if (project != null && project.isAccessible()) {
      // Unlike updateJavaSecurity, this does not check whether the file exists before validating
      // and loading it.
      IFile file = project.getFile(new Path("src/META-INF/maf-feature.xml"));

      if (EclipseFileUtil.validateEdit(new IFile[]{file}).isOK()) {
        Document document = MAFMigrationUtils.loadXMLDocument(file);
  
        // If the document is null, nothing is written.
        if (document != null) {
          XPath xPath = XPathFactory.newInstance().newXPath();
  
          if (xPath != null) {
            // The namespace context binds the adfmf prefix that the expression below relies on.
            xPath.setNamespaceContext(MAFMigrationConstants.NAMESPACE_CONTEXT_ADFMF);
  
            try {
              // This selects only feature elements that are direct children of the root features
              // element.
              Object objNodeList = xPath.evaluate("/adfmf:features/adfmf:feature", document, XPathConstants.NODESET);
  
              if (objNodeList instanceof NodeList) {
                NodeList featureList = (NodeList) objNodeList;
  
                for (int i = 0; i < featureList.getLength(); i++) {
                  // The cast assumes each matched node is an Element. The XPath above selects only
                  // element steps.
                  Element feature = (Element) featureList.item(i);

                  Element properties = MAFMigrationUtils.getOrCreateChildElement(feature, "adfmf:properties");
                  // The lookup keys on the name attribute equal to iOSWebView, so other properties
                  // of the feature are left alone.
                  Element property = MAFMigrationUtils.getOrCreateChildElement(properties, "adfmf:property", "name", "iOSWebView");
                  // Both attributes are set explicitly afterwards, so an existing iOSWebView
                  // property with another value is overwritten to legacy.
                  property.setAttribute("name", "iOSWebView");
                  property.setAttribute("value", "legacy");
                }
  
                // The document is saved once after all features are updated. It is saved even when
                // the node list is empty.
                MAFMigrationUtils.saveXMLDocument(document, file);
              }
            } catch (XPathExpressionException e) {}
          }
        }
      }
    }
  }
}
