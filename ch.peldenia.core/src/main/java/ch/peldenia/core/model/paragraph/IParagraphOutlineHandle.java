/*
 * Handle a renderer receives from the presentation factory to request an outline repaint.
 */
package ch.peldenia.core.model.paragraph;

public interface IParagraphOutlineHandle  {
	public void redrawOutline();
}
