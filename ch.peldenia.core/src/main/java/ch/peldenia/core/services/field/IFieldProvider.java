package ch.peldenia.core.services.field;

/**
 * Add fields to the given {@link IFieldsSetup}.
 * 
 */
public interface IFieldProvider {

	/**
	 * Called each time a transient field service is built. Register values through setup.add.
	 */
	void addFieldsTo(final IFieldsSetup setup);

}
