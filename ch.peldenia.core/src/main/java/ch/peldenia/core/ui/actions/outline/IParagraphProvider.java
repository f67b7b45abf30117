package ch.peldenia.core.ui.actions.outline;

import ch.peldenia.core.model.paragraph.IParagraphProxy;

/**
 * The user interface that shows the paragraphs of a page content: an operation that adds a
 * paragraph has it show the new paragraph.
 */
public interface IParagraphProvider {

	/**
	 * Selects the paragraph, so that its editor is shown.
	 */
	void select(IParagraphProxy paragraph);
}
