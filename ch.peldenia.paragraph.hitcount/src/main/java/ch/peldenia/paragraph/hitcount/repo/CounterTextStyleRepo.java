/*
 * Repository that fetches text counter styles by id from the data service and exposes them through
 * their interface type.
 */
package ch.peldenia.paragraph.hitcount.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.paragraph.hitcount.model.text.ICounterTextStyle;
import ch.peldenia.paragraph.hitcount.model.text.internal.CounterTextStyle;

public class CounterTextStyleRepo extends AbstractRepo<ICounterTextStyle> {

	public void dispose() {
        // do nothing
	}

	@Override
	public ICounterTextStyle get(int id) {
		IDataService ds = InjectorProvider.getInstance(IDataService.class);

		// The data service is queried with the concrete class, while callers only see the
		// ICounterTextStyle interface.
		CounterTextStyle style = ds.get(CounterTextStyle.class, id);
		return  style;
	}

	public String getTypeId() {
		return "ch.peldenia.paragraph.hitcount.model.CounterTextStyle";
	}

}
