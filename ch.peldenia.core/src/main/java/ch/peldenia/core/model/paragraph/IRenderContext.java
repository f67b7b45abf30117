/*
 * Bundles the SWT graphics context, UI state and three colors an outline renderer draws with.
 */
package ch.peldenia.core.model.paragraph;

import ch.peldenia.core.ui.State;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;

public interface IRenderContext {
	public GC getGC();

	public State getState();

	public Color getSelectionColor();

	public Color getBgColor();

	public Color getBorderColor();
}
