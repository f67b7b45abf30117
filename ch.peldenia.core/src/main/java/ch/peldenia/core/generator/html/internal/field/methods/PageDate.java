/*
 * Page field method named "page.date" that returns the page's entry date string as the page
 * content supplies it.
 */
package ch.peldenia.core.generator.html.internal.field.methods;

import ch.peldenia.core.generator.html.IHtmlPageContent;

public class PageDate extends AbstractPageMethod {

	private static final String NAME = "date";

	@Override
	protected String doExecute(IHtmlPageContent page) {
		return page.getEntryDate();
	}

	@Override
	protected String doGetName() {
		return NAME;
	}
}
