/*
 * Provides lookup, listing and removal of guestbook paragraphs, fetching the data service from
 * InjectorProvider on each call. Removal marks the paragraph deleted and then removes each of its
 * rows through the repo registry in the same transaction. The row undo handles are collected into
 * one CompoundUndoHandle, which is wrapped in an UndoHandle keyed by the paragraph id. Rows are
 * addressed by the string that GuestbookRowRepo.getTypeId() returns, so the two must stay equal.
 */
package ch.peldenia.paragraph.guestbook.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;
import ch.peldenia.paragraph.guestbook.model.internal.GuestbookParagraph;
import ch.peldenia.paragraph.guestbook.model.row.IGuestbookRow;

import java.util.List;

public class GuestbookParagraphRepo extends
		AbstractRepo<IGuestbookParagraph> implements
		IGuestbookParagraphRepo {

	public void dispose() {
		// nothing to dispose
	}

	public IGuestbookParagraph get(int id) {
		IDataService dataService = InjectorProvider
				.getInstance(IDataService.class);
		return dataService.get(GuestbookParagraph.class, id);
	}

	public String getTypeId() {
		return "ch.peldenia.paragraph.guestbook";
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction,
			IGuestbookParagraph element) {
		// The paragraph is marked deleted before its rows are touched, and all of these changes
		// share one transaction.
		element.changeState(transaction, IDataService.STATE_DELETED);
		CompoundUndoHandle undoHandle = new CompoundUndoHandle();
		// Also remove all rows:
		for (IGuestbookRow row:element){
			// the GuestbookRowRepo will call the row's changeState(deleted) method for us
			// and will return an undo handle: 
			IUndoHandle rowHandle = InjectorProvider.getInstance(IRepoRegistry.class).remove(transaction, "ch.peldenia.paragraph.guestbook.GuestbookRow", row.getId());
			// chain all row handles:
			undoHandle.add(rowHandle);
		}
		// The anonymous subclass resolves the id through this repo's get, so the handle refers to
		// the paragraph by id instead of keeping the element.
		return new UndoHandle<IGuestbookParagraph>(element.getId(),undoHandle) {
			@Override
			protected IGuestbookParagraph get(int id) {
				return GuestbookParagraphRepo.this.get(id);
			}
		};
	}

	@SuppressWarnings("unchecked")
	public List<IGuestbookParagraph> selectAllAlive() {
		IDataService dataService = InjectorProvider
				.getInstance(IDataService.class);
		// Lists paragraphs whose state column is 7; the warning suppression covers returning the
		// untyped select result as a typed list.
		return dataService
				.select("from GuestbookParagraph where state=7");
	}

}
