/*
 * Receives each newly selected paragraph, and a separate call when the view holds none.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.model.paragraph.IParagraphProxy;

public interface IParagraphViewChangeListener {

	void selectionChanged(IParagraphProxy paragraphProxy);

	void viewIsEmpty();
}
