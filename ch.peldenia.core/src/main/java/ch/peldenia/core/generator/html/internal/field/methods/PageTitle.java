/*
 * Page field method named "page.title" that returns the page title string from the page content
 * without change.
 */
package ch.peldenia.core.generator.html.internal.field.methods;

import ch.peldenia.core.generator.html.IHtmlPageContent;

public class PageTitle extends AbstractPageMethod {

	private static final String NAME = "title";

	@Override
	protected String doExecute(IHtmlPageContent page) {
		return page.getPageTitle();
	}

	@Override
	protected String doGetName() {
		return NAME;
	}

}
