/*
 * Describes what a mouse controller needs from a clipping view: registering mouse and move
 * listeners, the size hint and clipping handle, scrolling by a direction, redrawing, setting the
 * cursor, syncing scroll bars and mapping screen points into selection coordinates.
 */
package ch.peldenia.core.ui.dialog.image.cut;

import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.image.size.IClippingHandle;

import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;

public interface IMouseControllerModel {

    void addMouseListener(MouseListener mouseListener);

    void addMouseMoveListener(MouseMoveListener mouseMoveListener);

    ISizeHint getSizeHint();

    IClippingHandle getClippingHandle();

    void moveHorizontal(int direction);

    void moveVertical(int direction);

    void redraw();

    void setCursor(Cursor cursor);

    void syncScrollBars();

    Point translateScreenToSelection(Point point);
}
