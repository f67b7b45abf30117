/*
 * Creates the two presentations of a box paragraph: an OutlineRenderer that draws its outline
 * thumbnail, and a BoxEditor for the page editor.
 */
package ch.peldenia.paragraph.box.ui;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.paragraph.box.IBoxParagraph;

public class BoxParagraphPresentationFactory implements IParagraphPresentationFactory {

	public IParagraphOutlineRenderer createRenderer(final IParagraphOutlineHandle handle, final IParagraphImpl paragraph) {
		
		return new OutlineRenderer(handle, paragraph);
	}
	public IParagraphEditor getEditorControl(final ParagraphEditorComposite parent, final IParagraphProxy paragraph) {
		
		// The proxy's implementation is cast to IBoxParagraph, so any other implementation throws
		// ClassCastException here. createControl is called on the editor before it is returned.
		final BoxEditor view = new BoxEditor((IBoxParagraph)paragraph.getImpl());
		view.createControl(parent);
		return view;
	}
}
