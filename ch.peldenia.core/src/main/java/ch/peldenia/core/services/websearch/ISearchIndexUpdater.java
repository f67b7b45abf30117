package ch.peldenia.core.services.websearch;

import ch.peldenia.core.generator.html.IHtmlPageContent;
import ch.peldenia.core.model.link.IGeneratorContext;

/**
 * Receives every generated page, so that its text can be added to the search index.
 */
public interface ISearchIndexUpdater {

	/**
	 * @param context
	 *            the context the page was generated in
	 * @param page
	 *            the page's meta data
	 * @param content
	 *            the generated HTML of the page
	 */
	void update(IGeneratorContext context, IHtmlPageContent page, String content);

}
