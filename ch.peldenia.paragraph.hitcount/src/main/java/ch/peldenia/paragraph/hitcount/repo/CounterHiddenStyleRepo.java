/*
 * Repository that loads hidden counter styles by id from the data service, which it looks up
 * through the injector.
 */
package ch.peldenia.paragraph.hitcount.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.paragraph.hitcount.model.hidden.ICounterHiddenStyle;
import ch.peldenia.paragraph.hitcount.model.hidden.internal.CounterHiddenStyle;

public class CounterHiddenStyleRepo extends AbstractRepo<ICounterHiddenStyle> {

	public void dispose() {
        // do nothing
	}

	@Override
	public ICounterHiddenStyle get(int id) {
		IDataService ds = InjectorProvider.getInstance(IDataService.class);

		// The lookup uses the concrete CounterHiddenStyle class, and callers receive the result
		// only through its interface.
		CounterHiddenStyle style = ds.get(CounterHiddenStyle.class, id);
		return  style;
	}

	public String getTypeId() {
		return "ch.peldenia.paragraph.hitcount.model.CounterStyleHidden";
	}

}
