/*
 * A boolean entry, read and edited through its value handler.
 */
package ch.peldenia.properties.def;

import ch.peldenia.properties.def.handler.IBooleanValueHandler;

public interface IBooleanProperty extends IProperty {

	IBooleanValueHandler getValueHandler();

}
