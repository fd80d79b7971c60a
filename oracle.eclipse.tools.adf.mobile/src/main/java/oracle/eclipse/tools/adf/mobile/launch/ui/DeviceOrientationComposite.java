/*
 * Builds a panel of two labelled groups, iPhone and iPad, each with four image toggle buttons for
 * portrait, upside-down portrait, landscape left and landscape right. Each button takes its
 * starting state from the shared AdvancedOptionsInfo. It writes its new state back to that same
 * object whenever the user toggles it, so the object, not the panel, holds the choices. The icons
 * are loaded from classpath resources by getImage while the instance fields are initialised, which
 * Java does right after the Composite super constructor returns.
 */
package oracle.eclipse.tools.adf.mobile.launch.ui;

import java.io.IOException;
import java.io.InputStream;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.adf.mobile.launch.model.AdvancedOptionsInfo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;

/**
 * Orientation UI for the advanced options.
 */
public class DeviceOrientationComposite extends Composite {

    /**
     * Starts with a slash, so Class.getResourceAsStream resolves every icon path from the
     * classpath root rather than from this class's package.
     */
    private static final String PACKAGE =
        "/oracle/eclipse/tools/adf/mobile/launch/ui/"; //NOI18N
    
    /**
     * Width and height hint, in pixels, given to each toggle button, so every one of the eight
     * asks for a 50 by 50 cell.
     */
    private static final int SIZE = 50;

    /**
     * Each icon field is null when its resource is missing or fails to load, because getImage
     * returns null in those cases; the button then gets no picture.
     */
    private final Image _iPhonePortraitImage =
        getImage(DeviceOrientationComposite.class, PACKAGE + "iPhone-portrait.png"); //NOI18N
    private final Image _iPhonePortraitUpsideDownImage =
        getImage(DeviceOrientationComposite.class, PACKAGE + "iPhone-upside-down.png"); //NOI18N
    private final Image _iPhoneLandscapeLeftImage =
        getImage(DeviceOrientationComposite.class, PACKAGE + "iPhone-landscape-left.png"); //NOI18N
    private final Image _iPhoneLandscapeRightImage =
        getImage(DeviceOrientationComposite.class, PACKAGE + "iPhone-landscape-right.png"); //NOI18N

    private final Image _iPadPortraitImage =
        getImage(DeviceOrientationComposite.class, PACKAGE + "iPad-portrait.png"); //NOI18N
    private final Image _iPadPortraitUpsideDownImage =
        getImage(DeviceOrientationComposite.class, PACKAGE + "iPad-upside-down.png"); //NOI18N
    private final Image _iPadLandscapeLeftImage =
        getImage(DeviceOrientationComposite.class, PACKAGE + "iPad-landscape-left.png"); //NOI18N
    private final Image _iPadLandscapeRightImage =
        getImage(DeviceOrientationComposite.class, PACKAGE + "iPad-landscape-right.png"); //NOI18N

    /**
     * Each toggle button is read by its own selection listener, which copies the button's state
     * into optionsInfo.
     */
    private Button btnPhonePortrait;
    private Button btnPhonePortraitUpsideDown;
    private Button btnPhoneLandscapeLeft;
    private Button btnPhoneLandscapeRight;

    private Button btnPadPortrait;
    private Button btnPadPortraitUpsideDown;
    private Button btnPadLandscapeLeft;
    private Button btnPadLandscapeRight;

    /**
     * The shared options model is read once for the initial button states and written by every
     * listener afterwards; the panel keeps no copy of the flags.
     */
    private AdvancedOptionsInfo optionsInfo;

    /**
     * Places the iPhone group above the iPad group in a one-column grid; inside each group a
     * four-column equal-width grid puts the four buttons in one row. The steps for each button are
     * the same: create a bordered toggle, attach its listener, size it with SIZE, set its icon,
     * then set its starting selection from optionsInfo. Setting the selection from code fires no
     * SWT selection event, so that last step does not write back to optionsInfo.
     */
    public DeviceOrientationComposite(Composite parent, AdvancedOptionsInfo optionsInfo, int style) {
        super(parent, style);
        this.optionsInfo = optionsInfo;
        setLayout(new GridLayout(1, false));
        // The group fills the full width and grabs extra horizontal space, but keeps its natural
        // height.
        Group groupIPhone = new Group(this, SWT.NONE);
        groupIPhone.setText("iPhone Orientation");
        groupIPhone.setLayout(new GridLayout(4, true));
        GridData gd_groupIPhone = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        groupIPhone.setLayoutData(gd_groupIPhone);

        btnPhonePortrait = new Button(groupIPhone, SWT.TOGGLE | SWT.BORDER);
        btnPhonePortrait.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Qualified with the outer class because the anonymous SelectionAdapter has no
                // optionsInfo of its own; when widgetSelected runs, getSelection already reports
                // the toggle's new state.
                DeviceOrientationComposite.this.optionsInfo.setIphonePortraitSelected(btnPhonePortrait.getSelection());
            }
        });
        GridData gd_btnPhonePortraitImage = new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1);
        gd_btnPhonePortraitImage.heightHint = SIZE;
        gd_btnPhonePortraitImage.widthHint = SIZE;
        btnPhonePortrait.setLayoutData(gd_btnPhonePortraitImage);
        btnPhonePortrait.setImage(_iPhonePortraitImage);
        btnPhonePortrait.setSelection(optionsInfo.isIphonePortraitSelected());

        btnPhonePortraitUpsideDown = new Button(groupIPhone, SWT.TOGGLE | SWT.BORDER);
        btnPhonePortraitUpsideDown.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                DeviceOrientationComposite.this.optionsInfo.setIphonePortraitUpsideDownSelected(btnPhonePortraitUpsideDown.getSelection());
            }
        });
        GridData gd_btnPhonePortraitUpsideDownImage = new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1);
        gd_btnPhonePortraitUpsideDownImage.heightHint = SIZE;
        gd_btnPhonePortraitUpsideDownImage.widthHint = SIZE;
        btnPhonePortraitUpsideDown.setLayoutData(gd_btnPhonePortraitUpsideDownImage);
        btnPhonePortraitUpsideDown.setImage(_iPhonePortraitUpsideDownImage);
        btnPhonePortraitUpsideDown.setSelection(optionsInfo.isIphonePortraitUpsideDownSelected());

        btnPhoneLandscapeLeft = new Button(groupIPhone, SWT.TOGGLE | SWT.BORDER);
        btnPhoneLandscapeLeft.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                DeviceOrientationComposite.this.optionsInfo.setIphoneLandscapeLeftSelected(btnPhoneLandscapeLeft.getSelection());
            }
        });
        GridData gd_btnPhoneLandscapeLeftImage = new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1);
        gd_btnPhoneLandscapeLeftImage.heightHint = SIZE;
        gd_btnPhoneLandscapeLeftImage.widthHint = SIZE;
        btnPhoneLandscapeLeft.setLayoutData(gd_btnPhoneLandscapeLeftImage);
        btnPhoneLandscapeLeft.setImage(_iPhoneLandscapeLeftImage);
        btnPhoneLandscapeLeft.setSelection(optionsInfo.isIphoneLandscapeLeftSelected());

        btnPhoneLandscapeRight = new Button(groupIPhone, SWT.TOGGLE | SWT.BORDER);
        btnPhoneLandscapeRight.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                DeviceOrientationComposite.this.optionsInfo.setIphoneLandscapeRightSelected(btnPhoneLandscapeRight.getSelection());
            }
        });
        GridData gd_btnPhoneLandscapeRightImage = new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1);
        gd_btnPhoneLandscapeRightImage.widthHint = SIZE;
        gd_btnPhoneLandscapeRightImage.heightHint = SIZE;
        btnPhoneLandscapeRight.setLayoutData(gd_btnPhoneLandscapeRightImage);
        btnPhoneLandscapeRight.setImage(_iPhoneLandscapeRightImage);
        btnPhoneLandscapeRight.setSelection(optionsInfo.isIphoneLandscapeRightSelected());

        // Second row of the outer one-column grid, so this group appears below the iPhone group.
        Group groupIPad = new Group(this, SWT.NONE);
        groupIPad.setText("iPad Orientation");
        groupIPad.setLayout(new GridLayout(4, true));
        GridData gd_groupIPad = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        groupIPad.setLayoutData(gd_groupIPad);

        btnPadPortrait = new Button(groupIPad, SWT.TOGGLE | SWT.BORDER);
        btnPadPortrait.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                DeviceOrientationComposite.this.optionsInfo.setIpadPortraitSelected(btnPadPortrait.getSelection());
            }
        });
        GridData gd_btnPadPortraitImage = new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1);
        gd_btnPadPortraitImage.widthHint = SIZE;
        gd_btnPadPortraitImage.heightHint = SIZE;
        btnPadPortrait.setLayoutData(gd_btnPadPortraitImage);
        btnPadPortrait.setImage(_iPadPortraitImage);
        btnPadPortrait.setSelection(optionsInfo.isIpadPortraitSelected());

        btnPadPortraitUpsideDown = new Button(groupIPad, SWT.TOGGLE | SWT.BORDER);
        btnPadPortraitUpsideDown.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                DeviceOrientationComposite.this.optionsInfo.setIpadPortraitUpsideDownSelected(btnPadPortraitUpsideDown.getSelection());
            }
        });
        // Unlike the other buttons, this layout and the next two pass false for horizontal grab;
        // the group's equal-width columns still give every cell the same width.
        GridData gd_btnPadPortraitUpsideDownImage = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
        gd_btnPadPortraitUpsideDownImage.heightHint = SIZE;
        gd_btnPadPortraitUpsideDownImage.widthHint = SIZE;
        btnPadPortraitUpsideDown.setLayoutData(gd_btnPadPortraitUpsideDownImage);
        btnPadPortraitUpsideDown.setImage(_iPadPortraitUpsideDownImage);
        btnPadPortraitUpsideDown.setSelection(optionsInfo.isIpadPortraitUpsideDownSelected());

        btnPadLandscapeLeft = new Button(groupIPad, SWT.TOGGLE | SWT.BORDER);
        btnPadLandscapeLeft.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                DeviceOrientationComposite.this.optionsInfo.setIpadLandscapeLeftSelected(btnPadLandscapeLeft.getSelection());
            }
        });
        GridData gd_btnPadLandscapeLeftImage = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
        gd_btnPadLandscapeLeftImage.heightHint = SIZE;
        gd_btnPadLandscapeLeftImage.widthHint = SIZE;
        btnPadLandscapeLeft.setLayoutData(gd_btnPadLandscapeLeftImage);
        btnPadLandscapeLeft.setImage(_iPadLandscapeLeftImage);
        btnPadLandscapeLeft.setSelection(optionsInfo.isIpadLandscapeLeftSelected());

        btnPadLandscapeRight = new Button(groupIPad, SWT.TOGGLE | SWT.BORDER);
        btnPadLandscapeRight.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                DeviceOrientationComposite.this.optionsInfo.setIpadLandscapeRightSelected(btnPadLandscapeRight.getSelection());
            }
        });
        GridData gd_btnPadLandscapeRightImage = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
        gd_btnPadLandscapeRightImage.widthHint = SIZE;
        gd_btnPadLandscapeRightImage.heightHint = SIZE;
        btnPadLandscapeRight.setLayoutData(gd_btnPadLandscapeRightImage);
        btnPadLandscapeRight.setImage(_iPadLandscapeRightImage);
        btnPadLandscapeRight.setSelection(optionsInfo.isIpadLandscapeRightSelected());
    }

    @Override
    protected void checkSubclass() {
        // Disable the check that prevents subclassing of SWT components
    }

    /**
     * Loads an image from a resource path relative to clazz. It returns null when the resource is
     * absent or when anything is thrown while decoding or creating the image, and Activator.log
     * records what was thrown. The finally block closes the stream whenever it was opened, and a
     * failure to close is ignored. The image is created on Display.getCurrent(), the current
     * thread's display; here that is the UI thread, because the calls come from field initialisers
     * that run while the widget is built.
     */
    protected static Image getImage(Class<?> clazz, String path) {
        InputStream is = null;
        try {
            Display display = Display.getCurrent();
            is = clazz.getResourceAsStream(path);
            if (is == null) {
                return null;
            }
            ImageData data = new ImageData(is);
            // A transparentPixel above zero gives the palette index to treat as transparent, and
            // the mask built from it keeps those pixels from being drawn; any other value gives a
            // plain image.
            if (data.transparentPixel > 0) {
                return new Image(display, data, data.getTransparencyMask());
            }
            return new Image(display, data);
        } catch (Throwable e) {
            Activator.log(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        // Reached only after a caught Throwable, since both success paths and the missing-resource
        // path return inside the try.
        return null;
    }

}
