package ch.peldenia.core.services.generator;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.util.model.dispose.IDisposable;

/**
 * Resolves a template key to text during generation.
 */
public interface ISubstitutionService extends IDisposable {

	/**
	 * @return the substituted text or null, if it cannot be substituted.
	 */
	String substitute(String key, IFreemarkerContext freemarkerContext, IGeneratorContext context);

}
