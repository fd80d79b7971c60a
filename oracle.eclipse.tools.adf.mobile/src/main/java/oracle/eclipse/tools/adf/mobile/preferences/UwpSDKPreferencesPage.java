/*
 * Provides the preferences page for MS_BUILD SDKs by filling in the hooks of
 * AdfMobileSDKPreferencePage: the SDK type, a validator, a combo filter, a configuration factory
 * and a display name. createContents puts the base page and a notice into one stack and shows the
 * notice when not on Windows. The page has no SDK-specific controls, binding or configuration
 * update, so only the base location handling applies. Its validator is the same
 * UwpSDKLocationValidator class the picker dialog uses, so both accept the same folders.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.io.File;

import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKConfiguration;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class UwpSDKPreferencesPage extends AdfMobileSDKPreferencePage {

    private PickUwpSDKDialog.UwpSDKLocationValidator validator;

    @Override
    protected Control createContents(Composite parent) {
        //MSBuild is only available on Windows; other platforms show a notice instead.
        
        //Create a Stack layout holding the notice and the actual content
        StackLayout stackLayout = new StackLayout();
        // The StackLayout shows only topControl, so both children live in root and the unused one
        // stays hidden.
        Composite root = new Composite(parent, SWT.NONE);
        root.setLayout(stackLayout);
        
        Composite emptyContainer = new Composite(root, SWT.NONE);
        emptyContainer.setLayout(new GridLayout(1, false));
        UIBuilder.INSTANCE.grabFillHorizontal(emptyContainer);
        
        Label emptylabel = new Label(emptyContainer, SWT.LEFT);
        GridDataFactory.swtDefaults().span(1, 1).applyTo(emptylabel);
        emptylabel.setText("This functionality available only on Windows.");
        // The base contents are built on every platform, so the base page's widgets and state
        // exist either way; only which child is visible depends on the platform.
        Control ctrl = super.createContents(root);
        
        if(!FileUtil.isWindows()) {
            stackLayout.topControl = emptyContainer;
        } else {
            stackLayout.topControl = ctrl;
        }
        return root;
    }
    
    @Override
    protected Composite createSDKSpecificConfiguration(Group parent) {
        //There is no UWP specific configuration
        
        return null;
    }

    @Override
    protected void bindConfigurationSection(DataBindingContext context) {
        // Do nothing
    }


    /**
     * Returns the only viewer filter: MSBuild SDK
     */
    @Override
    protected ViewerFilter[] createSDKComboViewerFilter() {
        // Keeps only SDK entries whose type is MS_BUILD; entries of other SDK types and objects
        // that are not SDKs are hidden from the combo.
        ViewerFilter filter = new ViewerFilter() {
            
            @Override
            public boolean select(Viewer viewer, Object parentElement, Object element) {
                if (element instanceof SDK && ((SDK) element).getType() == SDKType.MS_BUILD) {
                    return true;
                }
                return false;
            }
        };
        
        return new ViewerFilter[] {filter};
    }

    @Override
    protected SDKType getSDKType() {
        return SDKType.MS_BUILD;
    }

    @Override
    protected PickSDKDialogPresenter.SDKLocationValidator getValidator() {
        // Created on first use and reused for later validations.
        if (validator == null) {
            validator = new PickUwpSDKDialog.UwpSDKLocationValidator();
        }
        return validator;
    }

    @Override
    protected SDKConfiguration createConfiguration() {
        // New configurations for this page come from the UWP-specific factory method.
        return AdfmfTargetsFactory.eINSTANCE.createUwpSdkConfiguration();
    }

    @Override
    protected String getSDKSimpleName() {
        return Messages.UwpSDKPreferencesPage_WINDOWS_UWP;
    }

    @Override
    protected void updateSDKConfiguration(File location, SDKType sdkType) {
        // Nothing is written for the new location; the assertion only checks, when assertions are
        // enabled, that the call is for MS_BUILD.
        assert sdkType == SDKType.MS_BUILD;
    }
}
