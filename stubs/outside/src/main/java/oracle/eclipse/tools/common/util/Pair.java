// Stand-in for oracle.eclipse.tools.common.util.Pair: an immutable pair of values.
package oracle.eclipse.tools.common.util;

public class Pair<F, S> {

    private final F _first;
    private final S _second;

    public Pair(final F first, final S second) {
        _first = first;
        _second = second;
    }

    public F getFirst() {
        return _first;
    }

    public S getSecond() {
        return _second;
    }
}
