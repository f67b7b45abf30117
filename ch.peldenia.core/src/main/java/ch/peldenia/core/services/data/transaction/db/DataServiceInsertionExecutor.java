/*
 * Runs the action immediately on the calling thread, with no deferral or wrapping.
 */
package ch.peldenia.core.services.data.transaction.db;

import ch.peldenia.core.services.data.transaction.IInsertionExecutor;

public class DataServiceInsertionExecutor implements IInsertionExecutor {

	@Override
	public void executeOnInsertionToDomainModel(final Runnable runnable) {
		runnable.run();

	}
}
