package ch.peldenia.core.ui.controls.paragraphlist;

import ch.peldenia.core.model.paragraph.IParagraphProxy;

/**
 * Told which paragraph the user chose in a {@link ParagraphSelector}.
 */
public interface IParagraphSelectionListener {

	void selectionChanged(IParagraphProxy selection);
}
