/*
 * run copies the selected paragraphs into the buffer through CopyParagraphAction.copy, then
 * executes a RemoveParagraphOperation built from the same selection and labelled with the cut
 * text.
 */
package ch.peldenia.core.ui.actions.outline;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.operations.RemoveParagraphOperation;
import ch.peldenia.core.ui.views.editor.page.IParagraphOutline;

import org.eclipse.swt.SWT;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Copies the selected paragraphs into the buffer and removes them as one undoable operation.
 * Bound to Ctrl+X and the workbench cut id.
 */
public class CutParagraphAction extends UndoableAction<IParagraphOutline> {

	public static final String ID = "CutParagraphAction"; //$NON-NLS-1$

	public CutParagraphAction() {
		setId(ID);
		setRetargetActionId(ActionFactory.CUT.getId());
		setAccelerator(SWT.CTRL | 'x');
		setText(Messages.CutParagraphAction_text);
		setToolTipText(Messages.CutParagraphAction_tooltip);
		setPositionHint(PositionHint.CENTER);
		setSupportsMultiSelection(true);
		setVisibleOnToolbar(false);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/cut.png")); //$NON-NLS-1$
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/cut_gray.png")); //$NON-NLS-1$
	}

	@Override
	public void run() {
		// A null selected element means nothing is selected, so neither the copy nor the removal
		// happens.
		if (getContext().getSelectedElement() == null) {
			return;
		}
		// The copy comes first, while the paragraphs are still in the content, and
		// getSelectedParagraphs is called a second time below because copy uses up the first
		// iterator.
		CopyParagraphAction.copy(getContext().getSelectedParagraphs());
		executeOperation(RemoveParagraphOperation.createFromSelection(getContext().getSelectedParagraphs(),
				Messages.CutParagraphAction_text));
	}
}
