/*
 * Horizontal alignment of a counter style, read directly and changed within an update transaction.
 */
package ch.peldenia.paragraph.hitcount.model;

import ch.peldenia.core.services.data.IUpdateTransaction;

public interface ICounterAlignment {

	Alignment getAlignment();

	void changeAlignment(IUpdateTransaction transaction,
			Alignment horizontalAlignment);

}
