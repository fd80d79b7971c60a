package oracle.eclipse.tools.adf.mobile.project.creation.wizard;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.Activator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * This class is registry reader that walks through extensions and pulls out extended elements.
 */
public class RegistryReader {

    /** New MAF Application Wizard Extension Point name */
    private static final String EXT_PT_NEWADFMOBILEAPPWIZARDEXTENSION = "newADFMobileAppWizardExtension";
    
    /** INewADFMobileAppWizardPage extension point */
    private static final String ELEM_INEWADFMOBILEAPPWIZARDPAGE = "INewADFMobileAppWizardPage";
    
    /** Class attribute */
    private static final String ATTR_CLASS = "class";
    
    /**
     * Get the new MAF application wizard pages.
     * 
     * @return Array of INewADFMobileAppWizardPage objects. The array is empty when none are found.
     */
    public synchronized static INewADFMobileAppWizardPage[] getNewADFMobileAppWizardPages() {
    	
    	// There can be multiple pages so use a list
    	List<INewADFMobileAppWizardPage> pages = new ArrayList<INewADFMobileAppWizardPage>();
    	// Get the extension point reference for the New MAF Application Wizard
    	IExtensionPoint extPt = 
    		Platform.getExtensionRegistry().getExtensionPoint("oracle.eclipse.tools.adf.mobile",
    				EXT_PT_NEWADFMOBILEAPPWIZARDEXTENSION);
    	// The extension point is null when it is not declared, and the result is then an empty
    	// array.
    	if (extPt != null){
            // Get all the extensions
    		for (IExtension ext : extPt.getExtensions()) {
    			// Get the extension pages
    			for (IConfigurationElement configElem : ext.getConfigurationElements()) {
    	        	// Other element names under the extension are ignored.
    	        	if (configElem.getName().equals(ELEM_INEWADFMOBILEAPPWIZARDPAGE)) {
    	        		try {
    	        			// A new instance is created on every call, so callers do not share
    	        			// page objects.
    	        			Object obj = configElem.createExecutableExtension(ATTR_CLASS);
    	        			// Classes that do not implement INewADFMobileAppWizardPage are skipped
    	        			// without logging. A failed instantiation is logged and the remaining
    	        			// elements are still read.
    	        			if (obj instanceof INewADFMobileAppWizardPage) {
    	        				pages.add((INewADFMobileAppWizardPage)obj);
    	        			}
    	        		} catch (CoreException cEx) {
    	        			// Log any errors and continue
    	        			Activator.log(cEx);
    	        		}
    	        	}		
    	        }		
    		}
    	}
    	// The array keeps the order in which the registry returned extensions and elements. It is
    	// never null.
    	INewADFMobileAppWizardPage[] newADFMobileAppWizardPages = 
    		new INewADFMobileAppWizardPage[pages.size()];
    	pages.toArray(newADFMobileAppWizardPages);
    	return newADFMobileAppWizardPages;
    }
}
