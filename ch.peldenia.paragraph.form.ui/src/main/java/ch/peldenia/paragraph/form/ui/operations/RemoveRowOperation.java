/*
 * Undoable removal of one selected row from a form paragraph. Execute records the row's index,
 * detaches it from the paragraph and removes it from the row repository, keeping an undo handle.
 * Undo revives the row from the handle and puts it back at the recorded index. Redo removes it
 * again and replaces the handle.
 */
package ch.peldenia.paragraph.form.ui.operations;

import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.paragraph.form.model.IFormParagraph;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.repo.IRowRepository;
import ch.peldenia.paragraph.form.ui.nls.Messages;

public class RemoveRowOperation extends AbstractDataUndoOperation {

	private IRowRepository fRowRepo;
	private IFormParagraph fParagraph;
	private IRow fSelectedRow;
	protected IUndoHandle fUndoHandleElement;
	protected int fRowIndex;

	public RemoveRowOperation(final IDataService dataService,
			final IFormParagraph formParagraph, final IRow selectedRow,
			final IRowRepository rowRepo) {
		super(dataService);
		fRowRepo = rowRepo;
		fParagraph = formParagraph;
		fSelectedRow = selectedRow;
	}

	@Override
	public String getLabel() {
		return Messages.form_ui5;
	}

	@Override
	protected IUpdate getExecuteUpdate() {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				// Read before removal, because the row's position is needed for undo.
				fRowIndex = fParagraph.indexOfRow(fSelectedRow);
				fParagraph.removeRow(transaction, fSelectedRow);
				fUndoHandleElement = fRowRepo.remove(transaction, fSelectedRow);
				// Cleared because the handle now stands for the row; undo sets it again to the
				// revived instance that redo removes.
				fSelectedRow = null;
			}
		};
	}

	@Override
	protected IUpdate getRedoUpdate() {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				// Relies on undo having restored fSelectedRow.
				fParagraph.removeRow(transaction, fSelectedRow);
				fUndoHandleElement = fRowRepo.remove(transaction, fSelectedRow);
				fSelectedRow = null;
			}
		};
	}

	@Override
	protected IUpdate getUndoUpdate() {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				fSelectedRow = (IRow) fUndoHandleElement.undo(transaction);
				// Reinserted at the index recorded at execute, so a row taken from position 2
				// returns to position 2.
				fParagraph.addRow(transaction, fRowIndex, fSelectedRow);
			}
		};
	}

}
