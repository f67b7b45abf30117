/*
 * Repository for pages that loads, lists, saves and removes them. Removing a page marks it deleted
 * within the caller's transaction. Through the repo registry it then removes the page's left,
 * center and right content, plus any header picture, teaser picture and site id image it has, and
 * gathers each returned undo handle into one compound handle. That compound goes into an undo
 * handle keyed by the page id, whose get resolves pages through this repository.
 */
package ch.peldenia.core.repository.page;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.page.internal.Page;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.select.SelectAllAlive;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.google.inject.Inject;

import java.util.Collection;
import java.util.List;

public class PageRepo extends AbstractRepo<IPage> implements IPageRepo {

	private final IDataService fDataService;
	private final IRepoRegistry fRepoRegistry;

	@Inject
	public PageRepo(IDataService dataService, IRepoRegistry repoRegistry) {
		fDataService = dataService;
		fRepoRegistry = repoRegistry;
	}

	@Override
	public void dispose() {}

	@Override
	public IPage get(int id) {
		return fDataService.get(Page.class, id);
	}

	@Override
	public String getTypeId() {
		return "Page";
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, int elementId) {
		return remove(transaction, get(elementId));
	}

	@Override
	public IUndoHandle remove(final IUpdateTransaction transaction, IPage element) {
		// 666 marks the element as deleted
		element.changeState(transaction, IDataService.STATE_DELETED);
		// Undo handles are added in removal order: left, center and right content, then whichever
		// of the three images are set.
		final CompoundUndoHandle compound = new CompoundUndoHandle();
		compound.add(fRepoRegistry.remove(transaction, element.getLeftContent()));
		compound.add(fRepoRegistry.remove(transaction, element.getCenterContent()));
		compound.add(fRepoRegistry.remove(transaction, element.getRightContent()));
		IImageUsage headerPic = element.getHeaderPic();
		// The three image usages are optional; a null one is skipped and adds no handle to the
		// compound.
		if (headerPic != null) {
			compound.add(fRepoRegistry.remove(transaction, headerPic));
		}
		IImageUsage teaserPic = element.getTeaserPic();
		if (teaserPic != null) {
			compound.add(fRepoRegistry.remove(transaction, teaserPic));
		}
		IImageUsage siteId = element.getSiteId();
		if (siteId != null) {
			compound.add(fRepoRegistry.remove(transaction, siteId));
		}
		return new UndoHandle<IPage>(element.getId(), compound) {

			@Override
			protected IPage get(int id) {
				return PageRepo.this.get(id);
			}

		};
	}

	@Override
	public void save(IUpdateTransaction transaction, IPage element) {
		transaction.save(element);
	}

	@Override
	public List<IPage> selectAllAlivePages() {
		// Alive pages come from the SelectAllAlive query object for the Page class, while
		// selectAllPages uses a plain query string with no state filter, so it returns pages
		// whatever their state.
		return fDataService.select(new SelectAllAlive(Page.class));
	}

	@Override
	public Collection<IPage> selectAllPages() {
		return fDataService.select("from Page");
	}

}
