/*
 * Runs a given action at the point of insertion into the domain model.
 */
package ch.peldenia.core.services.data.transaction;

public interface IInsertionExecutor {

	void executeOnInsertionToDomainModel(Runnable runnable);
}
