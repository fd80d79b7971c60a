/*
 * Streams a deployed mobile app's device log into an Eclipse console, choosing the source from the
 * selected target's platform when the console is activated. For UWP, a daemon thread waits for the
 * Ant deployment launch to end, polls for the Windows log file and then tails it. For the iOS
 * simulator, the given file is tailed at once. For Android, unless only packaging, a thread opens
 * a socket to the local adb server and relays logcat messages. Lines are shown only if they
 * contain the filter string from the assembly project's META-INF/logging.properties. dispose
 * clears the shared shouldContinue flag, closes the adb socket and stops any tailer.
 */
package oracle.eclipse.tools.adf.mobile.launch;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.device.android.adb.DeviceTrackingAdbClient;
import oracle.eclipse.tools.adf.mobile.device.android.adb.LogcatAdbClient;
import oracle.eclipse.tools.adf.mobile.launch.model.ApplicationInfo;
import oracle.eclipse.tools.adf.mobile.launch.model.RuntimesInfo;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.util.WindowsUtils;

import org.apache.commons.io.input.Tailer;
import org.apache.commons.io.input.TailerListener;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.console.IOConsole;
import org.eclipse.ui.console.IOConsoleOutputStream;

class DeviceSystemLogConsole extends IOConsole {
  
  /**
   * Project-relative path of the properties file that supplies the per-platform console filter
   * strings.
   */
  private static final String LOGGING_PROPERTIES = "META-INF/logging.properties";
  private String identifier;
  private Tailer logWatchThread;
  private File file;
  private RuntimesInfo runtimeInfo;
  private ApplicationInfo appInfo;
  private Socket clientSocket;
  /**
   * Cleared only by dispose; the UWP file poll checks it and it is handed to the adb monitor, so
   * both stop after the console is closed.
   */
  private AtomicBoolean shouldContinue = new AtomicBoolean(true);
  /**
   * The deployment launch whose termination the UWP path waits for before looking for the log
   * file.
   */
  private ILaunch antLaunch;

  public DeviceSystemLogConsole(String name, ImageDescriptor imageDescriptor, RuntimesInfo runtimeInfo, ApplicationInfo appInfo,
                                File logFile, ILaunch antLaunch) {
    super(name, imageDescriptor);
    this.file = logFile;
    this.runtimeInfo = runtimeInfo;
    this.appInfo = appInfo;
    this.antLaunch = antLaunch;
  }

  @Override
  public void activate() {
    // One output stream is created per activation and shared by whichever reader starts below.
    final IOConsoleOutputStream os = newOutputStream();
    if (this.runtimeInfo.getSelectedTarget().getPlatform().getType() == PlatformType.UWP) {
      Thread thread = new Thread(new Runnable() {

        public void run() {
          // wait for the deployment launch to finish, then poll until the log file shows up
          while (!antLaunch.isTerminated()) {
            try {
              Thread.sleep(2000);
            } catch (InterruptedException e) {

            }
          }
          file = WindowsUtils.getWindowsLogFile(appInfo.getDeployBundleId());
          // Rechecked every 2 seconds because the log file may not exist until the app first runs;
          // the loop ends early if dispose clears shouldContinue.
          while ((file == null || !file.exists()) && shouldContinue.get()) {
            try {
              Thread.sleep(2000);
              file = WindowsUtils.getWindowsLogFile(appInfo.getDeployBundleId());
            } catch (InterruptedException e) {
            }
          }
          // The final flag check keeps a console disposed during polling from starting a tailer
          // that nothing would stop.
          if (file != null && file.exists() && shouldContinue.get()) {
            startTailerThread(file, os);
          }
        }
      });
      thread.setDaemon(true);
      thread.start();
    }
    else
      if (this.runtimeInfo.getSelectedTarget().getPlatform().getType() == PlatformType.IOS_SIMULATOR) {
        startTailerThread(this.file, os);
      }
      else
        if (this.runtimeInfo.getSelectedTarget().getPlatform().getType() == PlatformType.ANDROID &&
            !this.runtimeInfo.isEnablePackageDeployOnly()) {
          // Android reading runs on a daemon thread because waitforAdbUpdates blocks until
          // monitoring ends, and connection or I/O failures are only logged. With
          // package-deploy-only set, or on any other platform, no reader starts and the console
          // stays empty.
          Thread thread = new Thread(new Runnable() {

            public void run() {
              try {
                waitforAdbUpdates(os);
              } catch (SocketException e) {
                Activator.log(e);
              } catch (IOException e) {
                Activator.log(e);
              }
            }
          });
          thread.setDaemon(true);
          thread.start();

        }
    super.activate();
  }

  /**
   * The Commons IO Tailer polls the file every 1000 ms and, with this constructor, reads from the
   * start of the file, passing each line to MyTailerListener. It is kept in logWatchThread so
   * dispose can stop it.
   */
  private void startTailerThread(File logFile, IOConsoleOutputStream os) {
    TailerListener listener = new MyTailerListener(os, this.appInfo);
    this.logWatchThread = new Tailer(logFile, listener, 1000);
    Thread thread = new Thread(this.logWatchThread);
    thread.setDaemon(true);
    thread.start();

  }

  /**
   * Blocks for the life of the monitor. It connects to adb's port 5037 on localhost with a 5000 ms
   * timeout, then passes each message through the Android filter to the console. The socket is
   * kept in clientSocket so that dispose can close it from another thread, which makes a blocked
   * read fail with a SocketException.
   */
  private void waitforAdbUpdates(IOConsoleOutputStream os) throws SocketException, IOException {
    this.clientSocket = new Socket();
    this.clientSocket.setKeepAlive(true);
    // connect to the local adb server
    this.clientSocket.connect(new InetSocketAddress("localhost", 5037), 5000);
    OutputStream out = this.clientSocket.getOutputStream();
    InputStream in = this.clientSocket.getInputStream();
    final BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(os));
    LogcatAdbClient client = new LogcatAdbClient(in, out, getName());
    client.monitorDevices(new DeviceTrackingAdbClient.AdbResponseHandler() {

      public IStatus handle(String message) {
        try {
          // The filter is re-read from the properties file for each message; for example, with
          // filter "MyApp", "I/MyApp: started" is shown and "D/Other: x" is dropped, since any
          // substring position matches.
          String filter = getPrefixFor("oepe.console.filter.android", appInfo);
          if (filter == null || message.indexOf(filter) >= 0) {
            wr.write(message);
            wr.newLine();
            // Flushing per line pushes each message to the console at once instead of when the
            // buffer fills.
            wr.flush();
          }

          IStatus status = new Status(Status.OK, "oracle.eclipse.tools.adf.mobile", "Ok");
          return status;
        } catch (Exception e) {
          e.printStackTrace();
          // A failure on one message is returned to the monitor as an ERROR status rather than
          // thrown.
          return new Status(Status.ERROR, "oracle.eclipse.tools.adf.mobile", "Error in adb monitoring", e);
        }
      }
    }, this.shouldContinue);

    this.clientSocket.close();
  }

  /**
   * Returns the value of the given key from the assembly project's logging.properties, or null
   * when the project or file does not exist, the key is absent or reading fails; callers treat
   * null as showing every line. The file is loaded fresh on each call and its stream is closed in
   * finally.
   */
  static String getPrefixFor(String property, ApplicationInfo info) {
    String result = null;
    IProject currentProject = info.getAssemblyProject();
    if (currentProject == null || !currentProject.exists()) {
      return result;
    }

    IFile propFile = currentProject.getFile(new Path(DeviceSystemLogConsole.LOGGING_PROPERTIES));
    Properties props = new Properties();
    if (propFile != null && !propFile.exists()) {
      return result;
    }
    InputStream stream = null;
    try {
      stream = propFile.getContents();
      props.clear();
      props.load(stream);
      result = props.getProperty(property);
    } catch (CoreException ce) {
      Activator.log(ce);
    } catch (IOException ioe) {
      Activator.log(ioe);
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {

        }
      }
    }

    return result;
  }

  @Override
  protected void dispose() {
    // Set before anything is closed, so loops that see it stop instead of retrying.
    shouldContinue.set(false);
    if (clientSocket != null) {
      try {
        this.clientSocket.close();
      } catch (IOException e) {
        Activator.log(e);
      }
    }
    disposeLogWatcher();
    super.dispose();
  }

  private void disposeLogWatcher() {
    if (this.logWatchThread != null) {
      this.logWatchThread.stop();
    }
    this.logWatchThread = null;
  }

  /**
   * Optional tag for this console; the shown code only stores and returns it.
   */
  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }
}
