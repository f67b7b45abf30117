/*
 * Fluent setup of a transaction's store, provider, notification handler and insertion executor,
 * after which build produces the update transaction.
 */
package ch.peldenia.core.services.data.transaction;

import ch.peldenia.core.services.data.IUpdateTransaction;

public interface ITransactionBuilder {

	IUpdateTransaction build();

	/**
	 * Returns whatever handler was set, so the caller can still reach it after building.
	 */
	INotificationHandler getNotificationHandler();

	ITransactionBuilder withInsertionExecutor(IInsertionExecutor executor);

	ITransactionBuilder withNotificationHandler(INotificationHandler handler);

	ITransactionBuilder withProvider(IEntityProvider provider);

	ITransactionBuilder withStore(IEntityStore store);
}
