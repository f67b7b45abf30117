/*
 * Draws a 21-pixel-high heading row in the style list. It fills the background with a colour from
 * the registry, draws a grey separator on the row's last pixel line (y+20), and writes the label
 * in black 10 pixels from the left, centred vertically by SWTHelper.centerText. Mouse handling,
 * tooltip and dispose do nothing.
 */
package ch.peldenia.paragraph.text.ui.table.control;

import ch.peldenia.core.ui.controls.list.AbstractRow;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.SWTHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Canvas;

public class LabelRow extends AbstractRow implements IDisposable {

	private final String fLabel;

	public LabelRow(String label) {
		fLabel = label;
		setHeight(21);
		setPadding(0, -16, 0, 0);
	}

	@Override
	public void dispose() {
	}

	public void draw(GC gc) {
		gc.setBackground(SWTHelper.getColorFromRegistry("whiteBlue"));
		gc.fillRectangle(getInnerBounds());
		gc.setForeground(SWTHelper.getColorFromRegistry("grey179"));
		gc.drawLine(getInnerBounds().x, getInnerBounds().y + 20, getInnerBounds().width,
				getInnerBounds().y + 20);

		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_BLACK));
		gc.drawText(fLabel, getInnerBounds().x + 10, getInnerBounds().y + SWTHelper.centerText(gc, getHeight(), fLabel));

	}

	public void handleMouseDown(MouseEvent e) {
	}

	public void setToolTip(Canvas display) {
	}

}
