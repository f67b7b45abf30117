/*
 * Paints one thumbnail cell at the position set through setX and setY: a background chosen by
 * selection and focus, a solid frame, a dotted inner frame for the last selected element, a label
 * centred below a 100 x 100 client area, and then the subclass's content in that area. The label
 * is shortened to the client width on the first draw and cached. Whether it was shortened decides
 * if setToolTip shows the full name.
 */
package ch.peldenia.thumbviewer.ui;

import ch.peldenia.thumbviewer.model.IDrawContext;
import ch.peldenia.thumbviewer.model.IThumbnailWidget;
import ch.peldenia.util.ui.swt.SWTHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;

/**
 * Draws the frame, the selection background and the centred label. Subclasses paint their content
 * through drawClientContent(context, clientArea).
 */
public abstract class ThumbnailWidget implements IThumbnailWidget {


	private int fX;
	private int fY;
	private final String fName;
	private String fLabel;
	private boolean fShowTooltip;

	public ThumbnailWidget(final String name) {
		fName = name;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void draw(final GC gc, final boolean isSelected, final boolean isLastSelected,
			final boolean isFocusControl) {

		// Focus only changes the colour of a selected cell; an unselected cell gets the plain
		// background with or without focus.
		if (isSelected && isFocusControl) {
			gc.setBackground(SWTHelper.getColorFromRegistry("selectionColorId"));
		} else if (isSelected) {
			gc.setBackground(SWTHelper.getColorFromRegistry("selectionNoFocusColorId"));
		} else {
			gc.setBackground(SWTHelper.getColorFromRegistry("bgColorId"));
		}

		gc.fillRectangle(fX + BORDER, fY + BORDER, WIDTH - (2 * BORDER), HEIGHT - (2 * BORDER));

		gc.setForeground(SWTHelper.getColorFromRegistry("borderColorId"));
		gc.setLineStyle(SWT.LINE_SOLID);
		gc.drawRectangle(fX + BORDER, fY + BORDER, WIDTH - (2 * BORDER), HEIGHT - (2 * BORDER));

		// mark as last selected
		if (isLastSelected && isFocusControl) {
			gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			gc.setLineStyle(SWT.LINE_DOT);
			gc.setLineWidth(1);
			// One pixel inside the solid frame, which makes it 114 x 124 pixels.
			gc.drawRectangle(fX + BORDER + 1, fY + BORDER + 1, WIDTH - (2 * BORDER) - 2, HEIGHT - (2 * BORDER) - 2);
		}
		// Resets the style so that the label and the subclass content are not drawn dotted.
		gc.setLineStyle(SWT.LINE_SOLID);
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_BLACK));
		// At y 110 the text sits just below the client area, which spans y 10 to 110.
		centerText(gc, getLabel(gc), CLIENT_HEIGHT + 10);

		final Rectangle clientArea = new Rectangle(fX + 10, fY + 10, CLIENT_WIDTH, CLIENT_HEIGHT);
		drawClientContent(new IDrawContext() {
			@Override
			public GC getGC() {
				return gc;
			}
		}, clientArea);

	}

	public String getName() {
		return fName;
	}

	@Override
	public void setToolTip(final Canvas canvas) {
		if (fShowTooltip) {
			canvas.setToolTipText(fName);
		} else {
			canvas.setToolTipText(null);
		}

	}

	@Override
	public void setX(final int x) {
		fX = x;
	}

	@Override
	public void setY(final int y) {
		fY = y;
	}

	protected void centerText(final GC gc, final String text, final int y) {
		final int textWidth = SWTHelper.getTextWidth(gc, text);
		// A text 60 pixels wide gives xs = (120 - 60) / 2 = 30.
		final int xs = ((WIDTH - textWidth) / 2);
		gc.drawText(text, fX + xs, fY + y);
	}

	protected abstract void drawClientContent(IDrawContext context, Rectangle clientArea);

	/**
	 * fShowTooltip is set only here, so setToolTip called before the first draw clears the
	 * tooltip.
	 */
	private String getLabel(final GC gc) {
		if (fLabel == null) {
			fLabel = SWTHelper.shortenTextMiddle(gc, fName, CLIENT_WIDTH);
			fShowTooltip = !fLabel.equals(fName);
		}
		return fLabel;
	}

}
