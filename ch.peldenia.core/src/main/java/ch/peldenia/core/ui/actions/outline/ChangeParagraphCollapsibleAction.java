/*
 * Supplies AbstractChangeParagraphFlagAction with the collapsible flag, which it reads through
 * isCollapsible and changes with one ChangeParagraphCollapsibleOperation per selected paragraph.
 */
package ch.peldenia.core.ui.actions.outline;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.core.ui.operations.ChangeParagraphCollapsibleOperation;

/**
 * Lets visitors collapse and expand the selected paragraphs, or not.
 */
public class ChangeParagraphCollapsibleAction extends AbstractChangeParagraphFlagAction {

	public static final String ID = "ChangeParagraphCollapsibleAction"; //$NON-NLS-1$

	public ChangeParagraphCollapsibleAction() {
		super(ID, Messages.ChangeParagraphCollapsibleAction_text);
	}

	@Override
	protected AbstractDataUndoOperation createOperation(final IParagraphProxy paragraph, final boolean newValue) {
		return new ChangeParagraphCollapsibleOperation(paragraph, newValue);
	}

	@Override
	protected boolean getValue(final IParagraphProxy paragraph) {
		return paragraph.isCollapsible();
	}

	/**
	 * The base update tests only the first selected paragraph here, and if it does not support
	 * collapsing, the action is disabled.
	 */
	@Override
	protected boolean isApplicable(final IParagraphProxy paragraph) {
		return paragraph.supportsCollapsing();
	}
}
