/*
 * Paints the background of each design table row on EraseItem: a plain background with a border,
 * or the selection color with a border for selected rows.
 */
package ch.peldenia.core.ui.dialog.design;

import ch.peldenia.core.ui.PaintHelper;
import ch.peldenia.util.ui.swt.SWTHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

public class DialogTableSelectionPainter implements Listener
{

    private Color fSelectionColor;
    private Color fBorderColor;
    private Color fBgColor;

    public DialogTableSelectionPainter(Table table)
    {
        // The three colors are looked up from the color registry by key once, when the painter is
        // built.
        fSelectionColor = SWTHelper.getColorFromRegistry("selectionColorId");
        fBorderColor = SWTHelper.getColorFromRegistry("borderColorId");
        fBgColor = SWTHelper.getColorFromRegistry("bgColorId");
    }

    public void handleEvent(Event event)
    {
        // The cell starts at a fixed x of 4 and uses the same vertical inset as
        // DesignTablePainter, so the background lines up with the drawn content.
        Rectangle cellBounds = new Rectangle(4, event.y
                        + DesignTablePainter.Y_CELL_SPACING,
                                             200,
                                             event.height
                                                             - DesignTablePainter.Y_CELL_SPACING);

        GC gc = event.gc;
        Color oldForeground = gc.getForeground();
        Color oldBackground = gc.getBackground();

        if ((event.detail & SWT.SELECTED) == 0)
        {
            drawBg(cellBounds, gc);
        }
        else
        {
            drawSelectedBg(cellBounds, gc);

            // Clearing SELECTED stops SWT from drawing its native selection highlight over this
            // custom background.
            event.detail &= ~SWT.SELECTED;
        }

        gc.setForeground(oldForeground);
        gc.setBackground(oldBackground);
    }

    private void drawBg(Rectangle cellBounds, GC gc)
    {
        PaintHelper.drawBgWithBorder(cellBounds, gc, fBgColor, fBgColor,
                                     fBorderColor);
    }

    private void drawSelectedBg(Rectangle cellBounds, GC gc)
    {
        PaintHelper.drawBgWithBorder(cellBounds, gc, fSelectionColor,
                                     fSelectionColor, fBorderColor);
    }
}
