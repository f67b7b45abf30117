/*
 * Outline renderer for web search paragraphs whose render and dispose do nothing, so no outline
 * content is drawn.
 */
package ch.peldenia.websearch.paragraph.ui;

import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;

public class WebSearchOutlineRenderer implements IParagraphOutlineRenderer{

	@Override
	public void dispose() {
	
		
	}

	@Override
	public void render(IRenderContext renderCtx) {
		
		
	}

}
