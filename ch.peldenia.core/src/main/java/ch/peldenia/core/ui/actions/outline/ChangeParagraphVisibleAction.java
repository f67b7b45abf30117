/*
 * Supplies AbstractChangeParagraphFlagAction with the enabled flag of a paragraph: getValue reads
 * isEnabled, and createOperation builds a ChangeParagraphVisibleOperation for each selected
 * paragraph. isApplicable is not overridden, so the action applies to every paragraph.
 */
package ch.peldenia.core.ui.actions.outline;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.core.ui.operations.ChangeParagraphVisibleOperation;

/**
 * Shows or hides the selected paragraphs on the website.
 */
public class ChangeParagraphVisibleAction extends AbstractChangeParagraphFlagAction {

	public static final String ID = "ChangeParagraphVisibleAction"; //$NON-NLS-1$

	public ChangeParagraphVisibleAction() {
		super(ID, Messages.ChangeParagraphVisibleAction_text);
	}

	@Override
	protected AbstractDataUndoOperation createOperation(final IParagraphProxy paragraph, final boolean newValue) {
		return new ChangeParagraphVisibleOperation(paragraph, newValue);
	}

	@Override
	protected boolean getValue(final IParagraphProxy paragraph) {
		return paragraph.isEnabled();
	}

}
