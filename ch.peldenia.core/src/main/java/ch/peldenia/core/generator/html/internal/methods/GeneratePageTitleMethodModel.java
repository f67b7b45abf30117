/*
 * Freemarker method that turns a page passed in from a template into its h1 title heading, or into
 * an empty string when the page hides its title.
 */
package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.generator.html.internal.HtmlPageContent;

import freemarker.ext.beans.StringModel;
import freemarker.template.TemplateMethodModelEx;

import java.util.List;

/***
 * Method model to generate the title heading of a page. It is used via
 * freemarker interface.
 */
public class GeneratePageTitleMethodModel implements TemplateMethodModelEx {

	@SuppressWarnings("unchecked")
	@Override
	public Object exec(List arguments) {
		// The first argument must be a bean-wrapped HtmlPageContent; an empty list throws
		// IndexOutOfBoundsException, and any other type fails the casts.
		StringModel stringModel = (StringModel) arguments.get(0);
		final Object object = stringModel.getWrappedObject();
		HtmlPageContent content = (HtmlPageContent) object;
		if (!content.isPageTitleVisible()) {
			return "";
		}
		return generatePageTitleDiv(content.getPageTitle(), content.getPageId());
	}

	private String generatePageTitleDiv(String title, int id) {
		// For page id 42 and title "Home" the result is <h1 id="pt42" class="pageTitle">Home</h1>.
		final String titleId = "pt" + id;
		StringBuilder sb = new StringBuilder();
		sb.append("<h1");
		sb.append(" id=\"").append(titleId).append("\"");
		sb.append(" class=\"pageTitle\"");
		sb.append(">");
		sb.append(title);
		sb.append("</h1>");
		return sb.toString();
	}
}
