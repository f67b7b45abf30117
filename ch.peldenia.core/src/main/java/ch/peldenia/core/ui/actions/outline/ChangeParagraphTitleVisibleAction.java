/*
 * Supplies AbstractChangeParagraphFlagAction with the title-visible flag: the check mark follows
 * isTitleVisible of the first selected paragraph, and each selected paragraph gets a
 * ChangeParagraphTitleVisibleOperation. The base isApplicable is kept, so every paragraph
 * qualifies.
 */
package ch.peldenia.core.ui.actions.outline;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.core.ui.operations.ChangeParagraphTitleVisibleOperation;

/**
 * Shows or hides the titles of the selected paragraphs.
 */
public class ChangeParagraphTitleVisibleAction extends AbstractChangeParagraphFlagAction {

	public static final String ID = "ChangeTitleVisibleAction"; //$NON-NLS-1$

	public ChangeParagraphTitleVisibleAction() {
		super(ID, Messages.ChangeParagraphTitleVisibleAction_text);
	}

	@Override
	protected AbstractDataUndoOperation createOperation(final IParagraphProxy paragraph, final boolean newValue) {
		return new ChangeParagraphTitleVisibleOperation(paragraph, newValue);
	}

	@Override
	protected boolean getValue(final IParagraphProxy paragraph) {
		return paragraph.isTitleVisible();
	}

}
