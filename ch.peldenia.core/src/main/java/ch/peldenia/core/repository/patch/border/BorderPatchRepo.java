/*
 * Repository of border patches that loads each one by id through the injected data service as the
 * BorderPatch implementation class.
 */
package ch.peldenia.core.repository.patch.border;

import ch.peldenia.core.model.patch.IBorderPatch;
import ch.peldenia.core.model.patch.internal.BorderPatch;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;

import com.google.inject.Inject;

public class BorderPatchRepo extends AbstractRepo<IBorderPatch> implements IBorderPatchRepo {

	private final IDataService fDataService;

	@Inject
	public BorderPatchRepo(IDataService dataService) {
		fDataService = dataService;
	}

	public void dispose() {
	}

	/**
	 * Looks up the concrete BorderPatch class, not the interface.
	 */
	public IBorderPatch get(int id) {
		return fDataService.get(BorderPatch.class, id);
	}

	/**
	 * Type key under which this repository is identified.
	 */
	public String getTypeId() {
		return "BorderPatch"; //$NON-NLS-1$
	}

}
