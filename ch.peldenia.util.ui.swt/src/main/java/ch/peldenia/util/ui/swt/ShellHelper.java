package ch.peldenia.util.ui.swt;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

/**
 * Helper for managing the {@link Shell}s.
 */
public final class ShellHelper {

	/**
	 * Computes the location which centers a shell of the given size on the
	 * primary {@link Monitor}.
	 * 
	 * @param shellSize
	 *            the size of the shell to center.
	 * @return the location of the shell.
	 */
	public static Point centerShell(Point shellSize) {
		// Needs the UI thread, because Display.getCurrent() is null elsewhere.
		return centerShell(Display.getCurrent().getPrimaryMonitor(), shellSize);
	}

	/**
	 * Centers a {@link Shell} on the {@link Monitor} of its parent. If the
	 * {@link Shell} has no parent the {@link Shell} moves to the center of the
	 * primary {@link Monitor}.
	 * 
	 * @param shell
	 *            is the {@link Shell} to center.
	 */
	public static void centerShell(Shell shell) {
		final Composite parent = shell.getParent();
		Monitor monitor = Display.getCurrent().getPrimaryMonitor();
		if (parent != null) {
			monitor = parent.getMonitor();
		}

		shell.setLocation(centerShell(monitor, shell.getSize()));
	}

	private static Point centerShell(Monitor monitor, Point shellSize) {
		// The client area excludes taskbars. Example: client area 1920x1040 at 0,0 with a shell of
		// 800x600 gives 560,220. A shell larger than the area gets a location before the area's
		// origin.
		final Rectangle monitorBounds = monitor.getClientArea();
		return new Point(monitorBounds.x + (monitorBounds.width - shellSize.x) / 2,
				monitorBounds.y + (monitorBounds.height - shellSize.y) / 2);
	}

	private ShellHelper() {
		// this class only contains static methods.
	}
}
