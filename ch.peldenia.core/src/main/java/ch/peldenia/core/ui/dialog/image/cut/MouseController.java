/*
 * Turns mouse input on the image view into edits of the clipping rectangle or into panning of the
 * image. While no button is held, each move hit-tests the pointer against the rectangle's corners,
 * edge midpoints and interior, keeps the result in fState and shows a matching cursor. A press
 * sets fOnDrag and records the position, and later moves apply the pointer delta since the
 * previous event to the clipping handle as the state dictates, or pan the image when the state is
 * none.
 */
package ch.peldenia.core.ui.dialog.image.cut;

import ch.peldenia.image.size.IClippingHandle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class MouseController {

	/**
	 * Half the side of the square hit zone around each handle point; see hits.
	 */
	private static final int THRESHOLD = 10;
	private final IMouseControllerModel fModel;
	/**
	 * Last press or move position in raw event coordinates, the base of every drag delta; it is
	 * refreshed after each move, so deltas are incremental.
	 */
	private Point fCursorPos;
	/**
	 * Frozen during a drag because setSelection returns early while fOnDrag is set.
	 */
	private State fState = State.none;
	private boolean fOnDrag = false;

	public MouseController(IMouseControllerModel model) {
		fModel = model;
		fModel.addMouseListener(new MouseListener() {

			@Override
			public void mouseDoubleClick(MouseEvent e) {
			}

			@Override
			public void mouseDown(MouseEvent e) {
				fOnDrag = true;
				// Makes the first drag delta measure from the press point rather than from the
				// last hover position.
				fCursorPos = new Point(e.x, e.y);
				handleCursor(e);
			}

			@Override
			public void mouseUp(MouseEvent e) {
				fOnDrag = false;
				handleCursor(e);
			}
		});

		fModel.addMouseMoveListener(new MouseMoveListener() {

			@Override
			public void mouseMove(MouseEvent e) {

				// Order matters: hit test first, then the drag using the old fCursorPos, and only
				// then the new position for the next delta.
				setSelection(e);
				handleCursor(e);
				handleMove(e);
				fCursorPos = new Point(e.x, e.y);

			}

			// Dispatches on the state chosen before the press; state none falls through to
			// panning.
			private void handleMove(MouseEvent e) {
				if (!fOnDrag) {
					return;
				}
				if (fState == State.dragSelection) {
					moveSelection(e);
				} else if (fState == State.dragLeftTop) {
					dragLeftTop(e);
				} else if (fState == State.dragTop) {
					dragTop(e);
				} else if (fState == State.dragRightTop) {
					dragRightTop(e);
				} else if (fState == State.dragLeft) {
					dragLeft(e);
				} else if (fState == State.dragLeftBottom) {
					dragLeftBottom(e);
				} else if (fState == State.dragRight) {
					dragRight(e);
				} else if (fState == State.dragRightBottom) {
					dragRightBottom(e);
				} else if (fState == State.dragBottom) {
					dragBottom(e);
				} else {
					dragImage(e);
				}

			}
		});
	}

	private void dragBottom(MouseEvent e) {
		genericMove(0, e.y - fCursorPos.y, 0, 0);
	}

	/**
	 * Pans opposite to the pointer: moving it 10 px right calls moveHorizontal(-10), and the
	 * scroll bars are then synced.
	 */
	private void dragImage(MouseEvent e) {
		fModel.moveHorizontal(fCursorPos.x - e.x);
		fModel.moveVertical(fCursorPos.y - e.y);
		fModel.syncScrollBars();
	}

	/**
	 * A left handle grows the width by the leftward motion and shifts x by the same amount so the
	 * right edge stays put; a move from x=100 to x=95 gives width +5 and x -5.
	 */
	private void dragLeft(MouseEvent e) {
		genericMove(-(e.x - fCursorPos.x), 0, e.x - fCursorPos.x, 0);
	}

	private void dragLeftBottom(MouseEvent e) {
		genericMove(-(e.x - fCursorPos.x), e.y - fCursorPos.y, e.x - fCursorPos.x, 0);
	}

	private void dragLeftTop(MouseEvent e) {
		genericMove(-(e.x - fCursorPos.x), -(e.y - fCursorPos.y), e.x - fCursorPos.x, e.y - fCursorPos.y);
	}

	private void dragRight(MouseEvent e) {
		genericMove(e.x - fCursorPos.x, 0, 0, 0);
	}

	private void dragRightBottom(MouseEvent e) {
		genericMove(e.x - fCursorPos.x, e.y - fCursorPos.y, 0, 0);
	}

	private void dragRightTop(MouseEvent e) {
		genericMove(e.x - fCursorPos.x, -(e.y - fCursorPos.y), 0, e.y - fCursorPos.y);
	}

	private void dragTop(MouseEvent e) {
		genericMove(0, -(e.y - fCursorPos.y), 0, e.y - fCursorPos.y);
	}

	// Applies the change only if the size hint accepts the new size as it is
	private void genericMove(int dWidth, int dHeigth, int dx, int dy) {
		// Width is checked before height, and if the size hint would alter either value the whole
		// step is dropped, offsets included; width 200 plus 5 is applied only when forceWidth(205)
		// returns 205. The dropped delta is not carried over, since fCursorPos still advances.
		int width = fModel.getClippingHandle().getWidth() + dWidth;
		int forcedWidth = fModel.getSizeHint().forceWidth(width);
		if (forcedWidth != width) {
			return;
		}
		int height = fModel.getClippingHandle().getHeight() + dHeigth;
		int forcedHeight = fModel.getSizeHint().forceHeight(height);
		if (forcedHeight != height) {
			return;
		}
		fModel.getClippingHandle().setWidth(forcedWidth);
		fModel.getClippingHandle().setX(fModel.getClippingHandle().getX() + dx);
		fModel.getClippingHandle().setHeight(forcedHeight);
		fModel.getClippingHandle().setY(fModel.getClippingHandle().getY() + dy);
		fModel.redraw();
	}

	private void handleCursor(MouseEvent e) {
		switch (fState) {
		case dragSelection:
			fModel.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_SIZEALL));
			break;
		case dragLeftTop:
			fModel.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_SIZENW));
			break;
		case dragTop:
			fModel.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_SIZEN));
			break;
		case dragRightTop:
			fModel.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_SIZENE));
			break;
		case dragRight:
			fModel.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_SIZEE));
			break;
		case dragRightBottom:
			fModel.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_SIZESE));
			break;
		case dragBottom:
			fModel.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_SIZES));
			break;
		case dragLeftBottom:
			fModel.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_SIZESW));
			break;
		case dragLeft:
			fModel.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_SIZEW));
			break;
		default:
			fModel.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_ARROW));
		}

	}

	/**
	 * Open square of side 2*THRESHOLD around (x, y): with a corner at (50, 50), (59, 41) hits but
	 * (60, 50) does not, as the bounds are strict.
	 */
	private boolean hits(Point pos, double x, double y) {
		if (pos.x > (x - THRESHOLD) && pos.x < (x + THRESHOLD) && pos.y > (y - THRESHOLD) && pos.y < (y + THRESHOLD)) {
			return true;
		}
		return false;
	}

	private void moveSelection(MouseEvent e) {
		// Moves by the raw delta without consulting the size hint, since the size is unchanged.
		fModel.getClippingHandle().setX(fModel.getClippingHandle().getX() + e.x - fCursorPos.x);
		fModel.getClippingHandle().setY(fModel.getClippingHandle().getY() + e.y - fCursorPos.y);
		fModel.redraw();
	}

	private void setSelection(MouseEvent e) {
		if (fOnDrag) {
			return;
		}
		// Hit testing uses translated selection coordinates, while drag deltas use raw event
		// coordinates.
		Point pos = fModel.translateScreenToSelection(new Point(e.x, e.y));
		IClippingHandle patch = fModel.getClippingHandle();
		double x = patch.getX();
		double y = patch.getY();
		double width = patch.getWidth();
		double height = patch.getHeight();
		double xe = patch.getX() + width;
		double ye = patch.getY() + height;

		// Handle zones are tested before the interior so they win near edges, and the first match
		// wins where zones overlap: on a rectangle narrower than 20, top-left beats top-middle.
		if (hits(pos, x, y)) {
			fState = State.dragLeftTop;
		} else if (hits(pos, x + width / 2, y)) {
			fState = State.dragTop;
		} else if (hits(pos, x + width, y)) {
			fState = State.dragRightTop;
		} else if (hits(pos, x + width, y + height / 2)) {
			fState = State.dragRight;
		} else if (hits(pos, x + width, y + height)) {
			fState = State.dragRightBottom;
		} else if (hits(pos, x + width / 2, y + height)) {
			fState = State.dragBottom;
		} else if (hits(pos, x, y + height)) {
			fState = State.dragLeftBottom;
		} else if (hits(pos, x, y + height / 2)) {
			fState = State.dragLeft;
		} else if (pos.x > x && pos.x < xe && pos.y > y && pos.y < ye) {
			fState = State.dragSelection;
		} else {
			fState = State.none;
		}
	}

	private enum State {
		none, dragSelection, dragLeftTop, dragTop, dragRightTop, dragRight, dragRightBottom, dragBottom, dragLeftBottom, dragLeft
	}

}
