/*
 * Common execution path for the add-row actions. A row factory is wrapped in an AddRowOperation on
 * the editor's paragraph and run through UndoableAction's executeOperation, and keyboard focus
 * then goes back to the editor.
 */
package ch.peldenia.paragraph.form.ui.actions;

import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.paragraph.form.ui.FormEditor;
import ch.peldenia.paragraph.form.ui.nls.Messages;
import ch.peldenia.paragraph.form.ui.operations.AddRowOperation;
import ch.peldenia.paragraph.form.ui.operations.IRowFactory;

public class AbstractAddRowAction extends UndoableAction<FormEditor> {

	/**
	 * Uses the default undo name Messages.form_ui4.
	 */
	public void run(final IRowFactory factory) {
		run(factory, Messages.form_ui4);
	}

	public void run(final IRowFactory factory, final String undoName) {
		AddRowOperation operation = new AddRowOperation(factory, getContext().getParagraph(), undoName);
		executeOperation(operation);
		// Focus is restored only after the operation has executed.
		getContext().setFocus();
	}
}
