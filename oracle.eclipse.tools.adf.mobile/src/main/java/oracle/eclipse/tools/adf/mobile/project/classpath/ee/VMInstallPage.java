package oracle.eclipse.tools.adf.mobile.project.classpath.ee;

import oracle.eclipse.tools.adf.mobile.project.classpath.ClasspathResources;
import oracle.eclipse.tools.adf.mobile.vm.extension.MafVMExtensionManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.debug.ui.launchConfigurations.AbstractVMInstallPage;
import org.eclipse.jdt.launching.VMStandin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.osgi.framework.Version;

/**
 * @see org.eclipse.jdt.debug.ui.launchConfigurations.AbstractVMInstallPage
 * 
 * @see AbstractCVMInstallType#doCreateVMInstall
 */
public class VMInstallPage extends AbstractVMInstallPage
{
  public VMInstallPage()
  {
    super("Java-CDC"); //$NON-NLS-1$
  }

  @Override
  public void createControl(Composite parent)
  {
    final Composite pageControl = new Composite(parent, SWT.NONE);
    final GridLayout layout = new GridLayout(1, false);
    pageControl.setLayout(layout);
    final Label label = new Label(pageControl, SWT.NONE);
    label.setText(ClasspathResources.VMInstallPage_ClickBackOrCancel);
    setControl(pageControl);
    // The page only shows a notice, and the error message is set at once so no new install can be
    // defined here.
    setErrorMessage(ClasspathResources.VMInstallPage_YouCannotCreateANewInstance);
  }

  /**
   * @return <code>false</code> always
   */
  @Override
  public boolean isPageComplete()
  {
    // Never complete, so the wizard cannot finish from this page. finish() also refuses.
    return false;
  }

  /*
   * (non-Java-doc)
   * 
   * @see org.eclipse.jdt.debug.ui.launchConfigurations.AbstractVMInstallPage#
   * finish()
   */
  public boolean finish()
  {
    return false;
  }

  @Override
  public VMStandin getSelection()
  {
    // fetch a possible cvm install dir
    String cvmAbsolutePath = MafVMExtensionManager.INSTANCE
        .getAbsolutePathForVersion(new Version(2, 0, 0));
    // A runtime must be registered for 2.0.0. Without one this throws instead of returning a null
    // selection.
    if (cvmAbsolutePath == null)
    {
      throw new IllegalStateException();
    }

    // bind same path to an install location
    final VMStandin standin = new VMStandin(new AbstractCVMInstallType.CVMInstall(
        new CVMInstallType(), "oracle.eclipse.tools.maf.JVMCDC", cvmAbsolutePath, "Java-CDC"));

    // give the id as the name
    standin.setName("oracle.eclipse.tools.maf.JVMCDC"); //$NON-NLS-1$
    // The install id is the install id string, as in doCreateVMInstall, and the name is the same
    // string.
    return standin;
  }

  @Override
  protected IStatus[] getVMStatus()
  {
    return new IStatus[] {};
  }
}
