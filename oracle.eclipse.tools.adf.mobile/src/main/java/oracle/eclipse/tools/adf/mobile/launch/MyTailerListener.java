/*
 * Receives lines from a Commons IO Tailer and copies those containing the iOS filter string into a
 * console output stream. The filter comes from DeviceSystemLogConsole.getPrefixFor and is re-read
 * on every line.
 */
package oracle.eclipse.tools.adf.mobile.launch;

import java.io.IOException;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.launch.model.ApplicationInfo;

import org.apache.commons.io.input.Tailer;
import org.apache.commons.io.input.TailerListener;
import org.eclipse.ui.console.IOConsoleOutputStream;

class MyTailerListener implements TailerListener {

  private IOConsoleOutputStream os;
  private ApplicationInfo info;

  public MyTailerListener(IOConsoleOutputStream os, ApplicationInfo info) {
    this.os = os;
    this.info = info;
  }

  public void fileNotFound() {

  }

  public void fileRotated() {

  }

  public void handle(String line) {
    try {
      String filter = DeviceSystemLogConsole.getPrefixFor("oepe.console.filter.ios", info);
      if (filter == null || line.indexOf(filter) >= 0 ) {
        // Lines arriving after the console stream closes are dropped. The newline is added because
        // Tailer hands over lines without their terminators.
        if (os != null && !os.isClosed()) {
          os.write(line);
          os.write('\n');
        }
      }
    } catch (IOException e) {
      Activator.log(e);
    }
  }
  
  public void init(Tailer tailer) {
    
  }

  public void handle(Exception e) {

  }

}
