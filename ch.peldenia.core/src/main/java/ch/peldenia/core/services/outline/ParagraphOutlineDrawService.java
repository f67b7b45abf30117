package ch.peldenia.core.services.outline;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.image.IImageUsage;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Util class to draw
 */
public final class ParagraphOutlineDrawService {

	/**
	 * Draws the given image into the destination area and marks it with an action icon if the image usage has a
	 * link action
	 * 
	 * @param gc graphics context to draw on
	 * @param image the image to draw
	 * @param destinationArea area to draw the image into
	 * @param imageUsage the used image
	 */
	public static void drawImageUsage(GC gc, Image image, Rectangle destinationArea, IImageUsage imageUsage) {
		// draw image
		gc.drawImage(image, 0, 0, image.getBounds().width, image.getBounds().height, destinationArea.x,
				destinationArea.y, destinationArea.width, destinationArea.height);

		// draw action
		boolean hasLinkAction = imageUsage.getActions().getCurrentTypeId().equals("Link");
		// The icon is drawn after the image so it lies on top. It keeps its own size and sits at
		// the destination's top-left corner, while the image itself is scaled to fill the whole
		// destination area.
		if (hasLinkAction) {
			final Image actionImage = ApplicationPlugin.getImage("/icons/action.png");
			gc.drawImage(actionImage, 0, 0, actionImage.getBounds().width, actionImage.getBounds().height,
					destinationArea.x, destinationArea.y, actionImage.getBounds().width, actionImage.getBounds().height);
		}
	}

	/** No instantiation authorized. Only static methods in this service */
	private ParagraphOutlineDrawService() {
		// service only static methods
	}

}
