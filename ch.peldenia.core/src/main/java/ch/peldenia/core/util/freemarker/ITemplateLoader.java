package ch.peldenia.core.util.freemarker;

/**
 * Creates templates from a path, from a stream or from code, and gives out raw template text for
 * editing.
 */
public interface ITemplateLoader {

	/**
	 * Loads a template from the given path
	 */
	public ITemplate loadTemplate(String fullPath);

	/**
	 * Loads a template from the given stream
	 */
	public ITemplate loadTemplate(String name,
	     IReadeableStream templateCode);

	/**
	 * returns the raw template for syntax editing
	 */
	public IWriteableStream getRawTemplate(String templatePath);

	/**
	 * Returns a template which is built directly from the given code
	 * <p>
	 * This can be used to check if a template is valid
	 *
	 * @return the loaded Template
	 */
	public ITemplate getTransientTemplate(
	     String templateCode);

	/**
	 *
	 * @param enumType a concrete implementation of an enum
	 * @return Model object/structure that represents the enum
	 */
	public <T extends Enum<T>> Object getEnumModel (final Class<T> enumType);

}
