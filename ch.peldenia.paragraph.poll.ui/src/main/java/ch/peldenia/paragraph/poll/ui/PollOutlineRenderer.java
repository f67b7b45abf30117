/*
 * Draws a small gray placeholder picture of a poll for the outline: four rows, each a dot followed
 * by a bar whose width is picked at random once per renderer.
 */
package ch.peldenia.paragraph.poll.ui;

import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;

import java.util.Random;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;

public class PollOutlineRenderer implements IParagraphOutlineRenderer {

    private static final int X_START = 24;
    private static final int X_SECOND_COLUMN = 38;
    /**
     * Chosen once in the constructor, so repeated render calls on one instance show the same bars;
     * there is one entry per drawn row.
     */
    private int[] fRandomWidths;

    public PollOutlineRenderer() {
        computeRandomWidths();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void render(IRenderContext context) {
        GC gc = context.getGC();
        gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_GRAY));

        int rowGap = 12;
        int heightOfBar = 7;
        int heightOfText = 5;
        int widthOfText = heightOfText;
        for (int row = 0; row < 4; row++) {
            // Rows start at y 5, 17, 29 and 41.
            int y = 5 + row * rowGap;
            gc.fillRoundRectangle(X_START, y, widthOfText, heightOfText, 5, 5);
            gc.fillRoundRectangle(X_SECOND_COLUMN, y, fRandomWidths[row], heightOfBar, 6, 6);
        }
    }

    private void computeRandomWidths() {
        Random random = new Random();
        fRandomWidths = new int[4];
        for (int i = 0; i < fRandomWidths.length; i++) {
            // nextInt(70) yields 0 to 69; values under 5 are raised to 5, so bar widths range from
            // 5 to 69.
            fRandomWidths[i] = random.nextInt(70);
            if (fRandomWidths[i] < 5) {
                fRandomWidths[i] = 5;
            }
        }
    }
}
