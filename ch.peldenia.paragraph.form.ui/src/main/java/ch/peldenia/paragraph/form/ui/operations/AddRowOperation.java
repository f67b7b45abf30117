/*
 * Undoable operation that inserts the rows produced by an IRowFactory into a form paragraph.
 * Execute lets the factory create and place the rows and records the paragraph index of the first
 * one. Undo detaches every row from the paragraph and the row repository, keeping one undo handle
 * per row. Redo revives the rows from those handles and reinserts them as a block from the
 * recorded index. Undo and redo therefore have to alternate, since each one consumes the state the
 * other leaves behind.
 */
package ch.peldenia.paragraph.form.ui.operations;

import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.paragraph.form.model.IFormParagraph;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.repo.RowRepo;

import java.util.ArrayList;
import java.util.List;

public class AddRowOperation extends AbstractDataUndoOperation {

	private final IRowFactory fRowFactory;
	private final IFormParagraph fParagraph;
	private List<IRow> fRows;
	private List<IUndoHandle> fUndoHandleList;
	/**
	 * Looked up by its registry key and cast, so the registry must hold a RowRepo under that key.
	 */
	private final RowRepo fRowRepo = (RowRepo) InjectorProvider
			.getInstance(IRepoRegistry.class).getRepo("ch.peldenia.paragraph.form.row");
	protected int fIndexOfRow;
	private final String fLabel;

	public AddRowOperation(final IRowFactory rowProvider,
			final IFormParagraph paragraph, final String label) {
		super(InjectorProvider
				.getInstance(IDataService.class));
		fRowFactory = rowProvider;
		fParagraph = paragraph;
		fLabel = label;
	}

	@Override
	public String getLabel() {
		return fLabel;
	}

	@Override
	protected IUpdate getExecuteUpdate() {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				// The factory adds the rows inside the transaction; the returned list must be
				// non-empty, because get(0) throws on an empty list.
				fRows = fRowFactory.addRows(transaction);
				fIndexOfRow = fParagraph.indexOfRow(fRows.get(0));
			}
		};
	}

	@Override
	protected IUpdate getRedoUpdate() {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				for (int i = 0; i < fUndoHandleList.size(); i++) {
					// Handles are restored in the order undo stored them, so the rows come back
					// contiguously: with fIndexOfRow 3 and two handles, they go to indices 3 and
					// 4.
					final IRow row = (IRow) fUndoHandleList.get(i).undo(
							transaction);
					fParagraph.addRow(transaction, fIndexOfRow + i, row);
					fRows.add(row);
				}
				// Cleared so the next undo builds a fresh handle list.
				fUndoHandleList = null;
			}
		};
	}

	@Override
	protected IUpdate getUndoUpdate() {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				fUndoHandleList = new ArrayList<IUndoHandle>();
				for (IRow row : fRows) {
					fParagraph.removeRow(transaction, row);
					// Each row is detached from the paragraph first and then removed from the
					// repository; the handle kept here is what redo uses to revive it.
					fUndoHandleList.add(fRowRepo.remove(transaction, row));
					row = null;
				}
				// Emptied so that redo can refill the same list with the revived rows.
				fRows.clear();
			}
		};
	}

}
