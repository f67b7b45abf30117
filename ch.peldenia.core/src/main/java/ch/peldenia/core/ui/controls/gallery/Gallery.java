/*
 * Shows a vertically scrolling grid of image widgets, one per IImageUsage, in a white content
 * composite arranged by the layout passed in. Widgets are tracked by usage id, so selecting by id,
 * deselecting the previous pick and handling double clicks all go through that map and are
 * forwarded to the outer selection handler. Activating a widget scrolls it into view. The minimum
 * content size is recomputed on resize and on refresh, so the content wraps to the visible width.
 */
package ch.peldenia.core.ui.controls.gallery;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.model.dispose.NullDisposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

public class Gallery extends ScrolledComposite implements ISelectionHandler, MouseListener {

  public final static int                    IMAGE_SIZE = 100;

  public final static int                    BORDER_SIZE = 5;

  /**
   * Maps each usage id to its widget; a second image with the same id replaces the entry, while
   * the older widget stays a child of the content composite.
   */
  private final Map<Object, ImageWidget>     fImages    = new HashMap<Object, ImageWidget>();

  private Composite                          fComposite;

  private final IDisposable                  fListenerDisposable = new NullDisposable();

  private IImageUsage                       fSelection;

  private final ISelectionHandler           fSelectionHandler;

  /**
   * The layout which is used manage the children of the content composite
   */
  private final Layout                       fLayout;

  private final boolean                      fIsDragSource;

  /**
   * Creates a new Gallery, selectionHandler will be informed when a new image is selected or
   * double clicked.
   * 
   * @param parent
   *          supercomposite
   * @param style
   *          additional style
   * @param selectionHandler
   *          selection handler
   * @param isDragSource
   *          true when labels are drag sources, false otherwise
   * @param layout
   *          the layout which is used manage the children of the content composite
   */
  public Gallery(Composite parent, int style, ISelectionHandler selectionHandler, boolean isDragSource, Layout layout) {
    super(parent, SWT.V_SCROLL | style);
    fLayout = layout;
    fSelectionHandler = selectionHandler;
    // fLayout must already be assigned here, because setContent installs it on the content
    // composite.
    setContent();
    fIsDragSource = isDragSource;
    addDisposeListener();
  }

  public void addImage(IImageUsage imageUsage) {
    // The gallery is the widget's selection handler, and the widget takes the menu the gallery has
    // at this moment, so a menu set later reaches only images added afterwards.
    ImageWidget imageComp = new ImageWidget(fComposite, imageUsage, this, fIsDragSource);
    fImages.put(imageUsage.getId(), imageComp);
    addAutoScrollListeners(imageComp);
    imageComp.addMouseListener(this);
    imageComp.setMenu(getMenu());
    layout();
  }

  @Override
  public Point computeSize(int hint, int hint2, boolean changed) {
    // The preferred size is fixed at 600 by 300, whatever the hints.
    return new Point(600, 300);
  }

  public void doubleClick(IImageUsage image) {
    // empty
  }

  public Control[] getImages() {
    return fComposite.getChildren();
  }

  public IImageUsage getSelection() {
    return fSelection;
  }

  public boolean hasSelection() {
    if (fSelection != null) {
      return true;
    } else {
      return false;
    }
  }

  public void imageSelected(IImageUsage imageUsage) {
    if (hasSelection()) {
      // Looks up the previous widget by its id and deselects it before the new usage is stored and
      // forwarded.
      fImages.get(getSelection().getId()).deselect();
    }
    fSelection = imageUsage;
    fSelectionHandler.imageSelected(imageUsage);
  }

  public void loadImages(List<IImageUsage> images) {
    removeAllImages();
    for (IImageUsage image : images) {
      addImage(image);
    }
    refresh();
  }

  public void mouseDoubleClick(MouseEvent e) {
    // In this class the gallery registers itself as a mouse listener only on image widgets, in
    // addImage, so the source is an ImageWidget.
    fSelectionHandler.doubleClick(((ImageWidget) e.getSource()).getImageUsage());
  }

  public void mouseDown(MouseEvent e) {
    // empty
  }

  public void mouseUp(MouseEvent e) {
    // empty
  }

  public void refresh() {

    if (this.isDisposed()) {
      return;
    }
    Rectangle r = getClientArea();
    // The width is bounded by the client area and the height is left free, so the content wraps
    // and the vertical bar covers the rest.
    this.setMinSize(fComposite.computeSize(r.width, SWT.DEFAULT));
    fComposite.layout();
    fComposite.redraw();
  }

  public void removeAllImages() {
    fImages.clear();
    fSelection = null;
    if (fComposite.isDisposed()) {
      return;
    }
    for (Control control : fComposite.getChildren()) {
      // Clearing the menu first keeps the shared menu from being disposed together with the child.
      control.setMenu(null);
      control.dispose();
    }
  }

  public void select(Integer id) {
    internalSelect(id);
  }

  public void select(Object id) {
    internalSelect(id);
  }

  public void setFocusOnSelectedImage() {
    IImageUsage selection = getSelection();
    if (selection == null) {
      return;
    }
    internalSelect(selection.getId());
  }

  @Override
  public void setMenu(Menu menu) {
    super.setMenu(menu);
    fComposite.setMenu(menu);
  }

  private void addAutoScrollListeners(ImageWidget widget) {
    widget.addListener(SWT.Activate, fAutoScrollListener);
  }
  
  private final Listener fAutoScrollListener = new Listener() {

    @Override
    public void handleEvent(Event event) {
      Control control = (Control) event.widget;
      Rectangle area = control.getBounds();
      Rectangle r = Gallery.this.getClientArea();
      Point point = Gallery.this.getOrigin();
      // Moves the origin only as far as needed to bring the widget's bounds into view. The right
      // and bottom checks run last, so a widget larger than the view shows its bottom-right part.
      // Example: with a view height of 300, origin y 0, and a widget at y 400 with height 100, 0 +
      // 300 < 500, so y becomes 200.
      if (point.x > area.x) {
        point.x = Math.max(0, area.x);
      }
      if (point.y > area.y) {
        point.y = Math.max(0, area.y);
      }
      if (point.x + r.width < area.x + area.width) {
        point.x = Math.max(0, area.x + area.width - r.width);
      }
      if (point.y + r.height < area.y + area.height) {
        point.y = Math.max(0, area.y + area.height - r.height);
      }
      Gallery.this.setOrigin(point);
    }
  };

  private void addDisposeListener() {
    this.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        if (fListenerDisposable != null) {
          fListenerDisposable.dispose();
        }
      }
    });
  }

  private void internalSelect(Object id) {
    // Unknown ids are ignored without notifying anyone.
    if (!fImages.containsKey(id)) {
      return;
    }
    fSelectionHandler.imageSelected(fImages.get(id).getImageUsage());
    ImageWidget image = fImages.get(id);
    image.select();
  }

  private void setContent() {
    // One arrow click scrolls 33 pixels.
    getVerticalBar().setIncrement(33);
    fComposite = new Composite(this, SWT.NONE);
    fComposite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
    fComposite.setLayout(fLayout);
    setContent(fComposite);
    // Lets the content grow to fill the view whenever the view is larger than the minimum size set
    // on resize.
    setExpandVertical(true);
    setExpandHorizontal(true);
    this.addControlListener(new ControlAdapter() {
      @Override
      public void controlResized(ControlEvent e) {
        Rectangle r = Gallery.this.getClientArea();
        Gallery.this.setMinSize(fComposite.computeSize(r.width, SWT.DEFAULT));
      }
    });
  }
}
