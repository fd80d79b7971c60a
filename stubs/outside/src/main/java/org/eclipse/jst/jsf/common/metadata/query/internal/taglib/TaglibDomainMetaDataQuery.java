// Stand-in for WTP JSF Tools' taglib domain metadata query (not served here). Reads the tag library
// metadata files contributed at org.eclipse.jst.jsf.common.standardMetaDataFiles (element
// standardMetaDataFile, attributes uri and location: a path in the contributing bundle). A file holds
// one model in this plain form (element namespaces are ignored):
//   <metadatamodel id="URI"> <trait id="display-label"><value>..</value></trait>
//     <entity id="TAG"> <entity id="ATTRIBUTE"> <trait id="required"><value>true</value></trait>
//     </entity> </entity> </metadatamodel>
package org.eclipse.jst.jsf.common.metadata.query.internal.taglib;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jst.jsf.common.metadata.Entity;
import org.eclipse.jst.jsf.common.metadata.Model;
import org.eclipse.jst.jsf.common.metadata.Trait;
import org.eclipse.jst.jsf.common.metadata.internal.IMetaDataDomainContext;
import org.eclipse.jst.jsf.common.metadata.query.internal.IPredicateMatcher;
import org.eclipse.jst.jsf.common.metadata.query.internal.IResultSet;
import org.osgi.framework.Bundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Each URI's model is read on first request and kept for the life of the class in a map shared
 * across all projects and threads. A URI with no readable file is cached as null, so it is never
 * read again. findEntities loads every contributed library, then keeps the tags the matcher
 * accepts.
 */
public class TaglibDomainMetaDataQuery implements ITaglibDomainMetaDataQuery {

    private static final String EXTENSION_POINT = "org.eclipse.jst.jsf.common.standardMetaDataFiles"; //$NON-NLS-1$

    /** Models already read, by URI; shared by all queries. */
    private static final Map<String, Model> MODELS = new HashMap<String, Model>();

    /**
     * The metadata files are the same for every project, so the context selects nothing.
     */
    public TaglibDomainMetaDataQuery(final IMetaDataDomainContext context) {
        super();
    }

    public Model findTagLibraryModel(final String uri) {
        synchronized (MODELS) {
            if (!MODELS.containsKey(uri)) {
                MODELS.put(uri, load(uri));
            }
            return MODELS.get(uri);
        }
    }

    public Trait findTrait(final Entity entity, final String traitId) {
        for (final Trait trait : entity.getTraits()) {
            if (trait.getId().equals(traitId)) {
                return trait;
            }
        }
        return null;
    }

    public IResultSet<Entity> findEntities(final IPredicateMatcher<Entity> matcher) {
        final List<Entity> results = new ArrayList<Entity>();
        for (final IConfigurationElement element : Platform.getExtensionRegistry()
                .getConfigurationElementsFor(EXTENSION_POINT)) {
            final Model model = findTagLibraryModel(element.getAttribute("uri")); //$NON-NLS-1$
            if (model != null) {
                for (final Entity tag : model.getChildEntities()) {
                    if (matcher.matches(tag)) {
                        results.add(tag);
                    }
                }
            }
        }
        return new IResultSet<Entity>() {
            public List<Entity> getResults() {
                return results;
            }
        };
    }

    private static Model load(final String uri) {
        for (final IConfigurationElement element : Platform.getExtensionRegistry()
                .getConfigurationElementsFor(EXTENSION_POINT)) {
            if (!uri.equals(element.getAttribute("uri"))) { //$NON-NLS-1$
                continue;
            }
            final Bundle bundle = Platform.getBundle(element.getContributor().getName());
            final URL url = bundle == null ? null : bundle.getEntry(element.getAttribute("location")); //$NON-NLS-1$
            if (url == null) {
                continue;
            }
            try (InputStream in = url.openStream()) {
                final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                final Model model = new Model(uri);
                read(factory.newDocumentBuilder().parse(in).getDocumentElement(), model);
                return model;
            } catch (final Exception e) {
                Platform.getLog(TaglibDomainMetaDataQuery.class).error("Cannot read tag library metadata " + url, e); //$NON-NLS-1$
            }
        }
        return null;
    }

    private static void read(final Element from, final Entity into) {
        for (Node child = from.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (!(child instanceof Element)) {
                continue;
            }
            final Element element = (Element) child;
            final String name = element.getLocalName() != null ? element.getLocalName() : element.getNodeName();
            if ("entity".equals(name)) { //$NON-NLS-1$
                read(element, new Entity(element.getAttribute("id"), into)); //$NON-NLS-1$
            } else if ("trait".equals(name)) { //$NON-NLS-1$
                String value = element.getTextContent().trim();
                for (Node v = element.getFirstChild(); v != null; v = v.getNextSibling()) {
                    if (v instanceof Element && "value".equals(v.getLocalName())) { //$NON-NLS-1$
                        value = v.getTextContent().trim();
                    }
                }
                new Trait(element.getAttribute("id"), value, into); //$NON-NLS-1$
            }
        }
    }
}
