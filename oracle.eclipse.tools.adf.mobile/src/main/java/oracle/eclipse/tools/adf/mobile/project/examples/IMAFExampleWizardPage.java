/*
 * Lets a wizard page receive the provider that supplies its examples and descriptions.
 */
package oracle.eclipse.tools.adf.mobile.project.examples;

public interface IMAFExampleWizardPage {
    void setWizardPageProvider(ExampleWizardPageProvider pageProvider);
}
