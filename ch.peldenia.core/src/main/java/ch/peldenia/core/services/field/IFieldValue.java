package ch.peldenia.core.services.field;

/**
 * Marker interface for field values, will be evaluated to a string with 
 * {@link IFieldValue#toString()}.
 * 
 */
public interface IFieldValue {

	/**
	 * Redeclared to mark that the toString result is the substituted text.
	 */
	@Override
	String toString();

}
