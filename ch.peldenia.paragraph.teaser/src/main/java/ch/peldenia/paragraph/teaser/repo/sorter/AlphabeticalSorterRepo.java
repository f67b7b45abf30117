/*
 * Repository for alphabetical sorters. It loads each sorter by id from the data service as the
 * AlphabeticalSorter implementation and reports a fixed type id; dispose has nothing to release.
 */
package ch.peldenia.paragraph.teaser.repo.sorter;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.teaser.model.sorter.IAlphabeticalSorter;
import ch.peldenia.paragraph.teaser.model.sorter.internal.AlphabeticalSorter;

public class AlphabeticalSorterRepo extends AbstractRepo<IAlphabeticalSorter> {

	private final IDataService fDataService;

	public AlphabeticalSorterRepo(IDataService dataService) {
		fDataService = dataService;
	}

	public void dispose() {

	}

	@Override
	public IAlphabeticalSorter get(int id) {
		// Returns whatever the data service yields for this id, with no check of its own here.
		return fDataService.get(AlphabeticalSorter.class, id);
	}

	public String getTypeId() {
		return "ch.peldenia.paragraph.teaser.alphabeticalSorter";
	}

}
