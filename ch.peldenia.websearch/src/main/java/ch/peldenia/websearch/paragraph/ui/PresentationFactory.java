/*
 * Supplies the UI pieces for a web search paragraph: an outline renderer, and an editor built on
 * the paragraph's implementation inside the given composite.
 */
package ch.peldenia.websearch.paragraph.ui;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.websearch.paragraph.core.IWebSearchParagraph;

public class PresentationFactory implements IParagraphPresentationFactory{

	@Override
	public IParagraphOutlineRenderer createRenderer(IParagraphOutlineHandle handle, IParagraphImpl paragraphImpl) {
		// Ignores both arguments; each call returns a fresh renderer.
		return new WebSearchOutlineRenderer();
	}

	@Override
	public IParagraphEditor getEditorControl(ParagraphEditorComposite parent, IParagraphProxy paragraph) {
		// The cast expects the proxy's implementation to be a web search paragraph; the control is
		// created before the editor is returned.
		WebSearchParagraphEditor editor = new WebSearchParagraphEditor((IWebSearchParagraph) paragraph.getImpl() );
		editor.createControl(parent);
		return editor;
	}

}
