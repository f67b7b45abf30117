/*
 * Custom-draws each row of the design table on PaintItem: a border around the cell, the design
 * name in bold, and beneath it the design's preview image scaled to 170 by 100 inside a one-pixel
 * frame, drawn at alpha 200 when the row is selected. Preview images are loaded once per table
 * item into a helper stored in the item's data and disposed with the item. The bold font is
 * disposed with the table. The GC's colors are restored after each paint because the GC is shared
 * with other listeners.
 */
package ch.peldenia.core.ui.dialog.design;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.util.ui.swt.FontUtil;
import ch.peldenia.util.ui.swt.SWTHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class DesignTablePainter implements Listener
{

    public static final int Y_CELL_SPACING = 5;

    private static final String DESIGN_PAINT_HELPER = "design_paint_helper";

    private static final int X_TEXT_GAB = 15;
    private static final int Y_TAXT_GAB = Y_CELL_SPACING;

    private final TableViewer fDesignViewer;

    private final Color fDesignImageBorder;
    private final Color fSelectedTextColor;
    private final Color fTextColor;

    private final Font fBoldFont;

    /**
     * Insets the row by Y_CELL_SPACING at the top and fixes the width at 200; for a row at y 300
     * with height 150 this gives y 305 and height 145.
     */
    public static Rectangle getCellBounds(Event event)
    {
        return new Rectangle(event.x, event.y + Y_CELL_SPACING,
                        200, event.height
                                        - Y_CELL_SPACING);
    }

    public DesignTablePainter(TableViewer designViewer)
    {
        fDesignViewer = designViewer;

        fDesignImageBorder = SWTHelper.getColorFromRegistry("tdesignImageBorder");

        fSelectedTextColor = fDesignViewer.getTable().getDisplay()
                        .getSystemColor(SWT.COLOR_WHITE);

        fTextColor = SWTHelper.getColorFromRegistry("grey160");

        fBoldFont = FontUtil.getBoldFont(fDesignViewer.getTable().getFont());

        // dispose font
        fDesignViewer.getTable().addDisposeListener(new DisposeListener()
        {

            @Override
            public void widgetDisposed(DisposeEvent e)
            {
                fBoldFont.dispose();
            }
        });
    }

    @Override
    public void handleEvent(Event event)
    {
        Rectangle cellBounds = getCellBounds(event);

        TableItem item = (TableItem) event.item;
        Table table = item.getParent();
        GC gc = event.gc;

        PaintHelper helper = (PaintHelper) item
                        .getData(DESIGN_PAINT_HELPER);

        // The helper is created on the first paint of an item, taking the element at the item's
        // index in the viewer, and is disposed together with the item.
        if (helper == null)
        {
            helper = new PaintHelper((IDesignTheme) fDesignViewer
                            .getElementAt(table.indexOf(item)));

            item.addDisposeListener(helper);
            item.setData(DESIGN_PAINT_HELPER, helper);
        }

        Color foreground = gc.getForeground();
        Color background = gc.getBackground();

        drawCellBorder(cellBounds, gc);

        String designName = helper.fDesignTheme.getDesignName();

        // The text height is measured with the GC's font at this point, before drawDesignName
        // switches to bold; with a cell at y 305 and a 15-pixel text height, the image starts at
        // 305 + 5 + 5 + 15 = 330.
        Point size = gc.textExtent(designName);
        int imageY = cellBounds.y + Y_TAXT_GAB + 5 + size.y;

        drawDesignName(cellBounds, table, gc, designName, event.detail);
        drawDesignImageBorder(cellBounds, gc, imageY);

        Rectangle bounds = helper.getBounds();

        // The whole source image is scaled into a 170 by 100 area starting X_TEXT_GAB pixels from
        // the cell's left edge.
        if ((event.detail & SWT.SELECTED) == 0)
        {
            gc.drawImage(helper.getImage(), 0, 0, bounds.width, bounds.height,
                         cellBounds.x + X_TEXT_GAB, imageY, 170, 100);
        }
        else
        {
            gc.drawImage(helper.getSelectedImage(), 0, 0, bounds.width,
                         bounds.height, cellBounds.x + X_TEXT_GAB, imageY, 170,
                         100);
        }

        gc.setBackground(background);
        gc.setForeground(foreground);
    }

    private void drawCellBorder(Rectangle cellBounds, GC gc)
    {
        gc.setForeground(fDesignImageBorder);
        // drawRectangle covers width + 1 by height + 1 pixels, so subtracting 1 keeps the outline
        // inside the cell.
        gc.drawRectangle(cellBounds.x, cellBounds.y, cellBounds.width - 1,
                         cellBounds.height - 1);
    }

    private void drawDesignImageBorder(Rectangle cellBounds, GC gc, int imageY)
    {
        gc.setForeground(fDesignImageBorder);
        // Starts one pixel left of and above the image; a 171 by 101 rectangle covers 172 by 102
        // pixels, framing the 170 by 100 image exactly.
        gc.drawRectangle(cellBounds.x + X_TEXT_GAB - 1, imageY - 1, 170 + 1,
                         100 + 1);
    }

    private void drawDesignName(Rectangle cellBounds, Table table, GC gc,
                                String designName, int state)
    {
        if ((state & SWT.SELECTED) == 0)
        {
            gc.setForeground(fTextColor);
        }
        else
        {
            gc.setForeground(fSelectedTextColor);
        }

        Font oldFont = gc.getFont();

        gc.setFont(fBoldFont);
        // The final true draws the text without filling its background, so the cell background
        // stays visible.
        gc.drawText(designName, cellBounds.x + X_TEXT_GAB,
                    cellBounds.y + Y_TAXT_GAB, true);
        gc.setFont(oldFont);
    }

    private static final class PaintHelper implements DisposeListener
    {

        private Image fNonSelectedImage;
        private Image fSelectedImage;
        private final IDesignTheme fDesignTheme;

        public PaintHelper(IDesignTheme designTheme)
        {
            fDesignTheme = designTheme;

            // The preview URL is read synchronously during painting; a failing read becomes a
            // RuntimeException thrown out of the paint listener.
            URL preViewImageURL = fDesignTheme.getThemePreviewImage();

            try (InputStream in = preViewImageURL.openStream())
            {
                ImageData data = new ImageData(in);
                fNonSelectedImage = new Image(Display.getDefault(), data);

                // The opaque image is created before alpha is set to 200 on the shared ImageData,
                // so only the selected image is translucent.
                data.alpha = 200;
                fSelectedImage = new Image(Display.getDefault(), data);
            }
            catch (IOException e)
            {
                throw new RuntimeException(e);
            }

        }

        public Rectangle getBounds()
        {
            return fNonSelectedImage.getBounds();
        }

        public IDesignTheme getDesign()
        {
            return fDesignTheme;
        }

        public Image getImage()
        {
            return fNonSelectedImage;
        }

        public Image getSelectedImage()
        {
            return fSelectedImage;
        }

        @Override
        public void widgetDisposed(DisposeEvent e)
        {
            fNonSelectedImage.dispose();
            fSelectedImage.dispose();
        }
    }
}
