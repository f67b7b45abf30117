/*
 * Mutable builder that collects the four collaborators through chained setters, each returning the
 * same instance, after which build validates them and constructs the transaction. Setters may be
 * called in any order and repeated, and the last value wins.
 */
package ch.peldenia.core.services.data.transaction;

import ch.peldenia.core.services.data.IUpdateTransaction;

public final class TransactionBuilder implements ITransactionBuilder {

	private IEntityStore fStore;
	private IEntityProvider fProvider;
	private INotificationHandler fNotificationHandler;
	private IInsertionExecutor fExecutor;

	public static ITransactionBuilder create() {
		return new TransactionBuilder();
	}

	@Override
	public IUpdateTransaction build() {
		// All four parts are required; the first missing one, checked in the order store,
		// provider, handler, executor, raises an IllegalStateException naming it.
		if (fStore == null) {
			throw new IllegalStateException("store is null");
		}
		if (fProvider == null) {
			throw new IllegalStateException("provider is null");
		}
		if (fNotificationHandler == null) {
			throw new IllegalStateException("notificationHandler is null");
		}
		if (fExecutor == null) {
			throw new IllegalStateException("executor is null");
		}
		// Calling build again on the same builder yields a new transaction that shares the same
		// collaborators.
		return new NewUpdateTransaction(fStore, fProvider, fNotificationHandler, fExecutor);
	}

	@Override
	public INotificationHandler getNotificationHandler() {
		return fNotificationHandler;
	}

	@Override
	public ITransactionBuilder withInsertionExecutor(final IInsertionExecutor executor) {
		fExecutor = executor;
		return this;

	}

	@Override
	public ITransactionBuilder withNotificationHandler(final INotificationHandler handler) {
		fNotificationHandler = handler;
		return this;

	}

	@Override
	public ITransactionBuilder withProvider(final IEntityProvider provider) {
		fProvider = provider;
		return this;

	}

	@Override
	public ITransactionBuilder withStore(final IEntityStore store) {
		fStore = store;
		return this;

	}
}
