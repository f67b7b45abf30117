/*
 * Holds the template path resolver for the HTML generator; it is null until
 * setTemplatePathResolver is called, and the getter returns exactly what was last set.
 */
package ch.peldenia.core.generator.html.internal;

import ch.peldenia.core.design.ITemplatePathResolver;
import ch.peldenia.core.generator.html.IHtmlGeneratorConfiguration;

public class HtmlGeneratorConfig implements IHtmlGeneratorConfiguration {
	
	
	private ITemplatePathResolver fTemplatePathResolver;

	public ITemplatePathResolver getTemplatePathResolver() {
		return fTemplatePathResolver;
	}

	public void setTemplatePathResolver(ITemplatePathResolver templatePathResolver) {
		fTemplatePathResolver = templatePathResolver;
	}

	
}
