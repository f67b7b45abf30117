/*
 * The contract CList relies on to size, position, draw, hit-test and select rows; CList sets a
 * row's width and location before drawing it.
 */
package ch.peldenia.core.ui.controls.list;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Canvas;

public interface IRow
{

	void deselect();

	void draw(GC gc);

	int getBottomY();

	int getHeight();

	int getY();

	void handleMouseDown(MouseEvent e);

	void mouseOver(MouseEvent e);

	void setLocation(int locX, int locY);

	void setToolTip(Canvas parent);

	void setWidth(int width);

	void setX(int x);

	void setY(int y);

}
