/*
 * Supplies the paragraph framework with the guestbook's two presentations: an outline thumbnail
 * renderer and an editor. createRenderer ignores its handle and impl and returns a new
 * GuestbookOutlineRenderer on each call. getEditorControl casts the proxy's implementation to
 * IGuestbookParagraph, so the proxy must wrap a guestbook paragraph or a ClassCastException is
 * thrown, then builds the editor's control under the given parent before returning the editor.
 */
package ch.peldenia.paragraph.guestbook.ui;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;

public class GuestbookParagraphPresentationFactory implements IParagraphPresentationFactory {

	/**
	 * 
	 * @see ch.peldenia.core.model.paragraph.IParagraphPresentationFactory#createRenderer(ch.peldenia.core.model.paragraph.IParagraphOutlineHandle, ch.peldenia.core.model.paragraph.IParagraphImpl)
	 */
	public IParagraphOutlineRenderer createRenderer(IParagraphOutlineHandle handle, IParagraphImpl impl) {
		return new GuestbookOutlineRenderer();
	}

	/**
	 * @see ch.peldenia.core.model.paragraph.IParagraphPresentationFactory#getEditorControl(ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite, ch.peldenia.core.model.paragraph.IParagraphProxy)
	 */
	public IParagraphEditor getEditorControl(ParagraphEditorComposite parent, IParagraphProxy paragraph) {
		GuestbookEditor view = new GuestbookEditor((IGuestbookParagraph) paragraph.getImpl());
		// The control is created under parent before the editor is handed back to the caller.
		view.createControl(parent);
		return view;
	}

	
	
}
