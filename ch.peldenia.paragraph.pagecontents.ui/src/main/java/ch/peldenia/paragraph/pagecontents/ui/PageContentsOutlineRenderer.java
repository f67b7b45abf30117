/*
 * Draws a small outline thumbnail of a table of contents. Each of five rows gets a row number and
 * a gray rounded bar that stands in for a title line.
 */
package ch.peldenia.paragraph.pagecontents.ui;

import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;

public class PageContentsOutlineRenderer implements IParagraphOutlineRenderer {

    private static final int X_MARGIN_FIRST_COLUMN = 24;
    private static final int X_MARGIN_SECOND_COLUMN = 38;
    private static final int Y_MARGIN_TOP = 2;
    private static final int GAP = 10;
    private static final int COULUMN_COUNT = 5;

    private static final int JUSTIFY_SPACE = -4;

    private static final int HEIGHT_OF_TEXT = 4;
    private static final int WIDTH_OF_TEXT = 76;

    private static final int ARC = 5;

    /**
     * Nothing to release: the only color used is a system color, which SWT does not let callers
     * dispose.
     */
    public void dispose () {
    }

    public void render (IRenderContext renderContext) {
        final GC gc = renderContext.getGC();

        // The gray background is what fillRoundRectangle paints with; the numbers are drawn
        // transparently, because the last drawText argument is true.
        gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_GRAY));
        // COULUMN_COUNT serves as the row count. For row index 2: y = 2*10+2 = 22, the label "3"
        // is drawn at (24, 18) because JUSTIFY_SPACE lifts it 4 pixels, and the bar fills 76x4
        // starting at (38, 22).
        for (int rowCount = 0; rowCount < COULUMN_COUNT; rowCount++) {
            final int y = (rowCount * GAP) + Y_MARGIN_TOP;
            gc.drawText(Integer.toString(rowCount+1), X_MARGIN_FIRST_COLUMN, (y +JUSTIFY_SPACE), true);
            gc.fillRoundRectangle(X_MARGIN_SECOND_COLUMN, y, WIDTH_OF_TEXT, HEIGHT_OF_TEXT, ARC, ARC);
        }
    }
}
