/*
 * Looks up range filter entities by id in the data service given at construction and reports the
 * type id of this repository; dispose has nothing to release.
 */
package ch.peldenia.paragraph.teaser.repo.filter;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.teaser.model.filter.IRangeFilter;
import ch.peldenia.paragraph.teaser.model.filter.internal.RangeFilter;

public class RangeFilterRepo extends AbstractRepo<IRangeFilter> {
	private final IDataService fDataService;

	public RangeFilterRepo(IDataService dataService) {
		fDataService = dataService;
	}

	@Override
	public void dispose() {
	}

	@Override
	public IRangeFilter get(int id) {
		return fDataService.get(RangeFilter.class, id);
	}

	@Override
	public String getTypeId() {
		return "ch.peldenia.paragraphs.teaser.filters.RangeFilter";
	}

}
