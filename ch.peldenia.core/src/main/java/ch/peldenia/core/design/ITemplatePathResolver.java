package ch.peldenia.core.design;

/**
 * Given a design, a resolver should resolve a placeholder to an actual template path in the file system.
 *
 */
public interface ITemplatePathResolver {

	/**
	 * template is the placeholder to resolve. The result is a path in the file system.
	 */
	String getTemplatePath(String template);
}
