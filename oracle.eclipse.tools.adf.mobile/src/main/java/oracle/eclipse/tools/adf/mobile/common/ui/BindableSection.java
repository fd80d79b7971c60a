/*
 * Base for a UI section whose bindings can be torn down and rebuilt. After the subclass creates
 * controls, bind(context) stores the context, installs a refresh listener on the optional
 * binding-refresh observable, and calls doBind. A change of that observable, or a call to
 * refresh(Object), disposes every binding registered as refreshable and asks
 * refreshBindings(context, event) to create new ones. Per-property maps of observable factories
 * and update strategies let callers configure what subclasses look up by property name. dispose
 * detaches the listener and disposes the refreshable bindings.
 */
package oracle.eclipse.tools.adf.mobile.common.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.databinding.observable.DisposeEvent;
import org.eclipse.core.databinding.observable.IDisposeListener;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.services.IDisposable;

public abstract class BindableSection implements IDisposable {


    private Control control;
    /**
     * Created lazily by its getter and set back to null in dispose.
     */
    private HashMap<String, IObservableFactory> propertyObservableFactories;
    private Map<String, UpdateValueStrategy> propertyUpdateValueStrategies;
    /**
     * Created eagerly and exposed only through an unmodifiable view. dispose does not clear it.
     */
    private Map<String, IObservable> propertyObservables = new HashMap<String, IObservable>();
    private IObservableValue bindingRefreshObservable;
    private List<Binding> refreshableBindings;
    protected boolean alreadyBound;
    private IValueChangeListener refreshListener;
    /**
     * Guards dispose against running twice and stops the dispose listener from rebinding once the
     * section is gone.
     */
    private boolean isDisposed;
    private DataBindingContext bindingContext;
    
    protected IObservableValue enablementObservable;
    private SelectionListener linkSelectionListener;
    
    public abstract Control createContents(Composite parent);

    protected void setControl(Control control) {
        this.control = control;
    }

    protected Control getControl() {
        return control;
    }

    public void setPropertyObservableFactory(String propertyName, IObservableFactory factory) {
        getPropertyObservablesFactories().put(propertyName, factory);
    }

    private Map<String, IObservableFactory> getPropertyObservablesFactories() {
        if (propertyObservableFactories == null) {
            propertyObservableFactories = new HashMap<String, IObservableFactory>();
        }
        return propertyObservableFactories;
    }


    /**
     * Returns null when no factory is registered for the property name, so callers must handle a
     * missing observable.
     */
    protected IObservable createPropertyObservable(String propertyName, Object target) {
        IObservableFactory iObservableFactory = getPropertyObservablesFactories().get(propertyName);
        if (iObservableFactory != null) {
            return iObservableFactory.createObservable(target);
        }
        return null;
    }

    public static abstract class AcquireObservableFunction<T extends IObservable> {
        public abstract T acquire();
    }

    /**
     * The function is called once now. When the acquired observable is later disposed, the
     * listener calls it again to pick up a replacement. If it returns null, no listener is added
     * and the refresh source is never re-acquired.
     */
    public void setBindingRefreshObservable(final AcquireObservableFunction<IObservableValue> function) {
        final IObservableValue acquire = function.acquire();
        setBindingRefreshObservable(acquire);
        if (acquire != null) {
            acquire.addDisposeListener(new BindingRefreshObsDispoalListener(function));
        }
    }

    private final class BindingRefreshObsDispoalListener implements IDisposeListener {
        private final AcquireObservableFunction<IObservableValue> function;

        private BindingRefreshObsDispoalListener(AcquireObservableFunction<IObservableValue> function) {
            this.function = function;
        }

        /**
         * Clearing the old listener resets refreshListener to null, which lets initRefreshBinding
         * install a new one. Re-acquiring through the function also adds a fresh dispose listener
         * to the new observable. The forced refresh uses a diff from null to the new observable's
         * current value, so the bindings are rebuilt against it.
         */
        public void handleDispose(DisposeEvent event) {
            if (isDisposed) {
                return;
            }
            clearRefreshListener();
            setBindingRefreshObservable(function);
            initRefreshBinding(bindingContext);
            if (getBindingRefreshObservable() != null && !getBindingRefreshObservable().isDisposed()) {
                refresh(bindingContext,
                                new ValueChangeEvent(getBindingRefreshObservable(),
                                                     Diffs.<Object>createValueDiff(null,
                                                                                   getBindingRefreshObservable().getValue())));
            }
        }
    };

    public void setBindingRefreshObservable(IObservableValue observable) {
        this.bindingRefreshObservable = observable;
    }

    /**
     * Ignores the target and hands out the same instance on every call, so every caller shares one
     * observable.
     */
    public static class StaticValueObservableFactory<T extends IObservable> implements IObservableFactory {
        private T obs;

        public StaticValueObservableFactory(T obs) {
            this.obs = obs;
        }

        @SuppressWarnings("unchecked")
        public T createObservable(Object target) {
            return obs;
        }
    }

    public void putPropertyUpdateValueStrategy(String propertyName, UpdateValueStrategy converter) {
        getPropertyUpdateValueStrategies().put(propertyName, converter);
    }

    public Map<String, UpdateValueStrategy> getPropertyUpdateValueStrategies() {
        if (propertyUpdateValueStrategies == null) {
            propertyUpdateValueStrategies = new HashMap<String, UpdateValueStrategy>();
        }
        return propertyUpdateValueStrategies;
    }


    protected void registerPropertyObservables(String id, IObservable obs) {
        propertyObservables.put(id, obs);
    }

    public Map<String, IObservable> getPropertyObservables() {
        return Collections.unmodifiableMap(propertyObservables);
    }

    public IObservableValue getBindingRefreshObservable() {
        return bindingRefreshObservable;
    }

    protected void registerRefreshableBinding(Binding binding) {
        getRefreshableBindings().add(binding);
    }

    protected List<Binding> getRefreshableBindings() {
        if (refreshableBindings == null) {
            refreshableBindings = new ArrayList<Binding>(4);
        }
        return refreshableBindings;
    }

    /**
     * A second call disposes the refreshable bindings before doBind recreates them.
     * initRefreshBinding does nothing then because the listener already exists, so refresh events
     * keep using the context from the first bind.
     */
    public void bind(DataBindingContext context) {
        this.bindingContext = context;
        initRefreshBinding(context);
        if (alreadyBound) {
            disposeRefreshableBindings();
            alreadyBound = false;
        }
        doBind(bindingContext);
        alreadyBound = true;
    }

    /**
     * This acts only when no listener exists yet. If there is no refresh observable, the
     * one-argument refreshBindings is called once instead.
     */
    private void initRefreshBinding(final DataBindingContext dbc) {
        if (refreshListener == null) {
            refreshListener = new IValueChangeListener() {

                public void handleValueChange(ValueChangeEvent event) {
                    refresh(dbc, event);
                }
            };
            if (getBindingRefreshObservable() != null) {
                getBindingRefreshObservable().addValueChangeListener(refreshListener);
            } else {
                refreshBindings(dbc);
            }
        }
    }

    /**
     * Reuses the context stored by bind, so bind has to have been called first. The synthetic
     * event's source is the current refresh observable, which may be null.
     */
    public void refresh(Object sourceObject) {
        //this is a manual call to refresh, so make the event here manually
        refresh(bindingContext, new ValueChangeEvent(getBindingRefreshObservable(),
                                                     Diffs.<Object>createValueDiff(null, sourceObject)));
    }

    /**
     * The old bindings are disposed before the subclass creates new ones, so bindings registered
     * during refreshBindings survive until the next refresh.
     */
    private void refresh(DataBindingContext context, ValueChangeEvent event) {
        disposeRefreshableBindings();
        refreshBindings(context, event);
    }

    protected void refreshBindings(DataBindingContext context) {

    }

    protected void refreshBindings(DataBindingContext context, ValueChangeEvent event) {

    }

    /**
     * Clearing the list after disposing leaves it holding only the bindings that are currently
     * live.
     */
    private void disposeRefreshableBindings() {
        for (Binding binding : getRefreshableBindings()) {
            binding.dispose();
        }
        getRefreshableBindings().clear();
    }

    protected void doBind(DataBindingContext context) {

    }

    @Override
    public void dispose() {
        // Idempotent: after the first call the flag makes later calls do nothing. The
        // update-strategy and property-observable maps are left untouched.
        if (!isDisposed) {
            isDisposed = true;
            clearRefreshListener();
            for (Binding binding : getRefreshableBindings()) {
                binding.dispose();
            }
            if (refreshableBindings != null) {
                refreshableBindings.clear();
                refreshableBindings = null;
            }

            control = null;

            if (propertyObservableFactories != null) {
                propertyObservableFactories.clear();
                propertyObservableFactories = null;
            }
        }
    }

    /**
     * Setting refreshListener to null is what allows initRefreshBinding to install a new listener
     * afterwards.
     */
    private void clearRefreshListener() {
        if (bindingRefreshObservable != null) {
            bindingRefreshObservable.removeValueChangeListener(refreshListener);
            bindingRefreshObservable = null;
        }
        refreshListener = null;
    }

    public void setEnablementObservable(IObservableValue enablementObservable) {
        this.enablementObservable = enablementObservable;
    }

    protected DataBindingContext getContext() {
        return bindingContext;
    }
    
    /**
     * No-op hook for subclasses that bind enablementObservable.
     */
    protected void bindEnablementIfDefined(DataBindingContext bindingContext) {
    	
    }
    
    public BindableSection setLinkSelectionListener(SelectionListener listener) {
    	linkSelectionListener = listener;
    	return this;
    }
    
    protected SelectionListener getLinkSelectionListener() {
    	return linkSelectionListener;
    }
}
