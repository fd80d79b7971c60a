/*
 * Base dialog for editing advanced options in a tab folder: the subclass builds the Options tab,
 * this class builds the Application Images tab, and subclasses may add further tabs. Before the
 * dialog opens, callers set the options info, the target and the assembly project;
 * setAssmblyProject locates the image properties file using the subclass's resources folder and
 * file name. The images tab loads CommentedProperties from that file and shows one radio button
 * and one ImageSelectionComposite per image category type, with the composites stacked.
 * saveSelections copies the choices into the options info, and applyValues writes the properties
 * back to the file.
 */
package oracle.eclipse.tools.adf.mobile.launch.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.launch.model.AdvancedOptionsInfo;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Target;
import oracle.eclipse.tools.adf.mobile.runtime.extension.IMafRuntime;
import oracle.eclipse.tools.adf.mobile.runtime.extension.MafRuntimeExtensionManager;
import oracle.eclipse.tools.adf.mobile.util.CommentedProperties;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractOptionsInfoDialog extends TitleAreaDialog
{
    /**
     * Created in the constructor so subclasses can add bindings in initDataBindings.
     */
    protected DataBindingContext bindingContext ;
    protected AdvancedOptionsInfo optionsInfo;
    private IProject assemblyProject;

    /**
     * Stays null until the images tab is built, and storeProperties then writes nothing.
     */
    private CommentedProperties properties;
    
    private IFile propertesFile;
    /**
     * Resolved only in setTarget, and only for a non-null target.
     */
    private IMafRuntime mafRuntime;
    private Target target;


    public AbstractOptionsInfoDialog(Shell parentShell)
    {
        super(parentShell);
        this.bindingContext = new DataBindingContext();
    }
  
    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(Messages.AbstractOptionsInfoDialog_Advanced_Options_Dialog);
    }
    
    public CommentedProperties getProperties()
    {
        return this.properties;
    }
    
    public AdvancedOptionsInfo getOptionsInfo()
    {
        return optionsInfo;
    }


    public void setOptionsInfo(AdvancedOptionsInfo optionsInfo)
    {
        this.optionsInfo = optionsInfo;
    }

    protected String getIosImagesFolder()
    {
        // Joins the project's filesystem location and the options info's iOS image folder, so both
        // the assembly project and optionsInfo must be set first.
        return this.assemblyProject.getLocation().toString() + "/"  + this.optionsInfo.getIosImageFolder();
    }
    public void setAssmblyProject(IProject assemblyProject)
    {
        this.assemblyProject = assemblyProject;
        // Calls the subclass's getResourcesFolder and getResourcesFileName, so those must already
        // work here. The handle may name a file that does not exist; loadProperties and
        // storeProperties check for that later.
        this.propertesFile = assemblyProject.getFile(getResourcesFolder() + "/" + getResourcesFileName());
        
    }
    
    protected URI getAssemblyProjectLocation()
    {
        return this.assemblyProject.getLocationURI();
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        setMessage(Messages.AbstractOptionsInfoDialog_Set_And_Save);
        setTitle(getTitle());
        Composite area = (Composite) super.createDialogArea(parent);
        
        Composite rootContainer = new Composite(area, SWT.NONE);
		rootContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		GridLayout gl = new GridLayout(1, false);
		rootContainer.setLayout(gl);


		CTabFolder tabFolder = new CTabFolder(rootContainer, SWT.BORDER | SWT.FLAT);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		tabFolder.setBounds(0, 0, 156, 123);
		tabFolder.setSelectionBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));

		CTabItem tbtmOptions = new CTabItem(tabFolder, SWT.NONE);
		tbtmOptions.setText(Messages.AbstractOptionsInfoDialog_Options);

		Composite container = new Composite(tabFolder, SWT.NONE);
		tbtmOptions.setControl(container);
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
				
		// Tab order is fixed: the subclass's options tab first, images second, and any extra tabs
		// after those.
		createOptionsArea(container);
		
        CTabItem tbtmNewItem = new CTabItem(tabFolder, SWT.NONE);
        tbtmNewItem.setText(Messages.AbstractOptionsInfoDialog_Application_Images);
		Composite composite = new Composite(tabFolder, SWT.NONE);
		tbtmNewItem.setControl(composite);
		composite.setLayout(new GridLayout(4, false));
		
		createAppImagesArea(composite);

		createMoreTabs(tabFolder);
     
		return area;
    }
  
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        // JFace builds the dialog area before the button bar, so bindings made here can refer to
        // widgets from both the tabs and the OK and Cancel buttons.
        initDataBindings();
    }

    protected void initDataBindings()
    {

    }
    
    protected void createMoreTabs(CTabFolder tabFolder)
    {
        //available for sub-classes
    }

    protected void createAppImagesArea(Composite composite)
    {
        ImagesMetadataUtil.ImagesMetadata loadMetadata = null;
    	try
    	{
    		// If the metadata fails to load or is null, the tab stays empty and properties stays
    		// null.
    		loadMetadata = ImagesMetadataUtil.loadMetadata(getTarget());
		}
		catch (Exception e1)
		{
		    Activator.log(e1);
		    return;
		}
    	if (loadMetadata == null)
    		return;

    	ImagesMetadataUtil.PlatformImageMetadata ptm = getPlatformImageMetadata(loadMetadata);
     
        // The properties object is seeded with every image key from the platform's categories, and
        // the file's contents are then loaded over it.
        this.properties = new CommentedProperties(ImagesMetadataUtil.getImageKeys(ptm.getCategories()));
        loadProperties(this.propertesFile);

        ImagesMetadataUtil.Category[] categories = ptm.getCategories();
        final ImagesMetadataUtil.CategoryType[] categoryTypes = ptm.getCategoryTypes();
        // One grid column per category type puts all the radio buttons on one row, and the stack
        // below spans all of those columns.
        composite.setLayout(new GridLayout(categoryTypes.length, false));
        boolean first = true;
        for (final ImagesMetadataUtil.CategoryType type : categoryTypes)
        {
            final Button btn = new Button(composite, SWT.RADIO);
            // Only the first radio starts selected, to match the stack, which shows the first
            // category type's composite at the end of this method.
            btn.setSelection(first);
            btn.setText(type.getName());
            btn.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent e)
                {
                    ((StackLayout)rootComposite.getLayout()).topControl = mapOfComposites.get(type.getKey());
                    rootComposite.layout();
                }
            });
            if (first)
                first = false;
        }
        
        rootComposite = new Composite(composite, SWT.NONE);
        rootComposite.setLayout(new StackLayout());
        rootComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, categoryTypes.length, 1));


        for (ImagesMetadataUtil.CategoryType categoryType : categoryTypes)
        { 
            ImageSelectionComposite ct = new ImageSelectionComposite(rootComposite, getProperties(), categoryType.getKey());
            ct.setFolder(getAssemblyProjectLocation() + "/" + getResourcesFolder());
            ((StackLayout)rootComposite.getLayout()).topControl = ct;
            // A selection saved in the options info, keyed by category type key, takes precedence
            // over the default.
            String selectedKey = optionsInfo.getSelectionMap().get(categoryType.getKey());
            String defaultSelecedKey = null;
            // The default is the last image in the first category whose type matches. For example,
            // if the first category holds images of types A, B and A with keys k1, k2 and k3, type
            // A defaults to k3.
            for (ImagesMetadataUtil.ImageInfo imageInfo : categories[0].getImageInfos())
            {
                if (imageInfo.getType().equals(categoryType.getKey()))
                {
                    defaultSelecedKey = imageInfo.getKey();
                }
            }
            ct.setSelectedImage(selectedKey != null ? selectedKey : defaultSelecedKey);
            ct.setImageInfos(ptm.getCategoriesForType(categoryType.getType()));
            ct.updateCurrentSelection();
            // Keyed by category type key; a repeated key replaces the earlier composite in the
            // map.
            mapOfComposites.put(categoryType.getKey(), ct);
        }
        ((StackLayout)rootComposite.getLayout()).topControl = mapOfComposites.get(categoryTypes[0].getKey());
        rootComposite.layout();
    }
    
  
    
 
    // subclass to implement
    protected abstract ImagesMetadataUtil.PlatformImageMetadata getPlatformImageMetadata(ImagesMetadataUtil.ImagesMetadata metadata);
    // subclass to implement
    protected abstract void createOptionsArea(Composite container);
    // subclass to implement
    protected abstract String getTitle();
    //subclass to implement
    protected abstract String getResourcesFolder();
    //subclass to implement
    protected abstract String getResourcesFileName();
    
    private Composite rootComposite;    
    private Map<String, ImageSelectionComposite> mapOfComposites = new HashMap<String, ImageSelectionComposite>();

    protected void updateSelections()
    {
        for (ImageSelectionComposite selectionComposite : mapOfComposites.values())
        {
            selectionComposite.updateCurrentSelection();
        }
    }
    
    /**
     * Entries are written under each composite's getSelectedKey and read back in
     * createAppImagesArea by category type key.
     */
    protected void saveSelections()
    {
        for (ImageSelectionComposite selectionComposite : mapOfComposites.values())
        {
            getOptionsInfo().getSelectionMap().put(selectionComposite.getSelectedKey(), selectionComposite.getSelectedImage());
        }
    }

    protected void loadProperties(IFile file)
    {
        if (file == null)
        {
            Activator.log(new Exception("file must not be null"));
            return;
        }
        
        if (file.exists())
        {
            InputStream is = null;
            try
            {
                is = file.getContents();
                // Clearing happens only after getContents succeeds, so a failed open leaves the
                // seeded keys in place. A successful load replaces them with the file's contents.
                this.properties.clear();
                this.properties.load(is);
            }
            catch (CoreException e)
            {
                Activator.log(e);
            }
            catch (IOException e)
            {
                Activator.log(e);
            }
            finally
            {
                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                        //ignore
                    }
                }
            }
        }
        else
        {
            // A missing file is only logged, and properties keeps the keys it was seeded with.
            Activator.log(new Exception("file must exist: " + file));
        }
    }
    
    protected void storeProperties()
    {
        if (this.properties == null)
            return;
        // Writes only to an existing file; this method never creates one.
        if (this.propertesFile == null || !this.propertesFile.exists())
        {
            Activator.log(new Exception("Properties file does not exist:" + this.propertesFile));
            return;
        }

        ByteArrayOutputStream os = null;
        ByteArrayInputStream is = null;
        try
        {
            os = new ByteArrayOutputStream();
            // Serialises into memory first, so the workspace file is replaced in a single
            // setContents call.
            properties.store(os , "");
            is = new ByteArrayInputStream(os.toByteArray());
            // Passes force=true and keepHistory=true, so the write proceeds even when the
            // workspace copy is out of sync with the disk, and the previous contents are kept in
            // local history.
            this.propertesFile.setContents(is, true, true, null);
        }
        catch (CoreException e)
        {
            Activator.log(e);
        }
        catch (IOException e)
        {
            Activator.log(e);
        }
        finally
        {
            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    //ignore
                }
            }
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    //ignore
                }
            }
        }
    }
    
    public void applyValues()
    {
        // Writes only the image properties file; the selections reach optionsInfo only through a
        // separate saveSelections call.
        storeProperties();
    }
 
    @Override
    protected Point getInitialSize()
    {
        return new Point(650, 600);
    }

    public IMafRuntime getMafRuntime()
    {
        return this.mafRuntime;
    }
    
    public void setTarget(Target target)
    {
        this.target = target;
        // A null target clears the target but leaves the previously resolved runtime in place.
        if (target != null)
            this.mafRuntime = MafRuntimeExtensionManager.INSTANCE.getRuntime(target);
    }
    
    public Target getTarget()
    {
        return target;
    }
    
}
