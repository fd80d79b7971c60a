/*
 * Backs the "Debug" tab of a launch configuration, which edits the Java debug flag and debug port
 * stored in the assembly project's META-INF/maf.properties. initializeFrom finds the assembly
 * project through LaunchConfigurationAdapter, loads the file into the shared props object, and
 * pushes the values into the DebugComposite widgets. When those widgets change, the new values are
 * copied into the working copy so the dialog can see the change. performApply later writes the
 * widget values back to the file, first creating default maf.properties and logging.properties
 * files if they are missing. initializeFrom must run before performApply, because it sets
 * assemblyProject and propFile.
 */
package oracle.eclipse.tools.adf.mobile.launch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.launch.model.ApplicationInfo;
import oracle.eclipse.tools.adf.mobile.launch.model.LaunchConfigurationAdapter;
import oracle.eclipse.tools.adf.mobile.launch.ui.DebugComposite;
import oracle.eclipse.tools.adf.mobile.util.CommentedProperties;
import oracle.eclipse.tools.adf.mobile.util.SecurityUtil;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class DebugLaunchConfigurationTab extends AbstractLaunchConfigurationTab {
	/**
	 * These two keys serve both as launch-configuration attribute names and as property keys
	 * inside maf.properties.
	 */
	private static final String JAVA_DEBUG_PORT = "java.debug.port"; //$NON-NLS-1$
	private static final String JAVA_DEBUG_ENABLED = "java.debug.enabled"; //$NON-NLS-1$
	private static final String CVM_PROPERTIES = "META-INF/maf.properties"; //$NON-NLS-1$
	private static final String LOGGING_PROPERTIES = "META-INF/logging.properties"; //$NON-NLS-1$
	private static final String DEFAULT_PORT = "8000"; //$NON-NLS-1$

	/**
	 * These are the keys handed to CommentedProperties as the ones this tab edits.
	 */
	private static Set<String> propsToEdit = new HashSet<String>();
	static {
		propsToEdit.add(JAVA_DEBUG_ENABLED);
		propsToEdit.add(JAVA_DEBUG_PORT);
	}

	private DebugComposite dc;
	private IFile propFile;
	/**
	 * Holds the configuration given to initializeFrom only when it is a working copy, otherwise
	 * null, so every write through it is null-guarded.
	 */
	private ILaunchConfigurationWorkingCopy wc;
	private CommentedProperties props = new CommentedProperties(propsToEdit);
	private IProject assemblyProject;

	/**
	 * Set only while a widget event is being handled, so any performApply reached from
	 * updateLaunchConfigurationDialog in that window returns early and does not write the file.
	 */
	private boolean controlUpdate = false;

	public void createControl(Composite parent) {
		parent.setLayout(new GridLayout());

		dc = new DebugComposite(false, DEFAULT_PORT, parent, SWT.NULL);
		dc.addListener(new Listener() {
			@Override
			public void handleEvent(Event event) {
				// wc is only written when initializeFrom was given a working copy.
				controlUpdate = true;
				if (wc != null) {
					wc.setAttribute(JAVA_DEBUG_ENABLED, dc.isDebugJava());
					wc.setAttribute(JAVA_DEBUG_PORT, dc.getPort());
				}
				validatePort();
				updateLaunchConfigurationDialog();
				controlUpdate = false;
			}
		});

		GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).applyTo(dc);
		setControl(dc);
	}

	/**
	 * If the port text is "8000", it parses and the error is replaced by the tab's current
	 * message. If it is "80a0", parseInt throws and the integer error is shown instead.
	 */
	protected void validatePort() {
		String msg = getMessage();
		try {
			Integer.parseInt(dc.getPort());
			setErrorMessage(msg);
		} catch (NumberFormatException e) {
			setErrorMessage("Port must be an integer");
		}
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		// Clears any error left by an earlier load before this configuration is read.
		setErrorMessage(null);
		wc = null;
		if (configuration.isWorkingCopy()) {
			wc = (ILaunchConfigurationWorkingCopy) configuration;
			// these may need to be created now if they don't exist
			wc.setAttribute(JAVA_DEBUG_ENABLED, false);
			wc.setAttribute(JAVA_DEBUG_PORT, DEFAULT_PORT);
		}

		// The adapter fills appInfo from the configuration, and only its assembly project is used
		// here.
		LaunchConfigurationAdapter launchConfigurationAdapter = new LaunchConfigurationAdapter(configuration,
				SecurityUtil.loadKeyStores());

		ApplicationInfo appInfo = new ApplicationInfo();

		launchConfigurationAdapter.initializeFrom(appInfo);

		assemblyProject = appInfo.getAssemblyProject();

		// Without an assembly project the widgets keep whatever they showed before and propFile is
		// cleared.
		if (assemblyProject == null || !assemblyProject.exists()) {
			propFile = null;
			return;
		}

		propFile = assemblyProject.getFile(new Path(CVM_PROPERTIES));

		// If the file is missing, props is not reloaded, so the lookups below see whatever props
		// last held. On first use that is null, which falls back to false and DEFAULT_PORT.
		if (propFile.exists()) {
			loadProperties(propFile);
		}

		String debugEnabled = props.getProperty(JAVA_DEBUG_ENABLED);
		dc.setDebugJava(debugEnabled == null ? false : Boolean.parseBoolean(debugEnabled));
		String port = props.getProperty(JAVA_DEBUG_PORT);
		dc.setPort(port == null ? DEFAULT_PORT : port);
		dc.updateUI();
		// Overwrites the defaults written above with the values now shown, so the working copy
		// matches the file.
		if (wc != null) {
			wc.setAttribute(JAVA_DEBUG_ENABLED, dc.isDebugJava());
			wc.setAttribute(JAVA_DEBUG_PORT, dc.getPort());
		}
	}

	/**
	 * Clears props before loading so keys from a previously read file do not survive. Read
	 * failures surface as the tab's error message rather than being thrown, and the stream is
	 * closed in finally.
	 */
	private void loadProperties(IFile file) {
		if (file == null) {
			return;
		}
		if (!file.exists()) {
			return;
		}

		InputStream is = null;
		try {
			is = file.getContents();
			props.clear();
			props.load(is);
		} catch (CoreException e) {
			setErrorMessage("problem reading cvm.properties: " + e.getMessage());
		} catch (IOException e) {
			setErrorMessage("problem reading cvm.properties: " + e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		// Skips writing when nothing changed or when the call comes from within a widget event.
		if (!configuration.isDirty() || controlUpdate) {
			return;
		}

		// if CVM_PROPERTIES doesn't exist then create it
		createFilesIfNotExist();

		// The values come from the widgets, not the working copy. Appending "" turns the boolean
		// into "true" or "false".
		props.setProperty(JAVA_DEBUG_ENABLED, dc.isDebugJava() + "");
		props.setProperty(JAVA_DEBUG_PORT, dc.getPort());

		// propFile is null when there was no assembly project at initializeFrom, so nothing is
		// written then.
		if (propFile != null && propFile.exists()) {
			ByteArrayOutputStream os = null;
			ByteArrayInputStream is = null;
			try {
				os = new ByteArrayOutputStream();
				// The whole properties text is buffered in memory and then replaces the file
				// contents, with the force and keep-history flags both set to true.
				props.store(os, "");
				is = new ByteArrayInputStream(os.toByteArray());
				propFile.setContents(is, true, true, null);
			} catch (CoreException e) {
				Activator.log(e);
			} catch (IOException e) {
				Activator.log(e);
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}

				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	@Override
	public String getName() {
		return "Debug";
	}

	/**
	 * This is the text written when maf.properties does not exist. Its debug port matches
	 * DEFAULT_PORT.
	 */
	private static String DEFAULT_CVM_PROPERTIES_CONTENT = "# Java debugging settings\n" + 
			"java.debug.enabled=false\n" + 
			"\n" + 
			"# Specifies the integer value of the port to use during debugging\n" + 
			"java.debug.port=8000\n" + 
			"\n" + 
			"# JavaScript debugging settings\n" + 
			"javascript.debug.enabled=false\n" + 
			"\n" + 
			"# Settings for the default heap size\n" + 
			"#  refer to http://docs.oracle.com/javame/config/cdc/cdc-opt-impl/ojmeec/1.0/runtime/html/cvm.htm\n" + 
			"java.commandline.argument=-Xms50M\n" + 
			"java.commandline.argument=-Xmn25M\n" + 
			"java.commandline.argument=-Xmx125M\n" + 
			"\n" + 
			"# Specifies the feature that will trigger the activation of the JavaScript debugging\n" + 
			"#javascript.debug.feature=featureId:port\n" + 
			"";

	private static String DEFAULT_LOGGING_PROPERTIES_CONTENT = "# default all loggers to use the ConsoleHandler\n" + 
			".handlers=com.sun.util.logging.ConsoleHandler\n" + 
			"# default all loggers to use the SimpleFormatter\n" + 
			".formatter=com.sun.util.logging.SimpleFormatter\n" + 
			"# default ConsoleHandler logging level to SEVERE\n" + 
			"oracle.adfmf.util.logging.ConsoleHandler.level=INFO\n" + 
			"\n" + 
			"oracle.adfmf.util.logging.ConsoleHandler.formatter=oracle.adfmf.util.logging.PatternFormatter\n" + 
			"oracle.adfmf.util.logging.PatternFormatter.pattern=[%LEVEL% - %LOGGER% - %CLASS% - %METHOD%] %MESSAGE%\n" + 
			"\n" + 
			"#configure the framework logger to only use the adfmf ConsoleHandler\n" + 
			"oracle.adfmf.framework.useParentHandlers=false\n" + 
			"oracle.adfmf.framework.handlers=oracle.adfmf.util.logging.ConsoleHandler\n" + 
			"oracle.adfmf.framework.level=INFO\n" + 
			"\n" + 
			"#configure the application logger to only use the adfmf ConsoleHandler\n" + 
			"oracle.adfmf.application.useParentHandlers=false\n" + 
			"oracle.adfmf.application.handlers=oracle.adfmf.util.logging.ConsoleHandler\n" + 
			"oracle.adfmf.application.level=INFO\n" + 
			"\n" + 
			"\n" + 
			"#oepe.console.filter.android=oracle.adfmf.framework\n" + 
			"#oepe.console.filter.ios=oracle.adfmf.framework\n" + 
			"";

	/**
	 * Only missing files are created, and existing ones are left untouched. A new maf.properties
	 * is loaded into props right away, so performApply's two setProperty calls edit the default
	 * content before it is stored.
	 */
	private void createFilesIfNotExist() {
		if (assemblyProject == null || !assemblyProject.exists()) {
			return;
		}

		IFile cvmProps = assemblyProject.getFile(CVM_PROPERTIES);
		if (!cvmProps.exists()) {
			// create the default properties file
			mkdirs((IFolder) cvmProps.getParent());
			createFile(cvmProps, DEFAULT_CVM_PROPERTIES_CONTENT);
			loadProperties(cvmProps);
		}

		IFile loggingProps = assemblyProject.getFile(LOGGING_PROPERTIES);
		if (!loggingProps.exists()) {
			// No folder creation is needed here, because META-INF exists by this point, either
			// already present or created just above.
			createFile(loggingProps, DEFAULT_LOGGING_PROPERTIES_CONTENT);
		}
	}

	/**
	 * Creates the missing ancestors first, then the folder itself. The recursion stops at the
	 * first existing container, which is at the latest the assembly project checked by the caller.
	 */
	private void mkdirs(IFolder folder) {
		IContainer container = folder.getParent();
		if (!container.exists()) {
			mkdirs((IFolder) container);
		}
		try {
			folder.create(true, true, null);
		} catch (CoreException e) {
			Activator.log(e);
		}
	}

	/**
	 * Writes the content as UTF-8, replacing the file if it exists and creating it otherwise.
	 * Failures are logged, not thrown.
	 */
	private void createFile(IFile file, String content) {
		ByteArrayInputStream is = null;
		try {
			is = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
			if (file.exists()) {
				file.setContents(is, true, true, null);
			} else {
				file.create(is, true, null);
			}
		} catch (CoreException e) {
			Activator.log(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
