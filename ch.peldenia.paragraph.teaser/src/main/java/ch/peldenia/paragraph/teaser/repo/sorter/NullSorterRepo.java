/*
 * Repository for null sorters. It fetches each sorter by id from the data service as a NullSorter
 * and exposes a constant type id; dispose is empty.
 */
package ch.peldenia.paragraph.teaser.repo.sorter;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.teaser.model.sorter.INullSorter;
import ch.peldenia.paragraph.teaser.model.sorter.internal.NullSorter;

public class NullSorterRepo extends AbstractRepo<INullSorter> {

	private final IDataService fDataService;

	public NullSorterRepo(IDataService dataService) {
		fDataService = dataService;
	}

	public void dispose() {

	}

	@Override
	public INullSorter get(int id) {
		// The concrete NullSorter class is what the data service is asked to load.
		return fDataService.get(NullSorter.class, id);
	}

	public String getTypeId() {
		return "ch.peldenia.paragraphs.teaser.nullSorter";
	}

}
