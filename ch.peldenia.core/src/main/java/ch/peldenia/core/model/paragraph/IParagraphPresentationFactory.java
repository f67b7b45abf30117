/*
 * Creates, per paragraph, an outline renderer bound to a redraw handle, and an editor control
 * inside a paragraph editor composite.
 */
package ch.peldenia.core.model.paragraph;

import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;

public interface IParagraphPresentationFactory {

	public IParagraphOutlineRenderer createRenderer(
			IParagraphOutlineHandle handle, IParagraphImpl paragraph);
	
	public IParagraphEditor getEditorControl(
			ParagraphEditorComposite paragraphEditorComposite,
			IParagraphProxy paragraph) ;
}
