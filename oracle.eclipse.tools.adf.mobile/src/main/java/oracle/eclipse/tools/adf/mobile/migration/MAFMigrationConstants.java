/*
 * Shared values for the migration code: a reusable OK status and a factory for cancel statuses
 * that carry an exception's message, a NamespaceContext backed by a prefix-to-URI map with three
 * preset instances, and project-relative paths plus starter XML contents for metadata files. The
 * namespace maps are filled once in the constructor and only read afterwards, so the preset
 * contexts can be shared.
 */
package oracle.eclipse.tools.adf.mobile.migration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.NamespaceContext;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MAFMigrationConstants {

	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private MAFMigrationConstants() {
	}

	/**
	 * One shared instance with an empty message, returned as the success result wherever no
	 * specific message is needed.
	 */
	public static final IStatus OK_STATUS = new Status(IStatus.OK, "oracle.eclipse.tools.adf.mobile", ""); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The exception must not be null because its message is read directly; if the exception has no
	 * message, the status message is null.
	 */
	public static final IStatus createCancelStatus(Throwable ex) {
		return new Status(IStatus.CANCEL, "oracle.eclipse.tools.adf.mobile", //$NON-NLS-1$
				ex.getMessage());
	}

	public static class MAFNamespaceContext implements NamespaceContext {
		/**
		 * Prefix keys are matched exactly; a repeated prefix keeps the URI given last, because put
		 * overwrites.
		 */
		private Map<String, String> prefixToNSURIMap = new HashMap<String, String>();

		/**
		 * Pairs are matched by index, and extra URIs beyond the prefix count are ignored, so
		 * prefixes {"a"} with uris {"x","y"} map only a to x. If either array is null, the
		 * prefixes are empty, or there are fewer URIs than prefixes, the map stays empty and every
		 * lookup fails.
		 */
		public MAFNamespaceContext(String[] prefixes, String[] uris) {
			if ((prefixes == null) || (uris == null) || prefixes.length < 1
					|| uris.length < prefixes.length) {
				return;
			}

			for (int i = 0; i < prefixes.length; i++) {
				prefixToNSURIMap.put(prefixes[i], uris[i]);
			}
		}

		public MAFNamespaceContext(String prefix, String uri) {
			this(new String[] { prefix }, new String[] { uri });
		}

		@Override
		public String getNamespaceURI(String prefix) {
			// An unknown prefix gives null.
			return prefixToNSURIMap.get(prefix);
		}

		@Override
		public String getPrefix(String namespaceURI) {
			// Linear scan comparing URIs without regard to case; the first hit wins, and since
			// HashMap order is unspecified, which prefix comes back when several share a URI is
			// not fixed. A null URI never matches, so the result is null.
			String prefix = null;

			Set<Map.Entry<String, String>> entries = prefixToNSURIMap.entrySet();
			Iterator<Map.Entry<String, String>> iter = entries.iterator();

			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();

				if (entry.getValue().equalsIgnoreCase(namespaceURI)) {
					prefix = entry.getKey();
					break;
				}
			}

			return prefix;
		}

		@Override
		public Iterator<String> getPrefixes(String namespaceURI) {
			// Collects every prefix bound to the URI, matched without regard to case; the iterator
			// is empty when none match.
			List<String> prefixes = new ArrayList<String>();

			Set<Map.Entry<String, String>> entries = prefixToNSURIMap.entrySet();
			Iterator<Map.Entry<String, String>> iter = entries.iterator();

			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();

				if (entry.getValue().equalsIgnoreCase(namespaceURI)) {
					prefixes.add(entry.getKey());
				}
			}

			return prefixes.iterator();
		}

	}

	public static final MAFNamespaceContext NAMESPACE_CONTEXT_ADFMF = new MAFNamespaceContext(
			"adfmf", "http://xmlns.oracle.com/adf/mf"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final MAFNamespaceContext NAMESPACE_CONTEXT_OEPE = new MAFNamespaceContext(
			"oepe", "http://xmlns.oracle.com/oepe/metadata/1.0"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * One context with two prefixes, paired with the URIs by position.
	 */
	public static final MAFNamespaceContext NAMESPACE_CONTEXT_ORAWSP = new MAFNamespaceContext(
			new String[] { "orawsp", "sca11" }, new String[] { //$NON-NLS-1$ //$NON-NLS-2$
					"http://schemas.oracle.com/ws/2006/01/policy", //$NON-NLS-1$
					"http://docs.oasis-open.org/ns/opencsa/sca/200912" }); //$NON-NLS-1$

	public static final String OEPE_MAF_APPLICATION_XML_PATH = "adf/META-INF/oepe-maf-application.xml"; //$NON-NLS-1$
	public static final String OEPE_MAF_FEATURES_XML_PATH = "src/META-INF/oepe-maf-features.xml"; //$NON-NLS-1$

	/**
	 * Starter contents: an empty root element in its own namespace, written with single-quoted
	 * declaration attributes.
	 */
	public static final String OEPE_MAF_APPLICATION_XML_CONTENTS = "<?xml version = '1.0' encoding = 'UTF-8'?>\n<oma:application xmlns:oma=\"http://xmlns.oracle.com/oepe/maf/application/1.0\">\n</oma:application>"; //$NON-NLS-1$

	public static final String OEPE_MAF_FEATURES_XML_CONTENTS = "<?xml version = '1.0' encoding = 'UTF-8'?>\n<omf:features xmlns:omf=\"http://xmlns.oracle.com/oepe/maf/features/1.0\">\n</omf:features>"; //$NON-NLS-1$

	public static final String CVM_PROPERTIES_PATH = "META-INF/cvm.properties"; //$NON-NLS-1$

	public static final String MAF_PROPERTIES_PATH = "META-INF/maf.properties"; //$NON-NLS-1$

	public static final String LOGGING_PROPERTIES_PATH = "META-INF/logging.properties"; //$NON-NLS-1$

	public static final String CONNECTIONS_PATH = "adf/META-INF/connections.xml"; //$NON-NLS-1$

	public static final String WSM_ASSEMBLY_PATH = "adf/META-INF/wsm-assembly.xml"; //$NON-NLS-1$

	public static final String ANDROID_RESOURCES_PATH = "res/android"; //$NON-NLS-1$
	/**
	 * Resolves to "res/android/android-resources.properties"; the iOS path below is built the same
	 * way.
	 */
	public static final String ANDROID_RESOURCES_PROPERTIES_PATH = ANDROID_RESOURCES_PATH
			+ "/android-resources.properties"; //$NON-NLS-1$

	public static final String IOS_RESOURCES_PATH = "res/ios"; //$NON-NLS-1$
	public static final String IOS_RESOURCES_PROPERTIES_PATH = IOS_RESOURCES_PATH
			+ "/ios-resources.properties"; //$NON-NLS-1$

	public static final String WINDOWS_RESOURCES_PATH = "res/windows"; //$NON-NLS-1$

	public static final String JAVA_SECURITY_PATH = "lib/security/java.security"; //$NON-NLS-1$
}
