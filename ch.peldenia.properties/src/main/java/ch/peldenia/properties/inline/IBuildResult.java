package ch.peldenia.properties.inline;

/**
 * What an inline builder built.
 */
public interface IBuildResult {

	/**
	 * The control that holds the built properties.
	 */
	Object getControl();

}
