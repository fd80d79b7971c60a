/*
 * Serializable bean that holds one install directory path. Whenever setOmssInstallDir changes the
 * path, it notifies registered PropertyChangeListeners under the property name omssInstallDir.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

public class OMSSInstallInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  private String omssInstallDir;

  public OMSSInstallInfo() {
  }

  public String getOmssInstallDir() {
    return omssInstallDir;
  }

  public void setOmssInstallDir(String omssInstallDir) {
    String oldValue = this.omssInstallDir;
    this.omssInstallDir = omssInstallDir;
    // PropertyChangeSupport fires nothing when the old and new values are equal and non-null, so
    // setting the same path twice notifies listeners only once.
    changeSupport.firePropertyChange("omssInstallDir", oldValue,
                                     this.omssInstallDir);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }


  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }
}
