/*
 * Looks up null filter entities by id in the data service given at construction and reports the
 * type id of this repository; dispose has nothing to release.
 */
package ch.peldenia.paragraph.teaser.repo.filter;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.teaser.model.filter.INullFilter;
import ch.peldenia.paragraph.teaser.model.filter.internal.NullFilter;

public class NullFilterRepo extends AbstractRepo<INullFilter> {
	private final IDataService fDataService;

	public NullFilterRepo(IDataService dataService) {
		fDataService = dataService;
	}

	@Override
	public void dispose() {
	}

	@Override
	public INullFilter get(int id) {
		return fDataService.get(NullFilter.class, id);
	}

	@Override
	public String getTypeId() {
		return "ch.peldenia.teaser.filter.nullFilter";
	}

}
