package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.extension;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;

import org.osgi.framework.Version;

/**
 * A target decoration, contributed as "decoration-provider" at the "targetDecorator" extension
 * point and created from its "class" attribute.
 */
public interface DecorationProvider {

  /**
   * @return the version by which the providers are ordered
   */
  Version getVersion();

  /**
   * @return whether targets of the platform get this decoration
   */
  boolean supports(Platform platform);
}
