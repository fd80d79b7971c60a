package ${appCtrl.defaultPackage};

/**
 * The lifecycle listener of the application, named by listener-class in maf-application.xml.
 */
public class LifeCycleListenerImpl {

    public void start() {
    }

    public void stop() {
    }

    public void activate() {
    }

    public void deactivate() {
    }
}
