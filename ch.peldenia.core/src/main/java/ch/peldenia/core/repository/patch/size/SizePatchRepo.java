/*
 * Repository of size patches that loads each one by id through the injected data service as the
 * SizePatch implementation class.
 */
package ch.peldenia.core.repository.patch.size;

import ch.peldenia.core.model.patch.ISizePatch;
import ch.peldenia.core.model.patch.internal.SizePatch;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;

import com.google.inject.Inject;

public class SizePatchRepo extends AbstractRepo<ISizePatch> implements ISizePatchRepo {

	private final IDataService fDataService;

	@Inject
	public SizePatchRepo(IDataService dataService) {
		fDataService = dataService;
	}

	public void dispose() {
	}

	/**
	 * Looks up the concrete SizePatch class, not the interface.
	 */
	public ISizePatch get(int id) {
		return fDataService.get(SizePatch.class, id);
	}

	/**
	 * Type key under which this repository is identified.
	 */
	public String getTypeId() {
		return "SizePatch"; //$NON-NLS-1$
	}

}
