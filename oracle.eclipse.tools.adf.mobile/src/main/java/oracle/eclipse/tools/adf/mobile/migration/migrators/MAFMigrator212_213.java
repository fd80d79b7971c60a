package oracle.eclipse.tools.adf.mobile.migration.migrators;

import java.util.Collections;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.eclipse.tools.adf.mobile.migration.AbstractMAFMigrator;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationConstants;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationContext;
import oracle.eclipse.tools.adf.mobile.migration.MAFMigrationUtils;
import oracle.eclipse.tools.adf.mobile.runtime.MAFRuntime;
import oracle.eclipse.tools.util.EclipseFileUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Migrate MAF 2.1.2 applications to MAF 2.1.3.
 */
public class MAFMigrator212_213 extends AbstractMAFMigrator {

	public MAFMigrator212_213() {
		super(MAFRuntime.v213, MAFRuntime.v212);
	}

	/**
	 * Additional MAF files that should be validated for edit before migration.
	 * 
	 * @param assemblyProject The <i>*.mobileAssembly</i> project.
	 * @return the affected files
	 */
	@Override
	protected List<IFile> getAffectedMAFFiles(IProject assemblyProject) {
		return Collections.singletonList(assemblyProject.getFile("adf/META-INF/wsm-assembly.xml")); //$NON-NLS-1$
	}

	/**
	 * Perform additional migrations for the <i>*.mobileAssembly</i> project<br>
	 * 
	 * <pre>
	 * (1) Replacing all PolicySet elements' orawsp:appliesTo attribute value
	 *     'WS-CONNECTION()' with the latest value 'SA_SOAP_CLIENT()'<br>
	 * (2) Setting policy 'oracle/wss_http_token_client_policy' on PolicySet elements' 
	 *     patterns(ws-policy:Policy:wsp:PolicyReference:URI) which includes REST connections<br>
	 * (3) Setting resource="APPLICATION[generic]" on the orawsp:wsm-assembly
	 *     element.
	 *         
	 * @param context The migration context
	 */
	@Override
	protected IStatus doAdditionalMigrationsForAssemblyProject(MAFMigrationContext context) throws Exception {
		migrateWSMPolicies(context.getAssemblyProject());
		return MAFMigrationConstants.OK_STATUS;
	}

	// to evict compile-time warning
	@SuppressWarnings("null")
	private static void migrateWSMPolicies(IProject project) {
		// Does nothing for a null or closed project; the caller still reports OK status.
		if (project == null || !project.isAccessible()) {
			return;
		}

		final IFile wsmAssemblyFile = project.getFile("adf/META-INF/wsm-assembly.xml"); //$NON-NLS-1$
		// The file is only rewritten when it exists and validateEdit allows the edit; otherwise
		// the whole policy migration is skipped without error.
		if (wsmAssemblyFile != null && wsmAssemblyFile.exists() && 
			EclipseFileUtil.validateEdit(new IFile[] { wsmAssemblyFile }).isOK()) {
			final Document wsmAssemblyDocument = MAFMigrationUtils.loadXMLDocument(wsmAssemblyFile);
			if (wsmAssemblyDocument != null) {
				// connections.xml is optional: without it connectionsDocument stays null, so only
				// steps (a) and (b) run.
				final IFile connectionsFile = project.getFile("adf/META-INF/connections.xml"); //$NON-NLS-1$
				Document connectionsDocument = null;
				if (connectionsFile != null && connectionsFile.exists()) {
					connectionsDocument = MAFMigrationUtils.loadXMLDocument(connectionsFile);
				}

				/* a) set resource="APPLICATION[generic]" on the orawsp:wsm-assembly element.
                 * 
                 *    <wsm-assembly xmlns="http://schemas.oracle.com/ws/2006/01/policy"
                 *                  xmlns:ws-policy="http://www.w3.org/ns/ws-policy"
                 *                  xmlns:ws-policy-attachments="http://schemas.xmlsoap.org/ws/2004/09/policy"
                 *                  xmlns:orawsp="http://schemas.oracle.com/ws/2006/01/policy"
                 * >
   				 *    <policySet name="default" appliesTo="servicebinding.Read()" xmlns="http://schemas.oracle.com/ws/2006/01/policy" orawsp:enforcementMode="Lax">
				 */
				final Attr resourceAttr = wsmAssemblyDocument.getDocumentElement().getAttributeNode("resource"); //$NON-NLS-1$
				// Lookup is by node name, so an attribute written earlier as orawsp:resource is
				// not found here; setAttributeNS below then replaces it by namespace and local
				// name rather than adding a second one.
				if (resourceAttr != null) {
					final String resourceAttrValue = resourceAttr.getValue();
					if (resourceAttrValue == null || !resourceAttrValue.equals("APPLICATION[generic]")) { //$NON-NLS-1$
						resourceAttr.setValue("APPLICATION[generic]"); //$NON-NLS-1$
					}
				} else {
					wsmAssemblyDocument.getDocumentElement().setAttributeNS("http://schemas.oracle.com/ws/2006/01/policy", //$NON-NLS-1$
						"orawsp:resource", "APPLICATION[generic]"); //$NON-NLS-1$ //$NON-NLS-2$
				}

				/* b)Replacing all PolicySet elements' orawsp:appliesTo attribute value
                 * 'WS-CONNECTION()' with the latest value 'SA_SOAP_CLIENT()'<br>
				 * c)Setting policy 'oracle/wss_http_token_client_policy' on PolicySet elements' 
				 * patterns(ws-policy:Policy:wsp:PolicyReference:URI) which includes REST connections<br>
                 * 
                 * for eg:- change
                 *  <policySet name="default" appliesTo="WS-CONNECTION()" 
                 *         xmlns="http://schemas.oracle.com/ws/2006/01/policy" 
                 *         orawsp:enforcementMode="Lax">
                 * to
                 * 
                 *  <policySet name="default" appliesTo="SA_SOAP_CLIENT()" 
                 *         xmlns="http://schemas.oracle.com/ws/2006/01/policy" 
                 *         orawsp:enforcementMode="Lax">
                 *         
           		 * and if the connection is 'SA_REST_CLIENT()' set the policy reference to :- 
  				 * 
                 *  <policySet name="default" appliesTo="SA_REST_CLIENT()" 
                 *        xmlns="http://schemas.oracle.com/ws/2006/01/policy" 
                 *        orawsp:enforcementMode="Lax">
                 *        <ws-policy:PolicyReference URI="oracle/wss_http_token_client_policy"/>
                 * </policySet>
                 */
                final XPath xPath = XPathFactory.newInstance().newXPath();
                if (xPath != null) {
                    // The expression below uses the orawsp and sca11 prefixes, so this context
                    // must bind both, or evaluate throws and steps (b) and (c) are skipped.
                    xPath.setNamespaceContext(MAFMigrationConstants.NAMESPACE_CONTEXT_ORAWSP);
                    // An expression failure is absorbed, so step (a) is still saved even when (b)
                    // and (c) are not applied.
                    try {
                        // Matches only policySet elements that are direct children of the root
                        // wsm-assembly element.
                        final Object objNodeList = xPath.evaluate("/orawsp:wsm-assembly/sca11:policySet", //$NON-NLS-1$
                            wsmAssemblyDocument, XPathConstants.NODESET);
                        if (objNodeList instanceof NodeList) {
                            final NodeList nodeList = (NodeList) objNodeList;
                            for (int i = 0 ; i < nodeList.getLength() ; i++) {
                                final Node node = nodeList.item(i);
                                if (node instanceof Element) {
                                    final String appliesTo = ((Element) node).getAttribute("appliesTo"); //$NON-NLS-1$
                                    // A missing appliesTo attribute reads as an empty string and
                                    // is left alone.
                                    if (appliesTo != null && appliesTo.equals("WS-CONNECTION()")) { //$NON-NLS-1$
                                        ((Element) node).setAttribute("appliesTo", "SA_SOAP_CLIENT()"); //$NON-NLS-1$ //$NON-NLS-2$
                                    }
                                    // if the connection is 'SA_REST_CLIENT()' set :-  <ws-policy:PolicyReference URI="oracle/wss_http_token_client_policy"/>
                                    if (connectionsDocument != null) {
										// setDefaultPolicy acts only on policySets already marked
										// SA_REST_CLIENT(); the rewrite above never produces that
										// value, so their order does not matter.
										setDefaultPolicy(connectionsDocument, (Element) node);
									}
                                }
                            }
                        }
                    } catch (XPathExpressionException e1) { // absorb
                    }
                }
                
			}
			// Saved whenever the file was loaded and editable, even if no attribute changed.
			MAFMigrationUtils.saveXMLDocument(wsmAssemblyDocument, wsmAssemblyFile);
		}
	}
	
	/*
	<Reference className="oracle.adf.model.connection.url.URLConnection" name="restServiceConnectionOtn">
	<RefAddresses>
		<XmlRefAddr addrType="rest">
			<Contents>&lt;?xml version="1.0" encoding="UTF-8" standalone="yes"?>
			&lt;url-info xmlns="http://xmlns.oracle.com/adf/connection/url">
			  &lt;end-point><![CDATA[https://otn.oracle.com/]]>&lt;/end-point>
			&lt;/url-info>
			</Contents>
		</XmlRefAddr>
	</RefAddresses>
	</Reference>
	*/
	private static void setDefaultPolicy(Document connectionsDocument, Element policySetElement) {
		// Sets the URI of every existing ws-policy PolicyReference under the policySet to
		// oracle/wss_http_token_client_policy. This happens only for SA_REST_CLIENT() policySets
		// whose attachTo names a Reference in connections.xml with a rest, soap or
		// WebServiceConnection address. No PolicyReference is created, so a policySet without one
		// stays unchanged.
		if (connectionsDocument == null || policySetElement == null) {
			return;
		}
		final String appliesTo = policySetElement.getAttribute("appliesTo"); //$NON-NLS-1$
		if (appliesTo != null && appliesTo.equals("SA_REST_CLIENT()")) { //$NON-NLS-1$
			// find Reference
			final String attachTo = policySetElement.getAttribute("attachTo"); //$NON-NLS-1$
			// For example, attachTo="MODULE('restServiceConnectionOtn')" yields
			// restServiceConnectionOtn; any other form yields null and nothing changes.
			final String connectionName = parseConnectionName(attachTo);
			if (connectionName != null) {
				// Searches all descendants of the root by plain tag name, not only direct
				// children.
				final NodeList referenceElements = connectionsDocument.getDocumentElement().getElementsByTagName("Reference"); //$NON-NLS-1$
				if (referenceElements != null) {
					for (int i = 0 ; i < referenceElements.getLength() ; i++) {
						final Element referenceElement = (Element) referenceElements.item(i);
						final String referenceName = referenceElement.getAttribute("name"); //$NON-NLS-1$
						if (referenceName != null && referenceName.equals(connectionName)) {
							final NodeList refAddressesElements = referenceElement.getElementsByTagName("RefAddresses"); //$NON-NLS-1$
							if (refAddressesElements != null) {
								// Only the first RefAddresses under the Reference is examined.
								final Element refAddressesElement = (Element) refAddressesElements.item(0);
								if (refAddressesElement != null) {
									final NodeList xmlRefAddrElements = refAddressesElement.getElementsByTagName("XmlRefAddr"); //$NON-NLS-1$
									if (xmlRefAddrElements != null) {
										boolean isRestOrSoap = false;
										for (int j = 0 ; j < xmlRefAddrElements.getLength() ; j++) {
											final Element xmlRefAddrElement = (Element) xmlRefAddrElements.item(j);
											if (xmlRefAddrElement != null) {
												final String addrType = xmlRefAddrElement.getAttribute("addrType"); //$NON-NLS-1$
												if (addrType != null && addrType.equals("rest") || //$NON-NLS-1$
													addrType.equals("soap") || //$NON-NLS-1$
													addrType.equals("WebServiceConnection")) { //$NON-NLS-1$
													isRestOrSoap = true;
													break;
												}
											}
										}
										if (isRestOrSoap) {
											final NodeList policyReferenceElements =
												policySetElement.getElementsByTagNameNS("http://www.w3.org/ns/ws-policy", "PolicyReference"); //$NON-NLS-1$ //$NON-NLS-2$
											if (policyReferenceElements != null) {
												for (int k = 0 ; k < policyReferenceElements.getLength() ; k++) {
													final Element policyReferenceElement = (Element) policyReferenceElements.item(k);
													final String uri = policyReferenceElement.getAttribute("URI"); //$NON-NLS-1$
													if (uri == null || !uri.equals("oracle/wss_http_token_client_policy")) { //$NON-NLS-1$
														policyReferenceElement.setAttribute("URI", "oracle/wss_http_token_client_policy"); //$NON-NLS-1$ //$NON-NLS-2$
													}
												}
											}
										}
									}
								}
							}
							// Stops at the first Reference with the matching name, even if it had
							// no qualifying address, so later Reference elements with the same
							// name are ignored.
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Extracts the name between MODULE(' and the first '). For example, "MODULE('conn')" has the
	 * 8-character prefix and ') at index 12, so substring(8, 12) gives "conn". Text after the
	 * closing ') is ignored.
	 */
	private static String parseConnectionName(String value) {
		String name = null;
		if (value != null && value.length() > 0 && value.startsWith("MODULE('")) { //$NON-NLS-1$
			final int nameEnd = value.indexOf("')"); //$NON-NLS-1$
			// Rejects an empty name ("MODULE('')" puts ') at index 8) and a missing closing ')
			// (indexOf returns -1).
			if (nameEnd > "MODULE('".length()) { //$NON-NLS-1$
				name = value.substring("MODULE('".length(), nameEnd); //$NON-NLS-1$
			}
		}
		return name;
	}
	
}
