/*
 * A text property takes its value handler first.
 */
package ch.peldenia.properties.dsl;

import ch.peldenia.properties.def.handler.IStringValueHandler;

public interface IStringPropertySetup {

	IStringPropertyMultiLineSetup valueHandler(IStringValueHandler handler);

}
