/*
 * Supplies AbstractChangeParagraphFlagAction with the collapsed flag: it reads isCollapsed, wraps
 * each change in a ChangeParagraphCollapsedOperation, and counts a paragraph as applicable only if
 * it supports collapsing and is collapsible.
 */
package ch.peldenia.core.ui.actions.outline;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.core.ui.operations.ChangeParagraphCollapsedOperation;

/**
 * Shows the selected collapsible paragraphs collapsed when the page opens, or expanded.
 */
public class ChangeParagraphCollapsedAction extends AbstractChangeParagraphFlagAction {

	public static final String ID = "ChangeParagraphCollapsedAction"; //$NON-NLS-1$

	public ChangeParagraphCollapsedAction() {
		super(ID, Messages.ChangeParagraphCollapsedAction_text);
	}

	@Override
	protected AbstractDataUndoOperation createOperation(final IParagraphProxy paragraph, final boolean newValue) {
		return new ChangeParagraphCollapsedOperation(paragraph, newValue);
	}

	@Override
	protected boolean getValue(final IParagraphProxy paragraph) {
		return paragraph.isCollapsed();
	}

	/**
	 * The base update tests only the first selected paragraph here and disables the action when it
	 * fails, while the check mark still shows its collapsed value.
	 */
	@Override
	protected boolean isApplicable(final IParagraphProxy paragraph) {
		// only a collapsible paragraph can start collapsed
		return paragraph.supportsCollapsing() && paragraph.isCollapsible();
	}
}
