package ch.peldenia.paragraph.hitcount.properties.hidden;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.hitcount.model.hidden.ICounterHiddenStyle;

/**
 * Implementation of a model providing methods to read and set an model instance.
 */
public class CounterHiddenModel
	implements IGubModel<CounterHiddenModel, ICounterHiddenStyle> {

	/**
	 * The model holds no state, so one shared instance serves every hidden style.
	 */
	private static CounterHiddenModel sInstance = new CounterHiddenModel();

	public static CounterHiddenModel create(ICounterHiddenStyle hiddenStyle) {
		// The style argument is ignored.
		return sInstance;
	}

	/**
	 * do-nothing
	 */
	@Override
	public void apply(IUpdateTransaction trx, ICounterHiddenStyle domainObj) {
	}

	/**
	 * returns this as singleton
	 */
	@Override
	public CounterHiddenModel getCopy() {
		return this;
	}

	/**
	 * returns always true
	 */
	@Override
	public boolean isIdentical(CounterHiddenModel t) {
		return true;
	}
}
