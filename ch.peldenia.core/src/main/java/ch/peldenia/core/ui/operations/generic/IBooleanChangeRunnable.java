package ch.peldenia.core.ui.operations.generic;

import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * The returned old value is what the next undo or redo writes back.
 */
public interface IBooleanChangeRunnable {

	/**
	 * Sets the boolean value to new value. Returns the old value.
	 */
	boolean changeValue(IUpdateTransaction transaction, boolean newValue);

}
