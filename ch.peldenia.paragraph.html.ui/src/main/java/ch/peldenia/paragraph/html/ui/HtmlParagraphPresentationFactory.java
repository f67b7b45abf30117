/*
 * Supplies the two presentations of an HTML paragraph: a fixed outline renderer and an HtmlEditor
 * whose control is created at once inside the given parent composite.
 */
package ch.peldenia.paragraph.html.ui;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.paragraph.html.IHtmlParagraph;

public class HtmlParagraphPresentationFactory implements
		IParagraphPresentationFactory {
	/**
	 * The handle and paragraph are ignored; each call returns a new renderer.
	 */
	public IParagraphOutlineRenderer createRenderer(
			IParagraphOutlineHandle paragraphOutlineHandle,
			IParagraphImpl paragraph) {
		return new OutlineRenderer();
	}

	public IParagraphEditor getEditorControl(
			ParagraphEditorComposite parent, IParagraphProxy paragraph) {
		// Assumes the proxy's implementation is an IHtmlParagraph; any other type fails the cast.
		final HtmlEditor view = new HtmlEditor((IHtmlParagraph) paragraph
				.getImpl());
		view.createControl(parent);
		return view;
	}
}
