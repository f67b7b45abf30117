package ch.peldenia.cycle;

import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * Whether a cycling paragraph shows a pager, a row of links to its slides, above and below the
 * slides.
 */
public interface IPagerInfos {

	boolean isPagerTopEnabled();

	boolean isPagerBottomEnabled();

	void changePagerTopEnabled(IUpdateTransaction trx, Boolean enabled);

	void changePagerBottomEnabled(IUpdateTransaction trx, Boolean enabled);

}
