package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets;

/**
 * A representation of the model object '<em><b>Maf Runtime Fragment Configuration</b></em>'.
 */
public interface MafRuntimeFragmentConfiguration extends MafRuntimeConfiguration {
} // MafRuntimeFragmentConfiguration
