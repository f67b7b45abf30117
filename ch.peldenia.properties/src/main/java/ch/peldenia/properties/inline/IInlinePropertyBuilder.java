package ch.peldenia.properties.inline;

import ch.peldenia.properties.dsl.IPropertyAddableSetup;

/**
 * Builds properties inside a control of another property instead of a dialog section.
 */
public interface IInlinePropertyBuilder {

	/**
	 * The setup the properties are added to before build.
	 */
	IPropertyAddableSetup addProperties();

	IBuildResult build();

}
