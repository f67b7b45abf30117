/*
 * Draws a design preview image in a fixed-size canvas with a background fill and a one-pixel
 * frame. setImage loads a new image from a descriptor, disposes the previous one and asks for a
 * repaint. The paint listener then scales the image into a fixed 170 by 127 box centred in the
 * client area. Nothing is painted until an image has been set.
 */
package ch.peldenia.core.properties.design;

import ch.peldenia.util.ui.swt.SWTHelper;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class ImageCanvas extends Canvas {

	/**
	 * The target size every image is scaled to, whatever the size of the source image.
	 */
	public static final int DESIGN_IMAGE_WIDTH = 170;

	public static final int DESIGN_IMAGE_HEIGHT = 127;

	public static final int PADDING = 10;

	private Image fImage;

	public static final int BORDER = 1; 
	/**
	 * Double buffering is always added to the caller's style so that repaints draw off-screen.
	 */
	public ImageCanvas(final Composite parent, final int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		addPaintListener(new PaintListener() {
			@Override
			public void paintControl(final PaintEvent e) {
				ImageCanvas.this.paint(e);
			}
		});
	}

	@Override
	public Point computeSize(final int wHint, final int hHint, final boolean changed) {
		// Always reports a 196 by 196 size and ignores the width and height hints.
		int width = 196;
		return new Point(width, width);
	}

	/**
	 * The canvas owns the image it creates and disposes the previous one first. A null descriptor
	 * would throw at createImage, after the old image has already been disposed.
	 */
	public void setImage(final ImageDescriptor desc) {
		if (fImage != null) {
			fImage.dispose();
		}
		fImage = desc.createImage();
		redraw();
	}

	private void paint(final PaintEvent e) {
		if (fImage == null) {
			return;
		}
		GC gc = e.gc;
		Rectangle bounds = getClientArea();
		gc.setBackground(SWTHelper.getColorFromRegistry("bgColorId"));
		// The fill is inset by BORDER so the frame drawn next keeps its own colour; drawRectangle
		// uses width - 1 because SWT outlines cover width + 1 pixels.
		gc.fillRectangle(BORDER, BORDER, bounds.width - 2, bounds.height - 2);
		gc.setForeground(SWTHelper.getColorFromRegistry("borderColorId"));
		gc.drawRectangle(0, 0, bounds.width - 1, bounds.height - 1);
		Rectangle imageBounds = fImage.getBounds();
		// Integer centring: in a 196 by 196 area the image lands at x = (196 - 170) / 2 = 13 and y
		// = (196 - 127) / 2 = 34.
		int imageX = (bounds.width - DESIGN_IMAGE_WIDTH) / 2;
		int imageY = (bounds.height - DESIGN_IMAGE_HEIGHT) / 2;
		gc.drawImage(fImage, 0, 0, imageBounds.width, imageBounds.height, imageX, imageY, DESIGN_IMAGE_WIDTH,
			DESIGN_IMAGE_HEIGHT);
	}

}
