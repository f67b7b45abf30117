package ch.peldenia.core.ui;

import org.eclipse.swt.SWT;

/**
 * The state in which a row of an owner-drawn table is painted.
 */
public enum State {
	normal,
	selected;

	/**
	 * @param detail
	 *            the detail field of an SWT paint or erase event
	 */
	public static State getState(int detail) {
		if ((detail & SWT.SELECTED) != 0) {
			return selected;
		}
		return normal;
	}
}
