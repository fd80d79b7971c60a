/*
 * Builds the launch configuration dialog's tabs. The common tab, bound to the Ant common-tab help
 * context, is always present, and in debug mode a DebugLaunchConfigurationTab is placed before it.
 */
package oracle.eclipse.tools.adf.mobile.launch;

import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class LaunchConfigurationTabGroup
  extends AbstractLaunchConfigurationTabGroup {
  public LaunchConfigurationTabGroup() {
    super();
  }

  public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
    CommonTab common = new CommonTab();
    common.setHelpContextId("org.eclipse.ant.ui.ant_common_tab_context");
    ILaunchConfigurationTab tabs[] = { common };
    // Any other mode, such as run, gets only the common tab.
    if (ILaunchManager.DEBUG_MODE.equals(mode)) {
      tabs =
          new ILaunchConfigurationTab[] { new DebugLaunchConfigurationTab(), common };
    }
    setTabs(tabs);
  }
}
