/*
 * Handles guestbook row entities through the data service given to its constructor. Removing a row
 * marks it deleted and also removes the object from getRow() through the repo registry. The result
 * is wrapped in an UndoHandle keyed by the row id. Its type id is the string
 * GuestbookParagraphRepo passes when it removes rows.
 */
package ch.peldenia.paragraph.guestbook.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.guestbook.model.row.GuestbookRow;
import ch.peldenia.paragraph.guestbook.model.row.IGuestbookRow;

public class GuestbookRowRepo
		extends AbstractRepo<IGuestbookRow> {

	private final IDataService fDataService;

	public GuestbookRowRepo(IDataService dataService) {
		fDataService = dataService;
	}

	public void dispose() {
		// nothing to dispose
	}

	public IGuestbookRow get(int id) {
		return fDataService.get(GuestbookRow.class, id);
	}

	public String getTypeId() {
		return "ch.peldenia.paragraph.guestbook.GuestbookRow";
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction,
			IGuestbookRow element) {
		element.changeState(transaction, IDataService.STATE_DELETED);
		// The registry removal runs in the same transaction, and its undo handle is nested inside
		// the one returned below.
		IUndoHandle undoHandle = InjectorProvider.getInstance(
				IRepoRegistry.class).remove(transaction, element.getRow());
		return new UndoHandle<IGuestbookRow>(element.getId(), undoHandle) {
			@Override
			protected IGuestbookRow get(int id) {
				return GuestbookRowRepo.this.get(id);
			}
		};
	}

}
