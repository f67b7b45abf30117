package ch.peldenia.core.ui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Drawing helpers shared by the owner-drawn tables.
 */
public final class PaintHelper {

	/**
	 * Fills the bounds with a vertical gradient from the top to the bottom colour and frames them
	 * with the border colour. The colours of the GC are changed.
	 */
	public static void drawBgWithBorder(Rectangle bounds, GC gc, Color topColor, Color bottomColor, Color borderColor) {
		gc.setForeground(topColor);
		gc.setBackground(bottomColor);
		gc.fillGradientRectangle(bounds.x, bounds.y, bounds.width, bounds.height, true);

		// drawRectangle covers width + 1 pixels, so the frame is drawn one pixel smaller to stay
		// inside the bounds.
		gc.setForeground(borderColor);
		gc.drawRectangle(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
	}

	private PaintHelper() {
		// only static
	}
}
