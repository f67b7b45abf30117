package ch.peldenia.core.design.info;

import ch.peldenia.api.design.IDesignHandle;

/**
 * Interface which represents a callable handler if the main design has been
 * loaded
 * 
 */
public interface IDesignLoadListener {

	/**
	 * Call this method to notify any registered listeners that the design has
	 * been successful loaded
	 * 
	 * @param design
	 *            the loaded design
	 */
	public void loaded(IDesignHandle design);
}
