/*
 * Preference page base class that builds its controls first and binds them afterwards.
 * createContents calls the subclass's createPageControls and then bind, which creates the binding
 * context, attaches PreferencePageSupport to it, builds a MultiValidator that delegates to
 * validate(), lets the subclass bind through doPageBind, and finally registers the validator.
 * dispose releases the registered disposables, then the page support, then the context.
 */
package oracle.eclipse.tools.adf.mobile.common.ui;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.Activator;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.validation.MultiValidator;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.preference.PreferencePageSupport;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.services.IDisposable;

public abstract class BindablePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    protected PreferencePageSupport dps;
    /**
     * The list is set to null in dispose, so registerDisposable works only before the page is
     * disposed.
     */
    private List<IDisposable> disposables = new ArrayList<>();
    protected MultiValidator validationStatusProvider;
    private DataBindingContext context;

    public BindablePreferencePage() {
    }

    /**
     * @param title
     */
    public BindablePreferencePage(String title) {
        super(title);
    }

    /**
     * @param title
     * @param image
     */
    public BindablePreferencePage(String title, ImageDescriptor image) {
        super(title, image);
    }

    protected void registerDisposable(IDisposable disposable) {
        disposables.add(disposable);
    }
    
    @Override
    public void dispose() {
        if (disposables != null) {
            for (final IDisposable disposable : disposables) {
                if (disposable != null) {
                    // SafeRunner logs an exception thrown by one disposable and carries on, so the
                    // remaining disposables are still released.
                    SafeRunner.run(new ISafeRunnable() {

                        @Override
                        public void run() throws Exception {
                            disposable.dispose();
                        }

                        @Override
                        public void handleException(Throwable exception) {
                            Activator.log(exception);
                        }
                    });
                }
            }
            disposables.clear();
            disposables = null;
        }
        if (dps != null) {
            dps.dispose();
            dps = null;
        }
        if (context != null) {
            context.dispose();
            context = null;
        }
        super.dispose();
    }

    public Control createContents(Composite parent) {
        Control contents = createPageControls(parent);
        bind();
        return contents;
    }

    protected abstract Control createPageControls(Composite parent);

    protected abstract void doPageBind(DataBindingContext context);

    protected void bind() {
        context = new DataBindingContext();
        dps = PreferencePageSupport.create(this, context);
        // The validator is created before doPageBind, so subclasses can already reach
        // validationStatusProvider there. MultiValidator reruns validate() whenever an observable
        // read inside it changes.
        validationStatusProvider = new MultiValidator() {
           
            @Override
            protected IStatus validate() {
               return BindablePreferencePage.this.validate();  
            }
        };
        doPageBind(context);
        // The validator is registered last, after the subclass bindings made in doPageBind.
        context.addValidationStatusProvider(validationStatusProvider);

    }

    /**
     * Default hook that always reports OK; subclasses override it to add page-level validation.
     */
    protected IStatus validate() {
        return Status.OK_STATUS;
    }
}
