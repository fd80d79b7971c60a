package oracle.eclipse.tools.adf.mobile.project.examples;

/**
 * Adds access to the examples the user selected on a page.
 */
public interface IMAFSelectionExampleWizardPage extends IMAFExampleWizardPage {

    /**
     * This applies to trees and other pages, where one can select one or
     * multiple elements.
     */
    Object[] getSelectedElements();
}
