/*
 * Page field method named "page.id" that renders the page's integer object id as decimal text, so
 * 42 becomes "42".
 */
package ch.peldenia.core.generator.html.internal.field.methods;

import ch.peldenia.core.generator.html.IHtmlPageContent;

public class GetPageId extends AbstractPageMethod {

	private static final String NAME = "id";

	@Override
	protected String doExecute(IHtmlPageContent page) {
		return Integer.toString(page.getObjectId());
	}

	@Override
	protected String doGetName() {
		return NAME;
	}

}
