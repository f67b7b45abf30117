/*
 * Page field method named "page.description" that returns the page description string taken
 * directly from the page content object.
 */
package ch.peldenia.core.generator.html.internal.field.methods;

import ch.peldenia.core.generator.html.IHtmlPageContent;

public class PageDescription extends AbstractPageMethod {

	private static final String NAME = "description";

	@Override
	protected String doExecute(IHtmlPageContent page) {
		return page.getPageDescription();
	}

	@Override
	protected String doGetName() {
		return NAME;
	}
}
