/*
 * Callback invoked with each pasted copy inside the paste's update transaction.
 */
package ch.peldenia.core.services.ccp;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IPasteRunnable<T extends IEntity> {

	public void run(IUpdateTransaction transaction, T pasted);

}
