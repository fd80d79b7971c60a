// Stand-in for oracle.eclipse.tools.application.common.services.metadata.query.internal.taglib.TaglibDomainEntityIdRegexPredicateMatcher
// (outside code not served here): accepts the tags of the spec's library whose id matches its regex.
package oracle.eclipse.tools.application.common.services.metadata.query.internal.taglib;

import java.util.regex.Pattern;

import org.eclipse.jst.jsf.common.metadata.Entity;
import org.eclipse.jst.jsf.common.metadata.Model;
import org.eclipse.jst.jsf.common.metadata.query.internal.IPredicateMatcher;

public class TaglibDomainEntityIdRegexPredicateMatcher implements IPredicateMatcher<Entity> {

    private final TaglibDomainEntityQuerySpec _spec;
    private final Pattern _tagPattern;

    public TaglibDomainEntityIdRegexPredicateMatcher(final TaglibDomainEntityQuerySpec spec) {
        _spec = spec;
        _tagPattern = Pattern.compile(spec.getTagRegex());
    }

    public boolean matches(final Entity candidate) {
        return candidate.getParent() instanceof Model
                && _spec.getUri().equals(candidate.getParent().getId())
                && _tagPattern.matcher(candidate.getId()).matches();
    }
}
