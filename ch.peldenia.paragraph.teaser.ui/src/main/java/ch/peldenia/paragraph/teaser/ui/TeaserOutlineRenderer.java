/*
 * Draws a fixed outline thumbnail for a teaser paragraph: a two-by-two grid of gray dots, each
 * followed by three short rounded bars. It holds no resources, so dispose is empty.
 */
package ch.peldenia.paragraph.teaser.ui;

import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;

public class TeaserOutlineRenderer implements IParagraphOutlineRenderer {

    private static final int X_START = 24;

    @Override
    public void dispose() {

    }

    @Override
    public void render(IRenderContext context) {
        GC gc = context.getGC();
        gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_GRAY));

        for (int y = 0; y < 2; ++y) {
            for (int x = 0; x < 2; ++x) {
                // Example: cell x=1, y=1 puts its dot at (74, 28), and its bars start at x 81 and
                // at y 28, 34 and 40, because each bar is 4 high with 2 pixels between.
                int xStart = X_START + (x * 50);
                int yStart = 5 + (y * 23);
                int lineWidth = 33;
                int lineHeight = 4;
                gc.fillOval(xStart, yStart, 5, 5);

                // draw lines
                for (int i = 0; i < 3; ++i) {
                    gc.fillRoundRectangle(xStart + 7, yStart + (i * (lineHeight + 2)), lineWidth, lineHeight, 4, 3);
                }
            }
        }
    }

}
