/*
 * Looks up size descriptions by id from the data service, read as SizeDescription, and reports
 * TYPE_ID as the type it serves. dispose has nothing to release, since only the given service is
 * held.
 */
package ch.peldenia.image.sizedesc.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.image.sizedesc.ISizeDescription;
import ch.peldenia.image.sizedesc.internal.SizeDescription;

/**
 * Repository for size descriptions.
 */
public class SizeDescriptionRepo extends AbstractRepo<ISizeDescription> {

	private final IDataService fDataService;

	public SizeDescriptionRepo(IDataService dataService) {
		fDataService = dataService;
	}

	@Override
	public void dispose() {
		// nothing held
	}

	@Override
	public ISizeDescription get(int id) {
		return fDataService.get(SizeDescription.class, id);
	}

	@Override
	public String getTypeId() {
		return ISizeDescription.TYPE_ID;
	}
}
