/*
 * Declares a time interval entity bounded by a valid-from and valid-to date, with a display type.
 * Plain setters sit beside change methods that take an update transaction. The copy method
 * produces an interval for another entity inside a transaction.
 */
package ch.peldenia.core.model.paragraph.time;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;

import java.util.Date;

public interface ITimeInterval extends IEntity, IOwnedListEntry {
	public final static String TYPE_ID = "TimeInterval"; //$NON-NLS-1$

	public final static String PROPERTY_CHANGED="propertyChanged"; //$NON-NLS-1$

	Date getValidFrom();

	Date getValidTo();

	void setValidFrom(Date date);

	void setValidTo(Date date);

	TimeIntervalDisplayType getDisplayType();

	void changeValidFrom(IUpdateTransaction trx, Date date);

	void changeValidTo(IUpdateTransaction trx, Date date);

	void changeDisplayType(IUpdateTransaction trx, TimeIntervalDisplayType displayTyp);

	ITimeInterval copy(IUpdateTransaction trx, IEntity entity);
}
