package ch.peldenia.properties.def.buffer;

import ch.peldenia.properties.IApply;

/**
 * Holds an edited text until the dialog applies it.
 */
public interface IStringEditBuffer extends IApply {

	String getDirtyValue();

	/**
	 * The edited text, or the model's text while nothing was edited.
	 */
	String getValue();

	void setValue(String value);

}
