/*
 * Collects decoration providers through an extension registry base class, handing it a comparator
 * that orders providers by ascending version, and answers which of them apply to a given platform.
 * One shared instance is exposed through INSTANCE, and a CoreException raised while loading a
 * provider is written to the plug-in log.
 */
package oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.extension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.common.services.util.AbstractFactoryExtensionRegistry;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class TargetDecoratorExtensionManager extends AbstractFactoryExtensionRegistry<DecorationProvider> {

  public static final TargetDecoratorExtensionManager INSTANCE = new TargetDecoratorExtensionManager();

  protected TargetDecoratorExtensionManager() {
    // providers are ordered by their version
    super("oracle.eclipse.tools.adf.mobile", "targetDecorator", "decoration-provider", "class", new Comparator<SortableExecutableExtension<DecorationProvider>>()
    {

      @Override
      public int compare(SortableExecutableExtension<DecorationProvider> first,
                         SortableExecutableExtension<DecorationProvider> second)
      {
        // Ascending order by version: a provider reporting 1.0.0 sorts before one reporting 2.0.0.
        return first.getExtensionObject().getVersion().compareTo(second.getExtensionObject().getVersion());
      }
    });
  }

  /**
   * Walks the providers in the order getExtensions yields them and keeps those whose supports
   * accepts the platform. The result is read-only, and it is the shared empty list when nothing
   * matches.
   */
  public List<DecorationProvider> getTargetDecorators(Platform platform) {
    List<DecorationProvider> decorators = new ArrayList<DecorationProvider>(2);
    for (DecorationProvider decorator : getExtensions()) {
      if (decorator.supports(platform)) {
        decorators.add(decorator);
      }
    }
    return decorators.isEmpty() ? Collections.<DecorationProvider> emptyList()
     : Collections.unmodifiableList(decorators);
  }

  @Override
  protected void decorate(DecorationProvider obj, IConfigurationElement element) {

  }

  protected void handleLoadFailure(CoreException ce) {
    Activator.log(ce);
  }
}
