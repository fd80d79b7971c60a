/*
 * Collects IDisposable objects and disposes all of them together, inside a data binding Realm that
 * defaults to the Realm current at construction. An exception from one disposable is logged
 * through the plugin Activator, and the remaining disposables are still disposed.
 */
package oracle.eclipse.tools.adf.mobile.common.ui;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.Activator;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.ui.services.IDisposable;

public class DisposablesTracker {

    private List<IDisposable> disposables = new ArrayList<IDisposable>();
    private Realm realm = Realm.getDefault();

    public DisposablesTracker() {
    }

    public DisposablesTracker(Realm realm) {
        this();
        this.realm = realm;
    }

    public void add(IDisposable disposable) {
        disposables.add(disposable);
    }

    public void dispose() {
        // Realm.exec runs the block at once when this realm is current, and otherwise queues it
        // for the realm's thread.
        realm.exec(new Runnable(){

            @Override
            public void run() {
                for (IDisposable disposable : disposables) {
                    try {
                        disposable.dispose();
                    }
                    catch (Exception e) {
                        Activator.log(e);
                    }
                }
            }});
    }
}
