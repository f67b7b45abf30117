/*
 * Undoable move of a single row within a form paragraph. Execute, undo and redo all run the same
 * Update, which moves fRow and stores the index returned by moveRow in fRowIndex. The next run,
 * whether undo or redo, therefore uses that returned value, and undo reaching the original
 * position relies on what moveRow returns.
 */
package ch.peldenia.paragraph.form.ui.operations;

import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.paragraph.form.model.IFormParagraph;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.ui.nls.Messages;

public class SwitchOperation extends AbstractDataUndoOperation {

	private IFormParagraph fParagraph;
	private IRow fRow;
	/**
	 * Starts as the constructor's target index and is overwritten after each move.
	 */
	private int fRowIndex;

	private final class Update implements IUpdate {
		@Override
		public void run(final IUpdateTransaction transaction) {
			fRowIndex = fParagraph
					.moveRow(transaction, fRow, fRowIndex);
		}
	}

	public SwitchOperation(final IDataService dataService,
			final IFormParagraph formParagraph, final IRow row, int i) {
		super(dataService);
		fRowIndex = i;
		fRow = row;
		fParagraph = formParagraph;
	}

	@Override
	public String getLabel() {
		return Messages.form_ui6;
	}

	@Override
	protected IUpdate getExecuteUpdate() {
		return new Update();
	}

	@Override
	protected IUpdate getRedoUpdate() {
		return new Update();
	}

	@Override
	protected IUpdate getUndoUpdate() {
		return new Update();
	}

}
