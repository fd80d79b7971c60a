/*
 * Lets the user pick an image file for each entry of a categorised list and shows a preview of it.
 * The tree on the left is filled by setImageInfos, with one row per category and one child per
 * ImageInfo. Selecting a child makes updateCurrentSelection look up its file name in the shared
 * CommentedProperties under the ImageInfo key, then show the name, the description and a scaled
 * preview. Browse stores only the chosen file's name under that key, and every preview is loaded
 * from folder plus that name, so folder must be a URL string for the directory holding the images.
 */
package oracle.eclipse.tools.adf.mobile.launch.ui;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.launch.ui.ImagesMetadataUtil.Category;
import oracle.eclipse.tools.adf.mobile.launch.ui.ImagesMetadataUtil.ImageInfo;
import oracle.eclipse.tools.adf.mobile.util.CommentedProperties;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ImageSelectionComposite extends Composite {

    private Text fileText;
    private Tree selectionTree;
    private Label descriptionLabel;
    private Label imgLabel;
    private Group previewGroup;

    /**
     * Base location as a URL string; it is used both as the FileDialog start directory, through
     * URL.getPath, and as the prefix for loading previews.
     */
    private String folder = ""; //NOI18N
    /**
     * Maps each ImageInfo key to an image file name; updateSelection writes entries and
     * updateCurrentSelection reads them.
     */
    private CommentedProperties properties;
    private String selectedKey;

    /**
     * Key of the ImageInfo last shown from the tree; if it is set before setImageInfos, the
     * matching child row is selected as the tree is filled.
     */
    private String selectedItem;

    public ImageSelectionComposite(Composite parent, CommentedProperties properties, String selectedKey) {
        super(parent, SWT.NONE);
        this.properties = properties;
        this.selectedKey = selectedKey;

        // Six equal columns: the tree takes two, the preview group takes four, and the file row
        // below spans all six.
        setLayout(new GridLayout(6, true));
        selectionTree = new Tree(this, SWT.BORDER);
        selectionTree.addListener(SWT.Selection, new Listener() {
            @Override
            public void handleEvent(Event event) {
                updateCurrentSelection();
            }
        });

        GridData gd_selectionTree = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        selectionTree.setLayoutData(gd_selectionTree);

        previewGroup = new Group(this, SWT.NONE);
        previewGroup.setLayout(new GridLayout(1, false));
        GridData gd_previewGroup = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
        previewGroup.setLayoutData(gd_previewGroup);
        createImageVisualization(previewGroup);

        Composite composite = new Composite(this, 0);
        composite.setLayout(new GridLayout(3, false));
        GridData gd_composite = new GridData(SWT.FILL, SWT.CENTER, true, false, 6, 1);
        composite.setLayoutData(gd_composite);

        Label fileSelectionLabel = new Label(composite, 0);
        fileSelectionLabel.setText("File");
        fileText = new Text(composite, 2056 /* SWT.BORDER | SWT.READ_ONLY */);
        fileText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Button button = new Button(composite, 0);
        button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                FileDialog fd = new FileDialog(composite.getShell(), 1 << 12 /* SWT.OPEN  */);
                fd.setText("Open Image File");
                try {
                    // new URL(folder) throws MalformedURLException when folder is not a URL; the
                    // exception is logged and no dialog is shown.
                    fd.setFilterPath(new URL(folder).getPath());
                    fd.setFilterExtensions(new String[] { "*.png", "*.gif" }); //NOI18N
                    String file = fd.open();
                    if (file != null) {
                        // Only the last path segment is kept, so a file picked in another
                        // directory is still looked up inside folder.
                        String fileName = new Path(file).lastSegment();
                        updateSelection(fileName);
                    }
                } catch (MalformedURLException e1) {
                    Activator.log(e1);
                }
            }
        });
        button.setText("Browse");

        descriptionLabel = new Label(composite, 0);
        GridData gd_descriptionLabel = new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1);
        descriptionLabel.setLayoutData(gd_descriptionLabel);

        layout();
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }

    public String getSelectedImage() {
        return this.selectedItem;
    }

    public void setSelectedImage(String key) {
        this.selectedItem = key;
    }

    protected void createImageVisualization(Composite parent) {
        Composite composite = new Composite(parent, 0);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        composite.setLayout(new GridLayout(1, false));

        imgLabel = new Label(composite, 0);
        imgLabel.setEnabled(true);
        imgLabel.setAlignment(SWT.CENTER);
        imgLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        // SWT images hold native resources that garbage collection does not free, so the current
        // preview is disposed along with its label.
        imgLabel.addListener(SWT.Dispose, new Listener() {
            @Override
            public void handleEvent(Event event) {
                Image image = imgLabel.getImage();
                if (image != null) {
                    image.dispose();
                }
            }
        });
    }

    /**
     * Acts only when the selected tree row carries an ImageInfo; category rows have no data and
     * are ignored. The property is written before updateImage runs, so if loading throws, the new
     * file name is already stored but the text and description stay unchanged.
     */
    protected void updateSelection(String file) throws MalformedURLException {
        TreeItem[] selections = selectionTree.getSelection();
        if (selections != null && selections.length > 0) {
            TreeItem selection = selections[0];
            ImageInfo info = (ImageInfo) selection.getData();
            if (info != null) {
                properties.setProperty(info.getKey(), file);
                updateImage(file);
                fileText.setText(file);
                descriptionLabel.setText(info.getImageDescription());
            }
        }
    }

    /**
     * Returns a copy of image shrunk to fit 80% of the area left after taking 20 pixels off each
     * dimension, keeping the aspect ratio and never enlarging, and disposes the original, which
     * the caller must not use again. Example: a 420 by 320 group gives a 320 by 240 limit. An 800
     * by 200 image gets an x scale of 0.4 and a y scale of 1.0, so the smaller value, 0.4, yields
     * 320 by 80. A 200 by 100 image keeps a scale of 1.0.
     */
    private Image resize(Image image, int width, int height) {
        int wOrig = image.getBounds().width;
        int hOrig = image.getBounds().height;

        int wUpd = (int)((width - 20) * 0.8);
        int hUpd = (int)((height - 20) * 0.8);

        // A limit of zero or less, which happens when the group is 21 pixels or less in that
        // dimension (for example before it is laid out), leaves that axis unscaled.
        double xScale = ((wOrig > wUpd) && (wUpd > 0)) ? ((double)wUpd) / wOrig:1.0;
        double yScale = ((hOrig > hUpd) && (hUpd > 0)) ? ((double)hUpd) / hOrig:1.0;

        double scale = Math.min(xScale, yScale);

        int w = (int)(wOrig * scale);
        int h = (int)(hOrig * scale);

        Image scaled = new Image(Display.getDefault(), w, h);
        GC gc = new GC(scaled);
        gc.setAntialias(SWT.ON);
        gc.setInterpolation(SWT.HIGH);
        gc.drawImage(image, 0, 0, wOrig, hOrig, 0, 0, w, h);
        gc.dispose();
        image.dispose();

        return scaled;

    }

    /**
     * Loads fileName from folder, scales it to the preview group's current size and shows it. The
     * previous image is disposed only after the new one is set, and nothing changes when no
     * descriptor is returned.
     */
    protected void updateImage(String fileName) throws MalformedURLException {
        Image oldImage = imgLabel.getImage();
        ImageDescriptor imageDescriptor = getImageDescriptor(fileName);
        if (imageDescriptor != null) {
            Image img =
                resize(imageDescriptor.createImage(), previewGroup.getBounds().width, previewGroup.getBounds().height);
            imgLabel.setImage(img);
            if (oldImage != null) {
                oldImage.dispose();
            }
        }

    }

    /**
     * Joins folder and fileName with a slash to form a URL, throwing MalformedURLException when
     * the result is not a valid URL.
     */
    protected ImageDescriptor getImageDescriptor(String fileName) throws MalformedURLException {
        return ImageDescriptor.createFromURL(new URL(folder + "/" + fileName));
    }

    /**
     * Disposes the preview before dropping the label's reference to it, so no native image is left
     * undisposed.
     */
    protected void clearAllFields() {
        fileText.setText(""); //NOI18N
        descriptionLabel.setText(""); //NOI18N
        Image image = imgLabel.getImage();
        if (image != null) {
            image.dispose();
        }
        imgLabel.setImage(null);
    }

    @Override
    protected void checkSubclass() {
        // Disable the check that prevents subclassing of SWT components
    }

    
    /**
     * Rebuilds the tree: one top-level row per category and one child per ImageInfo, and each
     * child carries its ImageInfo as data for the selection handlers. The child whose key equals
     * selectedItem is selected from code, which fires no selection event, so its preview is not
     * loaded until updateCurrentSelection runs.
     */
    public void setImageInfos(ImagesMetadataUtil.Category[] categories) {
        selectionTree.removeAll();
        for (Category category : categories) {
            TreeItem categoryItem = new TreeItem(selectionTree, SWT.NONE);
            categoryItem.setText(category.getName());
            categoryItem.setExpanded(true);
            for (ImageInfo imageFileInfo : category.getImageInfos()) {
                TreeItem imageItem = new TreeItem(categoryItem, SWT.NONE);
                if (selectedItem != null && imageFileInfo.getKey().equals(selectedItem)) {
                    selectionTree.select(imageItem);
                }
                imageItem.setText(imageFileInfo.getImageName());
                imageItem.setData(imageFileInfo);
            }
        }
    }
    
    /**
     * Forces focus to the tree, then shows the stored file, description and preview for the first
     * selected row and records the row's key in selectedItem. The fields are cleared when the row
     * is a category, when no file is stored for its key, or when anything is thrown, which is also
     * logged.
     */
    public void updateCurrentSelection() {
        selectionTree.forceFocus();
        TreeItem[] selections = selectionTree.getSelection();
        if (selections != null && selections.length > 0) {
            TreeItem selection = selections[0];
            try {
                ImageInfo info = (ImageInfo) selection.getData();
                if (info != null) {
                    selectedItem = info.getKey();
                    String imageFileName = properties.getProperty(info.getKey());

                    if (imageFileName != null) {
                        fileText.setText(imageFileName);
                        descriptionLabel.setText(info.getImageDescription());
                        updateImage(imageFileName);
                    } else {
                        clearAllFields();
                    }
                } else {
                    clearAllFields();
                }
            } catch (Throwable e) {
                Activator.log(e);
                clearAllFields();
            }
        }
    }


}
