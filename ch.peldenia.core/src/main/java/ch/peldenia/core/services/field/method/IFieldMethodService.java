package ch.peldenia.core.services.field.method;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.link.IGeneratorContext;

/**
 * Resolves field method names used in freemarker templates by running the matching Java method.
 */
public interface IFieldMethodService {

	/**
	 * Tries to substitute a method name with its result.
	 * @param name the name of the method
	 * @return null if there is no such method
	 */
	String substitute(final String name, final IFreemarkerContext freemarkerContext, final IGeneratorContext generatorContext);

}
