/*
 * Lets the user type or browse for an MAA archive, and marks the page complete only when the file
 * is readable and its zip holds a root entry named maa-properties.xml. Every change to the text
 * field reruns the check: handleTxtMAANameModified sets two flags and then validate turns them
 * into page completion and an error message. When the properties entry is found, its XML is loaded
 * as Properties and the runtime version is parsed, defaulting to 2.0.0. The owning
 * MAAImportWizard's configure-targets page then gets default targets built from the SDK
 * preferences and that version.
 */
package oracle.eclipse.tools.adf.mobile.ui.wizard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oracle.eclipse.tools.adf.mobile.project.ConfigureTargetsWizardPage;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Targets;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.util.AdfmfTargetUtil;
import oracle.eclipse.tools.adf.mobile.util.TargetsModelUtil;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.Version;

public class MAAImportWizardPageOne extends WizardPage
{
    // Variables

    private Text txtMAAName;

    /**
     * Set true only when the text is non-empty and names a readable file.
     */
    private boolean maaNameIsValid = false;
    /**
     * Set true only after maa-properties.xml was found and processed without an IOException; each
     * new check starts it at false.
     */
    private boolean maaContentIsValid = false;

    // Constructor

    public MAAImportWizardPageOne()
    {
        // Passes the page name, the wizard title and no image.
        super("MAAImportWizardPageOne", Resources.TITLE_WIZARD, null);
        setTitle(Resources.TITLE);
        setDescription(Resources.DESCRIPTION);

        // Page stays incomplete until validated
        setPageComplete(false);
    }

    // Protected Methods

    @Override
    public void createControl(Composite parent)
    {
        // Top control
        Composite composite = new Composite(parent, SWT.NONE);
        // Three columns hold the label, the stretching text field and the browse button.
        composite.setLayout(new GridLayout(3, false));

        // Label
        final Label lblMAAName = new Label(composite, SWT.NONE);
        lblMAAName.setText(Resources.LBL_MAA_NAME);

        // Text
        txtMAAName = new Text(composite, SWT.BORDER);
        txtMAAName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        txtMAAName.addModifyListener(new ModifyListener()
            {
                public void modifyText(ModifyEvent event)
                {
                    // Fires on every change, typed or set by code, so the archive is reopened and
                    // checked each time.
                    handleTxtMAANameModified();
                }
            });

        // Button
        final Button btnMAAName = new Button(composite, SWT.PUSH);
        btnMAAName.setText(Resources.BTN_MAA_NAME);
        btnMAAName.setToolTipText(Resources.BTN_MAA_NAME_TOOLTIP);
        btnMAAName.addSelectionListener(new SelectionListener()
            {
                public void widgetDefaultSelected(SelectionEvent event)
                {
                    // Same as widgetSelected()
                    widgetSelected(event);
                }

                public void widgetSelected(SelectionEvent event)
                {
                    handleBtnMAANameSelected();
                }
            });

        setControl(composite);
    }

    // Private Methods

    private void handleTxtMAANameModified()
    {
        // Validate the filename
        String filename = txtMAAName.getText();
        File file = new File(filename);
        // The empty check comes first because new File("") is not a readable file. A readable
        // directory passes here, but opening it as a stream throws an IOException below, so the
        // content flag stays false.
        if (filename.length() > 0 && file.canRead())
        {
            maaNameIsValid = true;

            // Validate the contents
            maaContentIsValid = false;

            // Prepare for inflating
            ZipInputStream zipIn = null;

            // Any IOException, including a malformed XML properties file or an unparseable runtime
            // version thrown from updateConfigureTargetsPage, leaves maaContentIsValid false and
            // the invalid-content error is shown.
            try
            {
                zipIn = new ZipInputStream(new FileInputStream(file));

                // For each zip entry
                if (zipIn != null)
                {
                    // Entries are scanned in archive order. The whole entry name must match, so a
                    // file such as dir/maa-properties.xml in a subfolder is not accepted.
                    for (ZipEntry zipEntry = zipIn.getNextEntry(); zipEntry != null; zipEntry = zipIn.getNextEntry())
                    {
                        // Is this the maa-properties file
                        if (zipEntry.getName().equals("maa-properties.xml")) //$NON-NLS-1$
                        {
                            // Update others
                            updateConfigureTargetsPage(zipIn);

                            // Reached only if updateConfigureTargetsPage returned normally.
                            maaContentIsValid = true;
                            break;
                        }
                    }
                }
            }
            catch (IOException ioException)
            {
                // Ignore
            }
            finally
            {
                // Clean up
                if (zipIn != null)
                {
                    try
                    {
                        // Closing the zip stream also closes the underlying file stream.
                        zipIn.close();
                    }
                    catch (IOException e)
                    {
                        // Ignore
                    }
                }
            }
        }
        else
        {
            // maaContentIsValid keeps its last value here, but validate checks the name flag
            // first, so the page is incomplete and shows the name error.
            maaNameIsValid = false;
        }

        // Runs on both branches, so completion and the error message always reflect the latest
        // text.
        validate();
    }

    private void handleBtnMAANameSelected()
    {
        // Display.getCurrent() is non-null only on the UI thread, which is where this selection
        // listener runs.
        Shell shell = Display.getCurrent().getActiveShell();
        FileDialog dialog = new FileDialog(shell, SWT.OPEN);
        dialog.setFilterExtensions(new String[] { "*.maa" }); //$NON-NLS-1$
        dialog.setFilterNames(new String[] { Resources.FILEDIALOG_FILTER_NAME });
        String selectedFile = dialog.open();
        if (selectedFile != null)
        {
            // setText fires the modify listener, which already runs the check, so a file picked in
            // the dialog is checked twice.
            txtMAAName.setText(selectedFile);

            // Update others
            handleTxtMAANameModified();
        }
    }

    private void validate()
    {
        // The page is complete if the MAA filename and its content are valid
        setPageComplete(maaNameIsValid && maaContentIsValid);

        // Error message
        if (!maaNameIsValid)
        {
            // The name error takes priority; the content error is shown only once the name is
            // valid.
            setErrorMessage(Resources.ERROR_INVALID_MAA_NAME);
        }
        else if (!maaContentIsValid)
        {
            setErrorMessage(Resources.ERROR_INVALID_MAA_CONTENT);
        }
        else
        {
            setErrorMessage(null);
        }
    }

    // Public Methods

    public String getMAAFilename()
    {
        String filename = null;

        // Before createControl or after the widget is disposed, the method returns null.
        if (txtMAAName != null && !txtMAAName.isDisposed())
        {
            filename = txtMAAName.getText();
        }

        return filename;
    }

    private static class Resources extends NLS
    {
        // Static

        static
        {
            // Fills each public static field from the message bundle named after this page's
            // class, matching keys to field names.
            initializeMessages(MAAImportWizardPageOne.class.getName(), Resources.class);
        }

        // Variables

        public static String TITLE_WIZARD;
        public static String TITLE;
        public static String DESCRIPTION;
        public static String FILEDIALOG_FILTER_NAME;
        public static String LBL_MAA_NAME;
        public static String BTN_MAA_NAME;
        public static String BTN_MAA_NAME_TOOLTIP;

        public static String ERROR_INVALID_MAA_NAME;
        public static String ERROR_INVALID_MAA_CONTENT;
    }

    /*
    * Updates the ConfigureTargetsPage using the contents of the MAA.
    * Getting the runtime version details and the target platforms.
    * If the maa-properties.xml has the detail, runtime version comes
    * from there otherwise it defaults to 2.0.0.
    * @param maaPropertiesInputStream
    */
    private void updateConfigureTargetsPage(InputStream maaPropertiesInputStream) throws IOException
    {
        if (maaPropertiesInputStream != null)
        {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int bytesRead = 0;
            // Reads until read returns -1, which ZipInputStream does at the end of the current
            // entry, so only the properties entry's bytes are copied. Reads of zero bytes are
            // skipped and the loop continues.
            while (bytesRead > -1)
            {
                bytesRead = maaPropertiesInputStream.read(buffer, 0, buffer.length);
                if (bytesRead > 0)
                {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
            Properties properties = new Properties();
            // Properties.loadFromXML closes the stream it reads. Loading from a byte copy keeps
            // the zip stream open for the close in the caller.
            properties.loadFromXML(new ByteArrayInputStream(outputStream.toByteArray()));
            
            String runtimeVersion = properties.getProperty("assembly.runtime.version", "2.0.0"); //$NON-NLS-1$ //$NON-NLS-2$
            Version rtVersion;
            try
            {
                // OSGi parsing, for example "2.1.0" gives major 2, minor 1, micro 0. A value such
                // as "2.x" throws IllegalArgumentException, which is rethrown as an IOException so
                // the caller marks the content invalid.
                rtVersion = new Version(runtimeVersion);
            }
            catch (IllegalArgumentException e)
            {
                throw new IOException(e.getMessage());
            }

            IWizard wizard = getWizard();
            // Under any other wizard, the properties are still read and the content counts as
            // valid, but no page is updated.
            if (wizard instanceof MAAImportWizard)
            {
                ConfigureTargetsWizardPage configureTargetsPage = ((MAAImportWizard)wizard).getConfigureTargetsPage();
                if (configureTargetsPage != null)
                {
                    // We will want to determine which SDKs are considered valid
                    ResourceSet targetResourceSet = TargetsModelUtil.createTargetResourceSet();
                    SDKs sdks = TargetsModelUtil.getOrCreateSDKFromPrefs(targetResourceSet);
                    // An empty Targets model is used when no SDKs come back from preferences.
                    // Otherwise defaults are built from the SDKs and the runtime version.
                    Targets targets = AdfmfTargetsFactory.eINSTANCE.createTargets();
                    if (sdks != null)
                    {
                        targets = AdfmfTargetUtil.createDefaultTargetsData(sdks, rtVersion);
                    }

                    // The targets are pushed first and the version second.
                    configureTargetsPage.updateTargets(targets);
                    // We want to let the configuretargetpage know about version.
                    configureTargetsPage.setVersion(rtVersion);
                }
            }
        }
    }
  }
