/*
 * Declares the contract for a counter text style entity that combines a counter style and an
 * alignment with a changeable display text, and supplies an event name, two placeholder tokens and
 * a type id for implementations.
 */
package ch.peldenia.paragraph.hitcount.model.text;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.hitcount.model.ICounterAlignment;
import ch.peldenia.paragraph.hitcount.model.ICounterStyle;

/**
 * Interface for Counter Text Style<br>
 * <br>
 * [d] = Day<br>
 * [t] = Total Hits since register<br>
 * 
 * 
 */
public interface ICounterTextStyle extends IEntity, ICounterStyle,
		ICounterAlignment {
	/**
	 * Event name that implementations pass to notify after a display text or alignment change has
	 * been recorded in the transaction.
	 */
	public static final String PROPERTY_CHANGED = "CounterTextStylePropertyChanged";

	static final String HITCOUNT_DAY = "[d]";
	static final String HITCOUNT_TOTAL = "[t]";

	public static final String TYPE_ID = "ch.peldenia.paragraph.hitcount.model.CounterTextStyle";

	/**
	 * Takes the update transaction so the changed entity is recorded and notified within it.
	 */
	void changeDisplayText(IUpdateTransaction trx, String displayText);

	String getDisplayText();

}
