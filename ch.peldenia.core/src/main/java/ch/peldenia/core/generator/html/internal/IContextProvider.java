package ch.peldenia.core.generator.html.internal;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.link.IGeneratorContext;

public interface IContextProvider {
	/**
	 * Get the generator context of this generator.
	 */
	IGeneratorContext getGeneratorContext();

	/**
	 * Freemarker context belonging to the same generator as getGeneratorContext.
	 */
	IFreemarkerContext getFreemarkerContext();
}
