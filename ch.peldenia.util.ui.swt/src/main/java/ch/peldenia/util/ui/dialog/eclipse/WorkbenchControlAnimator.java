package ch.peldenia.util.ui.dialog.eclipse;

import org.eclipse.jface.dialogs.ControlAnimator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * Slides the control up from the bottom edge of its parent when it is shown, and back down when
 * it is hidden, in a few steps on the display's timer.
 */
public class WorkbenchControlAnimator extends ControlAnimator {

	private static final int STEPS = 10;

	private static final int STEP_MILLISECONDS = 15;

	/**
	 * Counts the animations, so that a running animation stops when a newer one starts.
	 */
	private int fAnimation;

	public WorkbenchControlAnimator(Control control) {
		super(control);
	}

	@Override
	public void setVisible(final boolean visible) {
		if (control.isDisposed()) {
			return;
		}
		final Rectangle parentArea = control.getParent().getClientArea();
		final Point location = control.getLocation();
		final int hiddenY = parentArea.y + parentArea.height;
		final int shownY = hiddenY - control.getSize().y;
		final int startY = visible ? hiddenY : location.y;
		final int endY = visible ? shownY : hiddenY;
		final int animation = ++fAnimation;

		control.setLocation(location.x, startY);
		control.setVisible(true);
		control.getDisplay().timerExec(STEP_MILLISECONDS, new Runnable() {

			private int fStep;

			@Override
			public void run() {
				if (control.isDisposed() || animation != fAnimation) {
					return;
				}
				fStep++;
				control.setLocation(location.x, startY + (endY - startY) * fStep / STEPS);
				if (fStep < STEPS) {
					control.getDisplay().timerExec(STEP_MILLISECONDS, this);
				} else if (!visible) {
					control.setVisible(false);
				}
			}
		});
	}

}
