/*
 * Repository for page content, whose entries hold paragraphs. Removing content marks it deleted
 * and walks every paragraph with foreachParagraph, removing each one through the repo registry and
 * adding its undo handle to a compound handle. The returned PageContentUndoHandler keeps only the
 * content id and that compound. Undoing it first undoes the paragraph removals, then reloads the
 * content by id and sets it back to the alive state in the given transaction.
 */
package ch.peldenia.core.repository.pagecontent;

import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.page.internal.PageContent;
import ch.peldenia.core.model.paragraph.IParagraphHandler;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.google.inject.Inject;

public class PageContentRepo extends AbstractRepo<IPageContent> implements IPageContentRepo {

	private final IDataService fDataService;
	private final IRepoRegistry fRepoRegistry;

	/**
	 * Undo handle for a removed page content entry; it stores the id rather than the object, so
	 * undo acts on whatever get returns for that id at undo time.
	 */
	private final class PageContentUndoHandler implements IUndoHandle {

		private final int fId;
		private final IUndoHandle fUndoHandle;

		public PageContentUndoHandler(int id, IUndoHandle undoHandle) {
			fId = id;
			fUndoHandle = undoHandle;
		}

		@Override
		public IPageContent undo(IUpdateTransaction transaction) {
			fUndoHandle.undo(transaction);
			IPageContent pageContent = PageContentRepo.this.get(fId);
			// 7 puts the content back into the live state
			pageContent.changeState(transaction, IDataService.STATE_ALIVE);
			return pageContent;
		}

	}

	@Inject
	public PageContentRepo(IDataService dataService, IRepoRegistry repoRegistry) {
		fDataService = dataService;
		fRepoRegistry = repoRegistry;
	}

	@Override
	public void dispose() {}

	@Override
	public IPageContent get(int id) {
		return fDataService.get(PageContent.class, id);
	}

	@Override
	public String getTypeId() {
		return "PageContent";
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, int elementId) {
		return remove(transaction, get(elementId));
	}

	@Override
	public IUndoHandle remove(final IUpdateTransaction transaction, IPageContent element) {
		// 666 marks the element as deleted
		element.changeState(transaction, IDataService.STATE_DELETED);
		final CompoundUndoHandle undoHandle = new CompoundUndoHandle();
		element.foreachParagraph(new IParagraphHandler() {
			@Override
			public void handle(IParagraphProxy paragraph, boolean isFirst) {
				// The isFirst flag plays no part here; each paragraph is removed the same way and
				// its handle is appended in iteration order.
				undoHandle.add(fRepoRegistry.remove(transaction, paragraph));
			}
		});

		return new PageContentUndoHandler(element.getId(), undoHandle);
	}

	@Override
	public void save(IUpdateTransaction transaction, IPageContent element) {
		transaction.save(element);
	}

}
