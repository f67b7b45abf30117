package ch.peldenia.core.model.paragraph;

import ch.peldenia.util.model.dispose.IDisposable;

/**
 * Extends IDisposable, so release it once its outline is no longer drawn.
 */
public interface IParagraphOutlineRenderer extends
		IDisposable {
	/**
	 * Draws the outline of this control.
	 */
	public abstract void render(IRenderContext renderContext);
}
