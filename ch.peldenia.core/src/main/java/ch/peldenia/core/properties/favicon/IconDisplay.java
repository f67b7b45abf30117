/*
 * Canvas that paints a single icon centred at its native size, or placeholder text when no icon is
 * set. setImage takes ownership of the given image and derives a greyscale copy from it. Painting
 * draws the colour image while the widget is enabled and the grey copy while it is disabled. Both
 * images are disposed when a new image is set and when the widget is disposed.
 */
package ch.peldenia.core.properties.favicon;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.image.ImageUtil;
import ch.peldenia.util.ui.swt.SWTHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class IconDisplay extends Canvas {

	private Image fImage;

	/**
	 * Greyscale copy of fImage, created and disposed together with it, and null whenever fImage is
	 * null.
	 */
	private Image fDisabledImage;

	public IconDisplay(final Composite parent) {
		super(parent, SWT.NONE);
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(final DisposeEvent e) {
				disposeImages();
			}
		});
		addPaintListener(new PaintListener() {
			@Override
			public void paintControl(final PaintEvent e) {
				drawWidget(e.gc);
			}
		});
	}

	/**
	 * The previous pair is disposed before the new image is stored, so callers must not reuse an
	 * image they have passed in earlier.
	 */
	public void setImage(final Image image) {
		disposeImages();
		fImage = image;
		fDisabledImage = fImage == null ? null : new Image(image.getDevice(), image, SWT.IMAGE_GRAY);
	}

	/**
	 * Checking fImage alone is enough, because fDisabledImage exists exactly when fImage does.
	 */
	private void disposeImages() {
		if (fImage != null) {
			fImage.dispose();
			fDisabledImage.dispose();
		}
	}

	private void drawWidget(final GC gc) {
		final Rectangle clientArea = getClientArea();

		gc.setBackground(SWTHelper.getColorFromRegistry("bgColorId"));
		gc.fillRectangle(clientArea);

		gc.setForeground(SWTHelper.getColorFromRegistry("selectionColorId"));
		gc.drawRectangle(clientArea.x, clientArea.y, clientArea.width - 1, clientArea.height - 1);

		if (fImage == null) {
			ImageUtil.drawCenterText(gc, clientArea, 2, true, Messages.d122);
			return;
		}
		// The image is not scaled: a 16 by 16 icon in a 40 by 40 area is drawn at x = y = (40 -
		// 16) / 2 = 12.
		int x = (clientArea.width - fImage.getImageData().width) / 2;
		int y = (clientArea.height - fImage.getImageData().height) / 2;

		if (isEnabled()) {
			gc.drawImage(fImage, x, y);
		} else {
			gc.drawImage(fDisabledImage, x, y);
		}
	}

}
