/*
 * Repository for date sorters. It reads each sorter by id from the data service as a DateSorter
 * and names its type with a constant string; dispose does nothing.
 */
package ch.peldenia.paragraph.teaser.repo.sorter;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.teaser.model.sorter.IDateSorter;
import ch.peldenia.paragraph.teaser.model.sorter.internal.DateSorter;

public class DateSorterRepo extends AbstractRepo<IDateSorter> {

	private final IDataService fDataService;

	public DateSorterRepo(IDataService dataService) {
		fDataService = dataService;
	}

	public void dispose() {

	}

	@Override
	public IDateSorter get(int id) {
		// The lookup is delegated entirely to the data service for the DateSorter class.
		return fDataService.get(DateSorter.class, id);
	}

	public String getTypeId() {
		return "ch.peldenia.teaser.date.sorter";
	}

}
