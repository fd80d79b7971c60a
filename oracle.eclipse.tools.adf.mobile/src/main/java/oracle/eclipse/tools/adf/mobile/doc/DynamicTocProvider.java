/*
 * Builds Eclipse help table-of-contents contributions, one for each documentation bundle returned
 * by MafDocBundle.find(). Each contribution gets a link-to anchor derived from the bundle version
 * and a Toc labelled "root". That Toc holds one versioned MAF topic, whose subtopics are the topic
 * trees returned by each of the bundle's tag-doc books. The locale argument is not consulted;
 * every contribution reports "en-us". Toc builds its href lookup map lazily, on the first getTopic
 * call.
 */
package oracle.eclipse.tools.adf.mobile.doc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.xml.model.tagdoc.HelpTopic;
import oracle.eclipse.tools.xml.model.tagdoc.TagDocBook;

import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.help.AbstractTocProvider;
import org.eclipse.help.ICriteria;
import org.eclipse.help.IToc;
import org.eclipse.help.IToc2;
import org.eclipse.help.ITocContribution;
import org.eclipse.help.ITopic;
import org.eclipse.help.ITopic2;
import org.eclipse.help.IUAElement;

/**
 * Dynamic TOC provider which ensures that for all available ADF Mobile Framework versions
 * documentation is available.
 */
public class DynamicTocProvider extends AbstractTocProvider {

    @Override
    public ITocContribution[] getTocContributions(final String locale) {
        final List<ITocContribution> contributions = new ArrayList<ITocContribution>();

        for (final MafDocBundle bundle : MafDocBundle.find()) {
            final TocContribution contribution = new TocContribution(bundle);
            // The dots are removed from the version to form the anchor, so version "2.1" links to
            // "../oracle.eclipse.tools.maf.doc/toc.xml#maf-21".
            contribution.setLinkTo("../oracle.eclipse.tools.maf.doc/toc.xml#maf-" +
                                   bundle.getVersion().replace(".", ""));

            final Toc toc = new Toc();
            toc.setLabel("root");
            contribution.setToc(toc);

            // This versioned label, such as "Oracle MAF (2.1)", is the only top-level topic of the
            // Toc; the books' trees hang beneath it.
            final HelpTopic mafDocTopic = new HelpTopic();
            mafDocTopic.setLabel("Oracle MAF (" + bundle.getVersion() + ")");
            toc.addTopic(mafDocTopic);

            for (final TagDocBook book : bundle.getTagDoc()) {
                // Each book builds its own tree here, down to the level of individual tags.
                final ITopic topic = book.getTocContributions();
                mafDocTopic.addSubtopic(topic);
            }

            contributions.add(contribution);
        }

        return contributions.toArray(new ITocContribution[contributions.size()]);
    }

    private static final class TocContribution implements ITocContribution {

        private final MafDocBundle _bundle;
        private String _linkTo;
        private IToc _toc;

        public TocContribution(final MafDocBundle bundle) {
            _bundle = bundle;
        }

        @Override
        public String getCategoryId() {
            return null;
        }

        @Override
        public String getContributorId() {
            return "oracle.eclipse.tools.adf.mobile";
        }

        @Override
        public String[] getExtraDocuments() {
            return new String[0];
        }

        @Override
        public String getId() {
            // The bundle's symbolic name serves as the id, so each bundle yields a distinct
            // contribution.
            return _bundle.getSymbolicName();
        }

        @Override
        public String getLinkTo() {
            return _linkTo;
        }

        public void setLinkTo(final String linkTo) {
            _linkTo = linkTo;
        }

        @Override
        public String getLocale() {
            return "en-us";
        }

        @Override
        public IToc getToc() {
            return _toc;
        }

        public void setToc(Toc toc) {
            _toc = toc;
        }

        @Override
        public boolean isPrimary() {
            return false;
        }
    }

    private static final class Toc implements IToc2 {

        private String _label;
        private final List<ITopic2> _children = new ArrayList<ITopic2>();
        /**
         * Stays null until the first getTopic call, then caches every href in the tree as it stood
         * at that time.
         */
        private Map<String, ITopic> _hrefToTopic;

        @Override
        public String getHref() {
            return null;
        }

        @Override
        public String getLabel() {
            return _label;
        }

        public void setLabel(String label) {
            _label = label;
        }

        @Override
        public ITopic[] getTopics() {
            return _children.toArray(new ITopic[_children.size()]);
        }

        @Override
        public ITopic getTopic(final String href) {
            // The map is built once and reused by later lookups.
            if (_hrefToTopic == null) {
                _hrefToTopic = new HashMap<String, ITopic>();

                for (final ITopic child : getTopics()) {
                    fillHrefToTopicMap(_hrefToTopic, child);
                }
            }

            // Returns null when no topic in the tree carries the given href.
            return _hrefToTopic.get(href);
        }

        public void addTopic(final ITopic2 topic) {
            _children.add(topic);
        }

        /**
         * Depth-first walk over the topic and all of its descendants. A topic with a null href is
         * not mapped, but its subtopics are still visited. When two topics share an href, the one
         * visited later overwrites the earlier entry.
         */
        private static void fillHrefToTopicMap(final Map<String, ITopic> map, final ITopic topic) {
            final String href = topic.getHref();

            if (href != null) {
                map.put(href, topic);
            }

            for (final ITopic child : topic.getSubtopics()) {
                fillHrefToTopicMap(map, child);
            }
        }

        @Override
        public String getIcon() {
            return null;
        }

        @Override
        public boolean isSorted() {
            return false;
        }

        @Override
        public boolean isEnabled(IEvaluationContext context) {
            return true;
        }

        @Override
        public IUAElement[] getChildren() {
            return getTopics();
        }

        @Override
        public ICriteria[] getCriteria() {
            return new ICriteria[0];
        }
    }

}
