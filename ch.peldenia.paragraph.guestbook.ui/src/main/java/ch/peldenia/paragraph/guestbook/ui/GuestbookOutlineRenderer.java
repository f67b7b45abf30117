/*
 * Draws a fixed gray miniature of a guestbook into the outline: two short bars with boxes beside
 * them, two small bars side by side, a thin line and three wide bars below it. All coordinates are
 * absolute pixels on the context's GC, and nothing in the drawing depends on the paragraph's data.
 */
package ch.peldenia.paragraph.guestbook.ui;

import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;

/**
 * 
 * Renderer for the guestbook paragraph.
 * 
 */
public class GuestbookOutlineRenderer implements IParagraphOutlineRenderer {

	
	public void dispose() {
		//NOP
		
	}

	/**
	 * 
	 * @see ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer#render(ch.peldenia.core.model.paragraph.IRenderContext)
	 */
	public void render(IRenderContext context) {
		GC gc = context.getGC();
		// Background and foreground are set to the same gray so filled and outlined shapes match.
		gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_GRAY));
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_GRAY));
		final int GUTTER = 25;
		final int GUTTER2 = 70;
		final int THICK = 4;
		gc.fillRoundRectangle(GUTTER, 0, 30, THICK, 5, 5);
		gc.drawRectangle(GUTTER2, 0, 50, THICK+2);
		gc.fillRoundRectangle(GUTTER, 10, 30, THICK, 5, 5);
		// This box is THICK+10+2 = 16 pixels high, spanning y 10 to 26, ten pixels taller than the
		// first box.
		gc.drawRectangle(GUTTER2, 10, 50, THICK+10+2);
		gc.fillRectangle(GUTTER2, 30, 23, THICK);
		// Starts at 70+28 = 98, leaving a 5-pixel gap after the first 23-pixel bar, which ends at
		// 93.
		gc.fillRectangle(GUTTER2+28, 30, 23, THICK);
		gc.fillRoundRectangle(GUTTER, 39, 110, 1, 5, 5);
		gc.fillRoundRectangle(GUTTER, 45, 110, THICK, 5, 5);
		gc.fillRoundRectangle(GUTTER, 54, 110, THICK, 5, 5);
	}

}
