/*
 * Plain holder for a rectangle's position and size.
 */
package ch.peldenia.core.ui.dialog.image.cut;

public class SelectionRect {
	public double x;
	public double y;
	public int width;
	public int height;
}
