/*
 * Receives a field name with its maximum length, one call per field.
 */
package ch.peldenia.paragraph.form.generate;

public interface IMaxlengthSetup {
	void addField (String name, int maxlen);
}
