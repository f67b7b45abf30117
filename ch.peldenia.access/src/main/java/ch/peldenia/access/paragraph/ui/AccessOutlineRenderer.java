/*
 * Outline renderer for the access paragraph; it draws nothing and holds nothing to dispose.
 */
package ch.peldenia.access.paragraph.ui;

import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;

public class AccessOutlineRenderer implements IParagraphOutlineRenderer {

	public void dispose() {
	}

	public void render(IRenderContext context) {
	}
	
}
