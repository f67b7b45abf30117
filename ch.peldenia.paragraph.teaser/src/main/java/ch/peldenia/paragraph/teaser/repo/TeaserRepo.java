/*
 * Loads, lists and deletes teaser paragraphs through the data service given to the constructor.
 * Deleting a paragraph marks it deleted in the given transaction and then removes its providers,
 * filters, sorters, image size description and, if set, presentation style through the repo
 * registry taken from the injector. The undo handles from these removals are gathered into one
 * compound handle.
 */
package ch.peldenia.paragraph.teaser.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.select.SelectAllAlive;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;
import ch.peldenia.paragraph.teaser.model.TeaserParagraph;

import java.util.List;

public class TeaserRepo extends AbstractRepo<ITeaserParagraph> implements IParagraphImplRepo<ITeaserParagraph> {

	private final IDataService fService;

	public TeaserRepo(IDataService service) {
		fService = service;
	}

	@Override
	public void dispose() {
	}

	@Override
	public ITeaserParagraph get(int id) {
		return fService.get(TeaserParagraph.class, id);
	}

	public List<ITeaserParagraph> getAllAlive() {
		// Selects by the entity's simple class name, so renaming TeaserParagraph changes the key
		// used for the query.
		return fService.select(new SelectAllAlive(TeaserParagraph.class.getSimpleName()));
	}

	@Override
	public String getTypeId() {
		return "ch.peldenia.paragraph.teaser";
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, final ITeaserParagraph element) {
		// The paragraph is marked deleted before its children are removed, and every change goes
		// through the same transaction.
		element.changeState(transaction, IDataService.STATE_DELETED);

		CompoundUndoHandle undoHandle = new CompoundUndoHandle();
		IRepoRegistry repo = InjectorProvider.getInstance(IRepoRegistry.class);
		undoHandle.add(repo.remove(transaction, element.getProviders()));
		undoHandle.add(repo.remove(transaction, element.getFilters()));
		undoHandle.add(repo.remove(transaction, element.getSorters()));
		undoHandle.add(repo.remove(transaction, element.getImageSizeDescription()));
		// The presentation style is removed only when the paragraph has one.
		if (element.getPresentationStyle() != null) {
			undoHandle.add(repo.remove(transaction, element.getPresentationStyle()));

		}
		// The returned handle keeps the paragraph id and the compound handle, and reloads the
		// paragraph through this repo's get.
		return new UndoHandle<ITeaserParagraph>(element.getId(), undoHandle) {
			@Override
			protected ITeaserParagraph get(int id) {
				return TeaserRepo.this.get(id);
			}
		};
	}
}
