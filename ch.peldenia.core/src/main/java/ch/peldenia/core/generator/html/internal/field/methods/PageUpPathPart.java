/*
 * Page field method named "page.upPathPart" that turns the page's depth into an upward path
 * fragment by passing it to FileIO.computeUpPathPart.
 */
package ch.peldenia.core.generator.html.internal.field.methods;

import ch.peldenia.core.generator.html.IHtmlPageContent;
import ch.peldenia.util.io.FileIO;

public class PageUpPathPart extends AbstractPageMethod {

	private static final String NAME = "upPathPart";

	@Override
	protected String doExecute(IHtmlPageContent page) {
		int depth = page.getDepth();
		return FileIO.computeUpPathPart(depth);
	}

	@Override
	protected String doGetName() {
		return NAME;
	}

}
