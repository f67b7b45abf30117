/*
 * Owner-draws each row of a paragraph outline table as a fixed-size card. create registers one
 * painter for measure, erase and paint events: measuring fixes every row at WIDTH by HEIGHT,
 * erasing clears the selected flag, and painting draws background, plugin icon, title, status
 * icons, size label and collapse triangle. The preview below the header is delegated to an outline
 * renderer from the paragraph's plugin, cached per implementation and disposed together with the
 * table. Titles that do not fit are flagged on their TableItem so the mouse-move listener shows
 * them as a tooltip.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.paragraph.IRenderContext;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.paragraphs.ParagraphPlugin;
import ch.peldenia.core.ui.PaintHelper;
import ch.peldenia.core.ui.State;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.ui.swt.SWTHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ContentViewPainter implements Listener {

  private static final int PADDING = 2;

  private static final int HEIGHT = 100;

  private static final int WIDTH = 161;

  private static final int Y_IMAGE_SPACE = PADDING;

  private static final int X_IMAGE_SPACE = PADDING;

  private static final int X_TEXT_SPACE = 7;

  private static final int Y_PARA_SPACE = 5;

  public static void create(TableViewer viewer) {
    Table table = viewer.getTable();
    final ContentViewPainter painter = new ContentViewPainter(viewer);
    table.addListener(SWT.MeasureItem, painter);
    table.addListener(SWT.EraseItem, painter);
    table.addListener(SWT.PaintItem, painter);
  }

  /**
   * Key for a Boolean stored on each TableItem by drawTitleSection and read by the mouse-move
   * listener.
   */
  private static final String TITLE_IS_TOO_LONG = "titleIsTooLong";

  /**
   * Proxies whose renderer has thrown; entries are never removed.
   */
  private final Set<IParagraphProxy> fBrokenParagraphs = new HashSet<IParagraphProxy>();

  private final Color fBgColor = SWTHelper.getColorFromRegistry("bgColorId");

  private final Color fBorderColor = SWTHelper.getColorFromRegistry("borderColorId");

  private final Color fSelection = SWTHelper.getColorFromRegistry("selectionColorId");

  private final Color fSelectedNoFocus = SWTHelper.getColorFromRegistry("selectionNoFocusColorId");

  private final Color fTitleVisible = SWTHelper.getColorFromRegistry("paragraphOutlineTitleVisible");

  private final Color fTitleNotVisible = SWTHelper
      .getColorFromRegistry("paragraphOutlineTitleNotVisible");

  private final Color fTitleSize = SWTHelper.getColorFromRegistry("paragraphOutlineTitleSize");

  private final TableViewer fViewer;

  /**
   * One outline renderer per paragraph implementation, reused across repaints and disposed with
   * the table.
   */
  private final Map<IParagraphImpl, IParagraphOutlineRenderer> fRenderes = new HashMap<IParagraphImpl, IParagraphOutlineRenderer>();

  public ContentViewPainter(TableViewer viewer) {
    fViewer = viewer;
    addTableViewerListeners();
  }

  /**
   * Foreground and background are saved and restored around every event so colors set while
   * drawing a card do not leak into the table's own drawing.
   */
  public void handleEvent(Event event) {
    GC gc = event.gc;

    Color oldForeground = gc.getForeground();
    Color oldBackground = gc.getBackground();

    switch (event.type) {
    case SWT.EraseItem:
      // The paint item does everything including the selection.
      event.detail &= ~SWT.SELECTED;
      break;
    case SWT.MeasureItem:
      mesureItem(event);
      break;
    case SWT.PaintItem:
      paintItem(event);
      break;
    }

    // restore colors for subsequent drawing
    gc.setForeground(oldForeground);
    gc.setBackground(oldBackground);

  }

  private void addTableViewerListeners() {

    fViewer.getTable().addMouseMoveListener(new MouseMoveListener() {

      // A tooltip appears only when the hovered item's title was flagged as too long, otherwise it
      // is cleared to an empty string; an unchanged tooltip text returns early.
      public void mouseMove(MouseEvent e) {
        TableItem tableItem = fViewer.getTable().getItem(new Point(e.x, e.y));
        if (tableItem == null) {
          return;
        }
        final String currentToolTip = tableItem.getText();
        if (currentToolTip == null) {
          return;
        }
        final String oldToolTip = fViewer.getTable().getToolTipText();
        if (currentToolTip.equals(oldToolTip)) {
          return;
        }

        Boolean isTitleTooLong = (Boolean) tableItem.getData(TITLE_IS_TOO_LONG);
        final String toolTip = isTitleTooLong != null && isTitleTooLong.booleanValue() ? currentToolTip
            : "";
        fViewer.getTable().setToolTipText(toolTip);

      }

    });

    fViewer.getTable().addDisposeListener(new DisposeListener() {

      public void widgetDisposed(DisposeEvent e) {
        for (IParagraphOutlineRenderer renderer : fRenderes.values()) {
          renderer.dispose();
        }

      }

    });

  }

  private IParagraphOutlineHandle createParagraphOutlineHandle() {
    return new IParagraphOutlineHandle() {

      // Renderers can ask for a redraw, which repaints the whole table.
      public void redrawOutline() {
        fViewer.getTable().redraw();
      }

    };
  }

  private void drawBg(GC gc, Rectangle bounds) {
    PaintHelper.drawBgWithBorder(bounds, gc, fBgColor, fBgColor, fBorderColor);
  }

  /**
   * Drawn only for collapsible proxies. Collapsed gives a right-pointing triangle shifted up one
   * pixel, at x,y-1 then x+8,y+3 then x,y+7; expanded gives a downward one at x,y then x+8,y then
   * x+4,y+8.
   */
  private void drawCollapseState(GC gc, IParagraphProxy proxy, int x, int y) {
    if (!proxy.supportsCollapsing() || !proxy.isCollapsible()) {
      return;
    }

    final int base = 8;
    int[] triangle;

    if (proxy.isCollapsed()) {
      y--;
      triangle = new int[] { x, y, x + base, y + base / 2, x, y + base };
    } else {
      triangle = new int[] { x, y, x + base, y, x + base / 2, y + base };
    }
    final Color oldBackground = gc.getBackground();
    try {
      gc.setBackground(fTitleNotVisible);
      gc.fillPolygon(triangle);
    } finally {
      gc.setBackground(oldBackground);
    }

  }

  /**
   * The disabled icon takes precedence over the time-control icon; both go 5 pixels right of and
   * 27 below the card's top left, and the time-control image name is built from the display type's
   * enum name.
   */
  private void drawParagraphEnabled(GC gc, IParagraphProxy proxy, Rectangle bounds) {
    final Image image;
    if (!proxy.isEnabled()) {
      image = ApplicationPlugin.getImage("/icons/invisible.png");
      gc.drawImage(image, bounds.x + 5, bounds.y + 27);
    } else if (proxy.isTimeControlActive()) {
      String imageName = String.format("/icons/timecontrol_%s.png", proxy.getTimeInterval()
          .getDisplayType().name());
      image = ApplicationPlugin.getImage(imageName);
      gc.drawImage(image, bounds.x + 5, bounds.y + 27);
    }
  }

  /**
   * Selection color depends on whether the table has focus.
   */
  private void drawSelectedBg(GC gc, Rectangle bounds) {
    if (fViewer.getTable().isFocusControl()) {
      PaintHelper.drawBgWithBorder(bounds, gc, fSelection, fSelection, fBorderColor);
    } else {
      PaintHelper.drawBgWithBorder(bounds, gc, fSelectedNoFocus, fSelectedNoFocus, fBorderColor);
    }
  }

  private void drawTitleSection(Rectangle bounds, IParagraphProxy proxy, GC gc, Point imagePos,
      Rectangle imageBounds) {
    final Font oldFont = gc.getFont();

    gc.setFont(SWTHelper.BOLD_FONT);
    // Room left for the bold title: a 32-pixel-wide icon gives 161 - 32 - 7 - 2 - 20 = 100 pixels.
    final int textWidth = WIDTH - imageBounds.width - X_TEXT_SPACE - PADDING - 20;
    final String name = SWTHelper.shortenTextEnd(gc, proxy.getName(), textWidth);
    // Measured on the full name, so a name exactly as wide as the room still counts as too long.
    final boolean isTooLong = gc.textExtent(proxy.getName()).x >= textWidth;
    fViewer.getTable().getItem(proxy.getIndex()).setData(TITLE_IS_TOO_LONG, isTooLong);

    if (proxy.isTitleVisible()) {
      gc.setForeground(fTitleVisible);
    } else {
      gc.setForeground(fTitleNotVisible);
    }
    gc.drawText(name, bounds.x + imageBounds.width + X_TEXT_SPACE, imagePos.y, true);
    drawParagraphEnabled(gc, proxy, bounds);

    gc.setForeground(fTitleSize);
    gc.setFont(SWTHelper.SMALL_BOLD_FONT);
    final Point titleSize = gc.textExtent(name);
    // imageBounds comes from Image.getBounds, whose origin is 0,0, so these x offsets count from
    // the table's left edge, not from the icon.
    gc.drawText(proxy.getTitleSizeValue().getShortLabel(),
        imageBounds.x + 35, imagePos.y + titleSize.y + Y_IMAGE_SPACE, true);

    final int x = imageBounds.x + 50;
    final int y = imagePos.y + titleSize.y + Y_PARA_SPACE;
    drawCollapseState(gc, proxy, x, y);
    gc.setFont(oldFont);
  }

  /**
   * Every card starts at x = PADDING whatever the event's x, and is inset by PADDING on all sides:
   * 157 by 96 pixels.
   */
  private Rectangle getBounds(Event event) {
    return new Rectangle(PADDING, event.y + PADDING, WIDTH - 2 * PADDING, HEIGHT - 2 * PADDING);

  }

  /**
   * Maps the item back to the viewer's element through its table index.
   */
  private IParagraphProxy getCurrentParagraph(final TableItem item) {
    return (IParagraphProxy) fViewer.getElementAt(fViewer.getTable().indexOf(item));
  }

  private IRenderContext getRenderContext(final GC gc, final int state) {
    return new IRenderContext() {
      public Color getBgColor() {
        return fBgColor;
      }

      public Color getBorderColor() {
        return fBorderColor;
      }

      public GC getGC() {
        return gc;
      }

      public Color getSelectionColor() {
        return fSelection;
      }

      public State getState() {
        return ContentViewPainter.this.getState(state);
      }

    };
  }

  /**
   * Creates the renderer on first use for an implementation and caches it.
   */
  private IParagraphOutlineRenderer getRenderer(ParagraphPlugin plugin, IParagraphImpl impl) {
    IParagraphOutlineRenderer renderer = fRenderes.get(impl);
    if (renderer == null) {
      renderer = plugin.createOutlineRenderer(createParagraphOutlineHandle(), impl);
      fRenderes.put(impl, renderer);
    }
    return renderer;
  }

  private State getState(int state) {
    return State.getState(state);
  }

  private void mesureItem(Event event) {
    event.width = WIDTH;
    event.height = HEIGHT;
  }

  private void paintBackground(Event event) {
    final GC gc = event.gc;
    Rectangle cellBounds = getBounds(event);
    // For a selected row the selection background is drawn and the SELECTED bit is cleared from
    // event.detail.
    if ((event.detail & SWT.SELECTED) == 0) {
      drawBg(gc, cellBounds);
    } else {
      drawSelectedBg(gc, cellBounds);
      event.detail &= ~SWT.SELECTED;
    }
  }

  private void paintItem(Event event) {
    paintBackground(event);
    final Rectangle bounds = getBounds(event);

    final TableItem item = (TableItem) event.item;

    final IParagraphProxy proxy = getCurrentParagraph(item);
    // Rows without a paragraph element get only their background.
    if (proxy == null) {
      return;
    }

    ParagraphPlugin plugin = InjectorProvider.getInstance(IParagraphExtensionService.class)
        .getParagraphPlugin(proxy.getInitializedImplTypeId());

    Assert.notNull(plugin, "No plugin for paragraph " + proxy.getInitializedImplTypeId());

    final ImageDescriptor descriptor = plugin.getImage();
    Assert.notNull(descriptor, "No image-desc for paragraph " + proxy.getInitializedImplTypeId());

    // A fresh image is created on every paint and disposed in the outer finally block.
    final Image image = descriptor.createImage();
    final GC gc = event.gc;
    try {
      final Point imagePos = new Point(bounds.x + X_IMAGE_SPACE, bounds.y + Y_IMAGE_SPACE);

      gc.drawImage(image, imagePos.x, imagePos.y);
      final Rectangle imageBounds = image.getBounds();

      drawTitleSection(bounds, proxy, gc, imagePos, imageBounds);

      // Once its renderer has thrown a PeldeniaException, a paragraph is drawn from then on with
      // its header only. The exception still propagates that first time.
      if (fBrokenParagraphs.contains(proxy)) {
        return;
      }

      // Fixed 152 by 62 preview area placed just below the icon.
      final Rectangle paraBounds = new Rectangle(imagePos.x, imagePos.y + imageBounds.height + Y_PARA_SPACE,
          152, 62);

      // Translating to the preview's origin lets the renderer draw from 0,0 within a clip of the
      // preview's size; the finally block resets transform and clipping and disposes the transform
      // even when rendering throws.
      Transform transform = new Transform(gc.getDevice());
      final Rectangle oldClipping = gc.getClipping();

      try {
        transform.translate(paraBounds.x, paraBounds.y);
        gc.setTransform(transform);
        gc.setClipping(0, 0, paraBounds.width, paraBounds.height);

        final IParagraphOutlineRenderer renderer = getRenderer(plugin, proxy.getImpl());

        renderer.render(getRenderContext(gc, event.detail));
      } catch (PeldeniaException e) {
        fBrokenParagraphs.add(proxy);
        throw e;
      } finally {
        gc.setTransform(null);
        gc.setClipping(oldClipping);
        transform.dispose();
      }

    } finally {
      image.dispose();
    }
  }

}
