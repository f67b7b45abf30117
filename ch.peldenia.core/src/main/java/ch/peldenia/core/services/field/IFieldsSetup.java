/*
 * Collects named field values from providers; add returns the setup for chaining.
 */
package ch.peldenia.core.services.field;

/**
 * Builder for fields.
 * 
 */
public interface IFieldsSetup {
	
	IFieldsSetup add(final String name, final IFieldValue value);

}
