package ch.peldenia.core.ui.dialog.color;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Pipette at following appearance: <img src="./doc-files/ColorPicker.jpg"> <br>
 * Can be used with a {@link PeldeniaColorDialog}
 */
public class ColorPicker {

    /** User has the possibility to decide if the application window can stay open, while user chooses a custom color. */
    private boolean                fMinimize;

    /** A listener which will inform that a color is picked. */
    private IColorPickerListener   fListener;

    /** The shell for the picker. */
    protected Composite            fColorDialogShell;

    /**
     * Constructor for the Pipette
     * 
     * @param parent A composite, where the pipette should be appear.
     * @param toolKit to paint general borders
     * @param layoutData A mig layoutData object to define the position within the migLayout of the parent.
     */
    public ColorPicker(final Composite parent, final FormToolkit toolKit, final Object layoutData) {
        // The pipette button and the checkbox share one composite so they sit in a single row.
        final Composite migComposite = createComposite(parent, toolKit, layoutData);
        createColorPipetteButton(migComposite);
        createShellMinimizeCheckbox(migComposite);
    }

    /**
     * Sets the pipette cursor on the shell of the given composite.
     * 
     * @param shell Composite whose shell gets the pipette cursor
     * 
     * @return the new cursor
     */
    public Cursor changeCursor(final Composite shell) {
        // The plugin image is only read here. The returned cursor is new and must be disposed by
        // the caller, which the screenshot shell does on dispose.
        final Image cursorImage = ApplicationPlugin.getImage("/icons/colorPickerCursor.png");
        // The hotspot is at x 0, y 15 of the cursor image, so the picked pixel is the one under
        // that point of the icon.
        final Cursor cursor = new Cursor(shell.getDisplay(), cursorImage.getImageData(), 0, 15);
        shell.getShell().setCursor(cursor);
        return cursor;
    }

    /**
     * If the user finally picked a color.
     * 
     * @param listener the implemented listener
     */
    public void setColorListener(final IColorPickerListener listener) {
        fListener = listener;
    }

    /**
     * Creates the pipette button. When the user clicks on it, the root shell is hidden if requested and a new shell
     * showing a {@link #makeScreenshot(Composite) screenshot} of the whole desktop is opened, in which the user can pick
     * a {@link PeldeniaRGB}-color.
     * 
     * @param parent the container of the pipette button
     */
    private void createColorPipetteButton(final Composite parent) {
        final Button colorPipette = new Button(parent, SWT.PUSH);
        colorPipette.setLayoutData("h 26!, w 26!");
        colorPipette.setImage(ApplicationPlugin.getImage("/icons/colorPicker.png"));
        colorPipette.setToolTipText(Messages.d197);
        colorPipette.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Hiding happens before the screenshot is taken, so the application window is left
                // out of the capture only when the checkbox is ticked.
                if (fMinimize) {
                    SWTHelper.runInHourGlassMode(new Runnable() {

                        @Override
                        public void run() {

                            try {
                                setRootShellVisibility(parent, false); // hide the whole shell
                                // The pause gives the hidden shell time to vanish from the screen
                                // before the desktop is copied.
                                Thread.sleep(350L); // wait until the shell is hidden
                            } catch (final InterruptedException e1) {
                                Thread.interrupted();
                            }
                        }
                    });
                }
                // Runs after the hide step, so the screenshot sees the desktop without the
                // application window.
                createShellForScreenshot(parent);
            }

        });
    }

    /**
     * Creates a Composite with MiGLayout to bring the 2 elements (pipette and checkbox) in one line
     * 
     * @param parent of the whole composite
     * @param toolKit from the caller: to paint borders, label and the migComposite
     * @param layoutData A mig layout constraint
     * @return the created composite
     */
    private Composite createComposite(final Composite parent, final FormToolkit toolKit, final Object layoutData) {
        final Composite migContainer = toolKit.createComposite(parent);
        migContainer.setLayoutData(layoutData);
        migContainer.setLayout(new MigLayout("fillx, ins 0", "", ""));
        migContainer.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        toolKit.paintBordersFor(migContainer);
        return migContainer;
    }

    /**
     * Opens a shell over the whole primary monitor showing a screenshot of the desktop. A mouse click (except with the
     * right button) picks the color under the cursor; the shell is closed afterwards.
     * 
     * @param parent The Composite, from which the {@link Shell#getBounds() bounds}, {@link Image#Image(Device, Rectangle)}
     *            and root {@link Shell} will be taken
     */
    private void createShellForScreenshot(final Composite parent) {
        final Rectangle monitor = parent.getDisplay().getPrimaryMonitor().getBounds();
        // System modal, so no other window takes input until a click closes this shell.
        final Shell screenshotShell = new Shell(parent.getShell(), SWT.NO_TRIM | SWT.SYSTEM_MODAL);
        // The shell starts at 0,0, so mouse coordinates on it equal pixel coordinates in the
        // screenshot.
        screenshotShell.setBounds(0, 0, monitor.width, monitor.height); // set the shell to the whole screen
        final Cursor cursor = changeCursor(screenshotShell);

        // Taken before open, so this full-screen shell is not part of its own image.
        final Image image = makeScreenshot(parent);
        // set the screenShot on the shell
        screenshotShell.addPaintListener(new PaintListener() {

            @Override
            public void paintControl(final PaintEvent e) {
                e.gc.drawImage(image, 0, 0);
            }
        });
        screenshotShell.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseUp(final MouseEvent e) {
                // A release with the right button held cancels. Any release closes the shell, with
                // or without a pick.
                if ((e.stateMask & SWT.BUTTON3) != SWT.BUTTON3) {
                    // The pixel value is looked up in the image palette to get its RGB.
                    final int pixel = image.getImageData().getPixel(e.x, e.y);
                    final RGB rgb = image.getImageData().palette.getRGB(pixel);
                    // A listener must be set before the user can click here.
                    fListener.colorPicked(new PeldeniaRGB(rgb));
                }
                screenshotShell.close();
            }
        });
        // Every way of closing ends here, so the root shell is shown again and the image and
        // cursor are freed exactly once.
        screenshotShell.addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(final DisposeEvent e) {
                if (fMinimize) {
                    setRootShellVisibility(parent, true);
                }
                if (image != null) {
                    image.dispose();
                }
                if (cursor != null) {
                    cursor.dispose();
                }
            }
        });
        screenshotShell.open();
    }

    /**
     * Creates a checkbox to let the user decide whether the {@link PeldeniaColorDialog} stays visible or is hidden
     * while the screenshot of the whole screen is made.
     * 
     * @param parent container with minimize {@link Button}
     */
    private void createShellMinimizeCheckbox(final Composite parent) {
        final Button checkBox = new Button(parent, SWT.CHECK);
        checkBox.setBackground(checkBox.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        checkBox.setText(Messages.d196);
        checkBox.setLayoutData("gapleft 7");

        checkBox.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                fMinimize = checkBox.getSelection();
            }
        });
    }

    /**
     * Creates a image of the whole desktop. This screenshot is used in the new shell
     * 
     * @param parent the composite whose display is captured
     * @return the image of the desktop
     */
    private Image makeScreenshot(final Composite parent) {
        final GC gc = new GC(parent.getDisplay());
        // The image spans the whole display bounds, which can cover more than the primary monitor
        // the shell is sized to.
        final Image image = new Image(parent.getDisplay(), parent.getDisplay().getBounds());
        gc.copyArea(image, 0, 0);
        gc.dispose();
        return image;
    }

    /**
     * Walks up to the topmost parent of the given composite and changes its {@link Shell#setVisible(boolean) visibility}.
     * 
     * @param parent the Composite from which the root will be searched
     * @param visibility {@code true} shows the root, {@code false} hides it
     */
    private void setRootShellVisibility(final Composite parent, final boolean visibility) {
        // The loop steps up at least once, so parent must itself have a parent. It stops at the
        // first composite whose parent is null.
        Composite rootShell = parent;
        do {
            rootShell = rootShell.getParent();
        } while (rootShell.getParent() != null);
        rootShell.setVisible(visibility);
    }
}
