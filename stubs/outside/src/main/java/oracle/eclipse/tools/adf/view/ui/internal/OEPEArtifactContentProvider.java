// Stand-in for oracle.eclipse.tools.adf.view.ui.internal.OEPEArtifactContentProvider (an outside
// navigator content provider): only its node type is used, by the plug-in's navigator sorter, to rank
// artifact container nodes first. Nothing here creates such nodes.
package oracle.eclipse.tools.adf.view.ui.internal;

public class OEPEArtifactContentProvider {

    /**
     * A navigator node that groups a project's artifacts.
     */
    public static class OEPEArtifactContainer {
    }
}
