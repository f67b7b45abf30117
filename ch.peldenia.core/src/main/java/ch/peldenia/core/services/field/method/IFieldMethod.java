package ch.peldenia.core.services.field.method;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.link.IGeneratorContext;

/**
 * Interface for the method part of the extension point ch.peldenia.core.fieldMethod
 * Can be used within freemarker to call java methods.
 *
 */
public interface IFieldMethod {
	String execute(final IFreemarkerContext context, final IGeneratorContext generatorContext);
	/**
	 * The key the method is looked up by. It must be unique across all extensions, or the service
	 * cannot be built.
	 */
	String getName();
}
