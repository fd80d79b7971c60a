/*
 * Wraps a DataBindingContext with helpers for one-way model-to-UI bindings, a shared dirty flag
 * and computed enablement. bindIsDirty binds into the observable stored by
 * setGlobalDirtyObservable, so that setter has to be called first.
 */
package oracle.eclipse.tools.adf.mobile.common.ui;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;

/**
 * Provides some convenience methods for binding in an aggregate style UI
 */
public class AbstractBindingBuilder {

  private DataBindingContext bindingContext;
  private IObservableValue isDirtyObs;

  /**
   * @param bindingContext
   */
  public AbstractBindingBuilder(DataBindingContext bindingContext) {
    this.bindingContext = bindingContext;
  }

  public AbstractBindingBuilder setGlobalDirtyObservable(final IObservableValue isDirty) {
    // set to true for any update
    isDirtyObs = isDirty;
    return this;
  }

  /**
   * The first UpdateValueStrategy (target to model) is POLICY_NEVER, so changes flow only from
   * source into target; edits to the target never write back.
   */
  public void bindSrcToTargetOneWay(IObservableValue target, IObservableValue source) {
    bindingContext.bindValue(target, source, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
                             new UpdateValueStrategy());
  }

  public void bindIsDirty(final IObservableValue modelValue) {
    // The converter maps any value pushed from modelValue to true, so this binding can only set
    // the dirty flag. Clearing it is left to whoever owns isDirtyObs.
    bindingContext.bindValue(isDirtyObs, modelValue, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
                             new UpdateValueStrategy().setConverter(new Converter(Object.class, Boolean.class) {
                               @Override
                               public Object convert(Object fromObject) {
                                 return true;
                               }
                             }));
  }

  public void bindEnabled(ISWTObservableValue observeEnabled, final IObservableValue conditionalObservable,
                          final Condition<IObservableValue> condition) {

    // ComputedValue recalculates only when an observable whose getter was called inside calculate
    // changes. The condition therefore has to read conditionalObservable (for example call
    // getValue) for the enablement to follow it.
    ComputedValue isEnabled = new ComputedValue(Boolean.class) {
      @Override
      protected Object calculate() {
        return condition.satisfied(conditionalObservable);
      }
    };
    bindingContext.bindValue(observeEnabled, isEnabled);

  }


  /**
   * Predicate used by bindEnabled, evaluated inside the computed value each time it recalculates.
   */
  public static abstract class Condition<T> {
    public abstract boolean satisfied(T obs);
  }
}
