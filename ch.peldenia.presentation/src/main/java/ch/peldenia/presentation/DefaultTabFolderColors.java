package ch.peldenia.presentation;

import org.eclipse.swt.graphics.Color;

/**
 * The colors of a selected tab: its text color and the gradient of its background, in the form
 * that CTabFolder.setSelectionBackground takes (one percentage fewer than there are colors).
 */
public class DefaultTabFolderColors {

	/**
	 * The text color of the selected tab; null keeps the folder's own.
	 */
	public final Color foreground;

	/**
	 * The gradient colors, left to right or top to bottom; null clears the gradient.
	 */
	public final Color[] background;

	/**
	 * Where each color after the first starts, in percent of the tab.
	 */
	public final int[] percentages;

	/**
	 * Whether the gradient runs from top to bottom.
	 */
	public final boolean vertical;

	/**
	 * Colors that leave the folder's own selection colors in place, with no gradient.
	 */
	public DefaultTabFolderColors() {
		this(null, null, null, true);
	}

	public DefaultTabFolderColors(Color foreground, Color[] background, int[] percentages, boolean vertical) {
		this.foreground = foreground;
		this.background = background;
		this.percentages = percentages;
		this.vertical = vertical;
	}
}
