// Stand-in for oracle.eclipse.tools.adf.dtrt.maf.ValidationMarker (outside plug-in, not served by any
// reachable registry): a problem a runtime finds when it validates an application's plug-in list.
package oracle.eclipse.tools.adf.dtrt.maf;

public class ValidationMarker {
}
