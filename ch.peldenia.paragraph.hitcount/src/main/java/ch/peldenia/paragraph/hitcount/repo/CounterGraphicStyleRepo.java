/*
 * Repository that loads graphic counter styles by id through the injected data service and reports
 * the type id under which they are registered.
 */
package ch.peldenia.paragraph.hitcount.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.paragraph.hitcount.model.graphic.ICounterGraphicStyle;
import ch.peldenia.paragraph.hitcount.model.graphic.internal.CounterGraphicStyle;

public class CounterGraphicStyleRepo extends AbstractRepo<ICounterGraphicStyle> {

	public void dispose() {
        // do nothing
	}

	@Override
	public ICounterGraphicStyle get(int id) {
		// The data service is looked up on each call rather than held in a field, so this repo
		// keeps no state and dispose has nothing to release.
		IDataService ds = InjectorProvider.getInstance(IDataService.class);

		CounterGraphicStyle style = ds.get(CounterGraphicStyle.class, id);
		return  style;
	}

	public String getTypeId() {
		return "ch.peldenia.paragraph.hitcount.model.CounterGraphicStyle";
	}

}
