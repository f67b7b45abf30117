/*
 * Pastes the clipboard content into a form paragraph as one row and makes the paste undoable.
 * Execute passes a runnable to the cut-copy-paste service, which inserts the new row at fIndex,
 * and keeps the resulting row. Undo detaches that row and removes it through the repository
 * registry, keeping an undo handle. Redo revives the row from the handle and reinserts it at the
 * same index.
 */
package ch.peldenia.paragraph.form.ui.operations;

import ch.peldenia.core.services.ccp.ICutCopyPasteService;
import ch.peldenia.core.services.ccp.IPasteRunnable;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.operations.AbstractOperation;
import ch.peldenia.paragraph.form.model.IFormParagraph;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.ui.nls.Messages;

/**
 * Pastes a single row from the clipboard into the paragraph at the given index.
 */
public class PasteRowOperation extends AbstractOperation {

	/**
	 * Unlike the other row operations, this one extends AbstractOperation, so undo and redo submit
	 * their updates to this service themselves.
	 */
	private final IDataService fDataService;

	private final IFormParagraph fParagraph;
	private final int fIndex;
	private IRow fNewRow;
	private IUndoHandle fUndoHandle;

	public PasteRowOperation(final IFormParagraph paragraph, final int index) {
		fParagraph = paragraph;
		fIndex = index;
		fDataService = InjectorProvider.getInstance(IDataService.class);
	}

	@Override
	public String getLabel() {
		return Messages.form_ui4;
	}

	@Override
	protected void execute() {
		final ICutCopyPasteService copyPasteService = InjectorProvider
				.getInstance(ICutCopyPasteService.class);
		// The service returns the pasted row, which becomes the row that undo removes.
		fNewRow = copyPasteService.pasteSingleElementInHourGlasMode(
				fParagraph, createPasteRunnable());
	}

	@Override
	protected void redo() {
		final IUpdate update = new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				// Requires that undo has run first, because fUndoHandle is only set there.
				fNewRow = (IRow) fUndoHandle.undo(transaction);
				fParagraph.addRow(transaction, fIndex, fNewRow);
			}
		};
		fDataService.execute(update);
	}

	@Override
	protected void undo() {
		final IUpdate update = new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				fParagraph.removeRow(transaction, fNewRow);
				// Removal goes through the registry as a whole rather than a single row
				// repository.
				fUndoHandle = InjectorProvider
						.getInstance(IRepoRegistry.class).remove(transaction,
						fNewRow);
			}
		};
		fDataService.execute(update);
	}

	private IPasteRunnable<IRow> createPasteRunnable() {
		return new IPasteRunnable<IRow>() {
			@Override
			public void run(IUpdateTransaction transaction, IRow newObject) {
				// Runs inside the paste transaction with the freshly created row, placing it at
				// the operation's index.
				fParagraph.addRow(transaction, fIndex, newObject);
			}
		};
	}

}
