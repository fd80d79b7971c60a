// Stand-in for oracle.eclipse.tools.xml.model.tagdoc.HelpTopic (outside code not served here): a help
// table-of-contents topic built in code.
package oracle.eclipse.tools.xml.model.tagdoc;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.help.ICriteria;
import org.eclipse.help.ITopic;
import org.eclipse.help.ITopic2;
import org.eclipse.help.IUAElement;

public class HelpTopic implements ITopic2 {

    private String _label;
    private String _href;
    private final List<ITopic> _subtopics = new ArrayList<ITopic>();

    public void setLabel(final String label) {
        _label = label;
    }

    /** Sets the href of the topic's page. */
    public void setResourceRef(final String href) {
        _href = href;
    }

    public void addSubtopic(final ITopic topic) {
        _subtopics.add(topic);
    }

    public String getLabel() {
        return _label;
    }

    public String getHref() {
        return _href;
    }

    public ITopic[] getSubtopics() {
        return _subtopics.toArray(new ITopic[_subtopics.size()]);
    }

    public IUAElement[] getChildren() {
        return getSubtopics();
    }

    public boolean isEnabled(final IEvaluationContext context) {
        return true;
    }

    public ICriteria[] getCriteria() {
        return new ICriteria[0];
    }

    public String getIcon() {
        return null;
    }

    public boolean isSorted() {
        return false;
    }
}
