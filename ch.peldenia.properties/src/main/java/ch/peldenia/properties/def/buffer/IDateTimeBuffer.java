package ch.peldenia.properties.def.buffer;

import ch.peldenia.properties.IApply;

import java.util.Date;

/**
 * Holds an edited date until the dialog applies it.
 */
public interface IDateTimeBuffer extends IApply {

	void setValue(Date value);

}
