/*
 * Field method named "getPageHeader" that returns what the generator context's
 * buildPageHeaderAndClearCollector produces; it reads nothing from the Freemarker context passed
 * in.
 */
package ch.peldenia.core.generator.html.internal.field.methods;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.services.field.method.IFieldMethod;

public class GetPageHeader implements IFieldMethod {

	private static final String NAME = "getPageHeader";

	@Override
	public String execute(
			@SuppressWarnings("unused") IFreemarkerContext freemarkerContext,
			IGeneratorContext generatorContext) {
		return generatorContext.buildPageHeaderAndClearCollector();
	}

	@Override
	public String getName() {
		return NAME;
	}

}
