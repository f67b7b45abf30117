/*
 * Creates the two presentations of a reference paragraph: the outline renderer and the editor.
 * Both methods cast the paragraph implementation to IRefParagraph, so they fit only reference
 * paragraphs, and any other type fails with a ClassCastException.
 */
package ch.peldenia.paragraph.ref.ui;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.paragraph.ref.model.IRefParagraph;

public class RefParagraphPresentationFactory implements IParagraphPresentationFactory {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IParagraphOutlineRenderer createRenderer(final IParagraphOutlineHandle handle, final IParagraphImpl paragraphImpl) {
		IRefParagraph refParagraph = (IRefParagraph) paragraphImpl;
		return new OutlineRenderer(refParagraph);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IParagraphEditor getEditorControl(final ParagraphEditorComposite parent, final IParagraphProxy paragraph) {
		RefEditor view = new RefEditor((IRefParagraph) paragraph.getImpl());
		// The editor's control is created right after construction, before the editor is returned.
		view.createControl(parent);
		return view;
	}

}
