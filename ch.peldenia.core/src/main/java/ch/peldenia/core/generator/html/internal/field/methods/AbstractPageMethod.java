/*
 * Base for page field methods: execute takes the model object named "page" from the Freemarker
 * context and passes it to the subclass's doExecute, and getName puts "page." before doGetName, so
 * "title" becomes "page.title".
 */
package ch.peldenia.core.generator.html.internal.field.methods;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.generator.html.IHtmlPageContent;
import ch.peldenia.core.generator.html.internal.HtmlPageContent;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.services.field.method.IFieldMethod;

public abstract class AbstractPageMethod implements IFieldMethod {

	private static final String PAGE_PREFIX = "page.";

	@Override
	public final String execute(IFreemarkerContext freemarkerContext,
			IGeneratorContext generatorContext) {
		// The model object must be an HtmlPageContent, or the cast throws ClassCastException.
		IHtmlPageContent pageContent = (HtmlPageContent) freemarkerContext
				.getModelObject("page");
		return doExecute(pageContent);
	}

	@Override
	public final String getName() {
		return PAGE_PREFIX + doGetName();
	}

	protected abstract String doExecute(IHtmlPageContent page);

	protected abstract String doGetName();

}
