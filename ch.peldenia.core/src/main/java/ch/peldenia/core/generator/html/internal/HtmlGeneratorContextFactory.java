/*
 * Creates a new FreemarkerContext for each model given, all using the resolver passed at
 * construction. Unlike FreemarkerContextFactory it adds no helper entries, so the model is used as
 * the caller supplies it.
 */
package ch.peldenia.core.generator.html.internal;

import ch.peldenia.core.design.ITemplatePathResolver;
import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.generator.html.IHtmlGeneratorContextFactory;

import java.util.Map;

public class HtmlGeneratorContextFactory implements IHtmlGeneratorContextFactory {

	private final ITemplatePathResolver fResolver;

	
	public HtmlGeneratorContextFactory(ITemplatePathResolver resolver) {
		fResolver = resolver;
	}
	
	@Override
	public IFreemarkerContext createContext(Map<String, Object> model) {
		return new FreemarkerContext(fResolver, model);
	}
	
}
