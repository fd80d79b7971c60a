/*
 * Android page of the mobile SDK preferences, filling in the hooks of AdfMobileSDKPreferencePage
 * so the shared page handles only Google ADT SDKs. It filters the SDK combo to entries of that
 * type, creates an empty AndroidSdkConfiguration through the EMF factory, and supplies a location
 * validator built on first use. It adds no controls or bindings of its own.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.io.File;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AndroidSdkConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Preference page to manage android sdk location
 */
public class AndroidSDKPreferencePage extends AdfMobileSDKPreferencePage {
    
    /**
     * Built on the first call to getValidator and reused after that for the life of the page.
     */
    private PickSDKDialogPresenter.SDKLocationValidator locationValidator;
    
    public AndroidSDKPreferencePage() {
        super();
    }

    @Override
    protected Composite createSDKSpecificConfiguration(Group container) {
        // Adds no Android-specific controls; null is returned instead of a composite.
        return null;
    }

    @Override
    protected void bindConfigurationSection(DataBindingContext context) {
    }

    @Override
    protected void updateSDKConfiguration(File location, SDKType sdkType) {
        // This check runs only when Java assertions are enabled; the configuration itself is left
        // unchanged here.
        assert sdkType == SDKType.GOOGLE_ADT;
    }

    @Override
    protected String getSDKSimpleName() {
        return Messages.AdfMobileSDKPreferencePage_Android;
    }

    @Override
    protected SDKConfiguration createConfiguration() {
        AndroidSdkConfiguration configuration = 
            AdfmfTargetsFactory.eINSTANCE.createAndroidSdkConfiguration();
        return configuration;
    }

    @Override
    protected ViewerFilter[] createSDKComboViewerFilter() {
        ViewerFilter filter = new ViewerFilter() {
            @Override
            public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
                // Keeps an element only if it is an SDK whose type is GOOGLE_ADT; anything else,
                // including null, is filtered out of the combo.
                if (element instanceof SDK && ((SDK)element).getType() == SDKType.GOOGLE_ADT) {
                    return true;
                }
                return false;
            }
        };
        ViewerFilter[] filters = { filter };
        return filters;
    }

    @Override
    protected SDKType getSDKType() {
        return SDKType.GOOGLE_ADT;
    }

    @Override
    protected PickSDKDialogPresenter.SDKLocationValidator getValidator() {
        if (locationValidator == null) {
            locationValidator = new PickAndroidSDKDialog.AndroidSDKLocationValidator();
        }
        return locationValidator;
    }
}
