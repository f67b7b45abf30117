package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.generator.html.internal.IContextProvider;
import ch.peldenia.core.model.link.IGeneratorContext;

import freemarker.template.TemplateMethodModel;

/**
 * Class an to obtain elements from the context
 */
public abstract class AbstractMethodModel implements TemplateMethodModel {

	/**
	 * Contexts are fetched from the provider on every call rather than stored, so subclasses
	 * always see the provider's current contexts.
	 */
	private final IContextProvider fIContextProvider;

	/**
	 * Default constructor
	 * 
	 * @param provider
	 *            the concret context provider
	 */
	public AbstractMethodModel(IContextProvider provider) {
		fIContextProvider = provider;
	}

	/**
	 * @return the freemarker context
	 */
	public IFreemarkerContext getFreemarkerContext() {
		return fIContextProvider.getFreemarkerContext();
	}

	/**
	 * @return the generator context
	 */
	public IGeneratorContext getGeneratorContext() {
		return fIContextProvider.getGeneratorContext();
	}
}
