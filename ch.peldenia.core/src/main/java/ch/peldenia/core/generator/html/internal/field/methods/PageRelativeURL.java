/*
 * Page field method named "page.relativeURL" that returns the page's relative path, read through
 * getRelativPath, without further changes.
 */
package ch.peldenia.core.generator.html.internal.field.methods;

import ch.peldenia.core.generator.html.IHtmlPageContent;

public class PageRelativeURL extends AbstractPageMethod {

	private static final String NAME = "relativeURL";

	@Override
	protected String doExecute(IHtmlPageContent page) {
		return page.getRelativPath();
	}

	@Override
	protected String doGetName() {
		return NAME;
	}
}
