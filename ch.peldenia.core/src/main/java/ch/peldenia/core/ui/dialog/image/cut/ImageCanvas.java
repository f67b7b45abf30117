/*
 * Shows an image on a scrollable, zoomable SWT canvas and draws a movable crop rectangle over it,
 * whose position, size, scale and rotation count live in the clipping handle of an
 * ImageUsageHandle. Two values share one space: fDestPosX/fDestPosY are the top-left of the
 * visible window inside the scaled image, and the handle's X/Y are positions in that same scaled
 * image, so a screen point p maps to p plus the offset. loadImage comes first; it decodes the URL,
 * reapplies the stored rotation and later places the selection and syncs the scroll bars. Zoom,
 * scroll, rotate and fit operations change the handle and the offset, then call syncScrollBars,
 * which clamps the offset and triggers paint; paint composes an offscreen image and copies it to
 * the widget.
 */
package ch.peldenia.core.ui.dialog.image.cut;

import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.services.image.ImageUtil;
import ch.peldenia.core.services.image.ImageConverter;
import ch.peldenia.image.size.IClippingChangeListener;
import ch.peldenia.image.size.IClippingHandle;
import ch.peldenia.util.io.StreamUtil;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.ColorUtil;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

import java.io.InputStream;
import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

public class ImageCanvas extends Canvas implements IMouseControllerModel {
    /**
     * Half the side of each resize handle in screen pixels; drawHandle draws an 8x8 box centered
     * on the given point.
     */
    private static final int HANDLE_SIZE = 4;

    /**
     * Per-step factor for keypad plus and minus; the mouse wheel and the no-argument zoom methods
     * use ZOOM_RATE.
     */
    private static final float SMOOTH_ZOOM_RATE = 1.02F;

    private static final float ZOOM_RATE = 1.15F;

    /**
     * Decoded, possibly rotated image at native resolution; null before loadImage or after
     * disposeImages, and methods that read its bounds assume it is set.
     */
    private Image fSourceImage;

    /**
     * Offscreen buffer recreated on every paint at client-area size and copied to the widget in
     * one drawImage call.
     */
    private Image fScreenImage;

    /**
     * In Screen coordinates
     */
    private double fDestPosX = 0;

    /**
     * In Screen coordinates
     */
    private double fDestPosY = 0;

    private URL fImage;

    private final ImageUsageHandle fUsage;

    /**
     * Chooses between the tiled pattern and the solid background in paint, and decides whether
     * rotateImage copies per-pixel alpha.
     */
    private boolean fWithAlpha;

    /**
     * Registration of the clipping-handle change listener; replaced in initializeScaling and
     * released when the widget is disposed.
     */
    private IDisposable fListenerDisposable;

    /**
     * Toggled by toggleShowHandles; when false drawHandle draws nothing, but the selection border
     * is still drawn.
     */
    private boolean fDrawHandle = true;

    /**
     * Pattern and color are created lazily, owned by this canvas and released in
     * disposeBackground.
     */
    private Pattern fBackgroundPattern;

    private Color fBackgroundColor;


    public ImageCanvas(ImageUsageHandle usage, Composite parent, int style) {
        // NO_BACKGROUND stops SWT from erasing before each paint; paint covers the whole client
        // area itself from the offscreen buffer.
        super(parent, style | SWT.NO_BACKGROUND | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        fUsage = usage;

        addControlListener(new ControlAdapter() {
            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.ControlAdapter#controlResized(org.eclipse.swt.events.ControlEvent)
             */
            @Override
            public void controlResized(ControlEvent event) {
                // A resize changes how much of the scaled image fits, so offsets and scroll ranges
                // are recomputed.
                syncScrollBars();
            }
        });

        addPaintListener(new PaintListener() {
            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.PaintListener#paintControl(org.eclipse.swt.events.PaintEvent)
             */
            @Override
            public void paintControl(PaintEvent event) {
                paint(event.gc);
            }
        });

        addKeyListener(new KeyListener() {
            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
             */
            public void keyReleased(KeyEvent e) {}

            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
             */
            public void keyPressed(KeyEvent e) {
                handleKeyEvent(e);
            }
        });

        addMouseWheelSupport();

        initScrollBars();
        // Mouse dragging is handled by MouseController, which receives this canvas as its
        // IMouseControllerModel.
        new MouseController(this);

        addDisposeListener(new DisposeListener() {
            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
             */
            public void widgetDisposed(DisposeEvent e) {
                // SWT images, colors and patterns hold operating-system resources that disposing
                // the widget does not free; detaching from the clipping handle stops further
                // callbacks into this canvas.
                disposeImages();
                disposeBackground();
                if (fListenerDisposable != null) {
                    fListenerDisposable.dispose();
                }
            }
        });
    }


    /**
     * Resizes the selection to the whole image at the current scale, passing each side through the
     * size hint, then moves it to the image's top-left corner. Example: a 1000x500 image at scale
     * 0.5 asks for 500x250 before the hint adjusts it.
     */
    public void adjustSelectionToImageSize() {
        Rectangle srcBounds = getImageBounds();
        IClippingHandle patch = getClippingHandle();
        patch.setWidth(getSizeHint().forceWidth((int) (srcBounds.width * patch.getScale())));
        patch.setHeight(getSizeHint().forceHeight((int) (srcBounds.height * patch.getScale())));
        patch.setX(0.0);
        patch.setY(0.0);
        redraw();
        setFocus();
    }


    /**
     * Picks the largest scale at which the whole image fits. Example: client 800x600 and image
     * 1600x900 give ratios 0.5 and 0.667, so scale becomes 0.5; the offsets are reset and
     * syncScrollBars then centers any axis smaller than the view.
     */
    public void fitToScreen() {
        Rectangle screenBounds = getClientArea();
        Rectangle srcBounds = getImageBounds();

        final double scaleX = (double) screenBounds.width / srcBounds.width;
        final double scaleY = (double) screenBounds.height / srcBounds.height;
        getClippingHandle().setScale(Math.min(scaleX, scaleY));
        fDestPosX = 0;
        fDestPosY = 0;
        syncScrollBars();
        setFocus();
    }


    /**
     * Lets the clipping handle's centerScale choose the scale, then scrolls so the selection sits
     * in the middle of the view; fitToSelectionFull differs only by passing true.
     */
    public void fitToSelection() {
        fitImageToSelection(false);
        syncScrollBars();
        setFocus();
    }


    public void fitToSelectionFull() {
        fitImageToSelection(true);
        syncScrollBars();
        setFocus();
    }


    @Override
    public IClippingHandle getClippingHandle() {
        return fUsage.getClippingHandle();
    }


    public URL getImage() {
        return fImage;
    }


    /**
     * Returns a new ImageData snapshot of the current source image; throws NullPointerException if
     * no image is loaded.
     */
    public ImageData getImageData() {
        return fSourceImage.getImageData();
    }


    public int getRotationCount() {
        return getClippingHandle().getRotate();
    }


    public double getScale() {
        return getClippingHandle().getScale();
    }


    @Override
    public ISizeHint getSizeHint() {
        return fUsage.getSizeHint();
    }


    public Image getSourceImage() {
        return fSourceImage;
    }


    /**
     * Any failure while opening or decoding, errors included, is replaced by a 100x100 error image
     * so there is always something to paint. The rotation count stored on the handle is reapplied
     * to the fresh pixels, so a reloaded image keeps the orientation set by earlier rotate calls.
     */
    public Image loadImage(URL file, boolean withAlpha) {
        fWithAlpha = withAlpha;
        disposeImages();
        fImage = file;
        InputStream in = null;
        try {
            in = file.openStream();
            fSourceImage = new Image(getDisplay(), in);
        } catch (Throwable ex) {
            fSourceImage = new Image(getDisplay(), ImageUtil.createErrorImage(100, 100));
        } finally {
            StreamUtil.close(in);
        }
        IClippingHandle patch = getClippingHandle();
        rotateImage(ImageConverter.getAngle(patch.getRotate()));
        // Placement and scroll sync are deferred with asyncExec, so they read the client area at
        // that later moment on the UI thread rather than during this call.
        getDisplay().asyncExec(new Runnable() {
            /*
             * (non-Javadoc)
             * 
             * @see java.lang.Runnable#run()
             */
            @Override
            public void run() {
                initializeScaling();
                syncScrollBars();
            }
        });
        return fSourceImage;
    }


    /**
     * Only shifts the offset; nothing is clamped or repainted here, and clamping happens in the
     * next calcScreenRect via syncScrollBars or paint.
     */
    @Override
    public void moveHorizontal(int delta) {
        fDestPosX = fDestPosX + delta;
    }


    @Override
    public void moveVertical(int delta) {
        fDestPosY = fDestPosY + delta;
    }


    /**
     * Gives the selection the size-hint dimensions and centers it in the current view; scale and
     * offset are untouched.
     */
    public void restoreFrame() {
        ISizeHint hint = getSizeHint();
        IClippingHandle clippingHandle = getClippingHandle();
        clippingHandle.setWidth(hint.getWidth());
        clippingHandle.setHeight(hint.getHeight());
        moveSelectionToCenter();
        redraw();
    }


    /**
     * The scroll bars clamp the offset before the selection is recentered, so centering uses the
     * final offset.
     */
    public void restoreImage() {
        showOriginal();
        syncScrollBars();

        moveSelectionToCenter();
        setFocus();
    }


    /**
     * Turns the pixels and counts one more rotation on the handle, the count loadImage uses to
     * rebuild orientation; the selection is recentered because its old position refers to the
     * unrotated layout.
     */
    public void rotate(ImageConverter.Theta angle) {
        rotateImage(angle);
        getClippingHandle().incrementRotate();
        moveSelectionToCenter();
        syncScrollBars();
        setFocus();
    }


    /**
     * The previous image is disposed first because an SWT image holds native resources until
     * disposed.
     */
    public void setImageData(ImageData data) {
        if (fSourceImage != null) {
            fSourceImage.dispose();
        }

        if (data != null) {
            fSourceImage = new Image(getDisplay(), data);
        }
        syncScrollBars();

        redraw();
    }


    /**
     * Switches to scale 1.0 and converts the selection position from scaled to native coordinates.
     * Example: at scale 0.5 a selection at X 100 moves to 200; width and height stay as they are.
     */
    public void showOriginal() {
        Rectangle srcBounds = getImageBounds();
        scale(srcBounds, getScale());

        IClippingHandle patch = getClippingHandle();
        patch.setX(patch.getX() / patch.getScale());
        patch.setY(patch.getY() / patch.getScale());
        patch.setScale(1.0);
    }


    @Override
    public void syncScrollBars() {
        // Without an image only a repaint is needed; paint then fills the background and disables
        // both bars.
        if (fSourceImage == null) {
            redraw();
            return;
        }

        Rectangle screenBounds = getClientArea();
        Rectangle srcBounds = getImageBounds();
        // Image size at the current scale; the cast truncates, so 1001 pixels at 0.5 become 500.
        Rectangle targetBounds = new Rectangle(0, 0, (int) (srcBounds.width * getScale()),
                (int) (srcBounds.height * getScale()));
        // Clamps a negative offset to zero when the image is larger than the view, or sets a
        // negative offset that centers it when smaller.
        Rectangle screenRect = calcScreenRect(screenBounds, targetBounds);

        // Caps the offset so the view never scrolls past the image's far edge. Example: target
        // 1200 and client 800 allow offsets 0 to 400.
        if (targetBounds.width > screenBounds.width) {
            fDestPosX = Math.min(fDestPosX, targetBounds.width - screenBounds.width);
        }

        if (targetBounds.height > screenBounds.height) {
            fDestPosY = Math.min(fDestPosY, targetBounds.height - screenBounds.height);
        }

        ScrollBar horizontal = getHorizontalBar();

        // The bar spans the whole scaled width with a thumb as wide as the view, so its selection
        // runs from 0 to width minus view; one step is 1% of the client width.
        if (screenRect.width < targetBounds.width) {
            horizontal.setEnabled(true);
            horizontal.setMaximum(targetBounds.width);
            horizontal.setSelection(screenRect.x);
            horizontal.setThumb(screenRect.width);
            horizontal.setIncrement(screenBounds.width / 100);
        } else {
            horizontal.setEnabled(false);
        }

        ScrollBar vertical = getVerticalBar();

        if (screenRect.height < targetBounds.height) {
            vertical.setEnabled(true);
            vertical.setMaximum(targetBounds.height);
            vertical.setSelection(screenRect.y);
            vertical.setThumb(screenRect.height);
            vertical.setIncrement(screenBounds.height / 100);
        } else {
            vertical.setEnabled(false);
        }

        redraw();
    }


    public void toggleShowHandles() {
        fDrawHandle = !fDrawHandle;
        redraw();
    }


    @Override
    public Point translateScreenToSelection(Point point) {
        // Converts a client-area point to scaled-image coordinates, the space of the handle's X/Y;
        // the offset is truncated to int before adding.
        return new Point(((int) fDestPosX + point.x), (int) fDestPosY + point.y);
    }


    public void zoomIn() {
        zoomIn(ZOOM_RATE);
    }


    /**
     * Refuses to zoom once scale exceeds 20. After the handle scales up by rate, the view offset
     * and selection position are multiplied by the same rate about their centers, so the middle of
     * the view and the middle of the selection stay over the same image content.
     */
    public void zoomIn(float rate) {
        if (getScale() > 20.0) {
            return;
        }

        getClippingHandle().scaleUp(rate);
        adjustCenter(rate);
        adjustSelection(rate);
        syncScrollBars();
        setFocus();
    }


    public void zoomOut() {
        zoomOut(ZOOM_RATE);
    }


    /**
     * Stops below scale 0.01; otherwise mirrors zoomIn, repositioning with 1/rate.
     */
    public void zoomOut(float rate) {
        if (getScale() < 0.01) {
            return;
        }
        getClippingHandle().scaleDown(rate);
        adjustCenter(1.0F / rate);
        adjustSelection(1.0F / rate);
        syncScrollBars();
        setFocus();
    }


    private void addMouseWheelSupport() {
        addListener(SWT.MouseWheel, new Listener() {
            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
             */
            public void handleEvent(Event event) {
                // Cancels SWT's default wheel scrolling so the wheel only zooms; a positive count
                // zooms in, zero or negative zooms out.
                event.doit = false;

                if (event.count > 0) {
                    zoomIn();
                } else {
                    zoomOut();
                }
            }
        });

        addMouseListener(new MouseListener() {
            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
             */
            public void mouseDoubleClick(MouseEvent e) {}


            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.MouseListener#mouseDown(org.eclipse.swt.events.MouseEvent)
             */
            public void mouseDown(MouseEvent e) {
                // Takes keyboard focus on click so arrow and keypad keys reach handleKeyEvent.
                forceFocus();
            }


            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent)
             */
            public void mouseUp(MouseEvent e) {}
        });
    }


    /**
     * Keeps the content at the view center fixed while zooming. Example: client width 800 and
     * offset 0 put the center at 400; zooming by 1.15 moves that content to 460, so the new offset
     * is 460 - 400 = 60.
     */
    private void adjustCenter(float zoomRate) {
        Rectangle screenBounds = getClientArea();
        int halfWidth = screenBounds.width / 2;
        int halfHeight = screenBounds.height / 2;
        double x = fDestPosX + halfWidth;
        double y = fDestPosY + halfHeight;
        fDestPosX = x * zoomRate - halfWidth;
        fDestPosY = y * zoomRate - halfHeight;
    }


    /**
     * Same rule as adjustCenter for the selection: its center is scaled about the image origin
     * while its size is kept, so X and Y are recomputed from the new center.
     */
    private void adjustSelection(float zoomRate) {
        int halfWidth = getClippingHandle().getWidth() / 2;
        int halfHeight = getClippingHandle().getHeight() / 2;
        double x = getClippingHandle().getX() + halfWidth;
        double y = getClippingHandle().getY() + halfHeight;
        getClippingHandle().setX(x * zoomRate - halfWidth);
        getClippingHandle().setY(y * zoomRate - halfHeight);
    }


    /**
     * Changes the offsets as well as returning the visible rectangle. Example: client 800 wide and
     * scaled image 600 wide give fDestPosX = -100, a 100-pixel margin each side; a wider image
     * only has a negative offset raised to zero.
     */
    private Rectangle calcScreenRect(Rectangle screenBounds, Rectangle targetBounds) {
        fDestPosX = (targetBounds.width > screenBounds.width) ? Math.max(0.0, fDestPosX) : -(screenBounds.width - targetBounds.width) / 2.0;
        fDestPosY = (targetBounds.height > screenBounds.height) ? Math.max(0.0, fDestPosY) : -(screenBounds.height - targetBounds.height) / 2.0;
        return new Rectangle((int) fDestPosX, (int) fDestPosY, screenBounds.width, screenBounds.height);
    }


    /**
     * Maps the visible window back to native pixels and cuts it to the image. Example: at scale 2
     * a view at (200, 0, 800, 600) becomes (100, 0, 400, 300).
     */
    private Rectangle calcSrcRect(Rectangle screenRect, Rectangle srcBounds) {
        Rectangle scaled = scale(screenRect, 1.0 / getScale());
        return scaled.intersection(srcBounds);
    }


    /**
     * Inverse of moveSelectionToCenter: picks the offset that puts the selection's center at the
     * view's center; syncScrollBars clamps it later.
     */
    private void centerSelection(IClippingHandle patch, Rectangle screenBounds) {
        fDestPosX = patch.getX() + ((patch.getWidth() - screenBounds.width) / 2.0);
        fDestPosY = patch.getY() + ((patch.getHeight() - screenBounds.height) / 2.0);
    }


    private void disposeBackground() {
        if (fBackgroundPattern != null) {
            fBackgroundPattern.dispose();
        }
        if (fBackgroundColor != null) {
            fBackgroundColor.dispose();
        }
    }


    private void disposeImages() {
        if (fSourceImage != null) {
            fSourceImage.dispose();
        }
        if (fScreenImage != null) {
            fScreenImage.dispose();
        }
        fSourceImage = null;
        fScreenImage = null;
    }


    /**
     * Width and height come straight from the handle, so the border size is in pixels of the
     * scaled image.
     */
    private void drawBorder(GC gc, int x, int y, int lineStyle, int color) {
        gc.setLineStyle(lineStyle);
        gc.setForeground(getDisplay().getSystemColor(color));
        gc.drawRectangle(x, y, getClippingHandle().getWidth(), getClippingHandle().getHeight());
    }


    private void drawHandle(GC gc, int x, int y) {
        if (!fDrawHandle) {
            return;
        }

        gc.drawRectangle(x - HANDLE_SIZE, y - HANDLE_SIZE, HANDLE_SIZE * 2, HANDLE_SIZE * 2);
    }


    private void drawImageBorder(GC gc) {
        Rectangle srcBounds = getImageBounds();
        Rectangle targetBounds = scale(srcBounds, getScale());

        gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
        gc.setLineWidth(1);
        gc.setLineStyle(SWT.LINE_SOLID);
        gc.drawRectangle((int) -fDestPosX, (int) -fDestPosY, targetBounds.width, targetBounds.height);
    }


    private void drawSelectionBorder(GC gc) {
        gc.setLineWidth(2);
        int destx = (int) (getClippingHandle().getX() - fDestPosX);
        int desty = (int) (getClippingHandle().getY() - fDestPosY);
        // A solid white line under a dotted red one keeps the outline visible over both dark and
        // light pixels.
        drawBorder(gc, destx, desty, SWT.LINE_SOLID, SWT.COLOR_WHITE);
        drawBorder(gc, destx, desty, SWT.LINE_DOT, SWT.COLOR_RED);

        gc.setLineWidth(1);
        gc.setLineStyle(SWT.LINE_SOLID);
        gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));
        int width = getClippingHandle().getWidth();
        int height = getClippingHandle().getHeight();
        // Eight handles: the four corners and each side's midpoint, clockwise from the top-left.
        drawHandle(gc, destx, desty);
        drawHandle(gc, destx + width / 2, desty);
        drawHandle(gc, destx + width, desty);
        drawHandle(gc, destx + width, desty + height / 2);
        drawHandle(gc, destx + width, desty + height);
        drawHandle(gc, destx + width / 2, desty + height);
        drawHandle(gc, destx, desty + height);
        drawHandle(gc, destx, desty + height / 2);
    }


    private void fitImageToSelection(boolean full) {
        IClippingHandle patch = getClippingHandle();
        Rectangle srcBounds = getImageBounds();
        patch.centerScale(srcBounds, full);

        Rectangle screenBounds = getClientArea();
        centerSelection(patch, screenBounds);
    }


    /**
     * Built on first use from the usage handle's non-alpha background and cached until
     * disposeBackground.
     */
    private Color getBackgroundColor() {
        if (fBackgroundColor != null) {
            return fBackgroundColor;

        }

        PeldeniaRGB rgb = ColorUtil.asPeldeniaRGB(fUsage.getNonAlphaBackgroundAsHTMLColor());
        fBackgroundColor = new Color(getDisplay(), rgb.getRGB());
        return fBackgroundColor;
    }


    /**
     * Dereferences fSourceImage, so a call before an image is loaded throws NullPointerException.
     */
    private Rectangle getImageBounds() {
        return fSourceImage.getBounds();
    }


    private Pattern getTransparentBackroundPattern() {
        if (fBackgroundPattern == null) {
            fBackgroundPattern = new Pattern(getDisplay(), ApplicationPlugin.getImage("/icons/transparent_big.png"));
        }
        return fBackgroundPattern;
    }


    /**
     * Arrow keys move the selection by one pixel of the scaled image; keypad plus and minus zoom
     * by the small SMOOTH_ZOOM_RATE step; other keys are ignored.
     */
    private void handleKeyEvent(KeyEvent e) {
        if (e.keyCode == SWT.ARROW_LEFT) {
            moveBorder(-1, 0);
        } else if (e.keyCode == SWT.ARROW_DOWN) {
            moveBorder(0, 1);
        } else if (e.keyCode == SWT.ARROW_RIGHT) {
            moveBorder(1, 0);
        } else if (e.keyCode == SWT.ARROW_UP) {
            moveBorder(0, -1);
        } else if (e.keyCode == SWT.KEYPAD_ADD) {
            zoomIn(SMOOTH_ZOOM_RATE);
        } else if (e.keyCode == SWT.KEYPAD_SUBTRACT) {
            zoomOut(SMOOTH_ZOOM_RATE);
        }
    }


    /**
     * Lets the usage handle position the selection within the image bounds, then replaces any
     * earlier change listener so repeated loads do not stack registrations. Width or height
     * changes trigger a repaint, skipped once the widget is disposed because redraw on a disposed
     * SWT widget throws.
     */
    private void initializeScaling() {
        IClippingHandle clippingHandle = getClippingHandle();
        initSizePatch();

        if (fListenerDisposable != null) {
            fListenerDisposable.dispose();
        }
        fListenerDisposable = clippingHandle.addChangeListener(new IClippingChangeListener() {
            /*
             * (non-Javadoc)
             * 
             * @see ch.peldenia.image.size.IClippingChangeListener#heightChanged(int)
             */
            public void heightChanged(int value) {
                if (isDisposed()) {
                    return;
                }
                redraw();
            }


            /*
             * (non-Javadoc)
             * 
             * @see ch.peldenia.image.size.IClippingChangeListener#widthChanged(int)
             */
            public void widthChanged(int value) {
                if (isDisposed()) {
                    return;
                }
                redraw();
            }
        });

        // Scrolls so the selection is centered; loadImage's deferred task calls syncScrollBars
        // right after to clamp this offset.
        Rectangle screenBounds = getClientArea();
        centerSelection(clippingHandle, screenBounds);
    }


    /**
     * Both bars start disabled; syncScrollBars enables each once the scaled image is larger than
     * the view on that axis.
     */
    private void initScrollBars() {
        ScrollBar horizontal = getHorizontalBar();
        horizontal.setEnabled(false);
        horizontal.addSelectionListener(new SelectionAdapter() {
            /*
             * @see org.eclipse.swt.events.SelectionListener#widgetSelected(SelectionEvent)
             */
            @Override
            public void widgetSelected(SelectionEvent event) {
                scrollHorizontally((ScrollBar) event.widget);
            }
        });

        ScrollBar vertical = getVerticalBar();
        vertical.setEnabled(false);
        vertical.addSelectionListener(new SelectionAdapter() {
            /*
             * @see org.eclipse.swt.events.SelectionListener#widgetSelected(SelectionEvent)
             */
            @Override
            public void widgetSelected(SelectionEvent event) {
                scrollVertically((ScrollBar) event.widget);
            }
        });
    }


    private void initSizePatch() {
        Rectangle srcBounds = getImageBounds();
        fUsage.positionClippingIn(srcBounds);
    }


    /**
     * Moves the selection with no bounds check and repaints.
     */
    private void moveBorder(int x, int y) {
        getClippingHandle().setX(getClippingHandle().getX() + x);
        getClippingHandle().setY(getClippingHandle().getY() + y);
        redraw();
    }


    /**
     * Puts the selection's center at the middle of the view. Example: offset 0, client 800 wide
     * and selection 200 wide give X = 300.
     */
    private void moveSelectionToCenter() {
        Rectangle screenBounds = getClientArea();
        IClippingHandle patch = fUsage.getClippingHandle();
        patch.setX(fDestPosX + ((screenBounds.width - patch.getWidth()) / 2.0));
        patch.setY(fDestPosY + ((screenBounds.height - patch.getHeight()) / 2.0));
    }


    /**
     * The frame is composed in fScreenImage and copied in one call, which with NO_BACKGROUND
     * avoids visible partial drawing.
     */
    private void paint(GC gc) {
        Rectangle screenBounds = getClientArea();

        if (fSourceImage != null) {
            Rectangle srcBounds = getImageBounds();
            Rectangle targetBounds = scale(srcBounds, getScale());
            Rectangle screenRect = calcScreenRect(screenBounds, targetBounds);

            Rectangle srcRect = calcSrcRect(screenRect, srcBounds);

            if (fScreenImage != null) {
                fScreenImage.dispose();
            }

            fScreenImage = new Image(getDisplay(), screenBounds.width, screenBounds.height);
            GC newGC = new GC(fScreenImage);
            newGC.setClipping(screenBounds);
            if (fWithAlpha) {
                newGC.setBackgroundPattern(getTransparentBackroundPattern());
            } else {
                newGC.setBackground(getBackgroundColor());
            }
            newGC.fillRectangle(screenBounds);

            // When the image is smaller than the view, screenRect.x is negative and its absolute
            // value is the left margin; otherwise drawing starts at 0. The destination size is the
            // smaller of scaled size and view size, so the source region is stretched by the
            // current scale.
            newGC.drawImage(fSourceImage, srcRect.x, srcRect.y, srcRect.width, srcRect.height, Math.abs(Math.min(screenRect.x, 0)),
                    Math.abs(Math.min(screenRect.y, 0)), Math.min(targetBounds.width, screenBounds.width), Math.min(targetBounds.height,
                            screenBounds.height));

            // Drawn after the image so the selection sits on top.
            drawSelectionBorder(newGC);

            newGC.dispose();
            gc.drawImage(fScreenImage, 0, 0);
        } else {
            // With no image the widget is filled with the GC's background and both scroll bars are
            // disabled.
            gc.setClipping(screenBounds);
            gc.fillRectangle(screenBounds);
            getHorizontalBar().setEnabled(false);
            getVerticalBar().setEnabled(false);
        }
    }


    private void repareSelection(IClippingHandle clippingHandle, Rectangle screenBounds) {
        Rectangle srcBounds = getImageBounds();
        Rectangle targetBounds = new Rectangle(0, 0, (int) (srcBounds.width * getScale()), (int) (srcBounds.height * getScale()));

        int minx = -clippingHandle.getWidth() / 2;
        int miny = -clippingHandle.getHeight() / 2;

        if (clippingHandle.getX() < minx) {
            clippingHandle.setX(minx);
        }
        if (clippingHandle.getY() < miny) {
            clippingHandle.setY(miny);
        }

        int maxx = (targetBounds.width - (clippingHandle.getWidth() / 2));
        int maxy = (targetBounds.height - (clippingHandle.getHeight() / 2));
        if (clippingHandle.getX() > maxx) {
            clippingHandle.setX(maxx);
        }
        if (clippingHandle.getY() > maxy) {
            clippingHandle.setY(maxy);
        }
    }


    /**
     * Builds a rotated copy of the pixels and installs it through setImageData; t0 or missing data
     * changes nothing. The palette is copied as direct masks or indexed colors, and 90 and 270
     * swap width and height.
     */
    private void rotateImage(ImageConverter.Theta angle) {
        if (angle == ImageConverter.Theta.t0) {
            return;
        }

        ImageData src = getImageData();
        if (src == null) {
            return;
        }

        PaletteData srcPal = src.palette;
        PaletteData destPal;

        if (srcPal.isDirect) {
            destPal = new PaletteData(srcPal.redMask, srcPal.greenMask, srcPal.blueMask);
        } else {
            destPal = new PaletteData(srcPal.getRGBs());
        }

        ImageData dest = null;
        switch (angle) {
            case t90:
                dest = new ImageData(src.height, src.width, src.depth, destPal);
                break;
            case t180:
                dest = new ImageData(src.width, src.height, src.depth, destPal);
                break;
            case t270:
                dest = new ImageData(src.height, src.width, src.depth, destPal);
                break;
            default:
                break;
        }

        // Example for t90 on a 4x3 image: the destination is 3x4 and source pixel (0,0) lands at
        // (2,0), so the left column becomes the top row read right to left. Alpha is copied only
        // when fWithAlpha is set.
        for (int x = 0; x < src.width; x++) {
            for (int y = 0; y < src.height; y++) {
                int pixel = src.getPixel(x, y);
                int alpha = src.getAlpha(x, y);

                switch (angle) {
                    case t90:
                        dest.setPixel(src.height - 1 - y, x, pixel);
                        if (fWithAlpha) {
                            dest.setAlpha(src.height - 1 - y, x, alpha);
                        }
                        break;
                    case t180:
                        dest.setPixel(src.width - x - 1, src.height - y - 1, pixel);
                        if (fWithAlpha) {
                            dest.setAlpha(src.width - x - 1, src.height - y - 1, alpha);
                        }
                        break;
                    case t270:
                        dest.setPixel(y, src.width - x - 1, pixel);
                        if (fWithAlpha) {
                            dest.setAlpha(y, src.width - x - 1, alpha);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        setImageData(dest);
    }


    /**
     * Multiplies each component and truncates toward zero. Example: width 101 at 0.5 gives 50.
     */
    private Rectangle scale(Rectangle src, double factor) {
        return new Rectangle((int) (src.x * factor), (int) (src.y * factor), (int) (src.width * factor), (int) (src.height * factor));
    }


    /**
     * The bar's selection becomes the new offset; syncScrollBars then clamps it and repaints.
     */
    private void scrollHorizontally(ScrollBar scrollBar) {
        if (fSourceImage == null) {
            return;
        }

        fDestPosX = scrollBar.getSelection();
        syncScrollBars();
    }


    private void scrollVertically(ScrollBar scrollBar) {
        if (fSourceImage == null) {
            return;
        }

        fDestPosY = scrollBar.getSelection();
        syncScrollBars();
    }

}
