/*
 * Repository for ref paragraphs: get loads one by id from the data service, and remove works
 * inside an update transaction. Removal first switches the element to the deleted state, then
 * removes its navigation link through the repo registry. It returns an undo handle built from the
 * element id and the result of that link removal.
 */
package ch.peldenia.paragraph.ref;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.ref.model.IRefParagraph;
import ch.peldenia.paragraph.ref.model.RefParagraph;

public class RefParagraphRepo extends AbstractRepo<IRefParagraph> implements IParagraphImplRepo<IRefParagraph> {
	private final IDataService fService;
	private final IRepoRegistry fRepoRegistry;

	public RefParagraphRepo(IDataService service, IRepoRegistry repoRegistry) {
		fService = service;
		fRepoRegistry = repoRegistry;
	}

	public void dispose() {
	}

	@Override
	public IRefParagraph get(int id) {
		return fService.get(RefParagraph.class, id);
	}

	public String getTypeId() {
		return RefParagraph.TYPE_ID;
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, IRefParagraph element) {
		// 666 marks the element as deleted
		element.changeState(transaction, IDataService.STATE_DELETED);
		// The link removal runs while the handle is being built, after the state change. The
		// anonymous subclass supplies get so the handle can load the paragraph again by id through
		// this repository.
		return new UndoHandle<IRefParagraph> (element.getId(), fRepoRegistry.remove(transaction,
				element.getNavigationLink())) {
			@Override
			protected IRefParagraph get(int id) {
				return RefParagraphRepo.this.get(id);
			}
		};
	}

}
