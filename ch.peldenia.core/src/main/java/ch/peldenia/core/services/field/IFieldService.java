package ch.peldenia.core.services.field;

import ch.peldenia.util.model.dispose.IDisposable;

/**
 * Main Entry point for the field services.
 *
 */
public interface IFieldService extends IDisposable {
	
	/**
	 * Returns the text for the given field name, or null when no such field exists.
	 */
	String substitute(final String name);

}
