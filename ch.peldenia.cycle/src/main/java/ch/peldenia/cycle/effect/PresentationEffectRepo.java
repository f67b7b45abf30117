/*
 * Loads presentation effects by id through the data service as PresentationEffect objects, and
 * reports the type id IPresentationEffect.TYPE_ID.
 */
package ch.peldenia.cycle.effect;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.cycle.effect.internal.PresentationEffect;

/**
 * Repository for presentation effects.
 */
public class PresentationEffectRepo extends AbstractRepo<IPresentationEffect> {

	private final IDataService fDataService;

	public PresentationEffectRepo(IDataService dataService) {
		fDataService = dataService;
	}

	@Override
	public void dispose() {
		// nothing held
	}

	@Override
	public IPresentationEffect get(int id) {
		return fDataService.get(PresentationEffect.class, id);
	}

	@Override
	public String getTypeId() {
		return IPresentationEffect.TYPE_ID;
	}
}
