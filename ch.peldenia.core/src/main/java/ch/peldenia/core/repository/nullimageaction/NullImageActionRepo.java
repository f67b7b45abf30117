/*
 * Lookup repository for null image actions: get fetches the NullImageAction entity with the given
 * id from the injected data service, and getTypeId reports a fixed type string; the class keeps no
 * other state, so dispose has nothing to release.
 */
package ch.peldenia.core.repository.nullimageaction;

import ch.peldenia.core.model.image.INullImageAction;
import ch.peldenia.core.model.image.internal.NullImageAction;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;

import com.google.inject.Inject;

public class NullImageActionRepo extends AbstractRepo<INullImageAction> implements INullImageActionRepo {

	private final IDataService fDataService;

	@Inject
	public NullImageActionRepo(IDataService dataService) {
		fDataService = dataService;
	}

	@Override
	public void dispose() {}

	@Override
	public INullImageAction get(int id) {
		return fDataService.get(NullImageAction.class, id);
	}

	@Override
	public String getTypeId() {
		return "NullImageAction";
	}

}
