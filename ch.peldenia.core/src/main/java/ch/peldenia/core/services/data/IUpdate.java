package ch.peldenia.core.services.data;

/**
 * A update-operation = atomic update.
 */
public interface IUpdate {

	/**
	 * A non-operation as default update-operation if nothing should happen
	 */
	IUpdate sNullUpdate = new IUpdate() {
		// Does nothing, so callers can pass this instead of null when no update should happen.
		@Override
		public void run(final IUpdateTransaction aUpdateTransaction) {
			// nothing to do here
		}
	};

	/**
	 * Our version of a adapter-class
	 * 
	 * @param <T>
	 *            the result-value of this update-operation
	 */
	public static abstract class Adapter<T> implements IUpdate {

		/**
		 * The result-value
		 */
		public T result;
	}

	/**
	 * Run the given Update-operation
	 * 
	 * @param aUpdateTransaction
	 */
	void run(IUpdateTransaction aUpdateTransaction);

}
