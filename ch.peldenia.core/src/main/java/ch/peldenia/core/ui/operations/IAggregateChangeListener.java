package ch.peldenia.core.ui.operations;

/**
 * Receives the number of operations pending for the changed aggregate.
 */
public interface IAggregateChangeListener {

	/**
	 * Is called when an aggregate changes.
	 * 
	 * @param count
	 *            of operations to execute
	 */
	void aggregateChanged(int count);
}
