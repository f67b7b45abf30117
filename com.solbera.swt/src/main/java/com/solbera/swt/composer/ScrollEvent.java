package com.solbera.swt.composer;

import org.w3c.dom.Element;

/**
 * A scrollbar notification.
 * 
 */
public class ScrollEvent {
	/**
	 * a constant string for horizontal scroll events.
	 */
	public static final String HORIZONTAL = "horizontal"; //$NON-NLS-1$
	/**
	 * a constant string for vertical scroll events.
	 */
	public static final String VERTICAL = "vertical"; //$NON-NLS-1$
	private static final String ATTRIBUTE_ORIENTATION = "orient"; //$NON-NLS-1$
	private static final String ATTRIBUTE_CURPOS = "curpos"; //$NON-NLS-1$
	private static final String ATTRIBUTE_MAXPOS = "maxpos"; //$NON-NLS-1$
	private static final String ATTRIBUTE_PAGEINCREMENT = "pageincrement"; //$NON-NLS-1$

	private String orientation;
	private int curpos;
	private int maxpos;
	private int pageincrement;

	/**
	 * Constructor of ScrollEvent
	 * 
	 * @param event
	 *            the event passed to the
	 *            {@link IScrollListener#scrollbarChanged(ScrollEvent)} method
	 */
	public ScrollEvent(MutationEvent event) {
		// The cast assumes the mutation target is an Element. Any other node type throws
		// ClassCastException.
		Element el = (Element) event.getTargetNode();
		// The orientation is not checked, so the result may be neither HORIZONTAL nor VERTICAL.
		orientation = el.getAttribute(ATTRIBUTE_ORIENTATION);
		// A missing or non-numeric attribute yields 0, so a real 0 cannot be told apart from a
		// parse failure. The same applies to maxpos and pageincrement.
		try {
			curpos = Integer.parseInt(el.getAttribute(ATTRIBUTE_CURPOS));
		} catch (NumberFormatException e) {
			curpos = 0;
		}
		try {
			maxpos = Integer.parseInt(el.getAttribute(ATTRIBUTE_MAXPOS));
		} catch (NumberFormatException e) {
			maxpos = 0;
		}
		try {
			pageincrement = Integer.parseInt(el
					.getAttribute(ATTRIBUTE_PAGEINCREMENT));
		} catch (NumberFormatException e) {
			pageincrement = 0;
		}
	}

	/**
	 * @return the position of the scrollbar
	 */
	public int getCurpos() {
		return curpos;
	}

	/**
	 * @return the maximum position of the scrollbar.
	 */
	public int getMaxpos() {
		return maxpos;
	}

	/**
	 * @return returns {@link #HORIZONTAL} or {@link #VERTICAL}.
	 */
	public String getOrientation() {
		return orientation;
	}

	/**
	 * @return the page increment.
	 */
	public int getPageincrement() {
		return pageincrement;
	}
}
